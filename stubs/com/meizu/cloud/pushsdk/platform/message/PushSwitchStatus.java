/*
 * Stand-in for the Meizu push SDK's PushSwitchStatus (com.meizu.cloud.pushsdk.platform.message).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
