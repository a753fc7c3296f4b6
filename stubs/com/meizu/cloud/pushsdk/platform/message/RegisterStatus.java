/*
 * Stand-in for the Meizu push SDK's RegisterStatus (com.meizu.cloud.pushsdk.platform.message): the
 * pushId a registration returned.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{pushId='" + pushId + "'}";
    }
}
