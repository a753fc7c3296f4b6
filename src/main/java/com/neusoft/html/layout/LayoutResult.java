package com.neusoft.html.layout;

/**
 * 节点放到页面上的结果：status 1 为有变动，2 为放不下，3 为需要重排；start/end 为涉及的文本范围
 */
public class LayoutResult {
	public int status;
	public int start;
	public int end;

	public LayoutResult(int status, int start, int end) {
		this.status = status;
		this.start = start;
		this.end = end;
	}
}
