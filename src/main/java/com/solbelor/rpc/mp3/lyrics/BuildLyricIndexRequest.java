/*
 * Request that names the "buildlyricIndex" RPC service at construction and carries a
 * caller-supplied token string.
 */
package com.solbelor.rpc.mp3.lyrics;

import com.solbelor.rpc.RpcRequest;

public class BuildLyricIndexRequest extends RpcRequest {
  private static final long serialVersionUID = -5859374706327220460L;

  public static final String RPC_MP3_BUILDLYRICINDEX_SERVICE_NAME = "buildlyricIndex";

  public String token;

  public BuildLyricIndexRequest() {
    _serviceName = RPC_MP3_BUILDLYRICINDEX_SERVICE_NAME;
  }

}
