package org.anddev.andengine.d.c.a;

/** Stand-in for the game engine's SpriteBackground (obfuscated name d.c.a.e): keeps the sprite. */
public class e extends Background {
	public final org.anddev.andengine.d.e.d sprite;

	public e(org.anddev.andengine.d.e.d sprite) {
		this.sprite = sprite;
	}
}
