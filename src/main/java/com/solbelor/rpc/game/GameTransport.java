/*
 * Sends user account calls to a game service over blocking HTTP RPC and reads a boolean answer
 * back. checkUserNameExist, registerUser and login put the user name (and password) into a JSON
 * object. Each passes that text with an operation code to postGameRequest and reads the result key
 * from the returned JSON. postGameRequest stamps the request, opens a new RpcHttpChannel on the
 * current config, turns a nonzero return code into RpcException and parses the response's error
 * message text as the result. Because each call builds its own channel, a config given to
 * setConfig applies from the next call on.
 */
package com.solbelor.rpc.game;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.config.GameTransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.game.calls.GeneralGameRequest;
import com.solbelor.rpc.game.calls.GeneralGameResponse;
import com.solbelor.rpc.game.model.GladiatorConstants;
import com.solbelor.rpc.http.RpcHttpChannel;
import com.solbelor.rpc.util.TokenGenerator;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTransport {

  /**
   * Shared instance on a default GameTransportConfig; with the constructor protected, this field
   * or a subclass is how callers get one.
   */
  public static GameTransport INSTANCE = new GameTransport(
      new GameTransportConfig());

  protected GameTransportConfig _config;

  protected GameTransport(GameTransportConfig config) {
    _config = config;
  }

  public void setConfig(GameTransportConfig config) {
    _config = config;
  }

  public boolean checkUserNameExist(String serviceName, String userName) throws RpcException {
    JSONObject jsonobj = new JSONObject();
    JSONObject res;
    boolean result = true;
    try {
      jsonobj.put(GladiatorConstants.JSON_PARA_USER_NAME, userName);
      res = postGameRequest(serviceName, jsonobj.toString(),
          GladiatorConstants.OPERATION_CODE_USER_IS_EXIST);
      // getBoolean throws JSONException when the key is missing or not a boolean, including on the
      // empty object returned for a null message. The catch below then answers true, so the name
      // counts as taken, while registerUser and login fall back to false.
      result = res.getBoolean(GladiatorConstants.JSON_PARA_RESULT);
    } catch (JSONException e1) {
      e1.printStackTrace();
      result = true;
    }
    return result;
  }

  public boolean registerUser(String serviceName, String userName, String password) throws RpcException {
    JSONObject jsonobj = new JSONObject();
    JSONObject res;
    boolean result = false;
    try {
      jsonobj.put(GladiatorConstants.JSON_PARA_USER_NAME, userName);
      jsonobj.put(GladiatorConstants.JSON_PARA_PASSWORD, password);
      res = postGameRequest(serviceName, jsonobj.toString(),
          GladiatorConstants.OPERATION_CODE_USER_REGISTER);
      result = res.getBoolean(GladiatorConstants.JSON_PARA_RESULT);
    } catch (JSONException e1) {
      e1.printStackTrace();
      result = false;
    }
    return result;
  }
  public boolean login(String serviceName, String userName, String password) throws RpcException {
    JSONObject jsonobj = new JSONObject();
    JSONObject res;
    boolean result = false;
    try {
      jsonobj.put(GladiatorConstants.JSON_PARA_USER_NAME, userName);
      jsonobj.put(GladiatorConstants.JSON_PARA_PASSWORD, password);
      res = postGameRequest(serviceName, jsonobj.toString(),
          GladiatorConstants.OPERATION_CODE_USER_LOGIN);
      result = res.getBoolean(GladiatorConstants.JSON_PARA_RESULT);
    } catch (JSONException e1) {
      e1.printStackTrace();
      result = false;
    }
    return result;
  }

  public JSONObject postGameRequest(String serviceName, String jsonBody,
      int operationCode) throws RpcException {
    GeneralGameRequest request = new GeneralGameRequest(serviceName);
    String timestamp = new Date().toString();
    // The token and the timestamp field both come from one Date.toString value, taken once.
    request.token = TokenGenerator.generateToken("", timestamp);
    request.setTimeStamp(timestamp);
    request.messageBody = jsonBody;
    request.operationCode = operationCode;

    GeneralGameResponse response;
    try {
      RpcChannel channel = new RpcHttpChannel(_config);
      response = (GeneralGameResponse) channel.invokeBlockingRPC(request);
      // This RpcException is thrown inside the try but is not caught below, since the catches only
      // match URISyntax, ClassNotFound, IO and JSON exceptions.
      if (response.getReturnCode() != 0) {
        throw new RpcException(response.getReturnCode(), "RPC Error, Return Code:"
            + response.getReturnCode() + ",Error Message:"
            + response.getErrorMsg());
      }
      // The server puts the JSON result into the error message field
      if (response.getErrorMsg() != null) {
        return new JSONObject(response.getErrorMsg());
      } else {
       // A null message yields an empty object, so callers reading result get a JSONException.
       return new JSONObject();
      }
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (ClassNotFoundException ce) {
      throw new RpcException(ce);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
}
