package org.anddev.andengine.d.c.a;

/** Stand-in for the game engine's ColorBackground (obfuscated name d.c.a.b): keeps the colour. */
public class b extends Background {
	public final float red, green, blue;

	public b(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
