package org.anddev.andengine.d.b;

/** Stand-in for the game engine's Line (obfuscated name d.b.b): keeps its end points; nothing is drawn. */
public class b extends org.anddev.andengine.d.Entity {
	public final float x2, y2, lineWidth;

	public b(float x1, float y1, float x2, float y2, float lineWidth) {
		super(x1, y1, x2 - x1, y2 - y1);
		this.x2 = x2;
		this.y2 = y2;
		this.lineWidth = lineWidth;
	}
}
