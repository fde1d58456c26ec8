package com.solbelor.rpc;

import java.io.Serializable;

/**
 * A serialized call. It is posted to the base URL followed by the service name that the subclass
 * sets in its constructor.
 */
public abstract class RpcRequest implements Serializable {
	private static final long serialVersionUID = 7126755799311805823L;

	protected String _serviceName;

	protected int _version;

	protected String _timeStamp;

	public String getServiceName() {
		return _serviceName;
	}

	public void setVersion(int version) {
		_version = version;
	}

	/**
	 * The secret the request's token was generated from (TokenGenerator).
	 */
	public String getTimeStamp() {
		return _timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		_timeStamp = timeStamp;
	}
}
