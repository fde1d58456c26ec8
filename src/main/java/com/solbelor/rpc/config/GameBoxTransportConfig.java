package com.solbelor.rpc.config;

public class GameBoxTransportConfig extends TransportConfig {

	// The system property gamebox.baseurl points the game at another score server.
	protected String _baseUrl = System.getProperty("gamebox.baseurl", "http://scores.example/");

	@Override
	public void setBaseUrl(String baseUrl) {
		_baseUrl = baseUrl;
	}

	@Override
	public String getBaseUrl() {
		return _baseUrl;
	}

}
