package org.anddev.andengine.c.b;

/** Stand-in for the game engine's IUpdateHandler (obfuscated name c.b.a). */
public interface a_2 {
	/** onUpdate */
	void a(float secondsElapsed);

	/** reset */
	void a();
}
