package org.anddev.andengine.c.c;

/** Stand-in for the game engine's EngineOptions (obfuscated name c.c.a): only keeps its values. */
public class a_2 {
	public final b orientation;
	public final org.anddev.andengine.c.c.a.c resolutionPolicy;
	public final org.anddev.andengine.c.a.a_2 camera;

	public a_2(b orientation, org.anddev.andengine.c.c.a.c resolutionPolicy, org.anddev.andengine.c.a.a_2 camera) {
		this.orientation = orientation;
		this.resolutionPolicy = resolutionPolicy;
		this.camera = camera;
	}
}
