/*
 * Request for the increasegameclick service, naming the game by its package name.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class IncreaseGameClickRequest extends RpcRequest {
	private static final long serialVersionUID = 4205057673146482016L;

	public static final String RPC_GAMEBOX_INCREASEGAMECLICK_SERVICE_NAME = "increasegameclick";

	public String packageName;

	public IncreaseGameClickRequest() {
		_serviceName = RPC_GAMEBOX_INCREASEGAMECLICK_SERVICE_NAME;
	}
}
