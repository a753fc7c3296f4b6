/*
 * Shows a dialog at 80% of the screen width with a title, a message and three buttons (left,
 * bottom and right) whose texts callers set through chainable setters. The constructor inflates
 * the layout, looks up the views and registers this dialog as the click handler of all three
 * buttons, so the setters work as soon as it returns. A click is passed to the
 * DialogButtonClickListener given to setOnDialogButtonClickListener, and then the dialog closes.
 */
package com.melteza.account.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.ui.DialogButtonClickListener;

/**
 * description:登录IMAP失败
 */

public class LoginFailImapDialog extends Dialog implements View.OnClickListener {

    public LoginFailImapDialog(@NonNull Context context) {
        super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);
        rootView = View.inflate(context, R.layout.pe_sdk_dialog_login_fail_imap, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen's pixel width, truncated to an int: on a 1080-pixel-wide
        // screen the dialog is 864 pixels wide, and the height is left as the window attributes
        // already give it.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        // initView must run before setListener, because setListener calls methods on the buttons
        // that initView looks up.
        initView();
        setListener();
    }

    private void setListener() {
        left.setOnClickListener(this);
        buttom.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    /**
     * buttom is bound to the view with id bottom, and its click is reported as ClickMid.
     */
    private Button buttom;
    private Button left;
    private Button right;
    private TextView title;
    private TextView message;
    private View rootView;
    private DialogButtonClickListener buttonClickListener;

    public void setOnDialogButtonClickListener(DialogButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Each setter returns this, so calls can be chained, e.g.
     * setTitleText(a).setMessageText(b).setLeftText(c).
     */
    public LoginFailImapDialog setTitleText(CharSequence charSequence) {
        title.setText(charSequence);
        return this;
    }

    public LoginFailImapDialog setMessageText(CharSequence charSequence) {
        message.setText(charSequence);
        return this;
    }

    public LoginFailImapDialog setLeftText(CharSequence charSequence) {
        left.setText(charSequence);
        return this;
    }

    public LoginFailImapDialog setRightText(CharSequence charSequence) {
        right.setText(charSequence);
        return this;
    }

    public LoginFailImapDialog setButtonText(CharSequence charSequence) {
        buttom.setText(charSequence);
        return this;
    }

    private void initView() {
        title = (TextView) rootView.findViewById(R.id.title);
        message = (TextView) rootView.findViewById(R.id.message);
        left = (Button) rootView.findViewById(R.id.left);
        right = (Button) rootView.findViewById(R.id.right);
        buttom = (Button) rootView.findViewById(R.id.bottom);
        // All three buttons are made visible whatever the layout declares, so a caller who wants
        // fewer buttons has to hide them after construction.
        buttom.setVisibility(View.VISIBLE);
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(@NonNull View view) {
        // With no listener registered, a click does nothing and the dialog stays open; with one,
        // the matching callback runs first and dismiss follows for any of the three buttons.
        if (buttonClickListener != null) {
            int id = view.getId();
            if (id == R.id.left) {
                buttonClickListener.ClickLeft();
            } else if (id == R.id.bottom) {
                buttonClickListener.ClickMid();
            } else if (id == R.id.right) {
                buttonClickListener.ClickRight();
            }
            dismiss();
        }
    }
}
