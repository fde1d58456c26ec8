/*
 * Client for a game box score service. It creates a user from a device id, submits scores, lists
 * games, ranks a score, pages top scores and counts game clicks. Each method fills a typed
 * request, opens a new RpcHttpChannel on the current config and makes one blocking call. Where it
 * reads fields from the reply, it first casts it to the matching response type. A nonzero return
 * code becomes an RpcException carrying that code and the server message, and URI, class loading
 * and I/O failures are wrapped in RpcException too, so callers handle one checked type.
 */
package com.solbelor.rpc.gamebox;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.config.GameBoxTransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.calls.CreateUserRequest;
import com.solbelor.rpc.gamebox.calls.CreateUserResponse;
import com.solbelor.rpc.gamebox.calls.GetGameListRequest;
import com.solbelor.rpc.gamebox.calls.GetGameListResponse;
import com.solbelor.rpc.gamebox.calls.GetGameTopScoresRequest;
import com.solbelor.rpc.gamebox.calls.GetGameTopScoresResponse;
import com.solbelor.rpc.gamebox.calls.GetRankRequest;
import com.solbelor.rpc.gamebox.calls.GetRankResponse;
import com.solbelor.rpc.gamebox.calls.IncreaseGameClickRequest;
import com.solbelor.rpc.gamebox.calls.SubmitScoreRequest;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.rpc.http.RpcHttpChannel;
import com.solbelor.rpc.util.TokenGenerator;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;

public class GameBoxTransport {

	/**
	 * Shared instance on a default GameBoxTransportConfig; since no channel is kept between calls,
	 * setConfig takes effect from the next call.
	 */
	public static GameBoxTransport INSTANCE = new GameBoxTransport(
			new GameBoxTransportConfig());

	protected GameBoxTransportConfig _config;

	protected GameBoxTransport(GameBoxTransportConfig config) {
		_config = config;
	}

	public void setConfig(GameBoxTransportConfig config) {
		_config = config;
	}

	/**
	 * Registers the device: the imei value goes in the username field, with token and timestamp
	 * made from one Date.toString value.
	 */
	public void createUser(String imei, String labelName) throws RpcException {

		CreateUserRequest request = new CreateUserRequest();
		request.username = imei;
		request.labelName = labelName;
		String timestamp = new Date().toString();
		request.token = TokenGenerator.generateToken("", timestamp);
		request.setTimeStamp(timestamp);

		CreateUserResponse response;
		try {
			RpcChannel channel = new RpcHttpChannel(_config);
			response = (CreateUserResponse) channel.invokeBlockingRPC(request);
			// Thrown inside the try, this exception passes through unchanged, because the catches
			// below match only URISyntax, ClassNotFound and IO exceptions.
			if (response.getReturnCode() != 0) {
				throw new RpcException(response.getReturnCode(),
						"RPC Error, Return Code:" + response.getReturnCode()
								+ ",Error Message:" + response.getErrorMsg());
			}
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (ClassNotFoundException ce) {
			throw new RpcException(ce);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		}
	}

	/**
	 * The score record is stamped with the client's System.currentTimeMillis and carries the
	 * locale, and the imei travels beside it on the request.
	 */
	public void submitGameScores(String username, String gamePackageName,
			int score, String locale, String imei)
			throws RpcException {
		SubmitScoreRequest request = new SubmitScoreRequest();
		request.gameScoreRecord = new GameBoxScore(username, gamePackageName,
				score, System.currentTimeMillis(), locale);
		request.imei = imei;
		String timestamp = new Date().toString();
		request.token = TokenGenerator.generateToken("", timestamp);
		request.setTimeStamp(timestamp);

		RpcResponse response;
		try {
			RpcChannel channel = new RpcHttpChannel(_config);
			// Only the return code is checked, so the generic RpcResponse type suffices and no
			// cast is made.
			response = channel.invokeBlockingRPC(request);
			if (response.getReturnCode() != 0) {
				throw new RpcException(response.getReturnCode(),
						"RPC Error, Return Code:" + response.getReturnCode()
								+ ",Error Message:" + response.getErrorMsg());
			}
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (ClassNotFoundException ce) {
			throw new RpcException(ce);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		}

	}

	/**
	 * Sends no token or timestamp, unlike createUser and submitGameScores, and returns the games
	 * field of the reply as it comes.
	 */
	public List<Game> getGameList() throws RpcException {
		GetGameListRequest request = new GetGameListRequest();
		GetGameListResponse response;

		try {
			RpcChannel channel = new RpcHttpChannel(_config);
			response = (GetGameListResponse) channel
					.invokeBlockingRPC(request);
			if (response.getReturnCode() != 0) {
				throw new RpcException(response.getReturnCode(),
						"RPC Error, Return Code:" + response.getReturnCode()
								+ ",Error Message:" + response.getErrorMsg());
			}
			return response.games;
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (ClassNotFoundException ce) {
			throw new RpcException(ce);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		}

	}

	/**
	 * Sends a package name and a score, with no token, and returns the rank field of the reply.
	 */
	public int getRankByScore(String gamePackageName, int score)
			throws RpcException {
		GetRankRequest request = new GetRankRequest();
		request.packageName = gamePackageName;
		request.score = score;
		GetRankResponse response;

		try {
			RpcChannel channel = new RpcHttpChannel(_config);
			response = (GetRankResponse) channel.invokeBlockingRPC(request);
			if (response.getReturnCode() != 0) {
				throw new RpcException(response.getReturnCode(),
						"RPC Error, Return Code:" + response.getReturnCode()
								+ ",Error Message:" + response.getErrorMsg());
			}
			return response.rank;
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (ClassNotFoundException ce) {
			throw new RpcException(ce);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		}

	}
	
	/**
	 * Passes length and offset unchanged for the server to page by, and puts the package name into
	 * the request's gameName field.
	 */
	public List<GameBoxScore> getTopScoresOfGame(String gamePackageName, int length, int offset)
			throws RpcException {
		GetGameTopScoresRequest request = new GetGameTopScoresRequest();
		request.gameName = gamePackageName;
		request.length = length;
		request.offset = offset;
		GetGameTopScoresResponse response;

		try {
			RpcChannel channel = new RpcHttpChannel(_config);
			response = (GetGameTopScoresResponse) channel.invokeBlockingRPC(request);
			if (response.getReturnCode() != 0) {
				throw new RpcException(response.getReturnCode(),
						"RPC Error, Return Code:" + response.getReturnCode()
								+ ",Error Message:" + response.getErrorMsg());
			}
			return response.scores;
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (ClassNotFoundException ce) {
			throw new RpcException(ce);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		}

	}
	
	/**
	 * Sends only the package name; a zero return code is the only outcome, and nothing is
	 * returned.
	 */
	public void increaseGameClickCnt(String gamePackageName)
			throws RpcException {
		IncreaseGameClickRequest request = new IncreaseGameClickRequest();
		request.packageName = gamePackageName;
		RpcResponse response;

		try {
			RpcChannel channel = new RpcHttpChannel(_config);
			response = channel.invokeBlockingRPC(request);
			if (response.getReturnCode() != 0) {
				throw new RpcException(response.getReturnCode(),
						"RPC Error, Return Code:" + response.getReturnCode()
								+ ",Error Message:" + response.getErrorMsg());
			}
		} catch (URISyntaxException urie) {
			throw new RpcException(urie);
		} catch (ClassNotFoundException ce) {
			throw new RpcException(ce);
		} catch (IOException ioe) {
			throw new RpcException(ioe);
		}

	}
}
