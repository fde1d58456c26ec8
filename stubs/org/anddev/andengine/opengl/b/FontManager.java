package org.anddev.andengine.opengl.b;

/** Stand-in for the game engine's FontManager (its name never appears in the game code; Engine.h() returns it): loading is a no-op. */
public class FontManager {
	/** loadFont */
	public void a(a font) {
	}
}
