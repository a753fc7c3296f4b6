/*
 * Stand-in for the networkbench monitoring agent (com.networkbench.agent.impl): a monitoring
 * service, not rebuilt; it keeps the user identifier it is given.
 */
package com.networkbench.agent.impl;

public class NBSAppAgent {

    private static String sUserIdentifier;

    public static void setUserIdentifier(String userIdentifier) {
        sUserIdentifier = userIdentifier;
    }

}
