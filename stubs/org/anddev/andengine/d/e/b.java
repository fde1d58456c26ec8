package org.anddev.andengine.d.e;

/** Stand-in for the game engine's IAnimationListener (obfuscated name d.e.b). */
public interface b {
	/** onAnimationEnd */
	void a();
}
