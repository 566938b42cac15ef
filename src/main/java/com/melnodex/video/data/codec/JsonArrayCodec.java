/*
 * Singleton codec that turns bytes into org.json arrays and back. decode cuts off any trailing
 * script markup before parsing and wraps the result in a Response. decodeRaw parses the text as it
 * is and returns the bare array, or null.
 */
package com.melnodex.video.data.codec;

import com.melnodex.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayCodec implements Codec<JSONArray>
{
  private static JsonArrayCodec INSTANCE = new JsonArrayCodec();

  public static JsonArrayCodec getInstance()
  {
    return INSTANCE;
  }

  private JsonArrayCodec()
  {
  }

  @Override
  public Response<JSONArray> decode(byte[] bytes)
  {
    Response response = new Response();
    String text = new String(bytes);
    // Empty input yields null instead of a Response, so callers of decode must handle both null
    // and a failed Response.
    if (StringUtils.isEmpty(text))
      return null;
    try
    {
      // drop anything from an appended <script> block on
      int index = text.indexOf("<script");
      // Text is cut only when the tag follows some other text; a tag at position 0 stays, and the
      // parse below then fails.
      if (index > 0)
        text = text.substring(0, index);
    }
    catch (Exception ignored)
    {
    }
    try
    {
      response.data = new JSONArray(text);
      response.sign = "";
      response.code = 200;
    }
    catch (JSONException ignored)
    {
      // After a parse failure, data stays null and code stays at 0; a null sign marks the failure,
      // while success sets an empty sign.
      response.sign = null;
    }
    return response;
  }

  @Override
  public JSONArray decodeRaw(byte[] bytes)
  {
    return parseArray(bytes);
  }

  public JSONArray parseArray(byte[] bytes)
  {
    String text = new String(bytes);
    if (StringUtils.isEmpty(text))
      return null;
    try
    {
      JSONArray array = new JSONArray(text);
      return array;
    }
    catch (Exception ignored)
    {
    }
    return null;
  }

  @Override
  public byte[] encode(JSONArray array)
  {
    if (array == null)
      return null;
    try
    {
      byte[] data = array.toString().getBytes();
      return data;
    }
    catch (OutOfMemoryError ignored)
    {
    }
    return null;
  }
}
