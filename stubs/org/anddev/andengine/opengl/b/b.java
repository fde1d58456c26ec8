package org.anddev.andengine.opengl.b;

/** Stand-in for the game engine's FontFactory (obfuscated name opengl.b.b): makes fonts without reading them. */
public final class b {
	private static String assetBasePath = "";

	private b() {
	}

	/** setAssetBasePath */
	public static void a(String path) {
		assetBasePath = path;
	}

	/** createFromAsset */
	public static a a(org.anddev.andengine.opengl.c.a_2 texture, android.content.Context context, String file) {
		return new a(assetBasePath + file);
	}
}
