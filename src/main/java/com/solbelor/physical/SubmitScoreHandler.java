package com.solbelor.physical;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solbelor.util.ToastUtil;
import com.solbelor.gamebox.GameboxUtil;

/**
 * Shows the outcome of a score submission on the submit screen.
 */
final class SubmitScoreHandler extends Handler {
	final SubmitActivity activity;

	SubmitScoreHandler(final SubmitActivity submitActivity) {
		this.activity = submitActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Nothing is shown while GameboxUtil.isTaskCanceled is set.
		if (GameboxUtil.isTaskCanceled)
			return;
		// For SUBMIT_SUCCESSFUL the obj holds the global rank, an Integer, or this cast throws.
		if (message.what == GameboxUtil.SUBMIT_SUCCESSFUL) {
			int rank = ((Integer) message.obj).intValue();
			String text = this.activity
					.getString(R.string.submit_successful)
					+ "\nYour rank in global: " + rank;
			Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
		} else if (message.what == GameboxUtil.SUBMIT_FAILED) {
			ToastUtil.alertShort(this.activity,
					R.string.submit_failed);
		}
	}
}
