/*
 * Request for the "searchlyrics" RPC service, carrying artist, album, song name, an int length and
 * a token set by the caller.
 */
package com.solbelor.rpc.mp3.lyrics;

import com.solbelor.rpc.RpcRequest;

public class SearchLyricRequest extends RpcRequest {
	private static final long serialVersionUID = 6327093642457333506L;
	
	public static final String RPC_MP3_SEARCHLYRIC_SERVICE_NAME = "searchlyrics";
	
	public String artist;
	public String album;
	public String songName;
	public int length;
	
	public String token;
	
	public SearchLyricRequest() {
		_serviceName = RPC_MP3_SEARCHLYRIC_SERVICE_NAME;
	}
}
