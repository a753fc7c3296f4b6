/*
 * Two page kinds, NORMAL and IMGPAGE, reported by PageModel.getPageType.
 */
package com.neusoft.reader.page;

/**
 * 
 * 阅读页面类型
 */
public enum PageType
{
  NORMAL, IMGPAGE;
}
