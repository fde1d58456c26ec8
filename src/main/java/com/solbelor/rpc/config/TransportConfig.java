package com.solbelor.rpc.config;

/**
 * Where and how a transport reaches its server. The base URL ends in '/'; the service name is
 * appended to it.
 */
public abstract class TransportConfig {

	public abstract String getBaseUrl();

	public abstract void setBaseUrl(String baseUrl);

	public String getEncoding() {
		return "UTF-8";
	}

	public int getConnectionTimeOut() {
		return 10000;
	}

	public String getContentType() {
		return "application/octet-stream";
	}

	public int getVersionCode() {
		return 1;
	}
}
