/*
 * Pairs a header with a typed body and an error message, each null until set.
 */
package com.draletor.DraleTor.net.bean;

public class ResponseInfo<T> {
	public SocketHeader header;
	public T body;
	public String errorMsg;

	
}
