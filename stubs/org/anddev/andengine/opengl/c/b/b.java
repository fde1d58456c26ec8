package org.anddev.andengine.opengl.c.b;

/** Stand-in for the game engine's TextureRegion (obfuscated name opengl.c.b.b): a place and size in a texture; equality is identity. */
public class b {
	protected final org.anddev.andengine.opengl.c.a_2 texture;
	protected final int x, y, width, height;

	public b(org.anddev.andengine.opengl.c.a_2 texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	/** getHeight */
	public int c() {
		return height;
	}

	/** Size of one frame: the whole region unless tiled. */
	public int getTileWidth() {
		return width;
	}

	public int getTileHeight() {
		return height;
	}

	public int getTileCount() {
		return 1;
	}
}
