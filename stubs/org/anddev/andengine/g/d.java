package org.anddev.andengine.g;

/** Stand-in for the game engine's MathUtils (obfuscated name g.d). */
public final class d {
	private d() {
	}

	/** degToRad */
	public static float b(float degrees) {
		return (float) Math.toRadians(degrees);
	}
}
