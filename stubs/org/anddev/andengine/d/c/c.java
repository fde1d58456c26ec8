package org.anddev.andengine.d.c;

/** Stand-in for the game engine's IOnSceneTouchListener (obfuscated name d.c.c). */
public interface c {
	/** onSceneTouchEvent */
	boolean a(org.anddev.andengine.f.a.a_2 touch);
}
