/*
 * Sends RPC calls over HTTP through one Apache HttpClient, which is built in the constructor from
 * a TransportConfig. The config also supplies the base URL, charset, content type, timeout and
 * version code. invokeBlockingRPC posts a Java-serialized RpcRequest and reads a Java-serialized
 * RpcResponse back, while invokeBlockingJSON posts a text body and returns the reply as a string.
 * invokeBlockingGet fetches an absolute URL as text. Each method aborts the request and throws
 * IOException on any status other than 200, and connections are never reused between calls.
 */
package com.solbelor.rpc.http;

import com.solbelor.logger.LoggerFactory;
import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.RpcRequest;
import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.config.TransportConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class RpcHttpChannel implements RpcChannel
{
    /**
     * Shared by all three invoke methods and configured once in the constructor.
     */
    protected DefaultHttpClient _client;
    protected TransportConfig _config;
    /**
     * Prefix for service names in the two POST methods; invokeBlockingGet ignores it.
     */
    protected String _baseService;

    public RpcHttpChannel(final TransportConfig config) throws URISyntaxException
    {
        _config = config;
        // Create and initialize HTTP parameters
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, _config.getEncoding());
        HttpConnectionParams.setConnectionTimeout(params, _config.getConnectionTimeOut());
        HttpConnectionParams.setTcpNoDelay(params, true);

        _baseService = _config.getBaseUrl();
        _client = new DefaultHttpClient(params);
        // Closes each connection after its response, so every call opens a fresh TCP connection
        // and nothing carries over between requests.
        _client.setReuseStrategy(new NoConnectionReuseStrategy());
        
        LoggerFactory.logger.info(RpcHttpChannel.class, "create rpc http channel instance,base url:"+_baseService);
    }

    @Override
    public RpcResponse invokeBlockingRPC(final RpcRequest request) throws URISyntaxException, IOException, ClassNotFoundException
    {
        // The service name is appended directly to the base URL with no separator added, so the
        // base must already end in the right delimiter. An invalid result throws
        // URISyntaxException.
        URI uri = new URI(_baseService + request.getServiceName());
        LoggerFactory.logger.info(RpcHttpContentProducer.class, "invoke rpc call to url:"+uri.toString());
        // The version must be set before execute, because the request object is serialized only
        // when HttpClient writes the body.
        request.setVersion(_config.getVersionCode());
        HttpPost httppost = new HttpPost(uri);
        // EntityTemplate streams the body through the producer at send time instead of building a
        // byte array here.
        EntityTemplate body = new EntityTemplate(new RpcHttpContentProducer(request));
        body.setContentType(_config.getContentType());
        body.setContentEncoding(_config.getEncoding());
        body.setChunked(false);
        httppost.setEntity(body);
        HttpResponse httpresponse = _client.execute(httppost);
        StatusLine statusLine = httpresponse.getStatusLine(); 
        if (statusLine.getStatusCode() != 200)
        {
            // Drops the connection instead of reading the unwanted error body.
            httppost.abort();
            LoggerFactory.logger.info(RpcHttpContentProducer.class, "invoke rpc response failed code and reason:["+statusLine.getStatusCode()+"] - "+statusLine.getReasonPhrase());
            throw new IOException("HTTP Response code: " + statusLine.getStatusCode() + " - " + statusLine.getReasonPhrase());
        }
        InputStream stream = null;
        try
        {
            stream = httpresponse.getEntity().getContent();
            // The reply body must be a Java-serialized RpcResponse. A stream without a valid
            // header raises IOException, and an unknown class raises ClassNotFoundException to the
            // caller.
            ObjectInputStream input = new ObjectInputStream(stream);
            RpcResponse response = (RpcResponse) input.readObject();
            LoggerFactory.logger.info(RpcHttpChannel.class, "invoke rpc call success response return code:"+response.getReturnCode());
            return response;
        }
        finally
        {
            // Close failures are swallowed so they cannot replace the returned response or an
            // exception already in flight.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                }
            }
        }

    }
    
    
    @Override
    public String invokeBlockingJSON(final String service, final String jsonContent) throws IOException, URISyntaxException
    {
        URI uri = new URI(_baseService + service);
        LoggerFactory.logger.info(RpcHttpChannel.class, "invoke json rpc call to url:"+uri.toString());    
        HttpPost httppost = new HttpPost(uri);
        // The body is encoded with the configured charset, and the same value is sent as
        // Content-Encoding beside the configured Content-Type.
        StringEntity se = new StringEntity(jsonContent, _config.getEncoding());
        httppost.setEntity(se);
        httppost.setHeader("Content-Type", _config.getContentType());
        httppost.setHeader("Content-Encoding", _config.getEncoding());
        HttpResponse response = _client.execute(httppost);
        if (response.getStatusLine().getStatusCode() != 200)
        {
            httppost.abort();
            LoggerFactory.logger.info(RpcHttpChannel.class, "invoke json rpc call failed:" + response.getStatusLine()+",Error Code:"+response.getStatusLine().getStatusCode());
            throw new IOException("Network Error:" + response.getStatusLine()+",Error Code:"+response.getStatusLine().getStatusCode());
        }
        HttpEntity entity = response.getEntity();
        // Reads the whole reply into memory as one string.
        String content = EntityUtils.toString(entity);
        return content;        
    }

    @Override
    public String invokeBlockingGet(String service) throws URISyntaxException, IOException
    {
        // Unlike the POST methods, the argument is a full URL and the base URL is not prepended.
        URI uri = new URI(service);
        LoggerFactory.logger.info(RpcHttpChannel.class, "invoke rpc get call to url:"+uri.toString());    
        HttpGet httpget = new HttpGet(uri);
        httpget.setHeader("Content-Type", _config.getContentType());
        httpget.setHeader("Content-Encoding", _config.getEncoding());
        HttpResponse response = _client.execute(httpget);
        if (response.getStatusLine().getStatusCode() != 200)
        {
            httpget.abort();
            LoggerFactory.logger.info(RpcHttpChannel.class, "invoke rpc get call to url failed:" + response.getStatusLine()+",Error Code:"+response.getStatusLine().getStatusCode());
            throw new IOException("Network Error:" + response.getStatusLine()+",Error Code:"+response.getStatusLine().getStatusCode());
        }
        HttpEntity entity = response.getEntity();
        String content = EntityUtils.toString(entity);
        return content;        
    }

    /**
     * Writes the request as a Java-serialized object straight onto the HTTP output stream.
     */
    static class RpcHttpContentProducer implements ContentProducer
    {
        private final RpcRequest _request;

        public RpcHttpContentProducer(final RpcRequest request)
        {
            _request = request;
        }

        public void writeTo(OutputStream arg0) throws IOException
        {
            ObjectOutputStream out = new ObjectOutputStream(arg0);
            out.writeObject(_request);
            // Flush pushes ObjectOutputStream's buffered bytes to the entity stream; the stream is
            // left open because HttpClient owns it.
            out.flush();
        }
    }
    
}
