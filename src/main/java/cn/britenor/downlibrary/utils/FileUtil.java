package cn.britenor.downlibrary.utils;

import android.content.Context;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Download locations: cachePath is a folder relative to the app's external files folder (the
 * internal files folder when there is no external storage).
 */
public class FileUtil {

    public static File getFileDir(Context context, String cachePath) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = (cachePath == null || cachePath.length() == 0) ? base : new File(base, cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFile(Context context, String fileName, String cachePath) {
        return new File(getFileDir(context, cachePath), fileName);
    }

    /**
     * MD5 of the key in hex; a null key hashes as "null".
     */
    public static String hashForKey(String key) {
        String value = String.valueOf(key);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(value.hashCode());
        }
    }
}
