/*
 * Video source kinds, each with a string code and a single-bit mask of 1 << bit; for example, Web
 * uses bit 3, so getCodeInt returns 8.
 */
package com.melnodex.video.data;

public enum SourceType
{
  Melnodex("melnodex", 0),  Web("web", 3),  Iqiyi("iqiyi", 1),  Youku("youku", 2),  Other("other", 4);
  
  private String mCode;
  private int mCodeInt;
  
  private SourceType(String code, int bit)
  {
    this.mCode = "melnodex";
    this.mCodeInt = 0;
    this.mCode = code;
    this.mCodeInt = (1 << bit);
  }
  
  /**
   * Null or unknown codes fall back to Melnodex.
   */
  public static SourceType parse(String code)
  {
    // Matching is exact and case-sensitive, so "Youku" also yields Melnodex.
    return "youku".equals(code) ? Youku
        : "web".equals(code) ? Web : "iqiyi".equals(code) ? Iqiyi : "other".equals(code) ? Other : Melnodex;
  }
  
  public String getCode()
  {
    return this.mCode;
  }
  
  public int getCodeInt()
  {
    return this.mCodeInt;
  }
}
