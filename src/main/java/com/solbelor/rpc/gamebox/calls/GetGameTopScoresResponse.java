/*
 * Reply to getgametopscores: the requested part of the board, as GameBoxScore records.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.gamebox.model.GameBoxScore;

import java.util.List;

public class GetGameTopScoresResponse extends RpcResponse {
	private static final long serialVersionUID = 7033702663258867701L;

	/**
	 * Best first.
	 */
	public List<GameBoxScore> scores;
}
