/*
 * Serialized request for the createuser service, which registers a device id under a display name.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class CreateUserRequest extends RpcRequest {
	private static final long serialVersionUID = -3304511590535507354L;

	public static final String RPC_GAMEBOX_CREATEUSER_SERVICE_NAME = "createuser";

	/**
	 * The device id; the display name goes in labelName.
	 */
	public String username;
	public String labelName;

	/**
	 * Generated from the request's timestamp (see getTimeStamp).
	 */
	public String token;

	public CreateUserRequest() {
		_serviceName = RPC_GAMEBOX_CREATEUSER_SERVICE_NAME;
	}
}
