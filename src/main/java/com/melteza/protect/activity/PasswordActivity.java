/*
 * Settings screen for the gesture lock. With no pattern stored it goes straight to entering a new
 * one twice; with one stored it offers modify, delete and reset. opt holds the chosen action, and
 * isModify marks that the old pattern was confirmed during modify. Each drawn pattern is routed by
 * these two fields either to a check against the stored pattern or to setPassword. setPassword
 * keeps a first draw as the temporary pattern and saves it permanently when a second draw matches.
 * mHandler clears the grid after a delay and, for message 2, finishes. Reset hands off to
 * EmailModifyActivity.
 */
package com.melteza.protect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.R;

import com.melteza.protect.PasswordManager;
import com.melteza.protect.view.LockPatternView;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.ToastUtils;

import java.util.List;

/**
 * 手势密码.
 */
public class PasswordActivity extends ContactBaseActivity {
    private View reset;
    private View modify;
    private View delect;
    /**
     * Becomes true only after the old pattern is verified in the modify flow; initSelectFunction
     * sets it back to false.
     */
    private boolean isModify = false;

    /**
     * opt is either -1, 0 (the default before any choice), or one of these two values, and it is
     * only ever compared with ==.
     */
    private final static int opt_delect = 1;
    private final static int opt_modify = 1 << 1;
    private int opt;
    private LockPatternView lockPatternView;
    private PasswordManager pswManager;
    private TextView text;

    /**
     * @param context 启动上下文
     */
    public static void actionPasswordActivity(@NonNull Context context) {
        Intent intent = new Intent(context, PasswordActivity.class);
        // NEW_TASK lets this screen be started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_hjl_password_main);
        setRightIconHide();
        init();
        // A stored pattern leads to the modify/delete/reset menu; no stored pattern leads straight
        // into creating one.
        if (PasswordManager.getInstance().isSetLockPattern()) {
            initSelectFunction();
        } else {
            pswInit();
        }
    }

    private void init() {
        reset = findViewById(R.id.reset);
        modify = findViewById(R.id.modify);
        delect = findViewById(R.id.delect);
    }

