/*
 * Singleton codec that turns bytes into org.json objects and back. decode strips any trailing
 * script markup, parses the object and copies its sign and ret fields into the Response. decodeRaw
 * parses the unmodified text and returns the bare object, or null on empty or invalid input.
 */
package com.melnodex.video.data.codec;

import com.melnodex.core.utils.JsonUtils;
import com.melnodex.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectCodec implements Codec<JSONObject>
{
  private static JsonObjectCodec INSTANCE = new JsonObjectCodec();

  
  public static JsonObjectCodec getInstance()
  {
	    return INSTANCE;
  }

  private JsonObjectCodec()
  {
  }
  
  @Override
  public Response<JSONObject> decode(byte[] bytes)
  {
    Response response = new Response();
    String text = new String(bytes);
    if (StringUtils.isEmpty(text))
      return null;
    JSONObject json=null;
    try{
	  	// drop anything from an appended <script> block on
	  	int index = text.indexOf("<script");
	    // Text is cut only when the tag comes after some text; a tag at position 0 is kept, and
	    // parsing then fails.
	    if (index > 0)
	    	text=text.substring(0, index);
	   	} catch (Exception ignored) {
	   }
	    try{
		    json=new JSONObject(text);
		    response.data = json;
		    // Missing keys fall back to defaults: no sign gives an empty string, and no ret counts
		    // as code 200.
		    response.sign = JsonUtils.getString(json, "sign", "");
		    response.code = JsonUtils.getInt(json, "ret", 200);
	   	} catch (JSONException ignored) {
	   			// Data stays null and code stays 0 here, so a null sign is what separates a parse
	   			// failure from a parsed object.
	   			response.sign = null;
		}
	 	return response;
	   }

  @Override
  public JSONObject decodeRaw(byte[] bytes)
  {
    return parseObject(bytes);
  }

  public JSONObject parseObject(byte[] bytes)
  {
    String text = new String(bytes);
    if (StringUtils.isEmpty(text))
      return null;
    try
    {
      JSONObject json = new JSONObject(text);
      return json;
    }
    catch (Exception ignored)
    {
      return null;
    }
  }

  @Override
  public byte[] encode(JSONObject json)
  {
    if (json == null)
      return null;
    try
    {
      byte[] data = json.toString().getBytes();
      return data;
    }
    catch (OutOfMemoryError ignored)
    {
      return null;
    }
  }

}
