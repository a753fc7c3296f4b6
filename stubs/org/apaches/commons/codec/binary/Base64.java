// Stand-in for a relocated copy of Apache commons-codec (org.apaches.commons.codec): hands on to the served commons-codec.
package org.apaches.commons.codec.binary;

public class Base64 {

	public static String encodeBase64String(byte[] data) {
		return org.apache.commons.codec.binary.Base64.encodeBase64String(data);
	}

	public static byte[] decodeBase64(String data) {
		return org.apache.commons.codec.binary.Base64.decodeBase64(data);
	}
}
