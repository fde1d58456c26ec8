package org.anddev.andengine.d.c.a;

/** Stand-in for the game engine's scene background base (its name never appears in the game code). */
public abstract class Background {
}
