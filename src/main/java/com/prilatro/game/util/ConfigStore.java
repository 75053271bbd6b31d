/*
 * A write-through in-memory cache in front of one SharedPreferences file. Reads come only from the
 * cache, so loadAll must copy the file into it before persisted values are visible. setValue
 * updates the cache and then writes the file, and remove is setValue with null.
 */
package com.prilatro.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.Logger;

import com.prilatro.game.info.ResultItem;

import java.util.Map;

/**
 * FunctionDescribe:持久化存储
 */
public class ConfigStore {
    private static SharedPreferences prefs;
    private static ResultItem cache = new ResultItem();

    public static boolean getBoolean(String key, boolean defvalue) {
        return cache.getBoolean(key, defvalue);
    }

    /**
     * Created lazily on first use and synchronized so only one instance is made; if the
     * application context is missing, null is returned and the next call tries again.
     */
    private static synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            if (AppUtils.getContext() != null) {
                prefs = AppUtils.getContext().getSharedPreferences("app_toad_config", Context.MODE_PRIVATE);
            } else {
                Logger.debug("SPUtils", "getSharedPreferences error:mContext is null");
            }
        }
        return prefs;
    }

    public static String getString(String key) {
        return cache.getString(key);
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return cache.getString(key, defaultValue);
    }

    /**
     * 初始化全部配置文件数据到缓存
     */
    public static void loadAll() {
        SharedPreferences prf = getPrefs();
        if (prf != null) {
            try {
                Map<String, ?> map = prf.getAll();
                // A failure while copying is logged, leaving the cache with whatever entries were
                // copied so far.
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    cache.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                Logger.debug("SPUtils", "init error:" + e.getMessage());
            }
        }
    }

    /**
     * 删除数据
     */
    public static void remove(String key) {
        setValue(key, null);
    }

    /**
     * 存储数据
     */
    public static void setValue(String key, Object obj) {
        // The cache is updated before the write, so it holds the new value even when the write
        // below fails, for example when getPrefs returns null and edit throws.
        cache.put(key, obj);
        try {
            SharedPreferences.Editor editor = getPrefs().edit();
            if (obj == null) {
                editor.remove(key);
            } else if (obj instanceof String) {
                editor.putString(key, obj.toString());
            } else if (obj instanceof Integer) {
                editor.putInt(key, (Integer) obj);
            } else if (obj instanceof Long) {
                editor.putLong(key, (Long) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(key, (Float) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(key, (Boolean) obj);
            }
            // Values of any other type match no branch and are kept only in the cache; commit
            // writes synchronously.
            editor.commit();
        } catch (Exception e) {
            Logger.debug("SPUtils", "setValue error:" + e.getMessage());
        }
    }

}
