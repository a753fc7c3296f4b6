/*
 * Declares the callbacks the sliding menu uses to reach its host. Through them the menu reads the
 * host Activity, the current account, the display mode and which folder is current. It also asks
 * the host to open screens, folders, guides, accounts and search; each implementation decides what
 * every open action does.
 */
package com.melteza.menu.listener;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.cj.pe.Account;
import cn.cj.pe.activity.MessageList;

import com.melteza.menu.mode.MenuInfoMode;

import java.util.Calendar;

public interface SlidingMenuListener {

    /**
     * Annotated NonNull, so menu code may use the returned Activity without a null check.
     */
    @NonNull
    Activity getActivity();

    boolean isCurrentFolder(String folderId);

    Account getCurrentAccount();

    /**
     * 调起应用引导页
     */
    void openMenuGuide(int blocksCount, int externalHeight);

    void openAccountInfo();

    void openYunMail();

    void openLingFuLi();

    void openYiYuan();


    void openSetting();

    void openCloudDisk();

    void openMyDocuments();

    void openAttachment();

    void openActivityCenter();

    void openCalendar(Calendar calendar, Intent intent);

    void openContact();

    void openAgencyTask();


    void openMenuSelect(MenuInfoMode.Type type);

    MessageList.DisplayMode getCurrentDisplayMode();


    void openFolder(final String folderName);

    /**
     * 刷新指定帐号文件夹列表
     */

    void onChangeMenuAccount(String accountUuid, Account account);

    /**
     * 添加帐户
     */
    void actionAddAccount();

    /**
     * 显示搜索界面
     */
    void actionDisplaySearch(Account account, boolean isNonSearch);
}
