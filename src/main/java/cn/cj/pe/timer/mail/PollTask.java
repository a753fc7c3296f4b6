/*
 * Starts a mail check across accounts through the shared MessagingController and follows it with a
 * listener. startTask creates a new Listener, registers it as the controller's check-mail listener
 * and passes the same instance to checkMail. The listener empties its per-account tally when a
 * check starts. It adds each synchronized folder's new-message count for accounts with new-mail
 * notification on. When the check finishes or fails, it sets the controller's check-mail listener
 * back to null.
 */
package cn.cj.pe.timer.mail;

import android.content.Context;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;

import ralrivia.utils.LogUtil;

import java.util.HashMap;

public class PollTask {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PollTask instance;

    private PollTask() {
    }

    /**
     * The method is synchronized as a whole, so the inner null check runs while that lock is
     * already held.
     */
    public static synchronized PollTask getInstance() {
        if (instance == null) {
            synchronized (PollTask.class) {
                if (instance == null) {
                    instance = new PollTask();
                }
            }
        }
        return instance;
    }

    public void startTask() {
        LogUtil.i("SyncMail", "startTask");
        MessagingController controller = MessagingController.getInstance(AppInfo.getApp());
        Listener listener = new Listener();
        // The same listener object is both registered on the controller and handed to checkMail.
        controller.setCheckMailListener(listener);
        controller.checkMail(AppInfo.getApp(), null, false, false, listener);

    }

    class Listener extends MessagingListener {
        /**
         * Keyed by account UUID; each value is the sum of numNewMessages over that account's
         * synchronized folders in the current check.
         */
        HashMap<String, Integer> accountsChecked = new HashMap<String, Integer>();

        @Override
        public void checkMailStarted(Context context, Account account) {
            LogUtil.i("SyncMail", "checkMailStarted");
            // Clearing here makes each check start its counts from zero instead of adding to
            // totals from an earlier run.
            accountsChecked.clear();
        }

        @Override
        public void checkMailFailed(Context context, Account account, String reason) {
            LogUtil.i("SyncMail", "checkMailFailed：" + reason);
            release();
        }

        @Override
        public void synchronizeMailboxFinished(Account account, String folderName,
                                               int totalMessagesInMailbox, int numNewMessages, boolean deleteEmail, int unreadNum) {
            LogUtil.i("SyncMail", "synchronizeMailboxFinished：" + totalMessagesInMailbox + "-" + numNewMessages + "-" + deleteEmail);
            // Accounts with new-mail notification off are left out of the tally.
            if (account.isNotifyNewMail()) {
                Integer accountNotify = accountsChecked.get(account.getUuid());
                // The first folder of an account has no entry yet, so its count starts at 0. For
                // example, 3 new then 2 new in two folders gives 0+3=3, then 3+2=5.
                if (accountNotify == null) {
                    accountNotify = 0;
                }
                accountsChecked.put(account.getUuid(), accountNotify.intValue() + numNewMessages);
            }
        }

        /**
         * Sets the controller's check-mail listener to null, whichever listener is registered at
         * that moment.
         */
        private void release() {
            MessagingController controller = MessagingController.getInstance(AppInfo.getApp());
            controller.setCheckMailListener(null);
        }

        @Override
        public void checkMailFinished(Context context, Account account) {
            LogUtil.i("SyncMail", "checkMailFinished");
            release();
        }
    }
}
