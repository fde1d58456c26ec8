package com.solbelor.physical;

import android.content.Context;

import com.solbelor.gamebox.HandlerProvider;
import com.solbelor.gamebox.ScoreSubmitter;

public final class ScoreSubmitTask extends ScoreSubmitter {
	public ScoreSubmitTask(final HandlerProvider handlerProvider) {
		super(handlerProvider);
	}

	/**
	 * Reorders the arguments for ScoreSubmitter.submit, which takes the name before the score.
	 */
	public final void submitScore(Context context, int score,
			String name, boolean nameChanged) {
		super.submit(context, name, score, nameChanged);
	}
}
