package org.anddev.andengine.b;

/** Stand-in for the game engine's collision checker (obfuscated name b.c). */
public final class c {
	private c() {
	}

	/** Whether the point is inside the (rotated) sprite; false for null. */
	public static boolean a(org.anddev.andengine.d.e.a sprite, float x, float y) {
		return sprite != null && sprite.contains(x, y);
	}
}