    /**
     * 手势图案已设置时.
     */
    private void initSelectFunction() {
        // Resetting opt, isModify and the temporary pattern lets a back press out of modify or
        // delete restart the menu without leftover state.
        opt = -1;
        isModify = false;
        PasswordManager.getInstance().saveTempLockPattern(null);
        setTitle(this, getString(R.string.pe_sdk_hjl_protect));
        reset.setOnClickListener(this);
        modify.setOnClickListener(this);
        delect.setOnClickListener(this);
        reset.setVisibility(View.VISIBLE);
        modify.setVisibility(View.VISIBLE);
        delect.setVisibility(View.VISIBLE);
        findViewById(R.id.line0_1).setVisibility(View.VISIBLE);
        findViewById(R.id.line0_2).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_rl).setVisibility(View.GONE);
    }

    private void setButtonHide() {
        reset.setVisibility(View.GONE);
        modify.setVisibility(View.GONE);
        delect.setVisibility(View.GONE);
        findViewById(R.id.line0_1).setVisibility(View.GONE);
        findViewById(R.id.line0_2).setVisibility(View.GONE);
    }

    private void setPatternMode() {
        pswInit();
        // pswInit sets the "open" title, and onClick overwrites it right after calling this
        // method.
        text.setText(R.string.pe_sdk_hjl_protect_input_former_psw);
        findViewById(R.id.layout_rl).setVisibility(View.VISIBLE);
    }

    /**
     * 手势密码初始化设置.
     */
    private void pswInit() {
        setButtonHide();
        setTitle(this, getString(R.string.pe_sdk_hjl_protect_open));
        text = (TextView) findViewById(R.id.text);
        lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);
        pswManager = PasswordManager.getInstance();
        // The listener is installed again on each entry to pattern mode and replaces the previous
        // one.
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // A new draw within 500 ms cancels any pending clear (0) or finish (2) from the
                // previous draw.
                mHandler.removeMessages(0);
                mHandler.removeMessages(2);
                // After the old pattern is confirmed in modify mode, each draw is taken as the new
                // pattern.
                if (isModify && opt == opt_modify) {
                    setPassword(pattern);
                } else {
                    // During first-time setup opt is 0, so a result of 1 does nothing and any
                    // value other than 0 or 1 goes to setPassword.
                    int state = pswManager.checkPattern(pattern);
                    switch (state) {
                        case 1:
                            if (opt_delect == opt) {
                                PasswordManager.getInstance().clearLock();
                                ToastUtils.showShort(R.string.pe_sdk_hjl_protect_del_success);
                                lockPatternView.clearPattern();
                                PasswordManager.getInstance().saveInApp(true);
                                finish();
                            } else if (opt_modify == opt) {
                                text.setText(R.string.pe_sdk_hjl_protect_input_new_psw);
                                isModify = true;
                                // The delayed clear gives the user an empty grid on which to draw
                                // the new pattern.
                                mHandler.sendEmptyMessageDelayed(0, 500);
                            }
                            break;
                        case 0:
                            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            ToastUtils.showShort(R.string.pe_sdk_hjl_protect_psw_error_2);
                            mHandler.sendEmptyMessageDelayed(0, 500);
                            break;
                        default:
                            setPassword(pattern);
                            break;
                    }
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

    /**
     * 根据传入list设置手势密码.
     *
     * @param cellList List<Cell>
     */
    private void setPassword(List<LockPatternView.Cell> cellList) {
        String str = PasswordManager.patternToString(cellList);
        // Patterns whose string form is empty or shorter than 10 characters are rejected; the grid
        // shows Wrong mode and clears after 500 ms.
        if (!TextUtils.isEmpty(str) && str.length() >= 10) {
            text.setText(R.string.pe_sdk_hjl_protect_input_again);
            // The first valid draw becomes the temporary pattern. The next draw is compared with
            // it by string form.
            if (PasswordManager.getInstance().isEmptyTempLockPattern()) {
                mHandler.sendEmptyMessageDelayed(0, 500);
                PasswordManager.getInstance().saveTempLockPattern(cellList);
            } else if (PasswordManager.patternToString(cellList).equals(PasswordManager.getInstance().getTempLockPattern())) {
                PasswordManager.getInstance().saveInApp(true);
                // Message 2 makes the handler finish 500 ms later. The temporary pattern is
                // dropped and the confirmed one saved permanently.
                mHandler.sendEmptyMessageDelayed(2, 500);
                PasswordManager.getInstance().saveTempLockPattern(null);
                PasswordManager.getInstance().saveLockPattern(cellList);
                ToastUtils.showShort(R.string.pe_sdk_hjl_protect_set_success);
            } else {
                // On a mismatch the temporary pattern is kept, so the next draw is compared with
                // the first one again.
                mHandler.sendEmptyMessageDelayed(0, 500);
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                ToastUtils.showShort(R.string.pe_sdk_hjl_protect_no_match_last);
            }
        } else {
            ToastUtils.showShort(R.string.pe_sdk_hjl_protect_lenght_4);
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            mHandler.sendEmptyMessageDelayed(0, 500);
        }

    }

    @NonNull
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 2:
                    cleanPattern();
                    PasswordManager.getInstance().saveInApp(true);
                    finish();
                    break;
                case 0:
                default:
                    cleanPattern();
                    break;
            }

        }

        private void cleanPattern() {
            if (lockPatternView != null) {
                lockPatternView.clearPattern();
            }
        }
    };

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.modify) { //修改手势密码.
            opt = opt_modify;
            setPatternMode();
            setTitle(this, getString(R.string.pe_sdk_hjl_protect_change));
        } else if (id == R.id.delect) { //清除手势密码.
            setPatternMode();
            setTitle(this, getString(R.string.pe_sdk_hjl_protect_del));
            opt = opt_delect;
        } else if (id == R.id.reset) { //重置手势密码.
            EmailModifyActivity.actionEmailModifyActivity(this);
        } else if (id == R.id.actionbar_left_view) {
            // In modify or delete mode, back returns to the menu, but only while the pattern view
            // is showing. From the menu or first-time setup (opt -1 or 0), it discards any
            // temporary pattern and closes.
            if (opt == opt_modify || opt == opt_delect) {
                if (lockPatternView.isShown()) {
                    initSelectFunction();
                }
            } else {
                PasswordManager.getInstance().saveTempLockPattern(null);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the screen drops an unconfirmed first draw, so it never carries into a later
        // session.
        opt = -1;
        PasswordManager.getInstance().saveTempLockPattern(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 is the EmailModifyActivity hand-off. RESULT_OK means the pattern was cleared
        // there, so this menu no longer applies.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
