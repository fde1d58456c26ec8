package org.anddev.andengine.d.d.a;

/** Stand-in for the game engine's shape modifier base (its name never appears in the game code). */
public abstract class Modifier {
	/**
	 * Advances the modifier on the entity by the given seconds; returns the seconds left over once
	 * it has finished, or a negative number while it runs.
	 */
	public abstract float step(org.anddev.andengine.d.Entity entity, float secondsElapsed);
}
