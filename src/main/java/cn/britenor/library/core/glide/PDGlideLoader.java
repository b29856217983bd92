/*
 * Wraps Glide for two uses: loading a url into an ImageView, and fetching a url as a Bitmap handed
 * to a callback. The ImageView load is skipped when the view or context is missing or the activity
 * is already destroyed. The Bitmap load first moves onto the main thread and is bound to the
 * application context, so it is not tied to any one screen.
 */
package cn.britenor.library.core.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide entry points of the community and audio screens.
 */
public class PDGlideLoader {

    public interface BitmapCallback {
        /**
         * Called once, on the main thread; the bitmap is null when loading failed.
         */
        void onBitmap(Bitmap bitmap);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // Glide refuses to start a load for a destroyed activity, so such requests are dropped
        // here.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadBitmap(final Context context, final String url, final BitmapCallback callback) {
        // Glide targets are started on the main thread; a call from another thread reposts itself
        // there and runs this method again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> loadBitmap(context, url, callback));
            return;
        }
        // The application context ties the request to the app rather than to an activity, so
        // closing a screen does not cancel it.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onBitmap(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
