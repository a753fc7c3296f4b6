/*
 * Shows a gesture-pattern lock screen that has to be passed before the app is used again. onCreate
 * marks the lock as compulsory in the PasswordManager singleton, then wires the pattern view. A
 * match (checkPattern returning 1) clears that mark and closes the screen. A wrong pattern (0)
 * shows an error, and a delayed handler message resets the grid. Back closes this screen and the
 * activities held in AppInfo, leaving the mark set. The text link opens EmailModifyActivity to
 * clear the pattern, and onResume closes this screen whenever PasswordManager reports no pattern
 * set.
 */
package com.melteza.protect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import com.melteza.protect.PasswordManager;
import com.melteza.protect.view.LockPatternView;

import ralrivia.mail139.common.base.BaseFragmentActivity;
import ralrivia.mail139.common.utils.AndroidUtil;

import java.util.List;

/**
 * 普通用户验证手势图案密码锁.
 */
public class CheckPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    private PasswordManager pswManager;
    private LockPatternView lockPatternView;
    private TextView textTop;
    private TextView text;

    /**
     * @param context 启动上下文
     */
    public static void actionCheckPasswordActivity(@NonNull Context context) {
        Intent intent = new Intent(context, CheckPasswordActivity.class);
        // setFlags replaces any flags already on the intent, so this is the only flag the new
        // activity is started with.
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_hjl_password_check_main);
        // The compulsory mark is raised as soon as the screen exists and is lowered only in the
        // matching branch below, so leaving by any other route keeps it set.
        PasswordManager.getInstance().saveIsCompel(true);
        pswInit();
    }

    private void pswInit() {
        textTop = (TextView) findViewById(R.id.text1);
        text = (TextView) findViewById(R.id.text);
        text.setOnClickListener(this);
        lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);
        pswManager = PasswordManager.getInstance();
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // Only results 1 and 0 are acted on; 2 and any other value leave the drawn pattern
                // on screen with no feedback.
                int state = pswManager.checkPattern(pattern);
                switch (state) {
                    case 1:
                        PasswordManager.getInstance().saveInApp(true);
                        PasswordManager.getInstance().saveIsCompel(false);
                        PasswordManager.getInstance().setAppOpenOther(false);
                        lockPatternView.clearPattern();
                        finish();
                        break;
                    case 0:
                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        textTop.setText(R.string.pe_sdk_hjl_protect_psw_error);
                        // The 500 ms delay keeps the pattern shown in Wrong mode long enough to be
                        // seen before the handler clears it and restores the prompt.
                        mHandler.sendEmptyMessageDelayed(0, 500);
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }
        });
    }

    @NonNull
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (lockPatternView != null) {
                lockPatternView.clearPattern();
            }
            if (textTop != null) {
                textTop.setText(R.string.pe_sdk_hjl_protect_input);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//验证密码未输入时，点击返回退出应用.
        // Back both tears down the activities referenced from AppInfo and keeps the compulsory
        // mark, so the lock is still required next time; super still runs afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (AppInfo.messageListInstance != null) {
                AppInfo.messageListInstance.logOffActivity();
            }
            if (AppInfo.activityInstacne != null) {
                AppInfo.activityInstacne.finish();
            }
            PasswordManager.getInstance().saveIsCompel(true);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidUtil.hideKeyBoard(this);
        // Clearing on resume means returning from EmailModifyActivity shows an empty grid rather
        // than the last attempt.
        lockPatternView.clearPattern();
        // Once the pattern has been cleared elsewhere, this is what lets the user past the lock.
        if (!PasswordManager.getInstance().isSetLockPattern()) {
            finish();
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        if (view.getId() == R.id.text) {
            // The activity is started for a result, but this class does not read it; the
            // isSetLockPattern check in onResume covers the cleared case.
            EmailModifyActivity.actionEmailModifyActivity(this);
        }
    }
}
