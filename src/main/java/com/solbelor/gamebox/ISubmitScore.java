package com.solbelor.gamebox;

import android.os.Handler;

/**
 * The screen a submission reports to: GameboxUtil sends SUBMIT_SUCCESSFUL (obj = the rank) or
 * SUBMIT_FAILED to this handler.
 */
public interface ISubmitScore {

	public Handler getHandler();
}
