/*
 * Reply to getrank: the score's position on that game's board.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcResponse;

public class GetRankResponse extends RpcResponse {
	private static final long serialVersionUID = -2539193174100430237L;

	/**
	 * 1 for the best score.
	 */
	public int rank;
}
