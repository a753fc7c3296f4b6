/*
 * Lets the contacts library drive the mail app's UI. It opens the compose and contact-message
 * screens, controls the shared M9MenuDrawer instance, and shows or hides the bottom bar of the
 * current MessageList. Each method forwards to an app component and keeps no state of its own.
 */
package com.melteza.contacts.librarayImp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageContactActivity;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.view.M9MenuDrawer;

import com.melteza.account.util.AccountManager;

import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.UIInterface;
import ralrivia.utils.LogUtil;

public class PeUiInterface implements UIInterface {

    private static final String TAG = "PeUiInterface";

    @Override
    public void actionCompose(Context context, String accountUuid, String name) {
        Log.i(TAG, "actionCompose: 跳到写信页面 accountUuid = " + accountUuid + " email=" + name);
        // The UUID is resolved to an Account here, and the name argument, logged as the email, is
        // passed to the compose screen unchanged.
        Account account = AccountManager.getInstance().getAccount(context, accountUuid);
        MessageCompose.actionCompose(context, account, name);
    }

    @Override
    public void lockMenu() {
        LogUtil.i(TAG, "lockMenu: ");
        // lockMenu and releaseMenu act on the same shared drawer instance returned by getInstance,
        // as do the open, close and visibility methods below.
        M9MenuDrawer.getInstance().lock();
    }

    @Override
    public void releaseMenu() {
        LogUtil.i(TAG, "releaseMenu: ");
        M9MenuDrawer.getInstance().release();
    }

    @Override
    public void actionMessageContactActivity(Activity activity, ContactInfo info) {
        MessageContactActivity.actionMessageContactActivity(activity, info);
    }

    @Override
    public boolean isMenuVisiable() {
        return M9MenuDrawer.getInstance().isMenuVisible();
    }

    @Override
    public void openMenu() {
        M9MenuDrawer.getInstance().openMenu();
    }

    @Override
    public void closeMenu() {
        M9MenuDrawer.getInstance().closeMenu();
    }

    @Override
    public void hideBottomActionBar() {
        // The static field is read into a local once, so the null check and the call use the same
        // reference; when no message list exists, nothing happens.
        MessageList messageListInstance = AppInfo.messageListInstance;
        if (messageListInstance != null) {
            messageListInstance.getMessageListBottomView().setVisibility(false);
        }
    }

    @Override
    public void showBottomActionBar() {
        // Mirrors hideBottomActionBar, with the same null guard on the current message list.
        MessageList messageListInstance = AppInfo.messageListInstance;
        if (messageListInstance != null) {
            messageListInstance.getMessageListBottomView().setVisibility(true);
        }
    }
}
