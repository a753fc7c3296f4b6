package com.evrerel.universalapp.base.http2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Request body holding one text payload, assembled by Builder from appended values and sent as
 * bytes in a chosen charset, with UTF-8 and application/json by default. The Builder's text is
 * frozen into a String when build is called.
 */
public class RawBody implements RequestBody {
    private String mJsonString;
    private String mCharSet;
    private String mContentType;

    /**
     * the content-type of the String<br>
     * "application/json"<br>
     * "application/xml"<br>
     * "text/plain"<br>
     * "text/html"<br>
     * @return  Content-Type
     */
    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public long getContentLength() {
        // Counts bytes in mCharSet, the same charset that writeTo uses.
        try {
            return mJsonString.getBytes(mCharSet).length;
        } catch (UnsupportedEncodingException e) {
            return mJsonString.getBytes().length;
        }
    }

    private RawBody(Builder builder) {
        this.mCharSet = builder.mCharSet;
        this.mContentType = builder.mContentType;
        // Later add calls on the same Builder do not change a body that is already built.
        this.mJsonString = builder.sb.toString();
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(os);
        // Unlike getContentLength, an unknown charset here throws UnsupportedEncodingException.
        // Closing the DataOutputStream also closes os, so nothing can follow this body on the same
        // stream.
        dataOutputStream.write(mJsonString.getBytes(mCharSet));
        dataOutputStream.flush();
        dataOutputStream.close();
    }


    public static class Builder {
        private String mCharSet = "UTF-8";
        private String mContentType = "application/json";
        private StringBuffer sb = new StringBuffer();

        public Builder charSet(String charset) {
            this.mCharSet = charset;
            return this;
        }

        public Builder contentType(String contentType) {
            this.mContentType = contentType;
            return this;
        }

        public Builder add(Object str) {
            // Appends the value's string form; a null is appended as the text null.
            this.sb.append(str);
            return this;
        }

        public RawBody build() {
            return  new RawBody(this);
        }
    }


}
