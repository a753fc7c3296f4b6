/*
 * Result subtype with String data that hands its data, status and request tag unchanged to the
 * Result constructor.
 */
package com.evrerel.universalapp.base.http2extension;

public class SessionExpireEvent extends Result<String> {

    public SessionExpireEvent(String data, Status status, BaseRequestTag tag) {
        super(data, status, tag);
    }
}
