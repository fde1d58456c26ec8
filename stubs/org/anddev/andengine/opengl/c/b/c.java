package org.anddev.andengine.opengl.c.b;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the game engine's TextureRegionFactory (obfuscated name opengl.c.b.c): makes
 * regions sized by the image in the assets (PNG IHDR or JPEG SOF header, read at call time);
 * a missing or unreadable image gives DEFAULT_SIZE.
 */
public final class c {
	public static final int DEFAULT_SIZE = 32;
	private static String assetBasePath = "";

	private c() {
	}

	/** setAssetBasePath */
	public static void a(String path) {
		assetBasePath = path;
	}

	/** createFromAsset */
	public static b a(org.anddev.andengine.opengl.c.a_2 texture, Context context, String file, int x, int y) {
		final int[] size = imageSize(context, assetBasePath + file);
		return new b(texture, x, y, size[0], size[1]);
	}

	/** createTiledFromAsset */
	public static d a(org.anddev.andengine.opengl.c.a_2 texture, Context context, String file, int x, int y, int cols, int rows) {
		final int[] size = imageSize(context, assetBasePath + file);
		return new d(texture, x, y, size[0], size[1], cols, rows);
	}

	/** Width and height of a PNG or JPEG asset. */
	static int[] imageSize(Context context, String path) {
		try (InputStream stream = context.getAssets().open(path)) {
			final DataInputStream in = new DataInputStream(stream);
			final int first = in.readUnsignedShort();
			if (first == 0x8950) {
				in.skipBytes(14);
				return new int[] { in.readInt(), in.readInt() };
			}
			if (first == 0xFFD8) {
				while (true) {
					int marker = in.readUnsignedByte();
					if (marker != 0xFF) {
						continue;
					}
					do {
						marker = in.readUnsignedByte();
					} while (marker == 0xFF);
					if (marker == 0x01 || marker >= 0xD0 && marker <= 0xD8) {
						continue;
					}
					final int length = in.readUnsignedShort();
					if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
						in.readUnsignedByte();
						final int height = in.readUnsignedShort();
						return new int[] { in.readUnsignedShort(), height };
					}
					in.skipBytes(length - 2);
				}
			}
		} catch (IOException | RuntimeException e) {
			// missing or unreadable: default size below
		}
		return new int[] { DEFAULT_SIZE, DEFAULT_SIZE };
	}
}
