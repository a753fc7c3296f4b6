/*
 * Abstract token source with one process-wide instance: getInstance returns whatever init last
 * stored, or null before any init. Subclasses fetch tokens asynchronously through
 * OnTokenGotCallback.
 */
package com.evrerel.universalapp.login;

public abstract class ITokenManager {
    private static ITokenManager SINSTANCE;

    public static ITokenManager getInstance() {
        return SINSTANCE;
    }

    public static void init(ITokenManager instance) {
        ITokenManager.SINSTANCE = instance;
    }

    /**
     * 获取token
     *
     * @param callback
     */
    public abstract void getAccessToken(String sessionID, String passID, OnTokenGotCallback callback);

}
