package org.anddev.andengine.opengl.c.b;

/** Stand-in for the game engine's TiledTextureRegion (obfuscated name opengl.c.b.d): a region cut into cols x rows frames. */
public class d extends b {
	protected final int cols, rows;

	public d(org.anddev.andengine.opengl.c.a_2 texture, int x, int y, int width, int height, int cols, int rows) {
		super(texture, x, y, width, height);
		this.cols = Math.max(1, cols);
		this.rows = Math.max(1, rows);
	}

	@Override
	public int getTileWidth() {
		return width / cols;
	}

	@Override
	public int getTileHeight() {
		return height / rows;
	}

	@Override
	public int getTileCount() {
		return cols * rows;
	}
}
