package com.zenvedex.mobile.component;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Rejects pictures narrower than minWidth, lower than minHeight, or larger than maxSize bytes.
 * A picture that cannot be read is rejected too.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public boolean accept(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        long size = sizeOf(resolver, uri);
        if (size < 0 || size > mMaxSize) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return false;
        }
        return options.outWidth >= mMinWidth && options.outHeight >= mMinHeight;
    }

    /**
     * The file's length for file Uris, otherwise the bytes counted from the stream (stopping once
     * past the maximum); -1 when the item cannot be opened.
     */
    private long sizeOf(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            return file.isFile() ? file.length() : -1;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return -1;
            }
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
                if (total > mMaxSize) {
                    break;
                }
            }
            return total;
        } catch (IOException | SecurityException e) {
            return -1;
        }
    }
}
