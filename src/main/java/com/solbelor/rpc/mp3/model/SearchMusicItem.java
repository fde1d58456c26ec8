/*
 * Serializable record of one music search hit, holding song name, artist, album and audio and
 * video link strings.
 */
package com.solbelor.rpc.mp3.model;

import java.io.Serializable;

public class SearchMusicItem implements Serializable {
  private static final long serialVersionUID = -984649910287663778L;
  public String              songName;
  public String              artist;
  public String              album;
  public String              audioLink;
  public String              videoLink;
  
}
