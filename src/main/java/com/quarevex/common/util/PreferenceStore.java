/*
 * Wraps one SharedPreferences file per account name and offers typed getters and setters for user
 * id, database number, token, upload state, a number string and an open-active flag. getInstance
 * builds one static instance on its first call and returns it after that. newInstance builds an
 * unshared object over the same default account file. Each setter puts one value on a shared
 * editor and commits at once.
 */
package com.quarevex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 系统级别的配置文件
 *
 */
public class PreferenceStore {
    private static final String KEY_USER_ID = "ldd_user_id";
    private static final String KEY_DB_NUMBER = "dbNumber";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UPLOAD_STATE = "uploadState";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_IS_OPEN_ACTIVE = "isOpenActive";

    /**
     * The account is joined to this suffix with no separator: account "a" uses the file
     * "aldd.cache".
     */
    public static final String CACHE_NAME_SUFFIX = "ldd.cache";
    private SharedPreferences preferences;
    /**
     * One editor is made in the constructor and reused by every setter and by callers of
     * getEditor.
     */
    private SharedPreferences.Editor editor;
    /**
     * Held only while the constructor opens the file; getters and setters do not take it.
     */
    private final Lock lock = new ReentrantLock();
    private static PreferenceStore sInstance;

    /**
     * Upload states are stored as ints. getUploadState returns UPLOAD_DEFAULT, not UPLOAD_NONE,
     * when no state was saved.
     */
    public static final int UPLOAD_NONE = 0;
    public static final int UPLOAD_WAITING = 1;
    public static final int UPLOAD_RUNNING = 2;
    public static final int UPLOAD_PAUSED = 3;
    public static final int UPLOAD_FAILED = 4;
    public static final int UPLOAD_SUCCESS = 5;
    public static final int UPLOAD_DEFAULT = 6;

    private PreferenceStore(final Context context, String account) {
        // An empty or null account throws before anything is opened.
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("account can not be empty.");
        }
        String accountName = account + CACHE_NAME_SUFFIX;
        lock.lock();
        try {
            LogUtils.info("内部应用访问");
            // The application context is used, so the store holds no Activity.
            preferences = context.getApplicationContext().getSharedPreferences(accountName, Context.MODE_PRIVATE);
            editor = preferences.edit();
        } catch (Exception e){
            LogUtils.error(e.getMessage(),e);
        }finally{
            lock.unlock();
        }
    }

    public static PreferenceStore getInstance(Context context) {
        return getInstance(context, "com.canary.iwutao.preference.common");
    }

    /**
     * Makes a new object on each call and leaves sInstance unchanged. It reads and writes the same
     * default account file.
     */
    public static PreferenceStore newInstance(Context context) {
        return new PreferenceStore(context, "com.canary.iwutao.preference.common");
    }

    /**
     * The account is used only while sInstance is null. Later calls return the first instance
     * whatever account they pass, so a second account never gets its own store through this
     * method.
     */
    public static PreferenceStore getInstance(Context context, String account) {
        if (sInstance == null) {
            System.out.println("account:" + account);
            sInstance = new PreferenceStore(context, account);
        } else if (TextUtils.isEmpty(account)) {
            return sInstance;
        }
        return sInstance;
    }


    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void setUserId(long userId) {
        // commit writes synchronously and its boolean result is ignored; every setter below
        // follows the same pattern.
        editor.putLong(KEY_USER_ID, userId);
        editor.commit();
    }

    public long getUserId() {
        // Unset values read as 0 here and in getDbNumber, as "" for the token and number, and as
        // true for isOpenActive.
        return preferences.getLong(KEY_USER_ID, 0);
    }

    public void setDbNumber(long dbNumber) {
        editor.putLong(KEY_DB_NUMBER, dbNumber);
        editor.commit();
    }

    public long getDbNumber() {
        return preferences.getLong(KEY_DB_NUMBER, 0);
    }

    public void setToken(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    public void setUploadState(int uploadState) {
        editor.putInt(KEY_UPLOAD_STATE, uploadState);
        editor.commit();
    }

    public int getUploadState() {
        return preferences.getInt(KEY_UPLOAD_STATE, UPLOAD_DEFAULT);
    }

    public void setNumber(String imNumber) {
        editor.putString(KEY_NUMBER, imNumber);
        editor.commit();
    }

    public String getNumber() {
        return preferences.getString(KEY_NUMBER, "");
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, "");
    }

    public void setOpenActive(boolean isOpenActive) {
        editor.putBoolean(KEY_IS_OPEN_ACTIVE, isOpenActive);
        editor.commit();
    }

    public boolean isOpenActive() {
        return preferences.getBoolean(KEY_IS_OPEN_ACTIVE, true);
    }

    public void clearUserInfo() {
        // Removes only user id, token and database number; upload state, number and the
        // open-active flag stay.
        editor.remove(KEY_USER_ID);
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_DB_NUMBER);
        editor.commit();
    }

    /**
     * 注意：调用此方法后将会清除保存在SharedPreferences文件中的所有数据
     */
    public void clearAll() {
        LogUtils.info("清除配置文件");
        // Removes every key in this account's file, including keys written through getEditor.
        editor.clear();
        editor.commit();
    }

}
