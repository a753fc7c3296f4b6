/*
 * Header with three ordered fields, version, message and body length, defaulting to 28090 and 0.
 */
package com.draletor.DraleTor.net.bean;

import com.draletor.DraleTor.net.anno.Order;

public class SocketHeader {
	@Order(1)
	public short version = 28090;
	@Order(2)
	public short message;
	@Order(3)
	public int bodylen = 0;

}
