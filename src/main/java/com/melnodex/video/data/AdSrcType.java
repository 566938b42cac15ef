/*
 * Ad source kinds, each with an integer code; parse maps codes 1 to 4 to their constants and any
 * other code, including 0, to NULL.
 */
package com.melnodex.video.data;

public enum AdSrcType
{
  NULL(0),  MELNODEX(1),  BAIDU(2),  TOUTIAO(3),  GDT(4);
  
  private int mCode;
  
  private AdSrcType(int code)
  {
    this.mCode = code;
  }
  
  public static AdSrcType parse(int code)
  {
    switch (code)
    {
    default: 
      return NULL;
    case 1: 
      return MELNODEX;
    case 2: 
      return BAIDU;
    case 3: 
      return TOUTIAO;
    case 4: 
      return GDT;
    }
  }
  
  public int code()
  {
    return this.mCode;
  }
}
