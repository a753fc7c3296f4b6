/*
 * Adds a movable cursor plus big-endian and zero-terminated readers to ByteArrayInputStream, so
 * the push parsers can peek, seek back and skip fields in one shared buffer.
 */
package com.melteza.account.smLogin;

import java.io.ByteArrayInputStream;

public class IndexByteArrayInputStream extends ByteArrayInputStream {

     public IndexByteArrayInputStream(byte[] buffer) {
    	 super(buffer);
     }

     public IndexByteArrayInputStream(byte[] buffer, int offset, int length) {
    	 super(buffer, offset, length);
     }
     
     public int getIndex() {
    	 return pos;
     }
     
     public void setIndex(int index) {
    	 pos = index;
     }
     
     /**
      * Reads one byte then restores the index; gives -1 at the end of data.
      */
     public int peek() {
         int index = getIndex();
         int ret;
         ret = read();
         setIndex(index);
         return ret;
     }

     public int read4Bytes() {
         int result = 0;
         result |= (read() & 0xFF) << 24;
         result |= (read() & 0xFF) << 16;
         result |= (read() & 0xFF) << 8;
         result |= (read() & 0xFF);
         return result;
     }
     
     /**
      * Big-endian: 0x01 0x02 gives 258; past the end each missing byte counts as 0xFF.
      */
     public int read2Bytes() {
         int result = 0;
         result |= (read() & 0xFF) << 8;
         result |= (read() & 0xFF);
         return result;
     }
     
     /**
      * Each byte becomes one char by its unsigned value; stops after a zero byte, which is
      * consumed, or at the end.
      */
     public String readString() {
    	 StringBuilder sb = new StringBuilder();
    	 int tmp;
    	 while(((tmp = read()) != 0) && (tmp >= 0)) {
    		 sb.append((char)tmp);
    	 }
    	 return sb.toString();
     }
}
