/*
 * Shows a string resource as a short toast; Toast needs a thread with a Looper, such as the UI
 * thread.
 */
package com.solbelor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
    public static void alertShort(Context ctx,int resId)
    {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }
}
