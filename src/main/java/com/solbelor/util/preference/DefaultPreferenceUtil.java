/*
 * Every call fetches the default SharedPreferences afresh; a getter returns the default when the
 * key is missing, and reading a key stored with another type throws ClassCastException.
 */
package com.solbelor.util.preference;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the application's default SharedPreferences.
 */
public class DefaultPreferenceUtil
{
    public static String getString(Context ctx,String key,String defValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defValue);
    }

    public static void setString(Context ctx,String key,String value)
    {
        // commit writes synchronously, so the value is on disk and seen by the next getString when
        // this returns.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
    }

    public static int getInt(Context ctx,String key,int defValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defValue);
    }

    public static void setInt(Context ctx,String key,int value)
    {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).commit();
    }
}
