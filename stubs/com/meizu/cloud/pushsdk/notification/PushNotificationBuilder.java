/*
 * Stand-in for the Meizu push SDK's notification builder (com.meizu.cloud.pushsdk.notification).
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
