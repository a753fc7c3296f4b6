/*
 * Response body extending DataBody whose data field holds a list of InterceptRe records.
 */
package com.evrovan.harasssdk.bean;

import java.io.Serializable;
import java.util.List;

public class InterceptDataBody extends DataBody implements Serializable {
    private List<InterceptRe> data;

    public List<InterceptRe> getData() {
        return data;
    }

    public void setData(List<InterceptRe> data) {
        this.data = data;
    }
}
