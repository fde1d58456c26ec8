/*
 * A game server config whose base URL is a settable field, starting at a fixed default.
 */
package com.solbelor.rpc.config;

public class GameTransportConfig extends TransportConfig {

	protected String _baseUrl = "http://game.example/game-server/";

	@Override
	public void setBaseUrl(String baseUrl) {
		_baseUrl = baseUrl;
	}

	@Override
	public String getBaseUrl() {
		return _baseUrl;
	}

}
