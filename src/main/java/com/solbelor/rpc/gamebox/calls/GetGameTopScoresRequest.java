/*
 * Request for the getgametopscores service: a window of one game's board, length entries long,
 * beginning at offset.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class GetGameTopScoresRequest extends RpcRequest {
	private static final long serialVersionUID = -771706590188570377L;

	public static final String RPC_GAMEBOX_GETGAMETOPSCORES_SERVICE_NAME = "getgametopscores";

	/**
	 * The package name of the game.
	 */
	public String gameName;
	public int length;
	public int offset;

	public GetGameTopScoresRequest() {
		_serviceName = RPC_GAMEBOX_GETGAMETOPSCORES_SERVICE_NAME;
	}
}
