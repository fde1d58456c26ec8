package org.anddev.andengine.d.c;

/** Stand-in for the game engine's ITouchArea (obfuscated name d.c.e). */
public interface e {
	/** Whether the point (scene coordinates) is inside the area. */
	boolean contains(float x, float y);
}
