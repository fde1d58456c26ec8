/*
 * Client for music services. Lyric search and lyric index building go through invokeBlockingRPC
 * with Java-serialized requests, while search tips and song link search issue HTTP GETs and parse
 * a line-based key=value text reply. Every call builds a new RpcHttpChannel from the current
 * config, so a config set through setConfig applies from the next call on. Failures of any kind
 * reach the caller as RpcException, including a nonzero return code in an RPC response.
 */
package com.solbelor.rpc.mp3;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.config.MP3TransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.http.RpcHttpChannel;
import com.solbelor.rpc.mp3.lyrics.BuildLyricIndexRequest;
import com.solbelor.rpc.mp3.lyrics.SearchLyricRequest;
import com.solbelor.rpc.mp3.lyrics.SearchLyricResponse;
import com.solbelor.rpc.mp3.model.Lyric;
import com.solbelor.rpc.mp3.model.SearchMusicItem;
import com.solbelor.rpc.util.TokenGenerator;
import com.solbelor.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MP3Transport
{
    protected MP3TransportConfig _config;
    /**
     * Shared instance built with a default MP3TransportConfig; setConfig on it affects every later
     * caller that uses it.
     */
    public static MP3Transport INSTANCE = new MP3Transport(new MP3TransportConfig());
    
    protected MP3Transport(final MP3TransportConfig config)
    {
        _config = config;
    }
    
    public void setConfig(final MP3TransportConfig config)
    {
        _config = config;
    }
    
    /**
     * Fills a SearchLyricRequest, stamps it with a token and the matching timestamp string, sends
     * it and returns the lyrics list from the reply. length is passed through unchanged.
     */
    public List<Lyric> searchLyric(final String songName,final String artist,final String album,int length)  throws RpcException
    {
        SearchLyricRequest request = new SearchLyricRequest();
        request.songName = songName;
        request.artist = artist;
        request.album = album;
        request.length = length;
        // One timestamp string feeds both the token and the request's timestamp, so the two always
        // agree.
        String timestamp = new Date().toString();
        request.token = TokenGenerator.generateToken("", timestamp);
        request.setTimeStamp(timestamp);
        try
        {
            RpcChannel rpcChannel = new RpcHttpChannel(_config);
            // The cast expects the reply to this request to be a SearchLyricResponse. Return code
            // 0 means success, and anything else becomes an RpcException carrying that code and
            // the error message.
            SearchLyricResponse response = (SearchLyricResponse) rpcChannel.invokeBlockingRPC(request);
            if (response.getReturnCode() != 0)
            {
                throw new RpcException(response.getReturnCode(), "RPC Error, Return Code:"+response.getReturnCode()+",Error Message:"+response.getErrorMsg());
            }
            return response.lyrics;            
        }
        catch (URISyntaxException urie)
        {
            throw new RpcException(urie);
        }
        catch (ClassNotFoundException ce)
        {
            throw new RpcException(ce);
        }
        catch (IOException ioe)
        {
            throw new RpcException(ioe);
        }        
    }
    
    /**
     * Sends a bare BuildLyricIndexRequest carrying only a token and timestamp, and returns
     * normally only when the reply's return code is 0.
     */
    public void buildLyricIndex() throws RpcException
    {
        BuildLyricIndexRequest request = new BuildLyricIndexRequest();
        String timestamp = new Date().toString();
        request.token = TokenGenerator.generateToken("", timestamp);
        request.setTimeStamp(timestamp);
        
        try
        {
            RpcChannel rpcChannel = new RpcHttpChannel(_config);
            RpcResponse response = rpcChannel.invokeBlockingRPC(request);
            if (response.getReturnCode() != 0)
            {
                throw new RpcException(response.getReturnCode(), "RPC Error, Return Code:"+response.getReturnCode()+",Error Message:"+response.getErrorMsg());
            }
            return;
        }
        catch (URISyntaxException urie)
        {
            throw new RpcException(urie);
        }
        catch (ClassNotFoundException ce)
        {
            throw new RpcException(ce);
        }
        catch (IOException ioe)
        {
            throw new RpcException(ioe);
        }  
        
    }
    
    /**
     * Fetches suggestion words for a prefix by GBK-URL-encoding it into a fixed tips service URL.
     * Each reply line of the form RELWORD=value adds value to the result in reply order. Returns
     * null, not an empty list, and sends no request when StringUtil.isEmpty reports the prefix
     * empty.
     */
    public List<String> getTipsByPrefix(String prefix) throws RpcException
    {
        
        if (!StringUtil.isEmpty(prefix))
        {
            try
            {
                List<String> res = new LinkedList<String>();
                String service = "http://tips.kuwo.cn/t.s?c=mbox&w=" + URLEncoder.encode(prefix, "GBK");
                RpcChannel rpcChannel = new RpcHttpChannel(_config);
                String content = rpcChannel.invokeBlockingGet(service);
                // Accepts both LF and CRLF line endings.
                String[] lines = content.split("\r?\n");
                
                for (String s : lines)
                {
                    String[] kv = s.split("=");
                    // Only lines with exactly one separator and a nonempty value pass. RELWORD=abc
                    // splits into two parts and is kept, while RELWORD= gives one part because
                    // split drops trailing empty strings. A value containing = gives three or more
                    // parts, so both of those lines are skipped.
                    if (kv != null && kv.length == 2)
                    {
                        if ("RELWORD".equals(kv[0]))
                        {
                            res.add(kv[1]);
                        }
                    }
                }
                return res;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                throw new RpcException(e);
            }
            catch (URISyntaxException e)
            {
                throw new RpcException(e);
            }
            catch (IOException e)
            {
                throw new RpcException(e);
            }
        }
        return null;
    }
    
    /**
     * Builds a search URL whose query key is type and whose value is the GBK-encoded keywords,
     * with offset and length as paging parameters. It then groups reply lines into SearchMusicItem
     * records in reply order. Null is returned, and no request is made, when keywords are empty.
     */
    protected List<SearchMusicItem> searchMusicLinksByType(String keywords, String type, int offset, int length) throws RpcException
    {
        if (!StringUtil.isEmpty(keywords))
        {
            try
            {
                List<SearchMusicItem> res = new LinkedList<SearchMusicItem>();
                String service = new StringBuilder("http://search.kuwo.cn/r.s?client=kt&").append(type).append("=")
                                    .append(URLEncoder.encode(keywords, "GBK")).append("&pn=").append(offset).append("&rn=")
                                    .append(length).append("&ft=music&ver=MUSIC_3.1.1.3_BES3&csig1=&csig2=").toString();
                
                RpcChannel rpcChannel = new RpcHttpChannel(_config);
                String content = rpcChannel.invokeBlockingGet(service);
                String[] lines = content.split("\r?\n");
                
                SearchMusicItem item = null;
                for (String line : lines)
                {
                    String[] kv = line.split("=");
                    if (kv != null && kv.length == 2)
                    {
                        // A NAME line starts a new record: the item being filled is stored first,
                        // so fields seen after this line belong to the new item.
                        if ("NAME".equals(kv[0]))
                        {
                            if (item != null)
                            {
                                res.add(item);
                            }
                            item = new SearchMusicItem();
                        }
                        else if ("SONGNAME".equals(kv[0]))
                        {
                            item.songName = kv[1];
                        }
                        else if ("ARTIST".equals(kv[0]))
                        {
                            item.artist = kv[1];
                        }
                        else if ("ALBUM".equals(kv[0]))
                        {
                            item.album = kv[1];
                        }
                        else if ("TAG".equals(kv[0]))
                        {
                            String tag = kv[1];
                            // Strips a word prefix before each http link, then splits on
                            // whitespace. For a value such as a:httpX b:httpY this gives httpX and
                            // httpY; the first becomes audioLink and the second videoLink. With a
                            // single link only audioLink is set.
                            tag = tag.replaceAll("[\\w\\d]+:http", "http");
                            String[] links = tag.split("\\s+");
                            if (links != null)
                            {
                                if (links.length > 1)
                                {
                                    item.videoLink = links[1];
                                }
                                item.audioLink = links[0];
                            }
                        }
                    }
                }
                // the last item has no following NAME line to flush it
                if (item != null)
                {
                    res.add(item);
                }
                return res;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                throw new RpcException(e);
            }
            catch (URISyntaxException e)
            {
                throw new RpcException(e);
            }
            catch (IOException e)
            {
                throw new RpcException(e);
            }
        }
        return null;
    }
    
    /**
     * Searches across all fields; the public variants differ only in the type key passed on.
     */
    public List<SearchMusicItem> searchMusicLinks(String keywords, int offset, int length) throws RpcException
    {
        return searchMusicLinksByType(keywords, "all", offset, length);
    }
    
    public List<SearchMusicItem> searchMusicLinksByArtist(String artist, int offset, int length) throws RpcException
    {
        return searchMusicLinksByType(artist, "artist", offset, length);
    }
    
    public List<SearchMusicItem> searchMusicLinksBySongName(String songName, int offset, int length) throws RpcException
    {
        return searchMusicLinksByType(songName, "songname", offset, length);
    }
    
    public List<SearchMusicItem> searchMusicLinksByAlbum(String album, int offset, int length) throws RpcException
    {
        return searchMusicLinksByType(album, "album", offset, length);
    }
}
