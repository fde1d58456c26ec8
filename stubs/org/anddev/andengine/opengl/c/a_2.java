package org.anddev.andengine.opengl.c;

/** Stand-in for the game engine's Texture (obfuscated name opengl.c.a): only its size; no GL texture. */
public class a_2 {
	public final int width, height;
	public final e options;

	public a_2(int width, int height, e options, byte unused) {
		this.width = width;
		this.height = height;
		this.options = options;
	}
}
