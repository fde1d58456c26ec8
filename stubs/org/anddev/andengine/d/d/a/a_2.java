package org.anddev.andengine.d.d.a;

/** Stand-in for the game engine's DelayModifier (obfuscated name d.d.a.a): waits a fixed time. */
public class a_2 extends Modifier {
	public static final float DURATION = 1f;
	private float elapsed;

	@Override
	public float step(org.anddev.andengine.d.Entity entity, float secondsElapsed) {
		elapsed += secondsElapsed;
		return elapsed >= DURATION ? elapsed - DURATION : -1;
	}
}
