package com.solbelor.rpc;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * A blocking call to a remote service: a serialized RpcRequest, a JSON body, or a plain GET.
 */
public interface RpcChannel {

	public RpcResponse invokeBlockingRPC(RpcRequest request)
			throws URISyntaxException, IOException, ClassNotFoundException;

	public String invokeBlockingJSON(String service, String jsonContent)
			throws IOException, URISyntaxException;

	public String invokeBlockingGet(String service)
			throws URISyntaxException, IOException;
}
