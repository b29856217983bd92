/*
 * Glide transformation that first center-crops a bitmap to the requested size and then rounds its
 * corners.
 */
package cn.britenor.library.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation: crops to the target size and rounds the corners by radius dp.
 */
public class CornerTransform extends BitmapTransformation {
    /**
     * Fixed id that goes into the disk cache key together with the radius.
     */
    private static final String ID = "cn.britenor.library.core.CornerTransform";

    private final int radiusPx;

    public CornerTransform(Context context, float radiusDp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 8 dp at density 2.75 gives
        // 22.5, so 22 px.
        this.radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping before rounding puts the corners on the final output edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode depend only on the pixel radius, so Glide's memory cache treats
        // two instances with the same radius as one transformation.
        return o instanceof CornerTransform && ((CornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Radius bytes follow the id, so results with different radii get different disk cache
        // keys.
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
