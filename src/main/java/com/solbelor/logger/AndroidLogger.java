/*
 * Logger backend over android.util.Log, with error going to Log.e and info to Log.i; it supplies
 * the level flags and the four writers the base class declares, and the message text comes from
 * the base class helpers getFormattedMsg and getTagString.
 */
package com.solbelor.logger;

import android.util.Log;

/**
 * Writes both levels to android.util.Log, tagged with the caller's simple class name.
 */
public class AndroidLogger extends AbstractLogger
{
    /**
     * Always true, so this backend turns no level off.
     */
    @Override
    public boolean isErrorEnabled()
    {
        return true;
    }

    @Override
    public boolean isInfoEnabled()
    {
        return true;
    }

    @Override
    protected void errorImpl(Class<?> tagClass,Object...objs)
    {
        Log.e(tagClass.getSimpleName(), getFormattedMsg(tagClass, objs));
    }

    @Override
    protected void errorImpl(Class<?> tagClass,Throwable t)
    {
        // Log.e with a Throwable adds that throwable's stack trace to the entry.
        Log.e(tagClass.getSimpleName(), getTagString(tagClass), t);
    }

    @Override
    protected void infoImpl(Class<?> tagClass,Object...objs)
    {
        Log.i(tagClass.getSimpleName(), getFormattedMsg(tagClass, objs));
    }

    @Override
    protected void infoImpl(Class<?> tagClass,Throwable t)
    {
        Log.i(tagClass.getSimpleName(), getTagString(tagClass), t);
    }
}
