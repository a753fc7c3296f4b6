/*
 * Lets the user pick how an account checks for mail from a list of rows that map one-to-one to
 * PollTimeSetting values, then saves the choice to the account. onCreate reads the account UUID
 * and the login flag from the intent. init builds two parallel arrays of settings and rows,
 * initView marks the row that matches the stored interval, and the row listeners track the new
 * choice and reveal the confirm icon. The confirm icon, the save dialog and back navigation all
 * end either in clickOkButton or in leaving without saving. In login mode, leaving continues the
 * sign-in flow through AccountManager or AccountSignActivity instead of just finishing.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;

import com.melteza.account.util.AccountManager;
import com.melteza.utils.NetworkUtil;

import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;

/**
 * 设置邮箱的轮询时间
 *
 */
public class IPPushSettingActivity extends ContactBaseActivity implements View.OnClickListener {

    /**
     * Loading dialog shown after a save; it is kept here so onDestroy can dismiss it.
     */
    private AccountloadingDialog mDialog;

    /**
     * Passes the account as its UUID and not as the object, so the screen reloads it from
     * Preferences.
     */
    public static void actionIpPushSettingActivity(Activity activity, Account account, boolean isLogin) {
        Intent intent = new Intent(activity, IPPushSettingActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(IS_LOGIN, isLogin);
        activity.startActivity(intent);
    }

    private static final String EXTRA_ACCOUNT = "account";
    private static final String IS_LOGIN = "is_login";

    private boolean mIsLogin;

    private String accountUuid;
    private Account mAccount;
    private SettingSelectLayout ipPushView;
    private SettingSelectLayout fiveMinView;
    private SettingSelectLayout tenMinView;
    private SettingSelectLayout fifteenMinView;
    private SettingSelectLayout thirtyMinView;
    private SettingSelectLayout oneHourView;
    private SettingSelectLayout oneDayView;
    private SettingSelectLayout neverView;
    private SettingSelectLayout[] views;

    /**
     * The row currently chosen. It is null until a row matches the stored interval or is clicked.
     */
    protected PollTimeSetting selectedPollTimeSetting;

    /**
     * Each constant carries its interval in minutes, and IPPUSH and NEVER carry -2 and -1 to be
     * stored in the same account field. initView finds the marked row by comparing these numbers
     * with the account's interval, so two constants with the same number would both be marked.
     */
    public enum PollTimeSetting {
        IPPUSH(-2), NEVER(-1), FIVE_MINUTES(5), TEN_MINUTES(10), FIFTENT_MINUTES(15), THRITY_MINUTES(30), ONE_HOUT(
                60), ONE_DAY(24 * 60),;

        private PollTimeSetting(int pollTime) {
            mPollTime = pollTime;
        }

        private int mPollTime;

        /**
         * Enum constants are single shared instances, so this setter changes the minutes of that
         * constant everywhere for the rest of the process.
         */
        public void setPollTime(int pollTime) {
            mPollTime = pollTime;
        }

        public int getPollTime() {
            return mPollTime;
        }

    }

    /**
     * The choice read from the account at start. Comparing selectedPollTimeSetting with it decides
     * whether the confirm icon appears and whether leaving needs the save dialog.
     */
    private PollTimeSetting initPollTimeSetting;

    /**
     * 前一界面设置的轮询时间，用于恢复数据
     */
    private int initAntomaticCheckIntervalMinutes;
    private PollTimeSetting[] pollTimeSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_ippush_setting);
        mIsLogin = getIntent().getBooleanExtra(IS_LOGIN, false);
        setRightIcon(this, "pe_sdk_ic_actionbar_ok");
        setTitle(this, "获取邮件设置");
        // In login mode the left icon is swapped and the confirm icon set just above is left in
        // place. Otherwise the confirm icon is hidden until a listener finds the choice differs
        // from the initial one.
        if (mIsLogin) {
            setLeftIcon(R.drawable.pe_sdk_kxw_upper);
        } else {
            setRightIconHide();
        }
        init();
        initView();
        setListener();
    }

    private void init() {
        ipPushView = (SettingSelectLayout) findViewById(R.id.push);
        fiveMinView = (SettingSelectLayout) findViewById(R.id.five_min);
        tenMinView = (SettingSelectLayout) findViewById(R.id.ten_min);
        fifteenMinView = (SettingSelectLayout) findViewById(R.id.fifteen_min);
        thirtyMinView = (SettingSelectLayout) findViewById(R.id.thirty_min);
        oneHourView = (SettingSelectLayout) findViewById(R.id.one_hour);
        oneDayView = (SettingSelectLayout) findViewById(R.id.one_day);
        neverView = (SettingSelectLayout) findViewById(R.id.never);

        accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // If this returns null, initView tries once more. If it is still null, no row is marked
        // and both setting fields stay null.
        mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
        // This array is parallel to views: index i in both must name the same option, because
        // initView marks views[i] when pollTimeSettings[i] matches.
        pollTimeSettings = new PollTimeSetting[]{PollTimeSetting.IPPUSH, PollTimeSetting.NEVER,
                PollTimeSetting.FIVE_MINUTES, PollTimeSetting.TEN_MINUTES, PollTimeSetting.FIFTENT_MINUTES,
                PollTimeSetting.THRITY_MINUTES, PollTimeSetting.ONE_HOUT, PollTimeSetting.ONE_DAY};
        views = new SettingSelectLayout[]{ipPushView, neverView, fiveMinView, tenMinView, fifteenMinView,
                thirtyMinView, oneHourView, oneDayView};
    }

    private void initView() {
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(this).getAccount(accountUuid);

        }
        // Clears every row first so that only the matching row ends up marked. For example, a
        // stored interval of 15 matches FIFTENT_MINUTES at index 4, so views[4], the
        // fifteen-minute row, is marked.
        setSignUnselect();

        if (mAccount != null) {

            initAntomaticCheckIntervalMinutes = mAccount.getAutomaticCheckIntervalMinutes();

            // An interval that matches no constant, say 20, leaves initPollTimeSetting and
            // selectedPollTimeSetting null. Leaving then compares null with null and finishes
            // without asking.
            for (int i = 0; i < pollTimeSettings.length; i++) {
                if (initAntomaticCheckIntervalMinutes == pollTimeSettings[i].getPollTime()) {
                    views[i].setInitSelected(true, 1);
                    this.initPollTimeSetting = pollTimeSettings[i];
                    this.selectedPollTimeSetting = pollTimeSettings[i];

                }
            }
        }

        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.news), 14.0F);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.get), 16.0F);

        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.close), 14.0F);

    }

    private void setSignUnselect() {
        ipPushView.setInitSelected(false, 1);
        fiveMinView.setInitSelected(false, 1);
        tenMinView.setInitSelected(false, 1);
        fifteenMinView.setInitSelected(false, 1);
        thirtyMinView.setInitSelected(false, 1);
        oneHourView.setInitSelected(false, 1);
        oneDayView.setInitSelected(false, 1);
        neverView.setInitSelected(false, 1);
    }

    /**
     * isdo true stores the selected interval; false, or no row selected, restores the value read
     * in initView. Both paths persist through update.
     */
    private boolean save(boolean isdo) {
        if (isdo && selectedPollTimeSetting != null) {
            mAccount.setAutomaticCheckIntervalMinutes(Integer.parseInt("" + selectedPollTimeSetting.getPollTime()));
        } else {
            mAccount.setAutomaticCheckIntervalMinutes(initAntomaticCheckIntervalMinutes);
        }
        mAccount.update(Preferences.getPreferences(this), mAccount.getUuid());

        // Only a confirmed IPPUSH choice starts an immediate synchronisation of the inbox folder.
        // save returns true on every path.
        if (isdo && selectedPollTimeSetting == PollTimeSetting.IPPUSH) {

            MessagingController.getInstance(AppInfo.getApp()).synchronizeMailbox(mAccount, mAccount.getInboxFolderName(),
                    null, null, 8);
        }
        return true;

    }

    private void setListener() {

        // All eight listeners follow the same pattern: clear every mark, record the row's
        // constant, and show the confirm icon if it differs from the initial choice. None of them
        // hides the icon again when the user goes back to the initial choice.
        ipPushView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

            @Override
            public void onClickSuccess(boolean click) {
                setSignUnselect();
                selectedPollTimeSetting = PollTimeSetting.IPPUSH;
                if (selectedPollTimeSetting != initPollTimeSetting) {
                    setRightIconVisible();
                }
            }
        });

        neverView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

            @Override
            public void onClickSuccess(boolean click) {
                setSignUnselect();
                selectedPollTimeSetting = PollTimeSetting.NEVER;
                if (selectedPollTimeSetting != initPollTimeSetting) {
                    setRightIconVisible();
                }
            }
        });
        fiveMinView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

            @Override
            public void onClickSuccess(boolean click) {
                setSignUnselect();
                selectedPollTimeSetting = PollTimeSetting.FIVE_MINUTES;
                if (selectedPollTimeSetting != initPollTimeSetting) {
                    setRightIconVisible();
                }
            }
        });

        tenMinView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

            @Override
            public void onClickSuccess(boolean click) {
                setSignUnselect();
                selectedPollTimeSetting = PollTimeSetting.TEN_MINUTES;
                if (selectedPollTimeSetting != initPollTimeSetting) {
                    setRightIconVisible();
                }
            }
        });

        fifteenMinView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

            @Override
            public void onClickSuccess(boolean click) {
                setSignUnselect();
                selectedPollTimeSetting = PollTimeSetting.FIFTENT_MINUTES;
                if (selectedPollTimeSetting != initPollTimeSetting) {
                    setRightIconVisible();
                }
            }
        });

        thirtyMinView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

            @Override
            public void onClickSuccess(boolean click) {
                setSignUnselect();
                selectedPollTimeSetting = PollTimeSetting.THRITY_MINUTES;
                if (selectedPollTimeSetting != initPollTimeSetting) {
                    setRightIconVisible();
                }
            }
        });

        oneHourView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

            @Override
            public void onClickSuccess(boolean click) {
                setSignUnselect();
                selectedPollTimeSetting = PollTimeSetting.ONE_HOUT;
                if (selectedPollTimeSetting != initPollTimeSetting) {
                    setRightIconVisible();
                }
            }
        });
        oneDayView.setOnClickSuccessListener(new SettingSelectLayout.OnClickSuccessListener() {

            @Override
            public void onClickSuccess(boolean click) {
                setSignUnselect();
                selectedPollTimeSetting = PollTimeSetting.ONE_DAY;
                if (selectedPollTimeSetting != initPollTimeSetting) {
                    setRightIconVisible();
                }
            }
        });

    }

    private void showDialog() {
        // The negative button leaves without saving; in login mode sign-in continues with the
        // interval unchanged, and otherwise the screen closes. The positive button runs the same
        // save path as the confirm icon.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否保存修改结果?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mIsLogin) {
                            AccountManager.getInstance().login(mAccount, IPPushSettingActivity.this, true);
                        } else {
                            finish();
                        }
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickOkButton();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that AndroidUtil reports as coming too soon after the last one, so a double
        // press cannot save or navigate twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.actionbar_left_view) {
            // In login mode, back returns to account sign setup without saving. Otherwise it asks
            // only when the choice changed, using reference equality, which is exact for enum
            // constants.
            if (mIsLogin) {
                AccountSignActivity.actionAccountSignSetup(this, mAccount, false, false);
            } else {
                if (selectedPollTimeSetting == initPollTimeSetting) {
                    finish();
                } else {
                    showDialog();
                }
            }
        } else if (id == R.id.actionbar_right_view) {
            clickOkButton();
        }

    }

    private void clickOkButton() {
        AndroidUtil.hideKeyBoard(this);


        // With no network the method returns, and the screen stays open with nothing saved.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        // save returns true on every path, so the loading dialog is shown whenever the network
        // check passes, just before the screen finishes or login starts.
        boolean issave = save(true);
        if (issave) {
            showDialog(this, 0, R.string.pe_sdk_upload_data_str, true);
        }
        if (mIsLogin) {
            AccountManager.getInstance().login(mAccount, this, true);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog that clickOkButton may have shown just before finish, so it
        // does not stay attached to a destroyed activity.
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * With cancel true, as clickOkButton passes it, touching outside the dialog does not cancel
     * it. The same flag is also handed to the dialog's constructor.
     */
    private void showDialog(Context context, int dialogId, final int strResId, boolean cancel) {
        mDialog = new AccountloadingDialog(context, cancel, dialogId, strResId);
        mDialog.setCanceledOnTouchOutside(!cancel);
        mDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key mirrors the left action-bar button and consumes the event, so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLogin) {
                AccountSignActivity.actionAccountSignSetup(this, mAccount, false, false);
            } else {
                if (selectedPollTimeSetting == initPollTimeSetting) {
                    finish();

                } else {
                    showDialog();
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
