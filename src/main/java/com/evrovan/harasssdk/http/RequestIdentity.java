/*
 * Supplies a fixed app id and, per call, a new sequence: a random UUID lowercased without hyphens,
 * 32 hex characters.
 */
package com.evrovan.harasssdk.http;

import java.util.UUID;

public class RequestIdentity {
	private String appId = "0001";
    private String seq = "";

    public String getAppId() {
		return appId;
	}

	public String generateSeq() {
        seq = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        return seq;
    }
}
