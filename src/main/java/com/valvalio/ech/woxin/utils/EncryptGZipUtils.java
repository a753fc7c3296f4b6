/*
 * Passes encoding and decoding to the application instance and compresses or expands byte arrays
 * with GZIP in memory.
 */
package com.valvalio.ech.woxin.utils;

import com.valvalio.ech.woxin.MainApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class EncryptGZipUtils {

	public static byte[] desEncode(String sercrtKey,byte[] b){
		return MainApplication.getIns().desEncode(sercrtKey, b);
	}
	
	public static byte[] desDecode(String sercrtKey,byte[] b){
		return MainApplication.getIns().desDecode(sercrtKey, b);
	}

	/**
	 * Null or empty input gives null. On an IOException, the bytes written so far are returned.
	 */
	public static byte[] gzip(byte[] b){
		if(b==null || b.length==0){
			return null;
		}
		ByteArrayOutputStream os=new ByteArrayOutputStream();
		try{
			GZIPOutputStream out=new GZIPOutputStream(os);
			out.write(b);
			out.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return os.toByteArray();
	}
	
	/**
	 * Reads in 256-byte chunks until end of stream. Bad input is printed, and whatever was decoded
	 * before the error is returned.
	 */
	public static byte[] unGzip(byte[] b){
		if(b==null || b.length==0){
			return null;
		}
		ByteArrayOutputStream os=new ByteArrayOutputStream();
		ByteArrayInputStream is=new ByteArrayInputStream(b);
		try{
			GZIPInputStream gZipInputStream = new GZIPInputStream(is);
			byte[] tmp = new byte[256];
			for (;;) {
				int size = gZipInputStream.read(tmp);
				if (size < 0) {
					break;
				}
				os.write(tmp, 0, size);
			}
			gZipInputStream.close();
			is.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		return os.toByteArray();
	}
}
