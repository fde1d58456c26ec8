/*
 * Reply to createuser, carrying only the base return code and message.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcResponse;

public class CreateUserResponse extends RpcResponse {
	private static final long serialVersionUID = -3212324965107719718L;
}
