/*
 * Holds request parameter names and values as unmodifiable copies for subclasses to serialize. It
 * reports an unknown length (-1) and an empty content type.
 */
package com.evrerel.universalapp.base.http2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 普通的RequestBody,不支持文件
 */
public abstract class AbsSimpleRequestBody implements RequestBody {
    protected List<String> mNames;
    protected List<Object> mValues;

    public AbsSimpleRequestBody(List<String> names, List<Object> values) {
        // Copying first means later changes to the caller's lists do not affect this body.
        mNames = Collections.unmodifiableList(new ArrayList<String>(names));
        mValues = Collections.unmodifiableList(new ArrayList<Object>(values));
    }

    @Override
    public long getContentLength() {
        return -1;
    }

    @Override
    public String getContentType() {
        return "";
    }
}
