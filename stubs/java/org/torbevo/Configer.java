// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings store on SharedPreferences: typed key/value pairs through {@link #getInstance()}, and a
 * JSON cache of objects and lists (the static getList/getObject/putObject) kept in a second
 * preferences file. Needs {@link Ayo#init} to have run.
 */
public class Configer {

    private static final String PREFS_KV = "ayo_configer";
    private static final String PREFS_CACHE = "ayo_configer_cache";

    private static Configer instance;

    public static synchronized Configer getInstance() {
        if (instance == null) {
            instance = new Configer();
        }
        return instance;
    }

    private static SharedPreferences kv() {
        return Ayo.context.getSharedPreferences(PREFS_KV, Context.MODE_PRIVATE);
    }

    private static SharedPreferences cache() {
        return Ayo.context.getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return kv().getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return kv().getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return kv().getInt(key, defaultValue);
    }

    public void put(String key, String value) {
        kv().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        kv().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        kv().edit().putInt(key, value).apply();
    }

    /** The list cached under key, or an empty list when nothing is cached. */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        String json = cache().getString(key, null);
        return json == null ? new ArrayList<T>() : JSON.parseArray(json, clazz);
    }

    /** The object cached under key, or null when nothing is cached. */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = cache().getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    /** Caches an object or a list as JSON; null removes the entry. */
    public static void putObject(String key, Object value) {
        if (value == null) {
            cache().edit().remove(key).apply();
        } else {
            cache().edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }
}
