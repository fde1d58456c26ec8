package org.anddev.andengine.opengl.c;

/** Stand-in for the game engine's TextureManager (obfuscated name opengl.c.d): nothing to upload without a renderer, so loading (again) does nothing. */
public class d {
	/** loadTexture */
	public void a(a_2 texture) {
	}
}
