package com.obletec.sdk.migureader.paybumberbind;

/**
 * Exception that carries an error code besides its message.
 */
public class CodedException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public CodedException(int errorCode, String errorMsg)
    {
        super(errorMsg);
        mErrorCode = errorCode;
    }

    public int getErrorCode()
    {
        return mErrorCode;
    }
}
