package org.anddev.andengine.c.c;

/** Stand-in for the game engine's ScreenOrientation (obfuscated name c.c.b). */
public enum b {
	PORTRAIT
}
