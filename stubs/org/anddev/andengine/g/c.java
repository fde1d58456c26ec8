package org.anddev.andengine.g;

/** Stand-in for the game engine's HorizontalAlign (obfuscated name g.c). */
public enum c {
	LEFT
}
