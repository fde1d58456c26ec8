/*
 * Closes the notice screen after the button sound; nothing is stored.
 */
package com.solbelor.physical;

import android.view.View;

import com.solbelor.physical.sound.SoundPlayer;

final class NoticeCloseListener implements View.OnClickListener {
	final NoticeActivity activity;

	NoticeCloseListener(final NoticeActivity noticeActivity) {
		this.activity = noticeActivity;
	}

	public final void onClick(View view) {
		SoundPlayer.playButton();
		this.activity.finish();
	}
}
