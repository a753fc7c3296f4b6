/*
 * Response body extending DataBody whose data field holds a list of phoneInfoRe records.
 */
package com.evrovan.harasssdk.bean;

import java.io.Serializable;
import java.util.List;

public class PhoneInfoDataBody extends DataBody implements Serializable{
    private List<phoneInfoRe> data;

    public List<phoneInfoRe> getData() {
        return data;
    }

    public void setData(List<phoneInfoRe> data) {
        this.data = data;
    }
}
