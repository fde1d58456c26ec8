/*
 * Request for the submitscore service: one score record, the device id in imei, and a token.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;
import com.solbelor.rpc.gamebox.model.GameBoxScore;

public class SubmitScoreRequest extends RpcRequest {
	private static final long serialVersionUID = -1252221649079987676L;

	public static final String RPC_GAMEBOX_SUBMITSCORE_SERVICE_NAME = "submitscore";

	public GameBoxScore gameScoreRecord;
	public String imei;

	/**
	 * Generated from the request's timestamp (see getTimeStamp).
	 */
	public String token;

	public SubmitScoreRequest() {
		_serviceName = RPC_GAMEBOX_SUBMITSCORE_SERVICE_NAME;
	}
}
