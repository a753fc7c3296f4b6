/*
 * A coded exception whose code and message are passed straight to CodedException; AUTH_ERROR and
 * CONN_NOT_FOUND name the codes 401 and 406.
 */
package com.obletec.sdk.migureader.paybumberbind;

public class SyncException extends CodedException
{
    public static final int AUTH_ERROR = 401;
    
    public static final int CONN_NOT_FOUND = 406;
    
    /**
     * UID
     */
    private static final long serialVersionUID = 1L;


    public SyncException(int errorCode, String errorMsg)
    {
        super(errorCode, errorMsg);
    }
}
