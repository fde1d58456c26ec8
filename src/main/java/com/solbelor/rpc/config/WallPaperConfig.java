/*
 * Transport config with a replaceable base URL that starts at a fixed server address, and which
 * declares JSON as its content type.
 */
package com.solbelor.rpc.config;

public class WallPaperConfig extends TransportConfig {

	protected String _baseUrl = "http://wallpaper.example:9080/wallpaper-server/";

	@Override
	public void setBaseUrl(String baseUrl) {
		_baseUrl = baseUrl;
	}

	@Override
	public String getBaseUrl() {
		return _baseUrl;
	}

	@Override
	public String getContentType() {
		return "application/json";
	}
}
