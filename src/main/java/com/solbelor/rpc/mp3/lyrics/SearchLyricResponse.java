/*
 * Response for a lyric search: a serializable list of Lyric records, inheriting the common
 * RpcResponse behaviour.
 */
package com.solbelor.rpc.mp3.lyrics;

import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.mp3.model.Lyric;

import java.util.List;

public class SearchLyricResponse extends RpcResponse {
	private static final long serialVersionUID = 2842089567218524282L;
	
	public List<Lyric> lyrics;
}
