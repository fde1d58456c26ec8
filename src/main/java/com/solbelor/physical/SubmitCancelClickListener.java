/*
 * Closes the submit screen without submitting anything; unlike the other buttons here, it plays no
 * button sound.
 */
package com.solbelor.physical;

import android.view.View;

final class SubmitCancelClickListener implements android.view.View.OnClickListener {
	final SubmitActivity activity;

	SubmitCancelClickListener(final SubmitActivity submitActivity) {
		this.activity = submitActivity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
