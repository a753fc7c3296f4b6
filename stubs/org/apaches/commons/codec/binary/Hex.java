// Stand-in for a relocated copy of Apache commons-codec (org.apaches.commons.codec): hands on to the served commons-codec.
package org.apaches.commons.codec.binary;

public class Hex {

	public static char[] encodeHex(byte[] data) {
		return org.apache.commons.codec.binary.Hex.encodeHex(data);
	}
}
