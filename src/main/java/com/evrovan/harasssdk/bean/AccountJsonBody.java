/*
 * Response body extending DataBody that carries a nested DataBody in its data field.
 */
package com.evrovan.harasssdk.bean;

import java.io.Serializable;

public class AccountJsonBody extends DataBody implements Serializable{
    private DataBody data;

    public DataBody getData() {
        return data;
    }

    public void setData(DataBody data) {
        this.data = data;
    }
}
