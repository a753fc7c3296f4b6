package com.melteza.notfication.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.Screens;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.Flag;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.melteza.utils.DisturbSaveDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A new mail that an inbox sync brings is notified, except in the quiet hours that the no-disturb
 * screen saves for the 139 account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class MailNotifyQuietTimeTest {
    private GreenMailAccount mail;

    @Before
    public void start() throws Exception {
        // the controller and its notifier outlive the test's application in this JVM, as does the list screen
        ReflectionHelpers.setStaticField(MessagingController.class, "inst", null);
        AppInfo.messageListInstance = null;
        mail = GreenMailAccount.start();
        Account account = mail.account;
        account.setAccountType(Account.TYPE_139);
        account.setPhoneNum("13800138000");
        Preferences preferences = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        account.save(preferences, account.getUuid());
        preferences.setDefaultAccount(account);
    }

    @After
    public void stop() {
        mail.stop();
    }

    /** Delivers a new mail, syncs the inbox as the app does, and gives the notice time to come. */
    private int notificationsAfterANewMail() throws Exception {
        mail.greenMail.getManagers().getUserManager().getUser("user")
                .deliver(GreenMailUtil.newMimeMessage(GreenMailAccount.raw("Board meeting", "at nine")));
        mail.syncInbox();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 10 && shadowOf(nm).size() == 0; i++) {
            Screens.settle();
        }
        return shadowOf(nm).size();
    }

    @Test
    public void aNewMailIsNotified() throws Exception {
        DisturbSaveDataUtil.saveDisturbConfig(0);
        assertTrue(notificationsAfterANewMail() > 0);
    }

    @Test
    public void aNewMailInQuietHoursIsNotNotified() throws Exception {
        DisturbSaveDataUtil.saveDisturbConfig(1);
        assertEquals(0, notificationsAfterANewMail());
    }

    @Test
    public void theNoticesReadActionMarksTheMailReadOnlyFromThisApp() throws Exception {
        DisturbSaveDataUtil.saveDisturbConfig(0);
        assertTrue(notificationsAfterANewMail() > 0);
        MessageReference ref = mail.reference("Board meeting");

        // The same read broadcast from another installed app marks nothing.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent(MailNotifyBuilder.ACTION_READ).putExtra(MailNotifyBuilder.EXTRA_REFERENCE, ref));
        Screens.settle();
        assertFalse(ref.restoreToLocalMessage(RuntimeEnvironment.getApplication()).isSet(Flag.SEEN));

        // The notice's own read button marks it read.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        notice.actions[0].actionIntent.send();
        Screens.settle();
        assertTrue(ref.restoreToLocalMessage(RuntimeEnvironment.getApplication()).isSet(Flag.SEEN));
    }
}
