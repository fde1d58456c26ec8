/*
 * Transport config whose base URL starts at a fixed server address and can be replaced through
 * setBaseUrl.
 */
package com.solbelor.rpc.config;

public class MP3TransportConfig extends TransportConfig {

	protected String _baseUrl = "http://203.0.113.10:8080/mp3-server/";

	@Override
	public void setBaseUrl(String baseUrl) {
		_baseUrl = baseUrl;
	}

	@Override
	public String getBaseUrl() {
		return _baseUrl;
	}

}
