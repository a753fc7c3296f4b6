/*
 * Serializable holder for a sign seed and a time value, both strings that stay null until set.
 * serialVersionUID is fixed, so the serialized form matches across builds of this class.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

public class GetSignSeedForSecurityRsp implements Serializable {


    private static final long serialVersionUID = 1L;

    private String signSeed;
    private String time;

    public String getSignSeed() {
        return signSeed;
    }

    public void setSignSeed(String signSeed) {
        this.signSeed = signSeed;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
