package com.solbelor.physical;

import android.content.Context;

import com.solbelor.gamebox.GameboxUtil;
import com.solbelor.gamebox.ISubmitScore;

public final class ScoreSubmitTask extends GameboxUtil {
	public ScoreSubmitTask(final ISubmitScore handlerProvider) {
		super(handlerProvider);
	}

	/**
	 * Reorders the arguments for GameboxUtil.submiting, which takes the name before the score.
	 */
	public final void submitScore(Context context, int score,
			String name, boolean nameChanged) {
		super.submiting(context, name, score, nameChanged);
	}
}
