package com.solbelor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a progress dialog while a ProgressableRunnable runs on a worker thread. The dialog is
 * dismissed when run() returns, or at once by its cancel button, which also calls onCancel().
 */
public class ProgressableTask
{
    private Context _ctx;

    private ProgressableRunnable _runnable;

    private int _titleRes;

    private int _messageRes;

    private int _cancelRes;

    public ProgressableTask(Context ctx,ProgressableRunnable runnable,int titleRes,int messageRes,int cancelRes)
    {
        _ctx = ctx;
        _runnable = runnable;
        _titleRes = titleRes;
        _messageRes = messageRes;
        _cancelRes = cancelRes;
    }

    /**
     * Call on the UI thread.
     */
    public void start()
    {
        final ProgressDialog dialog = new ProgressDialog(_ctx);
        dialog.setTitle(_titleRes);
        dialog.setMessage(_ctx.getString(_messageRes));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, _ctx.getString(_cancelRes),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface d,int which)
                    {
                        _runnable.onCancel();
                    }
                });
        dialog.show();

        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    _runnable.run();
                }
                finally
                {
                    // Dialog.dismiss may be called from any thread; it posts to the UI thread.
                    dialog.dismiss();
                }
            }
        }.start();
    }
}
