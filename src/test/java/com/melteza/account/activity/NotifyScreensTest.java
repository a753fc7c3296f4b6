package com.melteza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.AppConfig;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;
import cn.cj.pe.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

/**
 * The mail notification screens: check interval, reminders, quiet time, voice prompts, the per-account
 * folder notifications and the SMS notice dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class NotifyScreensTest extends MailScreens {
    private GreenMailAccount account(int checkMinutes) throws Exception {
        mail = GreenMailAccount.start();
        mail.account.setAutomaticCheckIntervalMinutes(checkMinutes);
        mail.account.save(Preferences.getPreferences(RuntimeEnvironment.getApplication()), mail.account.getUuid());
        return mail;
    }

    private static int storedMinutes(GreenMailAccount mail) {
        return Preferences.getPreferences(RuntimeEnvironment.getApplication()).getPreferences()
                .getInt(mail.account.getUuid() + ".automaticCheckIntervalMinutes", 0);
    }

    /** Whether a list row shows the ticked sign. */
    private static boolean ticked(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        ImageView sign = (ImageView) row.findViewById(R.id.sign);
        return shadowOf(sign.getDrawable()).getCreatedFromResId() == R.drawable.pe_sdk_kxw_selected_button;
    }

    @Test
    public void ipPushSettingMarksTheIntervalAndMovesTheMarkOnATap() throws Exception {
        account(15);
        IPPushSettingActivity.actionIpPushSettingActivity(from, mail.account, false);
        IPPushSettingActivity activity = Robolectric.buildActivity(IPPushSettingActivity.class, started())
                .setup().get();
        SettingSelectLayout fifteen = (SettingSelectLayout) activity.findViewById(R.id.fifteen_min);
        SettingSelectLayout thirty = (SettingSelectLayout) activity.findViewById(R.id.thirty_min);
        assertTrue(fifteen.isChecked());
        assertFalse(thirty.isChecked());
        assertEquals("每15分钟", ((TextView) fifteen.getChildAt(0)).getText().toString());

        thirty.performClick();

        assertTrue(thirty.isChecked());
        assertFalse(fifteen.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_right_view).getVisibility());
    }

    @Test
    public void ipPushSettingSavesTheChosenIntervalAndCloses() throws Exception {
        account(15);
        IPPushSettingActivity.actionIpPushSettingActivity(from, mail.account, false);
        IPPushSettingActivity activity = Robolectric.buildActivity(IPPushSettingActivity.class, started())
                .setup().get();

        activity.findViewById(R.id.thirty_min).performClick();
        org.robolectric.util.ReflectionHelpers.setStaticField(ralrivia.mail139.common.utils.AndroidUtil.class,
                "lastClickTime", 0L);
        activity.findViewById(R.id.actionbar_right_view).performClick();

        assertEquals(30, storedMinutes(mail));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newEmailRemindSavesTheChosenInterval() throws Exception {
        account(15);
        NewEmailRmindActivity.actionNewEmailRmindActivity(from, mail.account, "new_email_rmind", false);
        NewEmailRmindActivity activity = Robolectric.buildActivity(NewEmailRmindActivity.class, started())
                .setup().get();
        ListView list = (ListView) activity.findViewById(R.id.check_rate_list);
        assertTrue(ticked(list, 3));

        list.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_right_view).getVisibility());
        // an earlier test's tap may lie within the double-tap guard's half second
        org.robolectric.util.ReflectionHelpers.setStaticField(ralrivia.mail139.common.utils.AndroidUtil.class,
                "lastClickTime", 0L);
        activity.findViewById(R.id.actionbar_right_view).performClick();

        assertEquals(5, storedMinutes(mail));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDisturbTicksTheStoredQuietTime() {
        NoDisturbActivity.actionNoDisturbActivity(from);
        NoDisturbActivity activity = Robolectric.buildActivity(NoDisturbActivity.class, started()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.check_rate_list);

        assertEquals("免打扰时段", ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(ticked(list, 2));
        assertFalse(ticked(list, 0));
    }

    @Test
    public void noDisturbClosesOnBackAfterAChangeForAnOtherMailAccount() throws Exception {
        account(-1);
        NoDisturbActivity.actionNoDisturbActivity(from);
        NoDisturbActivity activity = Robolectric.buildActivity(NoDisturbActivity.class, started()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.check_rate_list);

        list.performItemClick(null, 0, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AccountloadingDialog);
        for (int i = 0; i < 40 && loading.isShowing(); i++) {
            Screens.settle();
        }

        assertFalse(loading.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lingxiSavesTheChosenVoicePromptOnBack() {
        LingxiActivity.actionLingxiActivity(from);
        LingxiActivity activity = Robolectric.buildActivity(LingxiActivity.class, started()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.check_rate_list);
        assertEquals(5, list.getAdapter().getCount());

        list.performItemClick(null, 2, 2);
        // back comes later than the double-tap guard's half second
        org.robolectric.util.ReflectionHelpers.setStaticField(ralrivia.mail139.common.utils.AndroidUtil.class,
                "lastClickTime", 0L);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(list.getAdapter().getItem(2), AppConfig.getLingxiNotifyMode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notifySettingListsTheAccountsAndOpensTheirFolderNotifications() throws Exception {
        account(-1);
        NotifySettingActivity.actionNotifySettingActivity(from);
        NotifySettingActivity activity = Robolectric.buildActivity(NotifySettingActivity.class, started())
                .setup().get();
        ListView accounts = (ListView) activity.findViewById(R.id.accounts_list);
        assertEquals(1, accounts.getAdapter().getCount());
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("user@example.com", ((TextView) row.findViewById(R.id.leftTextView)).getText().toString());

        accounts.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEmailNotifierActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newEmailNotifierShowsTheAccountWithoutFoldersForOtherMail() throws Exception {
        account(-1);
        NewEmailNotifierActivity.actionNewEmailNotifierActivityForResult(from, mail.account);
        NewEmailNotifierActivity activity = Robolectric.buildActivity(NewEmailNotifierActivity.class, started())
                .setup().get();

        assertEquals("user@example.com",
                ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.folder_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.is_notify_sms).getVisibility());
    }

    @Test
    public void notifySmsDialogLeadsToTheNotificationSettings() {
        NotifySmsDialogActivity.actionNotifySmsDialogActivity(from);
        NotifySmsDialogActivity activity = Robolectric.buildActivity(NotifySmsDialogActivity.class, started())
                .setup().get();
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DialogCommon && shown.isShowing()) {
                dialog = shown;
            }
        }
        assertEquals("邮件到达短信通知", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(SharedPreferencesUtil.getCommonPreference(activity).getBoolean("is_show_notify_sms_dialog", false));

        dialog.findViewById(R.id.right).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotifySettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
