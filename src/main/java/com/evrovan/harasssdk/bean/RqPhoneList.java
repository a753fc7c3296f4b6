/*
 * A BaseRequest for phone queries; RequestEntityBuilder stamps its inherited identity and sign
 * fields and serializes it with Gson, so these field names become the JSON keys.
 */
package com.evrovan.harasssdk.bean;

import java.io.Serializable;
import java.util.List;

public class RqPhoneList extends BaseRequest implements Serializable {

    private String queryphone;
    private String querytype;
    private String type;
    /**
     * Serialized by Gson as a nested JSON array of RqPhoneNode objects.
     */
    private List<RqPhoneNode> data;

    public List<RqPhoneNode> getData() {
        return data;
    }

    public void setData(List<RqPhoneNode> data) {
        this.data = data;
    }

    public String getQueryphone() {
        return queryphone;
    }

    public void setQueryphone(String queryphone) {
        this.queryphone = queryphone;
    }

    public String getQuerytype() {
        return querytype;
    }

    public void setQuerytype(String querytype) {
        this.querytype = querytype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
