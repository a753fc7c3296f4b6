/*
 * Declares what an HTML page model offers: separate content and colour dirty flags, content
 * lengths, offset transformation, a same-part check on two offsets, image lists and resource
 * clearing.
 */
package com.neusoft.reader.page;

import java.util.List;

public interface HtmlModel
{

  public String getExtraTitle();

  /** 清除HtmlView相关资源 */
  public void clear();

  /** 设置页面是否为脏 */
  public void setIsDirty( boolean isDirty );

  /** 页面内容是否是脏的 */
  public boolean isDirty();

  public boolean isInTheSamePart( int offset, int otherOffset );

  public int getContentLength();

  public int transformOffset( int orgOffset, boolean isStartOffset );

  public int getMebContentLen();
  
  public boolean hasPageImage();

  /** 图片列表 */
  public List getCommonImageList();

  public List getHtmlImageList();
  
  /** 设置页面是否是颜色脏的 即 颜色修改时 */
  public void setIsColorDirty( boolean isColorDirty );

  /** 页面内容颜色是否是脏的 即 颜色修改时 */
  public boolean isColorDirty();

}
