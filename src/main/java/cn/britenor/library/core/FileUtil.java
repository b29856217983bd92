package cn.britenor.library.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * File helpers and the app's cache folders. AppCachePath is the context's cache folder (Glide
 * keeps image_manager_disk_cache there); NetCache holds the network answer cache.
 */
public class FileUtil {

    public static final String AppCachePath;
    public static final String NetCache;

    static {
        Context context = BaseApplication.getContext();
        File cacheDir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        AppCachePath = cacheDir.getAbsolutePath();
        NetCache = AppCachePath + File.separator + "net";
    }

    /**
     * A content:// uri through the app's FileProvider from Android N on, a file:// uri before.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static boolean deleteAllInDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return dir.exists() ? false : true;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                ok &= deleteFile(file);
            }
        }
        return ok;
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Total size of the files under the folder as text, e.g. "0B", "12.50KB", "3.20MB".
     */
    public static String getDirSize(String dirPath) {
        return formatSize(sizeOf(new File(dirPath)));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", bytes / 1024f);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", bytes / 1024f / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fGB", bytes / 1024f / 1024f / 1024f);
    }
}
