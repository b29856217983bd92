package cn.britenor.library.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.britenor.library.core.utils.SystemUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运用DiskLruCache算法(LRU)对图片、文件等文件进行缓存
 */
public class DiskLruCacheHelper {

    /**
     * This is a byte limit: 5 * 1024 * 1024 = 5,242,880 bytes (5 MB), passed to DiskLruCache.open
     * as maxSize.
     */
    private static final int MAX_COUNT = 5 * 1024 * 1024;

    private static final String TAG = "DiskLruCacheHelper";

    /**
     * Each entry holds a single value, so every read and write uses index 0.
     */
    private static final int DEFAULT_VALUE_COUNT = 1;

    /**
     * 设置缓存文件夹名称
     */
    private static final String DIR_NAME = "diskCache";

    /**
     * Used as the version only when generateCache receives no context.
     */
    private static final int DEFAULT_APP_VERSION = 1;

    /**
     * DiskLruCache for helper
     */
    private DiskLruCache mDiskLruCache;

    /**
     * 构造函数，采用默认的缓存文件最大限制，5m
     *
     * @param context
     * @throws IOException
     */
    public DiskLruCacheHelper(Context context) throws IOException {
        mDiskLruCache = generateCache(context, DIR_NAME, MAX_COUNT);
    }

    /**
     * 构造函数，采用默认的缓存文件最大限制，5M
     *
     * @param context
     * @param dirName 缓存文件名称
     * @throws IOException
     */
    public DiskLruCacheHelper(Context context, String dirName) throws IOException {
        mDiskLruCache = generateCache(context, dirName, MAX_COUNT);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param dirName 缓存文件名称
     * @param maxSize 设置缓存文件的最大限制
     * @throws IOException
     */
    public DiskLruCacheHelper(Context context, String dirName, int maxSize) throws IOException {
        mDiskLruCache = generateCache(context, dirName, maxSize);
    }

    /**
     * 构造函数，采用默认的缓存文件最大限制，5M
     *
     * @param directory 缓存文件保存目录
     * @throws IOException
     */
    public DiskLruCacheHelper(File directory) throws IOException {
        mDiskLruCache = generateCache(null, directory, MAX_COUNT);
    }

    /**
     * 构造函数，采用默认的缓存文件最大限制，5M
     *
     * @param directory 缓存文件保存目录
     * @throws IOException
     */
    public DiskLruCacheHelper(Context context, File directory) throws IOException {
        mDiskLruCache = generateCache(context, directory, MAX_COUNT);
    }

    /**
     * 构造函数
     *
     * @param directory 缓存文件保存目录
     * @param maxSize   设置缓存文件最大限制
     * @throws IOException
     */
    public DiskLruCacheHelper(Context context, File directory, int maxSize) throws IOException {
        mDiskLruCache = generateCache(context, directory, maxSize);
    }

    /**
     * 生成DiskLruCache对象
     *
     * @param context
     * @param directory
     * @param maxSize
     * @return DiskLruCache
     */
    private DiskLruCache generateCache(Context context, File directory, int maxSize) throws IOException {
        // The directory must already exist; it is never created here. The dirName variant has no
        // such check.
        if (!directory.exists() || !directory.isDirectory())
            throw new IllegalArgumentException(directory + " is not a directory or does not exists. ");
        // 没有context时使用默认版本号
        return DiskLruCache.open(directory, context != null ? SystemUtil.getAppVersion(context) : DEFAULT_APP_VERSION, DEFAULT_VALUE_COUNT, maxSize);
    }

    /**
     * 生成DiskLruCache对象
     *
     * @param context
     * @param dirName 缓存文件名称
     * @param maxSize 设置缓存文件最大限制
     * @return DiskLruCache
     * @throws IOException
     */
    private DiskLruCache generateCache(Context context, String dirName, int maxSize) throws IOException {
        // The folder is resolved under FileUtil.NetCache, not under the context's own cache dir.
        // The context only supplies the version.
        return DiskLruCache.open(getDiskCacheDir(context, dirName), SystemUtil.getAppVersion(context), DEFAULT_VALUE_COUNT, maxSize);
    }

    /**
     * 写入磁盘
     *
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        DiskLruCache.Editor editor = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Keys pass through hashKeyForDisk, so any string works as a key. A null editor means
            // the key is being edited elsewhere, and this write is dropped.
            editor = editor(key);
            if (editor == null) return;
            OutputStream os = editor.newOutputStream(0);
            // OutputStreamWriter uses the platform default charset, which is UTF-8 on Android.
            // That matches the UTF-8 reader in getAsString.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(os));
            bufferedWriter.write(value);
            bufferedWriter.flush();

            // Commit comes only after flush so the whole text reaches the entry. An IOException
            // before this point aborts the edit instead.
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
            try {
                editor.abort();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            // Closing the writer also closes the entry's output stream, after commit or abort.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取数据
     *
     * @param key
     * @return string from cache disk
     */
    public String getAsString(String key) {
        String result = null;
        final InputStream is = get(key);
        // Returns null on a cache miss and also when reading fails.
        if (is == null) return null;
        try {
            final Reader reader = new InputStreamReader(is, SystemUtil.UTF_8);
            result = SystemUtil.readFully(reader);
        } catch (IOException e) {
            e.printStackTrace();
            try {
                is.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 将JSONObject对象写入磁盘
     *
     * @param key
     * @param value
     */
    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    /**
     * 读取JSONObject对象
     *
     * @param key
     * @return json object from disk
     */
    public JSONObject getAsJson(String key) {
        String obj = getAsString(key);
        JSONObject result = null;
        // Returns null both on a miss and when the stored text is not a JSON object.
        if (obj != null) {
            try {
                result = new JSONObject(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将jsonarray写入磁盘
     *
     * @param key
     * @param value
     */
    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    /**
     * 读取JSONArray对象
     *
     * @param key
     * @return jsonarray from disk
     */
    public JSONArray getAsJSONArray(String key) {
        String obj = getAsString(key);
        JSONArray jsonArray = null;
        try {
            // Any exception here, including a parse failure, yields null.
            jsonArray = new JSONArray(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;

    }

    /**
     * 写入二进制数据
     *
     * @param key
     * @param value
     */
    public void put(String key, byte[] value) {
        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        try {
            editor = editor(key);
            if (editor == null) return;
            os = editor.newOutputStream(0);
            os.write(value);
            os.flush();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                editor.abort();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取二进制数据
     *
     * @param key
     * @return binary data from disk
     */
    public byte[] getAsBytes(String key) {
        InputStream is = get(key);
        if (is == null) return null;
        byte[] bytes = null;
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            // Reads 256 bytes at a time until -1. A 600-byte entry takes three reads: 256 + 256 +
            // 88.
            byte[] buffer = new byte[256];
            int length = -1;
            while ((length = is.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, length);
            }
            bytes = arrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * 序列化 写入Serializable到磁盘
     *
     * @param key
     * @param obj
     */
    public void put(String key, Serializable obj) {

        // The editor is fetched before the try block. A busy key returns before any stream is
        // opened.
        DiskLruCache.Editor editor = editor(key);
        if (editor == null) return;
        ObjectOutputStream oos = null;
        try {
            OutputStream os = editor.newOutputStream(0);
            oos = new ObjectOutputStream(os);
            oos.writeObject(obj);
            oos.flush();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                editor.abort();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取Serializable
     *
     * @param key
     * @return the serializable object form disk
     */
    @SuppressWarnings("unchecked")
    public <T> T getAsSerializable(String key) {

        InputStream is = get(key);
        if (is == null) return null;
        ObjectInputStream ois = null;
        T result = null;
        try {
            ois = new ObjectInputStream(is);
            // The cast is unchecked. A stored object of the wrong type fails with
            // ClassCastException at the caller's assignment, not here.
            result = (T) ois.readObject();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 写入Bitmap
     *
     * @param key
     * @param bitmap
     */
    public void put(String key, Bitmap bitmap) {
        // Bitmaps are stored as plain bytes. That lets getAsBitmap and getAsDrawable read entries
        // written by either put(Bitmap) or put(Drawable).
        byte[] bitmapByte = SystemUtil.bitmap2Bytes(bitmap);
        put(key, bitmapByte);
    }

    /**
     * 读取bitmap
     *
     * @param key
     * @return salable bitmap from disk
     */
    public Bitmap getAsBitmap(String key) {
        byte[] bitmapByte = getAsBytes(key);
        if (bitmapByte == null) {
            return null;
        }
        return SystemUtil.bytes2Bitmap(bitmapByte);
    }

    /**
     * 写入drawable
     *
     * @param key
     * @param drawable
     */
    public void put(String key, Drawable drawable) {
        Bitmap bitmap = SystemUtil.drawable2Bitmap(drawable);
        put(key, bitmap);
    }

    /**
     * 读取Drawable
     *
     * @param key
     * @return salable drawable from disk
     */
    public Drawable getAsDrawable(String key) {
        byte[] bitmapByte = getAsBytes(key);
        if (bitmapByte == null) {
            return null;
        }
        return SystemUtil.bitmap2Drawable(SystemUtil.bytes2Bitmap(bitmapByte));
    }

    /**
     * 根据key删除缓存数据
     *
     * @param key
     * @return 删除成功返回true ，否则返回false
     */
    public boolean remove(String key) {
        try {
            // This uses the same hash as put and get, so the original key string must be passed,
            // not the hash.
            String keyHash = SystemUtil.hashKeyForDisk(key);
            return mDiskLruCache.remove(keyHash);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Closes the cache and frees any associated disk resources.
     *
     * @throws IOException
     */
    public void close() throws IOException {
        mDiskLruCache.close();
    }

    /**
     * Closes the cache and deletes all of its stored values.
     *
     * @throws IOException
     */
    public void delete() throws IOException {
        mDiskLruCache.delete();
    }

    /**
     * Force buffered operations to the filesystem.
     *
     * @throws IOException
     */
    public void flush() throws IOException {
        mDiskLruCache.flush();
    }

    /**
     * 判断缓存文件是否关闭
     *
     * @return
     */
    public boolean isClosed() {
        return mDiskLruCache.isClosed();
    }

    /**
     * 返回缓存的字节大小.
     *
     * @return
     */
    public long size() {
        return mDiskLruCache.size();
    }


    /**
     * 设置缓存的最大限制
     *
     * @param maxSize
     */
    public void setMaxSize(long maxSize) {
        mDiskLruCache.setMaxSize(maxSize);
    }

    /**
     * 返回缓存文件保存目录
     *
     * @return File
     */
    public File getDirectory() {
        return mDiskLruCache.getDirectory();
    }

    /**
     * 获取缓存最大限制
     *
     * @return
     */
    public long getMaxSize() {
        return mDiskLruCache.getMaxSize();
    }

    /**
     * Returns an editor for the entry named {@code key}, or null if another
     * edit is in progress.
     *
     * @param key
     * @return
     */
    public DiskLruCache.Editor editor(String key) {
        try {
            String keyHash = SystemUtil.hashKeyForDisk(key);
            DiskLruCache.Editor editor = mDiskLruCache.edit(keyHash);
            if (editor == null) {
                // Only the hashed key is logged, never the original key.
                Log.w(TAG, "the entry spcified key:" + keyHash + " is editing by other . ");
            }
            return editor;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a snapshot of the entry named {@code key}, or null if it doesn't
     * exist is not currently readable.
     *
     * @param key
     * @return InputStream if the cache hits.  如果没有缓存记录就返回null
     */
    public InputStream get(String key) {
        try {
            String keyHash = SystemUtil.hashKeyForDisk(key);
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(keyHash);
            if (snapshot == null) {
                Log.e(TAG, "not find entry , or entry.readable = false");
                return null;
            }
            // The returned stream is owned by the caller from here on.
            return snapshot.getInputStream(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The context argument is not used to build the path.
     */
    private File getDiskCacheDir(Context context, String dirName) {
        return new File(new File(FileUtil.NetCache).getAbsolutePath() + File.separator + dirName);
    }

}
