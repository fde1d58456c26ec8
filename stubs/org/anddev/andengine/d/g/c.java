package org.anddev.andengine.d.g;

/** Stand-in for the game engine's FPSLogger (obfuscated name d.g.c): an engine update handler that does nothing. */
public class c implements org.anddev.andengine.c.b.a_2 {
	@Override
	public void a(float secondsElapsed) {
	}

	@Override
	public void a() {
	}
}
