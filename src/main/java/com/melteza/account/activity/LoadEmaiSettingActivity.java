/*
 * Shows four toggles for what to download when receiving mail: the body, pictures, pictures when
 * not on Wi-Fi, and attachments. initView copies each value from AppConfig into a field and into
 * its SettingSelectLayout. The listeners copy each toggle's new state back into its field, and
 * onPause writes all four fields to AppConfig and the preferences. Turning on the non-Wi-Fi
 * picture option forces picture download on and locks that toggle.
 */
package com.melteza.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;

import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.FontSizes;

public class LoadEmaiSettingActivity extends ContactBaseActivity implements View.OnClickListener {
    private boolean isLoadBody;
    private boolean isLoadPicture;
    private boolean mIsLoadPictureGprs;
    private boolean isLoadAppenddix;
    private SettingSelectLayout mDownloadBody;
    private SettingSelectLayout mDownloadPicture;
    private SettingSelectLayout mDownloadPictureGprs;
    private SettingSelectLayout mDownloadAppendix;

    public static void actionLoadEmaiSettingActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, LoadEmaiSettingActivity.class));
    }

    /**
     * init must run first, because initView and setLinteren both use the layouts that init looks
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_load_email_setting);
        setTitle(this, "收取邮件设置");
        setRightIconHide();
        init();
        initView();
        setLinteren();
    }

    /**
     * The listeners only update fields; nothing is persisted until onPause.
     */
    private void setLinteren() {
        mDownloadBody.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelect) {
                isLoadBody = isSelect;
            }
        });
        mDownloadPicture.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelect) {
                isLoadPicture = isSelect;
            }
        });
        // Turning this on sets isLoadPicture to true, shows it as selected and disables its
        // toggle. Turning it off only re-enables that toggle and leaves its value as it is. For
        // example, starting with pictures off, switching this on and then off leaves pictures on
        // until the user clears them.
        mDownloadPictureGprs.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelect) {
                mIsLoadPictureGprs = isSelect;
                if (isSelect) {
                    isLoadPicture = isSelect;
                    mDownloadPicture.setInitSelected(isLoadPicture, 2);
                    mDownloadPicture.setClickEnable(false);
                } else {
                    mDownloadPicture.setClickEnable(true);
                }
            }
        });
        mDownloadAppendix.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {
            @Override
            public void onClickSuccess(boolean isSelect) {
                isLoadAppenddix = isSelect;
            }
        });
    }

    private void init() {
        mDownloadBody = (SettingSelectLayout) findViewById(R.id.download_body);
        mDownloadPicture = (SettingSelectLayout) findViewById(R.id.download_picture);
        mDownloadPictureGprs = (SettingSelectLayout) findViewById(R.id.download_picture_nowifi);
        mDownloadAppendix = (SettingSelectLayout) findViewById(R.id.download_appendix);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.gprs_text), 14);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.wlan_text), 14);
    }


    /**
     * The picture toggle is clickable only while the non-Wi-Fi option is off, which matches the
     * lock applied in the listener.
     */
    private void initView() {
        isLoadBody = AppConfig.getLoadBodyEnabled();
        isLoadPicture = AppConfig.getIsLoadPictureEnabled();
        mIsLoadPictureGprs = AppConfig.getIsLoadPictureGprsEnabled();
        isLoadAppenddix = AppConfig.getIsLoadAttachmentEnabled();
        mDownloadBody.setInitSelected(isLoadBody, 2);
        mDownloadPicture.setInitSelected(isLoadPicture, 2);
        mDownloadPicture.setClickEnable(!mIsLoadPictureGprs);
        mDownloadPictureGprs.setInitSelected(mIsLoadPictureGprs, 2);
        mDownloadAppendix.setInitSelected(isLoadAppenddix, 2);
    }

    /**
     * Each value goes into AppConfig and under its own preference key ("loadBody",
     * "isLoadPicture", "isLoadPictureGprs" and "isLoadAppenddix"). A single commit then writes all
     * four synchronously.
     */
    private void save() {
        SharedPreferences settings = Preferences.getPreferences(AppInfo.getApp())
                .getPreferences();
        SharedPreferences.Editor editor = settings.edit();
        AppConfig.setLoadBodyEnabled(isLoadBody);
        editor.putBoolean("loadBody", isLoadBody);
        AppConfig.setIsLoadPictureEnabled(isLoadPicture);
        editor.putBoolean("isLoadPicture", isLoadPicture);
        AppConfig.setIsLoadPictureGprsEnabled(mIsLoadPictureGprs);
        editor.putBoolean("isLoadPictureGprs", mIsLoadPictureGprs);
        AppConfig.setIsLoadAppenddixEnabled(isLoadAppenddix);
        editor.putBoolean("isLoadAppenddix", isLoadAppenddix);
        editor.commit();
    }

    /**
     * Saving in onPause persists the settings whenever the screen leaves the foreground, including
     * on back, so no separate save action is needed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        save();
    }

}
