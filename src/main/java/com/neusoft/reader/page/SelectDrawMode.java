/*
 * Three selection draw modes: CHARACTER_CONTAINER, LINE_CONTAINER_MIN and UNDERLINE.
 */
package com.neusoft.reader.page;

/**
 * 本枚举代表选择文字的绘制范围模型
 * 
 */
public enum SelectDrawMode
{
  CHARACTER_CONTAINER, LINE_CONTAINER_MIN, UNDERLINE;
}
