package com.solbelor.util;

/**
 * Background work for ProgressableTask. run() goes on a worker thread; onCancel() is called on
 * the UI thread when the user presses the dialog's cancel button, while run() may still be going.
 */
public interface ProgressableRunnable extends Runnable
{
    public void onCancel();
}
