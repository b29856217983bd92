package com.zenvedex.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Decodes picked pictures at about screen width and compresses them for upload.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps the width at or above
     * reqWidth. Null when the file cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(String path, int reqWidth) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap down to maxWidth and encodes it as JPEG, lowering the quality until the
     * result fits maxSizeKb (or quality reaches 10). A null bitmap gives an empty array.
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxWidth, int maxSizeKb) {
        if (bitmap == null) return new byte[0];
        Bitmap scaled = bitmap;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            int height = Math.max(1, Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth())));
            scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxSizeKb > 0 && out.size() > maxSizeKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (scaled != bitmap) scaled.recycle();
        return out.toByteArray();
    }
}
