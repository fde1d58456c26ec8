package org.anddev.andengine.d.e;

/**
 * Stand-in for the game engine's Sprite (obfuscated name d.e.d): an entity sized by its texture
 * region (a tiled region gives its tile size), with a rotation-aware collision test.
 */
public class d extends org.anddev.andengine.d.Entity {
	protected final org.anddev.andengine.opengl.c.b.b mRegion;

	public d(float x, float y, org.anddev.andengine.opengl.c.b.b region) {
		super(x, y, region.getTileWidth(), region.getTileHeight());
		mRegion = region;
	}

	/** collidesWith: false for null. */
	public boolean a(org.anddev.andengine.d.e.a other) {
		return other != null && overlaps(other);
	}

	/** setUpdatePhysics(false): nothing to do here (the physics connector moves the sprite). */
	public void y() {
	}
}
