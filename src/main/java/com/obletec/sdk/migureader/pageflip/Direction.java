/*
 * Three direction constants that carry no behaviour of their own.
 */
package com.obletec.sdk.migureader.pageflip;

public enum Direction {	
	RTANDLB, RCANDLC, RBANDLT;
}
