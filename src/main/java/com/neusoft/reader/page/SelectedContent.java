/*
 * Carries one text selection: page positions, chapter-wide Meb positions, paragraph end positions,
 * the selected text, selection bounds, a page order and a whole-chapter-page flag. Each
 * constructor fills only some fields and leaves the other ints at 0 and the flag false, so callers
 * complete the object through its setters. Every getter returns the stored value unchanged.
 */
package com.neusoft.reader.page;

/**
 * 选择的文字内容
 * 
 */
public class SelectedContent
{

  /**
   * 所选内容,包括起始点和结束点
   * 
   * @param start
   *          起始点
   * @param end
   *          结束点
   * @param content
   *          所选的内容
   */
  public SelectedContent( int start, int end, String content )
  {
    // Delegates with a paragraph end of 0; the Meb positions also stay 0.
    this(start, end, 0, content);
  }

  /**
   * 所选内容,包括起始点和结束点
   * 
   * @param start
   *          起始点
   * @param end
   *          结束点
   * @param paraEndPos
   *          整段结束点
   * @param content
   *          所选的内容
   */
  public SelectedContent( int start, int end, int paraEndPos, String content )
  {
    // This form leaves both Meb positions and the Meb paragraph end at 0.
    mStartPos = start;
    mEndPos = end;
    mParaEndPos = paraEndPos;
    mContent = content;
  }

  /**
   * 所选内容,包括起始点和结束点
   * 
   * @param start
   *          起始点
   * @param end
   *          结束点
   * @param mebStart
   *          该字从整章中第几个字开始
   * @param mebEnd
   *          该字从整章中第几个字结束
   * @param content
   *          所选的内容
   */
  public SelectedContent( int start, int end, int mebStart, int mebEnd, String content )
  {
    // This form sets the Meb positions but leaves the paragraph end at 0.
    mStartPos = start;
    mEndPos = end;
    mMebStartPos = mebStart;
    mMebEndPos = mebEnd;
    mContent = content;
  }

  public String getContent()
  {
    return mContent;
  }

  public int getEndPosition()
  {
    return mEndPos;
  }

  public int getStartPosition()
  {
    return mStartPos;
  }

  /** 起始点 */
  private int mStartPos;

  /** 结束点 */
  private int mEndPos;

  /** 所选内容 */
  private String mContent;

  /** 该字从整章中的起始点 **/
  private int mMebStartPos;

  /** 该字从整章中的结束点 **/
  private int mMebEndPos;

  /** 本段最后的位置 **/
  private int mParaEndPos;

  /**
   * No constructor sets this; it stays 0 until setMebParaEndPosition is called.
   */
  private int mMebParaEndPos;

  /**
   * Set only through setSelectStart and setSelectEnd, apart from the start and end positions; both
   * start at 0.
   */
  private int mSelectStart, mSelectEnd;

  /**
   * Stays 0 until setPageOrder is called.
   */
  private int mPageOrder;
  
  /**
   * False until setFromWholeChapterPage is called.
   */
  private boolean isFromWholeChapterPage;

  public boolean isFromWholeChapterPage()
  {
    return isFromWholeChapterPage;
  }

  public void setFromWholeChapterPage( boolean

  isFromWholeChapterPage )
  {
    this.isFromWholeChapterPage = isFromWholeChapterPage;
  }

  public int getMebEndPosition()
  {
    return mMebEndPos;
  }

  public int getMebStartPosition()
  {
    return mMebStartPos;
  }

  public int getParaEndPosition()
  {
    return mParaEndPos;
  }

  public int getMebParaEndPosition()
  {
    return mMebParaEndPos;
  }

  public int getSelectEnd()
  {
    return mSelectEnd;
  }

  public int getSelectStart()
  {
    return mSelectStart;
  }

  public void setContent( String content )
  {
    mContent = content;
  }

  public void setEndPosition( int endPosition )
  {
    mEndPos = endPosition;
  }

  public void setMebEndPosition( int mebEndPosition )
  {
    mMebEndPos = mebEndPosition;
  }

  public void setMebParaEndPosition( int mebParaEndPosition )
  {
    mMebParaEndPos = mebParaEndPosition;
  }

  public void setMebStartPosition( int mebStartPosition )
  {
    mMebStartPos = mebStartPosition;
  }

  public void setParaEndPosition( int paraEndPosition )
  {
    mParaEndPos = paraEndPosition;
  }

  public void setSelectEnd( int selectEnd )
  {
    mSelectEnd = selectEnd;
  }

  public void setSelectStart( int selectStart )
  {
    mSelectStart = selectStart;
  }

  public void setStartPosition( int startPosition )
  {
    mStartPos = startPosition;
  }

  public int getPageOrder()
  {
    return mPageOrder;
  }
  
  public void setPageOrder(int order)
  {
    mPageOrder = order;
  }

}
