package org.anddev.andengine.d.f;

/** Stand-in for the game engine's ChangeableText (obfuscated name d.f.a): a text whose string can be set. */
public class a extends b {
	public a(float x, float y, org.anddev.andengine.opengl.b.a font, String text, int maxLength) {
		super(x, y, font, text);
	}

	/** setText */
	public void a(String text) {
		mText = text;
	}
}
