/*
 * Holds an offset span with a complete flag that HtmlContent.findRange checks.
 */
package com.neusoft.html;

public class OffsetRange {
	
	public int start;

	public int end;

	public boolean complete = false;

	public OffsetRange(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
