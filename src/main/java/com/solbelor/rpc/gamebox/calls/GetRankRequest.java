/*
 * Request for the getrank service: where a given score stands on the board of the game named by
 * packageName.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class GetRankRequest extends RpcRequest {
	private static final long serialVersionUID = 6262203079269472191L;

	public static final String RPC_GAMEBOX_GETRANK_SERVICE_NAME = "getrank";

	public String packageName;
	public int score;

	public GetRankRequest() {
		_serviceName = RPC_GAMEBOX_GETRANK_SERVICE_NAME;
	}
}
