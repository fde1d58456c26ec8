package com.solbelor.rpc.wallpaper.model;

/**
 * A wallpaper as listed by the wallpaper server.
 */
public class WallPaper {

	public int serverID;

	public String screenshotLink;

	public int downloadCnt;

	public boolean isPorn;

	/**
	 * Called once the four server fields are set. A wallpaper carries nothing else, so there is
	 * nothing to derive.
	 */
	public static void generateContent(WallPaper wall) {
	}
}
