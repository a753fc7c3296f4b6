package com.melteza.managers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.cj.pe.R;

/**
 * 标题、内容和左右两个按钮的提示框；点按钮时把 position 和是否左按钮交给监听器
 */
public class RegisterDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(int position, boolean isLeftBtn);
    }

    private final int mPosition;
    private final OnDialogButtonClickListener mListener;

    public RegisterDialog(@NonNull Context context, String title, String content, String leftText, String rightText,
                          int position, OnDialogButtonClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_register_dialog);
        mPosition = position;
        mListener = listener;
        ((TextView) findViewById(R.id.register_dialog_title)).setText(title);
        TextView contentView = (TextView) findViewById(R.id.register_dialog_content);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        Button left = (Button) findViewById(R.id.register_dialog_left);
        Button right = (Button) findViewById(R.id.register_dialog_right);
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onDialogButtonClick(mPosition, v.getId() == R.id.register_dialog_left);
        }
    }
}
