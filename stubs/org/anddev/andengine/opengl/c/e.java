package org.anddev.andengine.opengl.c;

/** Stand-in for the game engine's TextureOptions (obfuscated name opengl.c.e): only the constant the game uses. */
public class e {
	public static final e f = new e();
}
