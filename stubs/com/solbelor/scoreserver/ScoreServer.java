/*
 * Stand-in for the game's online score server (the gamebox service that GameBoxTransport calls),
 * which is not part of this project. It answers the gamebox calls on this machine from the
 * scores it has been sent, kept in memory until it stops: one best score per device and game.
 *
 * Start: java -cp target/classes com.solbelor.scoreserver.ScoreServer [port]
 * and run the game with -Dgamebox.baseurl=http://127.0.0.1:<port>/
 */
package com.solbelor.scoreserver;

import com.solbelor.rpc.RpcRequest;
import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.gamebox.calls.CreateUserRequest;
import com.solbelor.rpc.gamebox.calls.CreateUserResponse;
import com.solbelor.rpc.gamebox.calls.GetGameTopScoresRequest;
import com.solbelor.rpc.gamebox.calls.GetGameTopScoresResponse;
import com.solbelor.rpc.gamebox.calls.GetRankRequest;
import com.solbelor.rpc.gamebox.calls.GetRankResponse;
import com.solbelor.rpc.gamebox.calls.SubmitScoreRequest;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.rpc.util.TokenGenerator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ScoreServer implements HttpHandler {

	public static final int DEFAULT_PORT = 8090;

	/**
	 * Return codes: the token does not match its time stamp; a required field is missing.
	 */
	public static final int ERROR_TOKEN = 1;

	public static final int ERROR_REQUEST = 2;

	private HttpServer server;

	/**
	 * Device id to display name.
	 */
	private HashMap<String, String> users = new HashMap<String, String>();

	/**
	 * Device id + game to that device's best score in the game.
	 */
	private HashMap<String, GameBoxScore> scores = new HashMap<String, GameBoxScore>();

	/**
	 * Listens on 127.0.0.1; port 0 picks a free port.
	 */
	public static ScoreServer start(int port) throws IOException {
		ScoreServer scoreServer = new ScoreServer();
		scoreServer.server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		scoreServer.server.createContext("/", scoreServer);
		scoreServer.server.start();
		return scoreServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		ScoreServer scoreServer = start(port);
		System.out.println("Score server on http://127.0.0.1:" + scoreServer.getPort() + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Object request;
			try {
				request = new ObjectInputStream(exchange.getRequestBody()).readObject();
			} catch (Exception e) {
				exchange.sendResponseHeaders(400, -1);
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(answer(request));
			out.flush();
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, bytes.size());
			OutputStream body = exchange.getResponseBody();
			bytes.writeTo(body);
			body.close();
		} finally {
			exchange.close();
		}
	}

	/**
	 * The reply to one request; an error reply is still of the class the game expects.
	 */
	synchronized RpcResponse answer(Object request) {
		if (request instanceof CreateUserRequest) {
			CreateUserRequest create = (CreateUserRequest) request;
			CreateUserResponse response = new CreateUserResponse();
			if (!checkToken(create, create.token, response))
				return response;
			if (isEmpty(create.username) || isEmpty(create.labelName))
				return error(response, ERROR_REQUEST, "username and labelName required");
			users.put(create.username, create.labelName);
			return response;
		}
		if (request instanceof SubmitScoreRequest) {
			SubmitScoreRequest submit = (SubmitScoreRequest) request;
			RpcResponse response = new RpcResponse();
			if (!checkToken(submit, submit.token, response))
				return response;
			GameBoxScore record = submit.gameScoreRecord;
			if (isEmpty(submit.imei) || record == null || isEmpty(record.packageName))
				return error(response, ERROR_REQUEST, "imei and score record required");
			String key = submit.imei + "\n" + record.packageName;
			GameBoxScore best = scores.get(key);
			if (best == null || record.score > best.score) {
				scores.put(key, record);
			} else {
				// A lower score keeps the best one, under the name sent last.
				best.userName = record.userName;
			}
			return response;
		}
		if (request instanceof GetRankRequest) {
			GetRankRequest rank = (GetRankRequest) request;
			GetRankResponse response = new GetRankResponse();
			if (isEmpty(rank.packageName))
				return error(response, ERROR_REQUEST, "packageName required");
			// 1 + the number of better scores, so equal scores share a rank.
			response.rank = 1;
			for (GameBoxScore score : scores.values()) {
				if (score.packageName.equals(rank.packageName) && score.score > rank.score)
					response.rank++;
			}
			return response;
		}
		if (request instanceof GetGameTopScoresRequest) {
			GetGameTopScoresRequest top = (GetGameTopScoresRequest) request;
			GetGameTopScoresResponse response = new GetGameTopScoresResponse();
			if (isEmpty(top.gameName) || top.offset < 0 || top.length < 0)
				return error(response, ERROR_REQUEST, "gameName, offset and length required");
			ArrayList<GameBoxScore> game = new ArrayList<GameBoxScore>();
			for (GameBoxScore score : scores.values()) {
				if (score.packageName.equals(top.gameName))
					game.add(score);
			}
			// Best first; of equal scores, the earlier one.
			Collections.sort(game, new Comparator<GameBoxScore>() {
				@Override
				public int compare(GameBoxScore a, GameBoxScore b) {
					if (a.score != b.score)
						return a.score > b.score ? -1 : 1;
					return Long.compare(a.dateTime, b.dateTime);
				}
			});
			int from = Math.min(top.offset, game.size());
			int to = Math.min(from + top.length, game.size());
			response.scores = new ArrayList<GameBoxScore>(game.subList(from, to));
			return response;
		}
		return error(new RpcResponse(), ERROR_REQUEST, "unknown request "
				+ (request == null ? null : request.getClass().getName()));
	}

	/**
	 * The token must be the one TokenGenerator makes from the request's time stamp.
	 */
	private boolean checkToken(RpcRequest request, String token, RpcResponse response) {
		if (isEmpty(token) || !token.equals(TokenGenerator.generateToken("", request.getTimeStamp()))) {
			error(response, ERROR_TOKEN, "bad token");
			return false;
		}
		return true;
	}

	private static RpcResponse error(RpcResponse response, int code, String message) {
		response.setReturnCode(code);
		response.setErrorMsg(message);
		return response;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
