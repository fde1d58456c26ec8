/*
 * Answers a tap on the more-levels control only with a short toast of the more_level string; it
 * opens no screen and plays no sound.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.util.ToastUtil;

final class GameMapMoreLevelListener implements View.OnClickListener {
	final GameMapActivity activity;

	GameMapMoreLevelListener(final GameMapActivity gameMapActivity) {
		this.activity = gameMapActivity;
	}

	public final void onClick(View view) {
		ToastUtil.alertShort(this.activity,
				R.string.more_level);
	}
}
