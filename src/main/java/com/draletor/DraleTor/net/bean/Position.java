/*
 * Holds a start offset and a length, plus an optional byte buffer, all public and freely mutable.
 */
package com.draletor.DraleTor.net.bean;

import java.util.Arrays;

/**
 * 主要用来记录tcp解析时的起点和长度
 */
public class Position {
	public int start;
	public int len;
	public byte[] buff;

	/**
	 * Maps index to start and bytelength to len; buff stays null until assigned, and the
	 * no-argument constructor leaves start and len at 0.
	 */
	public Position(int index, int bytelength) {
		this.start = index;
		this.len = bytelength;

	}

	public Position() {
		super();

	}

	@Override
	public String toString() {
		return "Position [start=" + start + ", len=" + len + ", buff="
				+ Arrays.toString(buff) + "]";
	}

}
