/*
 * A MessagingException that can carry an integer type and an IMAP flag. Only the three-argument
 * constructor sets them; the other constructors leave type 0 and the flag false.
 */
package com.melteza.exception;

import cn.cj.pe.mail.MessagingException;

public class ImapConncetSuccessException extends MessagingException {
    private static final long serialVersionUID = -1;
    private boolean mIsImap;
    int mType;

    public ImapConncetSuccessException(String message) {
        super(message);
    }

    public ImapConncetSuccessException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ImapConncetSuccessException(String actionAndResult, int type, boolean isImap) {
        super(actionAndResult);
        mType = type;
        mIsImap = isImap;
    }

    public int getType() {
        return mType;
    }

    public boolean getIsImap() {
        return mIsImap;
    }
}
