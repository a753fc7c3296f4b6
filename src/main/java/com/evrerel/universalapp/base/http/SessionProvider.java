/*
 * Keeps one process-wide session string and can pull the JSESSIONID cookie value out of it. When
 * it is set, the string is cut to the text before its first ';'. The request interceptor reads it
 * to build its Cookie header.
 */
package com.evrerel.universalapp.base.http;

import java.net.HttpCookie;
import java.util.List;

public class SessionProvider {

    public static final String JSESSIONID = "JSESSIONID";
    private static String sessionID = "";
    private static final Object LOCK = new Object();

    /*
     * Set method, keeps only the part before the first ';'
     *
     * @param aSessionID
     */
    public static void setSessionID(String aSessionID) {
        synchronized (LOCK) {
            sessionID = aSessionID;
            try {
                // For "JSESSIONID=abc; Path=/" this gives items[0] = "JSESSIONID=abc". A null
                // argument throws inside the try, and sessionID is left null.
                String items[] = sessionID.split(";", -1);
                if (items.length > 0) {
                    sessionID = items[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get method
     *
     * @String
     */
    public static synchronized String getSessionID() {
        // Turns a null left by setSessionID(null) back into an empty string.
        if (sessionID == null) {
            sessionID = "";
        }
        return sessionID;
    }

    public static String parseJSessionID() {
        String aSessionID = getSessionID();
        if (aSessionID == null || aSessionID.isEmpty()) {
            return "";
        } else {
            try {
                // "JSESSIONID=abc" parses as one cookie, and the name match ignores case. Text
                // that HttpCookie cannot parse ends in the catch and returns "".
                List<HttpCookie> cookies = HttpCookie.parse(aSessionID);
                if (null != cookies && cookies.size() > 0) {
                    for (int i = 0; i < cookies.size(); i++) {
                        HttpCookie httpCookie = cookies.get(i);
                        if (JSESSIONID.equalsIgnoreCase(httpCookie.getName())) {
                            return httpCookie.getValue();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
