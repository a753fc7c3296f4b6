/*
 * Holds a note's title and content as plain public fields.
 */
package com.neusoft.html.layout.nodes.widget;

public class NoteInfo {
	public String title;
	public String content;
}
