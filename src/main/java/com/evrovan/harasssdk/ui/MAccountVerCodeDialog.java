/*
 * Shows a centred verification-code dialog with an input field, a confirm button, a get-code
 * button and a close icon, and runs a once-per-second countdown on the get-code button. Each click
 * goes through onClick to the DialogCallback given at construction. The dialog checks the code
 * itself but leaves closing it to the callback. The get-code button is kept in the static SetBtn,
 * which the static Accounthandler rewrites, so the countdown writes to the button of the dialog
 * built most recently, using its own counter ShortCut.accounttimeoutlen.
 */
package com.evrovan.harasssdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.h;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.util.ShortCut;

public class MAccountVerCodeDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Static so the static Accounthandler can reach it; each new dialog replaces it with its own
     * button, and it is null until the first dialog is built.
     */
    public static TextView SetBtn;
    /**
     * Held per instance, so each dialog runs the callback it was built with.
     */
    private DialogCallback mDialogCallback;
    private ImageView dialog_btn_close;
    private String TAG = MAccountVerCodeDialog.class.getName();//设置打印Log的名字
    private TextView Title;
    private Context mContext;
    private TextView tvBtn;
    private EditText ContentEt;

    public MAccountVerCodeDialog(Context context, DialogCallback dialogCallback) {
        super(context, R.style.CustomDialog);
        mContext = context;
        mDialogCallback = dialogCallback;
        setMsgDialog();
        Log.i(TAG, "setMsgDialog");
    }

    /**
     * Runs once from the constructor, so every view field is set and every listener attached
     * before any click can arrive.
     */
    private void setMsgDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mvercode_btn_dialog, null);
        //本对话框标题
        Title = (TextView) view.findViewById(R.id.dialog_title);
        //本对话框确认按钮
        tvBtn = (TextView) view.findViewById(R.id.dialog_btn);
        // 验证码输入框
        ContentEt = (EditText) view.findViewById(R.id.dialog_vercode_content_et);
        // 本对话框验证码设置按钮
        SetBtn = (TextView) view.findViewById(R.id.dialog_vercode_set_btn);
        // 关闭本对话框
        dialog_btn_close = (ImageView) view.findViewById(R.id.dialog_btn_close);

        tvBtn.setOnClickListener(this);
        SetBtn.setOnClickListener(this);
        dialog_btn_close.setOnClickListener(this);
        //点击对话框外部是否可以取消对话框
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(d); // 获取尺寸
        int height = d.heightPixels; // 屏幕高
        int width = d.widthPixels;   // 屏幕宽
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(50, 0, 50, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height is a fixed share of the screen height in pixels, truncated: on a 1920 px tall
        // screen, 1920 * 0.34 = 652.8 becomes 652. The 50 px decor padding narrows the content on
        // both sides.
        lp.height = (int) (height * 0.34); // 高度设置为屏幕的0.34
        dialogWindow.setAttributes(lp);
        super.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn) {
            // When ShortCut.isVercode returns false, h.a is called with the prompt and onEvent is
            // skipped. The dialog stays open in both cases, so closing it after a valid code is up
            // to the callback.
            if (!ShortCut.isVercode(ContentEt.getText().toString())) {
                h.a("验证码不正确！");
                return;
            }
            mDialogCallback.onEvent(ContentEt.getText().toString());
        } else if (v.getId() == R.id.dialog_vercode_set_btn) {
            // Only reports the press: nothing in this class posts to Accounthandler, so the
            // countdown starts only when an ACCOUNT_UPDATE_TIME message is sent to it from the
            // callback side.
            mDialogCallback.onSetCodeEvent();
        } else if (v.getId() == R.id.dialog_btn_close) {
            dismiss();
        }
    }

    /**
     * 关闭dialog
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * dialog点击监听回调函数
     */
    public interface DialogCallback {
        void onEvent(String vercode);

        void onSetCodeEvent();
    }

    /**
     * Built with no Looper argument, so it binds to the thread that first initializes this class.
     * That must be the UI thread, because handleMessage changes SetBtn, and a dialog must already
     * exist so SetBtn is not null.
     */
    @SuppressLint("HandlerLeak")
    public static Handler Accounthandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //定时器 倒数计时
            if (msg.what == ShortCut.ACCOUNT_UPDATE_TIME) {
                // Each message lowers the counter by one, shows it, and reposts itself 1000 ms
                // later while it stays above zero. Example: with a counter of 3, the button shows
                // 2s, then 1s. The third message reaches 0, resets the counter to
                // ShortCut.ACCOUNTTIMEOUTLEN, re-enables the button and shows the retry text.
                ShortCut.accounttimeoutlen--;
                SetBtn.setText(ShortCut.accounttimeoutlen + "s");
                if (ShortCut.accounttimeoutlen > 0) {
                    SetBtn.setEnabled(false);
                    Accounthandler.sendEmptyMessageDelayed(ShortCut.ACCOUNT_UPDATE_TIME, 1000);
                } else {
                    ShortCut.accounttimeoutlen = ShortCut.ACCOUNTTIMEOUTLEN;
                    SetBtn.setEnabled(true);
                    SetBtn.setText("重新获取");
                }
            }
            super.handleMessage(msg);
        }
    };
}
