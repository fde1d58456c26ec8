/*
 * Holds one postGameRequest call: token, JSON body text and operation code, with the service name
 * kept in the inherited field.
 */
package com.solbelor.rpc.game.calls;

import com.solbelor.rpc.RpcRequest;

public class GeneralGameRequest extends RpcRequest {
  private static final long serialVersionUID = 7786986968246945598L;

  public String token;
  public String messageBody;
  public int    operationCode;

  public GeneralGameRequest(String serviceName) {
    _serviceName = serviceName;
  }
}
