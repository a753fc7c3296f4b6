/*
 * Modes for the chapter list's trailing block, one for each doc-comment entry.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

/**
 * 第一个是重新获取在线列表，第二个是获取更多章节，第三个是隐藏
 */
public enum MoreBlockType {
	RELOAD_ONLINE, LOAD_MORE_CHAPTER, NONE,
}
