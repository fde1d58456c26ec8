package org.anddev.andengine.d.f;

/** Stand-in for the game engine's Text (obfuscated name d.f.b): keeps its string; nothing is drawn. */
public class b extends org.anddev.andengine.d.Entity {
	protected String mText;

	public b(float x, float y, org.anddev.andengine.opengl.b.a font, String text) {
		this(x, y, font, text, org.anddev.andengine.g.c.LEFT);
	}

	public b(float x, float y, org.anddev.andengine.opengl.b.a font, String text, org.anddev.andengine.g.c align) {
		super(x, y, 0, 0);
		mText = text;
	}

	public String getText() {
		return mText;
	}

	/** Called once on a label right after construction; its meaning is unknown, so it does nothing. */
	public void v() {
	}
}
