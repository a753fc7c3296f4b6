/*
 * Holds one character of page text with its offset and content length; mIsExtralAdded stays false
 * unless the four-argument constructor sets it.
 */
package com.neusoft.reader.page;

public class CharacterInfo
{
  public String mCharater;
  public int mOffset;
  public int mContentLength;
  public boolean mIsExtralAdded = false;
  
  /** 构造
   * 
   */
  public CharacterInfo( String charater, int offset, int contentLength )
  {
    mCharater = charater;
    mOffset = offset;
    mContentLength = contentLength;
  }
  
  /** 构造
   * 
   */
  public CharacterInfo( String charater, int offset, int contentLength, boolean isExtralAdded )
  {
    mCharater = charater;
    mOffset = offset;
    mContentLength = contentLength;
    mIsExtralAdded = isExtralAdded;
  }
}
