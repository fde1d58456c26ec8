package com.solbelor.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.solbelor.gamebox.Constant;
import com.solbelor.gamebox.ScoreServerRule;
import com.solbelor.rpc.config.GameBoxTransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.calls.CreateUserRequest;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.rpc.http.RpcHttpChannel;
import com.solbelor.rpc.util.TokenGenerator;
import com.solbelor.scoreserver.ScoreServer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the score jobs rest on, against the stand-in score server on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoxRulesTest {

	@Rule
	public final ScoreServerRule scores = new ScoreServerRule();

	@Test
	public void tokenIsMd5OfTheTimeStampsFirstHalfAndTheServerChecksIt() throws Exception {
		// md5("u Dec 17 10:") = 91b90513468e1e7e324b46acabc68aca; the token is its middle 16 digits
		String timeStamp = "Thu Dec 17 10:09:28 UTC 2026";
		assertEquals("468e1e7e324b46ac", TokenGenerator.generateToken("", timeStamp));
		assertEquals("", TokenGenerator.generateToken("", "ab"));

		CreateUserRequest request = new CreateUserRequest();
		request.username = "device-1";
		request.labelName = "alice";
		request.setTimeStamp(timeStamp);
		request.token = "0123456789abcdef";
		RpcResponse response = new RpcHttpChannel(new GameBoxTransportConfig()).invokeBlockingRPC(request);
		assertEquals(ScoreServer.ERROR_TOKEN, response.getReturnCode());
	}

	@Test
	public void topScoresComeBestFirstAndRankCountsBetterScores() throws Exception {
		GameBoxTransport transport = GameBoxTransport.INSTANCE;
		transport.submitGameScores("ann", Constant.PACKAGE_NAME, 300, "en", "device-1");
		transport.submitGameScores("bob", Constant.PACKAGE_NAME, 900, "en", "device-2");
		transport.submitGameScores("cid", Constant.PACKAGE_NAME, 600, "fr", "device-3");
		// a lower score of the same device keeps its best one
		transport.submitGameScores("ann", Constant.PACKAGE_NAME, 100, "en", "device-1");
		transport.submitGameScores("eve", "com.example.other", 5000, "en", "device-4");

		List<GameBoxScore> top = transport.getTopScoresOfGame(Constant.PACKAGE_NAME, 10, 0);
		assertEquals(3, top.size());
		assertEquals("bob", top.get(0).userName);
		assertEquals(600, top.get(1).score);
		assertEquals(300, top.get(2).score);
		assertEquals("cid", transport.getTopScoresOfGame(Constant.PACKAGE_NAME, 1, 1).get(0).userName);

		assertEquals(1, transport.getRankByScore(Constant.PACKAGE_NAME, 1000));
		assertEquals(2, transport.getRankByScore(Constant.PACKAGE_NAME, 600));
		assertEquals(4, transport.getRankByScore(Constant.PACKAGE_NAME, 50));
	}

	@Test
	public void nonZeroReturnCodeBecomesRpcException() {
		try {
			GameBoxTransport.INSTANCE.createUser("", "alice");
			fail();
		} catch (RpcException e) {
			assertEquals(ScoreServer.ERROR_REQUEST, e.getCode());
		}
	}
}
