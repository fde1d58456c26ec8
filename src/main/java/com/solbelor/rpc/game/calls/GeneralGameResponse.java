/*
 * Reply type GameTransport casts to; it adds nothing to RpcResponse.
 */
package com.solbelor.rpc.game.calls;

import com.solbelor.rpc.RpcResponse;

public class GeneralGameResponse extends RpcResponse {
  private static final long serialVersionUID = 3322890280300833908L;

  public GeneralGameResponse() {
  }
}
