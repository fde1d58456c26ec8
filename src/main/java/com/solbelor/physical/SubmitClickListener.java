package com.solbelor.physical;

import android.view.View;

import com.solbelor.common.StringUtils;
import com.solbelor.common.ToastUtils;

final class SubmitClickListener implements View.OnClickListener {
	final SubmitActivity activity;

	SubmitClickListener(final SubmitActivity submitActivity) {
		this.activity = submitActivity;
	}

	public final void onClick(View view) {
		activity.name = this.activity.nameInput.getText().toString();
		// An empty name, or the untouched placeholder, is refused with a toast.
		if (StringUtils.isEmpty(activity.name)
				|| activity.name
						.equals(this.activity.getString(R.string.inputname))) {
			ToastUtils.show(this.activity, R.string.same_name);
		} else {
			// The last argument is true when the typed name differs from the stored one.
			new ScoreSubmitTask(activity).submitScore(activity,
					activity.score, activity.name,
					!activity.savedName.equals(activity.name));
		}
	}
}
