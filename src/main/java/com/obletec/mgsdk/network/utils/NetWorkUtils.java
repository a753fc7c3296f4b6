package com.obletec.mgsdk.network.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 响应体解码
 */
public class NetWorkUtils {

    /** gzip压缩的内容先解压；未压缩的内容按原样解码 */
    public static String uncompressToString(byte[] data, String encoding) throws IOException {
        if (data == null) {
            return null;
        }
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return new String(data, encoding);
        }
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString(encoding);
    }
}
