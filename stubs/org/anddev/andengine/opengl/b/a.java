package org.anddev.andengine.opengl.b;

/** Stand-in for the game engine's Font (obfuscated name opengl.b.a): no glyphs; only keeps the file name. */
public class a {
	public final String file;

	public a(String file) {
		this.file = file;
	}
}
