/*
 * One of two parse modes: PARSE_MEB_BOOK or PARSE_NORMAL.
 */
package com.neusoft.reader.page;

/**
 * 本枚举代表是在哪种阅读器中解析
 * 
 */
public enum HtmlParseType
{
  PARSE_MEB_BOOK, PARSE_NORMAL;
}
