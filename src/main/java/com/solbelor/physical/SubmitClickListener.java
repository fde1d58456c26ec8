/*
 * Validates the typed name and, if it is usable, starts a score submission for the activity's
 * score.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;

final class SubmitClickListener implements View.OnClickListener {
	final SubmitActivity activity;

	SubmitClickListener(final SubmitActivity submitActivity) {
		this.activity = submitActivity;
	}

	public final void onClick(View view) {
		activity.name = this.activity.nameInput.getText().toString();
		// Empty text or the unchanged placeholder gives the same_name toast. Otherwise nameChanged
		// is true only when the typed name differs from savedName.
		if (StringUtil.isEmpty(activity.name)
				|| activity.name
						.equals(this.activity.getString(R.string.inputname))) {
			ToastUtil.alertShort(this.activity, R.string.same_name);
		} else {
			new ScoreSubmitTask(activity).submitScore(activity,
					activity.score, activity.name,
					!activity.savedName.equals(activity.name));
		}
	}
}
