/*
 * Rebuilds an 8-byte key from a hex string by copying bytes from fixed positions in the decoded
 * array. decodeToString wraps that result as text.
 */
package com.cmcc.aoe.net2;

import com.cmcc.aoe.data.ByteUtil;

/**
 * Decode the DES key from its encoded hex form.
 */
public class KeyDecoder {

	private static byte version = 0x02;
	
	/**
	 * Decode the encoded key to string format.
	 * @param encodedKey The encodedKey in hex string format
	 * @return The decoded key as a string, or an empty string if it can't be decoded.
	 */
	public static String decodeToString(String encodedKey) {
		byte[] bytes = decodeToBytes(encodedKey);
		
		String key = "";
		if(bytes!= null){
			// new String(byte[]) decodes with the platform's default charset.
			key = new String(bytes);
		}
		
		return key;
	}

	/**
	 * Decode the encoded key to byte array format.
	 * @param encodedKey The encodedKey in hex string format
	 * @return The 8 byte key, or null if the encoded key is empty.
	 */
	public static byte[] decodeToBytes(String encodedKey) {

		byte[] publicEnKeyByte = ByteUtil.hexToBytes(encodedKey);
		
		byte[] publicKeyByte = null;
		
		if(publicEnKeyByte!=null 
				&& publicEnKeyByte.length>0){
			// bytes 1, 4, ..., 16 fill the key from the end; bytes 19 and 20 are the first two
			publicKeyByte = new byte[8];
			// Example trace: key[7]=enc[1], key[6]=enc[4], key[5]=enc[7], key[4]=enc[10],
			// key[3]=enc[13], key[2]=enc[16].
			for(int i=0; i<6; i++){
				publicKeyByte[8-i-1] = publicEnKeyByte[i*3 + 1];
			}
			publicKeyByte[1] = publicEnKeyByte[19];
			// Index 20 is the highest read, so the decoded input needs at least 21 bytes, or an
			// ArrayIndexOutOfBoundsException is thrown.
			publicKeyByte[0] = publicEnKeyByte[20];
		}
		
		return publicKeyByte;
	}
	
}
