/*
 * Submits a score under a name given by the caller, with no name dialog, no server user creation
 * and no update to the saved name.
 */
package com.solbelor.physical;

import android.content.Context;

import com.solbelor.gamebox.GameboxUtil;
import com.solbelor.gamebox.ISubmitScore;

public class GameBoxUtil extends GameboxUtil
{

    public GameBoxUtil(ISubmitScore iSubmitScore)
    {
        super(iSubmitScore);
    }

    public void CutRopeSubmit(Context ctx,final int score,String name)
    {

        super.submiting(ctx, name, score, false);

    }

   

}
