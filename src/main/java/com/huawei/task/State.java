/*
 * Task lifecycle states, each tagged with a byte code from -1 to 3.
 */
package com.huawei.task;

public enum State {

	INIT(Byte.parseByte("-1")), //
	STARTED(Byte.parseByte("0")), //
	STARTING(Byte.parseByte("1")), //
	STOPPED(Byte.parseByte("2")), //
	STOPPING(Byte.parseByte("3"));

	private byte code = -1;

	private State(byte code) {
		this.code = code;
	}

}
