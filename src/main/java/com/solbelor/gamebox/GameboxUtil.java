/*
 * Asks for a player name in a dialog, then submits a score to the game box server on a background
 * task and reports the result through the handler of an ISubmitScore. submit shows the dialog
 * prefilled with the saved name and passes a non-empty name to submiting. submiting reads the
 * IMEI, creates the server user when the name changed, submits the score, updates the local high
 * score and fetches the rank. The outcome arrives as SUBMIT_SUCCESSFUL with the rank as the
 * message object, or as SUBMIT_FAILED. isTaskCanceled is static, so all instances share it.
 */
package com.solbelor.gamebox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solbelor.physical.R;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.ProgressableRunnable;
import com.solbelor.util.ProgressableTask;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.util.Locale;

public class GameboxUtil
{
    /**
     * Default-preference keys for the best local score, the name that set it, and the last name
     * used.
     */
    public static final String HIGH_SCORE="high_score";

    public static final String HIGH_SCORE_NAME="high_score_name";

    public static final String NAME="gamebox_name";

    /**
     * Message codes sent to the ISubmitScore handler.
     */
    public static final int SUBMIT_SUCCESSFUL=999;
    
    public static final int SUBMIT_FAILED=998;

    /**
     * Reset to false at the start of each submission and set true by onCancel; the task body shown
     * here never reads it.
     */
    public static boolean isTaskCanceled=false;

    private ISubmitScore _iSubmitScore = null;

    public GameboxUtil(ISubmitScore iSubmitScore)
    {
        _iSubmitScore = iSubmitScore;
    }

    public void submit(final Context ctx,final int score)
    {
        LayoutInflater factory = (LayoutInflater)ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.gamebox_input_text, null);

        final EditText et = (EditText) textEntryView.findViewById(R.id.input);

        // Falls back to "" when nothing is saved, so the equals check in onClick never sees null
        // and any typed name counts as new.
        final String defaultName = DefaultPreferenceUtil.getString(ctx, NAME, "");
        if(StringUtil.isNotEmpty(defaultName))
            et.setText(defaultName);

        new AlertDialog.Builder(ctx).setTitle(R.string.gamebox_input_name)
                .setView(textEntryView).setPositiveButton(R.string.gamebox_ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int whichButton)
                            {

                                // needCreateUser is true only when the typed name differs from the
                                // saved one. If the saved and typed names are the same, the score
                                // is sent without creating a user.
                                String name = et.getText().toString();
                                if(StringUtil.isNotEmpty(name))
                                    submiting(ctx,name,score,!defaultName.equals(name));
                                
                                else
                                    ToastUtil.alertShort(ctx, R.string.gamebox_name_empty);

                            }
                        }).setNegativeButton(R.string.gamebox_cancel,null).show();

    }

    /**
     * Callable directly with needCreateUser false, which skips both user creation and saving the
     * name.
     */
    protected void submiting(final Context ctx,final String name,final int score,final boolean needCreateUser)
    {

        // Without an IMEI nothing is sent; the user only sees a toast.
        final String imei = AndroidUtil.getIMEI(ctx);
        
        if(StringUtil.isEmpty(imei))
        {
            ToastUtil.alertShort(ctx, R.string.gamebox_get_imei_error);
            return;
        }

        isTaskCanceled=false;
        ProgressableRunnable runnable = new ProgressableRunnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // The user is created first, and an RpcException here skips the score
                    // submission entirely.
                    // The name is saved once the server user exists, so it stays saved even if
                    // the score submission fails.
                    if(needCreateUser)
                    {
                        GameBoxTransport.INSTANCE.createUser(imei, name);
                        DefaultPreferenceUtil.setString(ctx, GameboxUtil.NAME, name);
                    }

                    // Only the language code of the current locale, for example "en", goes with
                    // the score.
                    Locale locale = ctx.getResources().getConfiguration().locale;
                    GameBoxTransport.INSTANCE.submitGameScores(name, Constant.PACKAGE_NAME, score,
                            locale.getLanguage(), imei);
                    // Runs only after submitGameScores returns, so a failed submission never
                    // changes the local best. The comparison is strict: with 120 stored, a score
                    // of 120 keeps the old name and 121 replaces both values.
                    int highscore = DefaultPreferenceUtil.getInt(ctx, HIGH_SCORE, 0);
                    if(score > highscore)
                    {
                        DefaultPreferenceUtil.setInt(ctx, HIGH_SCORE, score);
                        DefaultPreferenceUtil.setString(ctx, HIGH_SCORE_NAME, name);
                    }
                    // The rank is boxed into the message's obj field for the handler to read.
                    int rank=GameBoxTransport.INSTANCE
                            .getRankByScore(Constant.PACKAGE_NAME, score);
                    Message message = _iSubmitScore.getHandler().obtainMessage(GameboxUtil.SUBMIT_SUCCESSFUL,rank);
                    _iSubmitScore.getHandler().sendMessage(message);
                }
                catch (RpcException e)
                {
                    // An RpcException from any of the three server calls ends here with no detail.
                    // Preferences already written before the failure stay written.
                    _iSubmitScore.getHandler().sendEmptyMessage(SUBMIT_FAILED);
                }

            }

            @Override
            public void onCancel()
            {
                isTaskCanceled=true;
            }

        };

        // start() hands the runnable to ProgressableTask, which receives three string resources
        // for its display and the cancel option.
        ProgressableTask task = new ProgressableTask(ctx, runnable, R.string.gamebox_submit,R.string.gamebox_submitting,R.string.gamebox_cancel);
        task.start();
    }
    
}
