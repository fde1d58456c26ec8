/*
 * Client for remote wallpaper services that speak JSON over HTTP. Each method builds a JSON
 * parameter object, opens a new RpcHttpChannel from the current _config, and makes a blocking
 * invokeBlockingJSON call with one of the service-name constants. Listing methods read the
 * response's "results" array into Strings or WallPaper objects. URISyntaxException, IOException
 * and JSONException are all rethrown as RpcException, so callers handle one exception type. The
 * hot, just-in and browse variants differ only in the type code they pass to getWalls or
 * getWallsIncategory.
 */
package com.solbelor.rpc.wallpaper;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.config.WallPaperConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.http.RpcHttpChannel;
import com.solbelor.rpc.wallpaper.model.WallPaper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperTransport {
  
  /**
   * Read when each call builds its channel, so a setConfig call affects every later request but
   * not one already in progress.
   */
  protected WallPaperConfig                    _config;
  
  /**
   * Passed as the service name to invokeBlockingJSON; editing one of these strings changes which
   * remote service that method reaches.
   */
  protected static final String         SERVICE_1_GET_CATEGORYS = "getcategorys";
  protected static final String         SERVICE_2_GET_SUBCATEGORYS_OF = "getsubcategorysof";
  protected static final String         SERVICE_3_GET_WALLS = "getwalls";
  protected static final String         SERVICE_4_GET_WALLSINCATEGORY = "getwallsincategory";
  protected static final String         SERVICE_5_SEARCH_WALLS = "searchwalls";
  protected static final String         SERVICE_6_INCREASE_DOWNLOADS_CNT = "increasedownloadcnt";
  protected static final String         SERVICE_7_DELETE_IMAGE = "deleteimage";
  protected static final String         SERVICE_8_MARK_IMAGE_AS_ADULT = "markasadult";
  
  /**
   * Sent as the "type" field by getWalls and getWallsIncategory to choose hot (0), just-in (1) or
   * browse (2).
   */
  public static final int SERVICE_GET_WALLS_HOT = 0;
  public static final int SERVICE_GET_WALLS_JUSTIN = 1;
  public static final int SERVICE_GET_WALLS_BROWSE = 2;
  
  /**
   * Shared instance built with a default WallPaperConfig; calling setConfig on it changes the
   * configuration for every caller that uses INSTANCE.
   */
  public static WallpaperTransport INSTANCE = new WallpaperTransport(new
      WallPaperConfig());
  
  protected WallpaperTransport(WallPaperConfig config) {
    _config = config;
  }
  
  /**
   * set wallpaper config
   * 
   * @param config
   */
  public void setConfig(WallPaperConfig config) {
    // Stores the reference as given, with no checks; it is used from the next request on.
    this._config = config;
  }
  
  /*
   * get the root categorys
   */
  public List<String> getRootCategorys() throws RpcException {
    // Filled in response order; an empty "results" array gives an empty list rather than null.
    List<String> categorys = new LinkedList<String>();
    String jsonContent = "";
    try {
      RpcChannel rpcChannel = new RpcHttpChannel(_config);
      // Unlike the other services, this one is called with an empty parameter string instead of a
      // JSON object.
      jsonContent = rpcChannel.invokeBlockingJSON(SERVICE_1_GET_CATEGORYS, "");
      String category = "";
      JSONObject dataJSON = new JSONObject(jsonContent);
      // getJSONArray throws JSONException when "results" is missing or not an array, and that
      // surfaces as RpcException.
      JSONArray arr = dataJSON.getJSONArray("results");
      for (int step = 0; step < arr.length(); step++) {
        category = arr.getString(step);
        categorys.add(category);
      }
      // The list is returned only after every element has been read; any failure throws instead of
      // returning a partial list.
      return categorys;
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
  
  /*
   * get child categorys by the root category name
   */
  public List<String> getSubCategorysOf(String rootCategory) throws RpcException {
    List<String> subCategorys = new LinkedList<String>();
    String jsonContent = "";
    try {
      JSONObject jsonobj = new JSONObject();
      // org.json's put drops the key for a null value, so a null rootCategory sends an object
      // without "rootcategory".
      jsonobj.put("rootcategory", rootCategory);
      RpcChannel rpcChannel = new RpcHttpChannel(_config);
      jsonContent = rpcChannel.invokeBlockingJSON(SERVICE_2_GET_SUBCATEGORYS_OF, jsonobj.toString());
      
      JSONObject dataJSON = new JSONObject(jsonContent);
      JSONArray arr = dataJSON.getJSONArray("results");
      String category = "";
      for (int step = 0; step < arr.length(); step++) {
        category = arr.getString(step);
        subCategorys.add(category);
      }
      return subCategorys;
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
  
  /*
   * get walls order by hot, justIn or browse
   * type 
   * 0 hot
   * 1 justIn
   * 2 browse
   */
  protected List<WallPaper> getWalls(int offset, int length, int type, boolean isContainPorn)
      throws RpcException {
    // Named hotwalls but used for every type code; each element of "results" becomes one
    // WallPaper.
    List<WallPaper> hotwalls = new LinkedList<WallPaper>();
    String jsonContent = "";
    try {
      JSONObject jsonobj = new JSONObject();
      // type, offset and length are sent as given, with no range checks; the server decides which
      // slice to return, e.g. offset 20 with length 10.
      jsonobj.put("type", type);
      jsonobj.put("offset", offset);
      jsonobj.put("length", length);
      jsonobj.put("iscontainporn", isContainPorn);
      RpcChannel rpcChannel = new RpcHttpChannel(_config);
      jsonContent = rpcChannel.invokeBlockingJSON(SERVICE_3_GET_WALLS, jsonobj.toString());
      JSONObject dataJSON = new JSONObject(jsonContent);
      JSONArray arr = dataJSON.getJSONArray("results");
      JSONObject jo;
      for (int step = 0; step < arr.length(); step++) {
        jo = arr.getJSONObject(step);
        WallPaper wall = new WallPaper();
        // Each result must carry serverID, screenshotLink, downloadCnt and iscontainporn; if any
        // is missing or mistyped, JSONException ends the whole call and the walls parsed so far
        // are dropped.
        wall.serverID = jo.getInt("serverID");
        wall.screenshotLink = jo.getString("screenshotLink");
        wall.downloadCnt = jo.getInt("downloadCnt");
        // The response key "iscontainporn" fills isPorn, the same key name the request uses for
        // its filter flag.
        wall.isPorn = jo.getBoolean("iscontainporn");
        // Called only after the four fields are set, so generateContent sees the server values;
        // moving it earlier would give it an empty object.
        WallPaper.generateContent(wall);
        hotwalls.add(wall);
      }
      return hotwalls;
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
  
  /*
   * get walls order by hot, justIn or browse within the category
   * type 
   * 0 hot
   * 1 justIn
   * 2 browse
   */
  protected List<WallPaper> getWallsIncategory(String rootCategory, int offset, int length,int type,
      boolean isContainPorn) throws RpcException {
    // Same flow and result parsing as getWalls, plus the "rootcategory" field, sent to the
    // category service name.
    List<WallPaper> hotwalls = new LinkedList<WallPaper>();
    String jsonContent = "";
    try {
      JSONObject jsonobj = new JSONObject();
      jsonobj.put("rootcategory", rootCategory);
      jsonobj.put("type", type);
      jsonobj.put("offset", offset);
      jsonobj.put("length", length);
      jsonobj.put("iscontainporn", isContainPorn);
      RpcChannel rpcChannel = new RpcHttpChannel(_config);
      jsonContent = rpcChannel.invokeBlockingJSON(SERVICE_4_GET_WALLSINCATEGORY,
          jsonobj.toString());
      JSONObject dataJSON = new JSONObject(jsonContent);
      JSONArray arr = dataJSON.getJSONArray("results");
      JSONObject jo;
      for (int step = 0; step < arr.length(); step++) {
        jo = arr.getJSONObject(step);
        WallPaper wall = new WallPaper();
        wall.serverID = jo.getInt("serverID");
        wall.screenshotLink = jo.getString("screenshotLink");
        wall.downloadCnt = jo.getInt("downloadCnt");
        wall.isPorn = jo.getBoolean("iscontainporn");
        WallPaper.generateContent(wall);
        hotwalls.add(wall);
      }
      return hotwalls;
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
  
  /*
   * get hotwalls
   */
  public List<WallPaper> getHotWalls(int offset, int length, boolean isContainPorn)
      throws RpcException {
    // Each of these wrappers only fixes the type code: hot 0, just-in 1, browse 2.
    return getWalls(offset, length, SERVICE_GET_WALLS_HOT, isContainPorn);
  }
  
  /*
   * get justinwalls
   */
  public List<WallPaper> getJustInWalls(int offset, int length, boolean isContainPorn)
    throws RpcException {
    return getWalls(offset, length, SERVICE_GET_WALLS_JUSTIN, isContainPorn);
  }
  
  /*
   * browse walls
   */
  public List<WallPaper> browseWalls(int offset, int length, boolean isContainPorn)
      throws RpcException {
    return getWalls(offset, length, SERVICE_GET_WALLS_BROWSE, isContainPorn);
  }
  
  /*
   * get hot walls in a category
   */
  public List<WallPaper> getHotWallsInCategory(String rootCategory,int offset,
      int length,boolean isContainPorn) throws RpcException {
    // The in-category wrappers pass the category through to getWallsIncategory with the matching
    // type code.
    return getWallsIncategory(rootCategory,offset, length, SERVICE_GET_WALLS_HOT, isContainPorn);
  }
  
  public List<WallPaper> getJustInWallsInCategory(String rootCategory,int offset,
      int length,boolean isContainPorn) throws RpcException {
    return getWallsIncategory(rootCategory,offset, length, SERVICE_GET_WALLS_JUSTIN, isContainPorn);
  }
  
  public List<WallPaper> browseWallsInCategory(String rootCategory, int offset,
      int length, boolean isContainPorn) throws RpcException {
    return getWallsIncategory(rootCategory,offset, length, SERVICE_GET_WALLS_BROWSE, isContainPorn);
  }
  
  /*
   * search walls by keywords
   */
  public List<WallPaper> searchWallPaper(String keywords, int offset, int length,
      boolean isContainPorn) throws RpcException {
    // Parses results exactly as getWalls does, but the request has no "type" field.
    List<WallPaper> hotwalls = new LinkedList<WallPaper>();
    String jsonContent = "";
    try {
      JSONObject jsonobj = new JSONObject();
      // The whole keywords string goes under the singular key "keyword", unsplit.
      jsonobj.put("keyword", keywords);
      jsonobj.put("offset", offset);
      jsonobj.put("length", length);
      jsonobj.put("iscontainporn", isContainPorn);
      RpcChannel rpcChannel = new RpcHttpChannel(_config);
      jsonContent = rpcChannel.invokeBlockingJSON(SERVICE_5_SEARCH_WALLS, jsonobj.toString());
      JSONObject dataJSON = new JSONObject(jsonContent);
      JSONArray arr = dataJSON.getJSONArray("results");
      JSONObject jo;
      for (int step = 0; step < arr.length(); step++) {
        jo = arr.getJSONObject(step);
        WallPaper wall = new WallPaper();
        wall.serverID = jo.getInt("serverID");
        wall.screenshotLink = jo.getString("screenshotLink");
        wall.downloadCnt = jo.getInt("downloadCnt");
        wall.isPorn = jo.getBoolean("iscontainporn");
        WallPaper.generateContent(wall);
        hotwalls.add(wall);
      }
      return hotwalls;
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
  
  /*
   * increase walls downloads count
   */
  public void increaseDownloadCnt(int serverID) throws RpcException {
    try {
      JSONObject jsonobj = new JSONObject();
      jsonobj.put("serverID", serverID);
      RpcChannel rpcChannel = new RpcHttpChannel(_config);
      // The reply is discarded; only transport, URI or JSON errors reach the caller, as
      // RpcException.
      rpcChannel.invokeBlockingJSON(SERVICE_6_INCREASE_DOWNLOADS_CNT, jsonobj.toString());
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
  
  /*
   * delete a image
   */
  public void deleteImage(String token,int serverID) throws RpcException {
    try {
      JSONObject jsonobj = new JSONObject();
      jsonobj.put("serverID", serverID);
      // The token is passed to the server unchanged; nothing here checks it, so any rejection
      // comes from the remote side.
      jsonobj.put("token", token);
      RpcChannel rpcChannel = new RpcHttpChannel(_config);
      rpcChannel.invokeBlockingJSON(SERVICE_7_DELETE_IMAGE, jsonobj.toString());
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
  
  /*
   * mark a image as adult
   */
  public void markImageAsAdjust(String token,int serverID) throws RpcException {
    // Sends the same serverID-and-token payload as deleteImage, but to the "markasadult" service
    // name, and likewise ignores the reply.
    try {
      JSONObject jsonobj = new JSONObject();
      jsonobj.put("serverID", serverID);
      jsonobj.put("token", token);
      RpcChannel rpcChannel = new RpcHttpChannel(_config);
      rpcChannel.invokeBlockingJSON(SERVICE_8_MARK_IMAGE_AS_ADULT, jsonobj.toString());
    } catch (URISyntaxException urie) {
      throw new RpcException(urie);
    } catch (IOException ioe) {
      throw new RpcException(ioe);
    } catch (JSONException e) {
      throw new RpcException(e);
    }
  }
}
