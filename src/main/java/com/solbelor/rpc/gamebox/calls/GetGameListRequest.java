/*
 * Request for the getgamelist service; it adds no fields beyond the service name.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class GetGameListRequest extends RpcRequest {
	private static final long serialVersionUID = -6311342000822027010L;

	public static final String RPC_GAMEBOX_GETGAMELIST_SERVICE_NAME = "getgamelist";

	public GetGameListRequest() {
		_serviceName = RPC_GAMEBOX_GETGAMELIST_SERVICE_NAME;
	}
}
