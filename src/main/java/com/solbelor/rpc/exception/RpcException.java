package com.solbelor.rpc.exception;

/**
 * A failed remote call: either the server's non-zero return code, or the network or
 * serialization error that stopped the call (code -1).
 */
public class RpcException extends Exception {
	private static final long serialVersionUID = -6673381149294069313L;

	protected int _code;

	public RpcException(int code, String message) {
		super(message);
		_code = code;
	}

	public RpcException(Throwable cause) {
		super(cause);
		_code = -1;
	}
}
