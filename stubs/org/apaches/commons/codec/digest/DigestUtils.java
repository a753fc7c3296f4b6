// Stand-in for a relocated copy of Apache commons-codec (org.apaches.commons.codec): hands on to the served commons-codec.
package org.apaches.commons.codec.digest;

public class DigestUtils {

	public static byte[] md5(byte[] data) {
		return org.apache.commons.codec.digest.DigestUtils.md5(data);
	}
}
