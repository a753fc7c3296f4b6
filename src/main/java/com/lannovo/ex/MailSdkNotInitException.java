/*
 * Unchecked exception meaning the mail SDK was used before it was initialised. Each constructor
 * passes its message, cause and flags straight to RuntimeException, so callers need not declare
 * it.
 */
package com.lannovo.ex;

/**
 * You must init mail sdk before use it.
 */
public class MailSdkNotInitException extends RuntimeException {
    public MailSdkNotInitException() {
    }

    public MailSdkNotInitException(String detailMessage) {
        super(detailMessage);
    }

    public MailSdkNotInitException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MailSdkNotInitException(Throwable throwable) {
        super(throwable);
    }

    public MailSdkNotInitException(String message, Throwable cause,
                                   boolean enableSuppression,
                                   boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
