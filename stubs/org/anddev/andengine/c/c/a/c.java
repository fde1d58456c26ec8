package org.anddev.andengine.c.c.a;

/** Stand-in for the game engine's RatioResolutionPolicy (obfuscated name c.c.a.c): keeps the ratio size. */
public class c {
	public final float width, height;

	public c(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
