package org.anddev.andengine.d.e;

import java.util.Arrays;

/**
 * Stand-in for the game engine's AnimatedSprite (obfuscated name d.e.a): a sprite with a current
 * frame, animated by elapsed time while attached; a touch area. A run with loop count 0 plays each
 * frame once, stays on the last and then calls its listener once; -1 loops forever.
 */
public class a extends d implements org.anddev.andengine.d.c.e {
	private long[] durations;
	private int frame, loopsLeft;
	private float frameElapsedMs;
	private boolean running;
	private b listener;

	public a(float x, float y, org.anddev.andengine.opengl.c.b.b region) {
		super(x, y, region);
	}

	/** animate(frameDurationMs, loopCount, listener): one frame per tile. */
	public void a(long frameDurationMs, int loopCount, b listener) {
		final long[] all = new long[mRegion.getTileCount()];
		Arrays.fill(all, frameDurationMs);
		a(all, loopCount, listener);
	}

	/** animate(frameDurationsMs, loopCount, listener): one frame per entry. */
	public void a(long[] frameDurationsMs, int loopCount, b listener) {
		durations = frameDurationsMs.clone();
		loopsLeft = loopCount;
		this.listener = listener;
		frame = 0;
		frameElapsedMs = 0;
		running = durations.length > 0;
	}

	/** getCurrentTileIndex (the animation frame) */
	public int F() {
		return frame;
	}

	/** setCurrentTileIndex */
	public void a(int index) {
		frame = index;
	}

	/** getTextureRegion: the region given to the constructor. */
	public org.anddev.andengine.opengl.c.b.b E() {
		return mRegion;
	}

	/** Plays the animation once (pump and fan puff). */
	public void C() {
		a(15L, 1, null);
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		if (!running) {
			return;
		}
		frameElapsedMs += secondsElapsed * 1000;
		while (running && frameElapsedMs >= Math.max(1, durations[frame % durations.length])) {
			frameElapsedMs -= Math.max(1, durations[frame % durations.length]);
			if (frame + 1 < durations.length) {
				frame++;
			} else if (loopsLeft != 0) {
				if (loopsLeft > 0) {
					loopsLeft--;
				}
				frame = 0;
			} else {
				running = false;
				final b ended = listener;
				listener = null;
				if (ended != null) {
					ended.a();
				}
			}
		}
	}
}
