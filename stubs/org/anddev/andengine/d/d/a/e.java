package org.anddev.andengine.d.d.a;

/** Stand-in for the game engine's MoveXModifier (obfuscated name d.d.a.e): slides x from one value to another in a fixed time. */
public class e extends Modifier {
	public static final float DURATION = 1f;
	private final float fromX, toX;
	private float elapsed;

	public e(float fromX, float toX) {
		this.fromX = fromX;
		this.toX = toX;
	}

	@Override
	public float step(org.anddev.andengine.d.Entity entity, float secondsElapsed) {
		elapsed += secondsElapsed;
		final float progress = Math.min(1, elapsed / DURATION);
		entity.a(fromX + (toX - fromX) * progress, entity.f());
		return elapsed >= DURATION ? elapsed - DURATION : -1;
	}
}
