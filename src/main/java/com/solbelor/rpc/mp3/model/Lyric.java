/*
 * Serializable record of one song's name, artist, album and lyric text.
 */
package com.solbelor.rpc.mp3.model;

import java.io.Serializable;

public class Lyric implements Serializable {
	private static final long serialVersionUID = 6504658201359534421L;
	
	public String songName;
	public String artist;
	public String album;
	public String lyric;
}
