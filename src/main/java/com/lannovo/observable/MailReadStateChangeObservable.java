/*
 * Provides one shared Observable that tells observers a mail's read state changed, passing that
 * mail's uid as the notify argument; callers reach it through getInstance.
 */
package com.lannovo.observable;

import android.support.annotation.NonNull;

import java.util.Observable;

/**
 * 邮件已读状态变化观察者
 */

public class MailReadStateChangeObservable extends Observable {
    private static MailReadStateChangeObservable instance;

    public static MailReadStateChangeObservable getInstance() {
        if (instance == null) {
            synchronized (MailReadStateChangeObservable.class) {
                if (instance == null) {
                    instance = new MailReadStateChangeObservable();
                }
            }
        }
        return instance;
    }


    private MailReadStateChangeObservable() {
        setChanged();
    }

    public void notifyMailReadStateChange(@NonNull String uid) {
        // The changed flag must be set before every notify, because notifyObservers does nothing
        // while the flag is clear.
        setChanged();
        notifyObservers(uid);
    }
}
