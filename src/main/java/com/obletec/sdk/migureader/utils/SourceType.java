/*
 * Enumerates the four source kinds reading content can come from.
 */
package com.obletec.sdk.migureader.utils;

/**
 * 阅读内容的来源类型
 * 
 */
public enum SourceType {
    meb,
    online,
    download_chapter,
    cache_chapter
}
