/*
 * Drives the game screen on each a(float) call. It updates the level and, in low-resolution mode,
 * fades the rope trail. On completion it runs the finish sequence once, guarded by isLevelLost,
 * then animates the displayed score toward score2 over later calls. On failure it calls
 * postFourthAction.
 */
package com.solbelor.physical.gameactivity;

import android.os.SystemClock;

import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.sound.SoundPlayer;

import org.anddev.andengine.c.b.a_2;

final class GameUpdateHandler implements a_2 {
	final CutTheRopeActivity activity;
	
	GameUpdateHandler(final CutTheRopeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(float elapsed) {

		if (this.activity.levelInfo != null) {
			this.activity.levelInfo.update();

			// Trail fading stops once the result is shown and needs ropeController, which exists
			// only in low-resolution mode.
			if (!this.activity.isLevelLost && GameConfig.lowResolution
					&& this.activity.ropeController != null) {
				this.activity.engine.a(new PhysicsStepTask(GameUpdateHandler.this));
			}

			// Setting isLevelLost at the end limits this block to a single call. endTime is
			// stamped before saveProgress so the time bonus uses it.
			if (!this.activity.isLevelLost && this.activity.levelInfo.isCompleted()) {
				GameConfig.endTime = System.currentTimeMillis();
				this.activity.physicsWorld.a(new RefreshSceneTask(
						GameUpdateHandler.this));

				this.activity
						.saveProgress(this.activity.levelInfo.getStars());
				if (GameConfig.lowResolution) {
					this.activity.coverLeftSprite
							.a(new org.anddev.andengine.d.d.a.e(
									0 - this.activity.mScreenWidth / 2, 0.0F));
					this.activity.coverRightSprite
							.a(new org.anddev.andengine.d.d.a.e(
									this.activity.mScreenWidth,
									this.activity.mScreenWidth / 2));
				}

				this.activity.addMenuButtons(this.activity.gameScene);
				this.activity.addResultLabels(this.activity.gameScene,
						this.activity.levelInfo.getStars());

				this.activity.levelStartTime = SystemClock
						.currentThreadTimeMillis();
				this.activity.isLevelLost = true;
			}

			// Counts up by 10 whenever at least one millisecond of this thread's CPU time has
			// passed since levelStartTime, then snaps to score2. Example: score2 550 shows 0, 10,
			// ..., 540, 550.
			if (this.activity.levelInfo.isCompleted()
					&& SystemClock.currentThreadTimeMillis()
							- this.activity.levelStartTime > 0L) {
				if (this.activity.score < this.activity.score2) {
					if (this.activity.levelInfo.getStars() == 0) {
						this.activity.finalScoreValue.a("0");
						// With no stars, score2 is 0 because timeBonus returns 0, so 30000 keeps
						// score above it and later calls skip this branch.
						this.activity.score = 30000;
					} else {
						if (this.activity.score <= this.activity.score2 - 10) {
							this.activity.score = (10 + this.activity.score);
						} else {
							this.activity.score = this.activity.score2;
						}
						this.activity.finalScoreValue
								.a(this.activity.score + "");
					}
					this.activity.levelStartTime = SystemClock
							.currentThreadTimeMillis();
				}

			}

			// Checked on every call regardless of isLevelLost, so the sound and postFourthAction
			// repeat for as long as isFailed stays true.
			if (this.activity.levelInfo.isFailed()) {
				SoundPlayer.playOver();
				this.activity.postFourthAction();
			}
		}
	}
}
