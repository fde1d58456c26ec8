package org.anddev.andengine.d.c;

/** Stand-in for the game engine's IOnAreaTouchListener (obfuscated name d.c.d). */
public interface d {
	/** onAreaTouched */
	boolean a(org.anddev.andengine.f.a.a_2 touch, e area);
}
