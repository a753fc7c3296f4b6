/*
 * String codes for three log kinds: uncaught, caught and plain message.
 */
package com.neusoft.track.base;

public class LogType{

	
	public static final String UNCAUGHT = "1";

	
	public static final String CAUGHT = "2";

	public static final String MSG = "3";	
	
	
	
}
