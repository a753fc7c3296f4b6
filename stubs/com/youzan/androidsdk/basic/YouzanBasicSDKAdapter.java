/*
 * Stand-in for the Youzan shop SDK's basic adapter (com.youzan.androidsdk.basic).
 */
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
