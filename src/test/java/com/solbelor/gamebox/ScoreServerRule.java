package com.solbelor.gamebox;

import com.solbelor.rpc.config.GameBoxTransportConfig;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.scoreserver.ScoreServer;

import org.junit.rules.ExternalResource;

/**
 * Test helper: the stand-in score server on a free local port for each test, with the game's
 * score transport pointed at it.
 */
public class ScoreServerRule extends ExternalResource {

	public ScoreServer server;

	@Override
	protected void before() throws Exception {
		server = ScoreServer.start(0);
		System.setProperty("gamebox.baseurl", "http://127.0.0.1:" + server.getPort() + "/");
		GameBoxTransport.INSTANCE.setConfig(new GameBoxTransportConfig());
	}

	@Override
	protected void after() {
		server.stop();
	}
}
