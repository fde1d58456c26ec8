package com.solbelor.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solbelor.gamebox.ScoreServerRule;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.util.TokenGenerator;
import com.solbelor.scoreserver.ScoreServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The token and error rules the score jobs rest on; the error comes from the stand-in score
 * server on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoxRulesTest {

	@Rule
	public final ScoreServerRule scores = new ScoreServerRule();

	@Test
	public void tokenIsMd5OfTheTimeStampsFirstHalf() {
		// md5("u Dec 17 10:") = 91b90513468e1e7e324b46acabc68aca; the token is its middle 16 digits
		String timeStamp = "Thu Dec 17 10:09:28 UTC 2026";
		assertEquals("468e1e7e324b46ac", TokenGenerator.generateToken("", timeStamp));
		assertEquals("", TokenGenerator.generateToken("", "ab"));
	}

	@Test
	public void nonZeroReturnCodeBecomesRpcException() {
		try {
			GameBoxTransport.INSTANCE.createUser("", "alice");
			fail();
		} catch (RpcException e) {
			String expected = "RPC Error, Return Code:" + ScoreServer.ERROR_REQUEST + ",";
			assertTrue(e.getMessage(), e.getMessage().startsWith(expected));
		}
	}
}
