/*
 * Tells how the lower-level data after a field is read, if at all.
 */
package com.draletor.DraleTor.map.byteparse.enums;

/**
 * Description:下标层级标记类型
 */

public enum LevelType {
    None,//没有低级数据
    Circulation,//低级数据用循环解析
    Length//低级数据用长度解析
}
