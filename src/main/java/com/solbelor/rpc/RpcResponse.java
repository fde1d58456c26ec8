package com.solbelor.rpc;

import java.io.Serializable;

/**
 * A serialized reply. A return code of 0 means success; any other code comes with an error
 * message.
 */
public class RpcResponse implements Serializable {
	private static final long serialVersionUID = 1053600772166657757L;

	protected int _returnCode;

	protected String _errorMsg;

	public int getReturnCode() {
		return _returnCode;
	}

	public void setReturnCode(int returnCode) {
		_returnCode = returnCode;
	}

	public String getErrorMsg() {
		return _errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		_errorMsg = errorMsg;
	}
}
