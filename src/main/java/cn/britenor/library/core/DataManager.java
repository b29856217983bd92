/*
 * Process-wide singleton that bundles three stores: a default MMKV instance, a disk LRU cache
 * helper and an in-memory string map. getInstance builds it once, and construction opens both MMKV
 * and the disk cache. String, boolean and int values go to MMKV. clearHistory removes one entry
 * through the disk cache. setAppCache and getAppCache keep values only in memory, so they are lost
 * when the process ends.
 */
package cn.britenor.library.core;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.HashMap;

public class DataManager
{
    /**
     * Reopens the disk cache if the constructor's attempt failed; synchronized so concurrent
     * callers cannot open two helpers.
     */
    public synchronized DiskLruCacheHelper getHelper() {
        if (helper == null) {
            try {
                helper=new DiskLruCacheHelper(BaseApplication.getContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return helper;
    }

    private DiskLruCacheHelper helper;
    private static DataManager singleton;
    private MMKV kv;

    private HashMap<String ,String > appCache  ;

    private DataManager() {
        initMMKV();
    }

    private void initMMKV() {
        kv = MMKV.defaultMMKV();
        try {
            // If the helper fails to open, it stays null until getHelper opens it again, and
            // getHelper returns null while it cannot be opened. This also
            // needs BaseApplication.onCreate to have set the context first.
            helper=new DiskLruCacheHelper(BaseApplication.getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        appCache =new HashMap<>();
    }

    /**
     * 单例模式获取本类的唯一实例
     *
     * @return DataManager
     */
    public static DataManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (singleton == null) {
            synchronized (DataManager.class) {
                if (singleton == null) {
                    singleton = new DataManager();
                }
            }
        }
        return singleton;
    }

    public void encodeString(String key, String value)
    {
        kv.encode(key, value);
    }

    public void encodeBooean(String key, Boolean value)
    {
        kv.encode(key, value.booleanValue());
    }


    public boolean decodeBoolean(String key)
    {
        return kv.decodeBool(key);
    }

    public String decodeString(String key)
    {
        return kv.decodeString(key);
    }

    public String decodeString(String key, String defValue)
    {
        return kv.decodeString(key, defValue);
    }

    public void setCurrentItem(int item)
    {
        kv.encode("current_item", item);
    }

    public int getCurrentItem()
    {
        // Returns 0 when nothing has been stored under current_item.
        return kv.decodeInt("current_item", 0);
    }

    public void clearUserInfo()
    {
        // Both keys are overwritten with empty strings rather than removed from MMKV.
        encodeString("USER_INFO","");
        encodeString("APP_TOKEN","");
    }

    public void clearHistory()
    {
        DiskLruCacheHelper h = getHelper();
        if (h != null)
            h.remove("SAVE_HISTORY");
    }

    public void setAppCache(String key , String value)
    {
        appCache.put(key,value);
    }

    public String getAppCache(String key , String value)
    {
        String cache = appCache.get(key);
        // A null or empty cached value counts as missing, so the caller's default is returned
        // instead.
        if (!TextUtils.isEmpty(cache))
            return cache;
        return value;
    }
}
