package com.solbelor.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.util.UUID;

public class AndroidUtil
{
    /**
     * The telephony device id. Where there is none or it may not be read (no READ_PHONE_STATE,
     * Android 10 and later), the ANDROID_ID setting stands in for it, and where that is missing too
     * (no device id and no ANDROID_ID) a random id made once and kept in the default preferences.
     */
    public static String getIMEI(Context ctx)
    {
        String id = null;
        try
        {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm!=null)
                id = tm.getDeviceId();
        }
        catch (SecurityException e)
        {
            // not allowed to read it; fall back below
        }
        if(StringUtil.isEmpty(id))
            id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(StringUtil.isEmpty(id))
        {
            id = DefaultPreferenceUtil.getString(ctx, "device_id", "");
            if(StringUtil.isEmpty(id))
            {
                id = UUID.randomUUID().toString().replace("-", "");
                DefaultPreferenceUtil.setString(ctx, "device_id", id);
            }
        }
        return id;
    }
}
