/*
 * Wraps the private SharedPreferences file named account for reading settings, with a lazily
 * created process-wide instance. Reads return fixed defaults when a key is absent. Writes go
 * through edit(), whose Editor the caller must commit or apply.
 */
package com.norbevio.yybb.toc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件类，用来配置一些全局参数
 */

public class Config {

    public static final String CONFIG_NAME = "account";

    public static final String USER_ID = "user_id";

    private static Config config;
    Context context;
    SharedPreferences preferences;

    /**
     * 获取全局配置参数管理类
     *
     * @param context application context
     */
    public Config(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * 获取全局配置管理类
     *
     * @param c application context
     * @return
     */
    public static Config getInstance(Context c) {
        // The first context passed is the one kept; later calls ignore their argument.
        if (config == null)
            config = new Config(c);
        return config;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int val) {
        return preferences.getInt(key, val);
    }

    /**
     * The primitive long is boxed; an absent key yields 0.
     */
    public Long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public int getUser_ID_Int() {
        // -1 means no user id is stored, distinct from getInt's default of 0.
        return preferences.getInt(USER_ID, -1);
    }
}
