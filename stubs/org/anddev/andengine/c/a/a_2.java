package org.anddev.andengine.c.a;

/** Stand-in for the game engine's Camera (obfuscated name c.a.a): only keeps its size. */
public class a_2 {
	public final float width, height;

	public a_2(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
