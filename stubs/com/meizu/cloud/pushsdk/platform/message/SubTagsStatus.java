/*
 * Stand-in for the Meizu push SDK's SubTagsStatus (com.meizu.cloud.pushsdk.platform.message).
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
