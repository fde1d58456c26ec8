/*
 * Reply to getgamelist, holding the Game entries the server sends back.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.gamebox.model.Game;

import java.util.List;

public class GetGameListResponse extends RpcResponse {
	private static final long serialVersionUID = 937599934988920570L;

	public List<Game> games;
}
