package com.solbelor.rpc.config;

public class GameBoxTransportConfig extends TransportConfig {

	protected String _baseUrl = "http://scores.example/";

	@Override
	public void setBaseUrl(String baseUrl) {
		_baseUrl = baseUrl;
	}

	@Override
	public String getBaseUrl() {
		return _baseUrl;
	}

}
