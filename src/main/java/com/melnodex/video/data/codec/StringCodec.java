/*
 * Singleton codec between bytes and strings, using the platform default charset in both
 * directions. decode passes the text through TextConverter and reports code 200 for any non-empty
 * input. decodeRaw returns the text untouched.
 */
package com.melnodex.video.data.codec;

import com.melnodex.base.text.TextConverter;
import com.melnodex.common.util.StringUtils;

public class StringCodec implements Codec<String>
{
  private static StringCodec INSTANCE = new StringCodec();

  public static StringCodec getInstance()
  {
    return INSTANCE;
  }

  private StringCodec()
  {
  }

  @Override
  public Response<String> decode(byte[] bytes)
  {
    Response response = new Response();
    String text = new String(bytes);
    if (StringUtils.isEmpty(text))
      return null;
    try
    {
      // If conversion throws, the unconverted text is still returned as data.
      text = TextConverter.convert(text);
    }
    catch (Exception ignored)
    {
    }
    response.data = text;
    response.sign = "";
    response.code = 200;
    return response;
  }

  @Override
  public String decodeRaw(byte[] bytes)
  {
    return parseString(bytes);
  }

  public String parseString(byte[] bytes)
  {
    String text = new String(bytes);
    // Empty input yields null rather than an empty string.
    if (StringUtils.isEmpty(text))
      text = null;
    return text;
  }

  @Override
  public byte[] encode(String text)
  {
    if (text == null)
      return null;
    try
    {
      byte[] data = text.getBytes();
      return data;
    }
    catch (OutOfMemoryError ignored)
    {
    }
    return null;
  }
}
