package com.obletec.mgreadsdkbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;

/**
 * 阅读通用弹框：标题、文字或自定义内容、一个或两个按钮
 */
public class CommonReaderDialog extends CMDialogFragment implements DialogInterface.OnKeyListener {

    /** 按钮点击回调 */
    public interface DialogButtonOnClickListener {
        void onClick(CommonReaderDialog dialog);
    }

    /** 弹框界面创建完成回调 */
    public interface DialogCreatedListener {
        void onDialogCreated(CommonReaderDialog dialog);
    }

    /** 返回键回调 */
    public interface DialogKeyBackListener {
        void onKeyBack(CommonReaderDialog dialog);
    }

    private String mTitle;
    private CharSequence mMessage;
    private View mCustomView;
    private String mPositiveText;
    private String mNegativeText;
    private DialogButtonOnClickListener mPositiveListener;
    private DialogButtonOnClickListener mNegativeListener;
    private DialogCreatedListener mCreatedListener;
    private DialogKeyBackListener mKeyBackListener;
    private boolean mSkipBackKey;
    private float mLineSpaceMultiplier = 1.0f;
    private int[] mMessagePadding;
    private int mWidth = 0;
    private LinearLayout mTitleLayout;

    public CommonReaderDialog() {
    }

    public static CommonReaderDialog newInstance(Context context, int theme, int buttonNum) {
        return newInstance(context, theme, buttonNum, true);
    }

    public static CommonReaderDialog newInstance(Context context, int theme, int buttonNum, boolean cancelable) {
        CommonReaderDialog dialog = new CommonReaderDialog();
        Bundle args = new Bundle();
        args.putInt("buttonNum", buttonNum);
        args.putInt("theme", theme);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public CommonReaderDialog setTitleTxt(String title) {
        mTitle = title;
        return this;
    }

    public CommonReaderDialog setCustomMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public CommonReaderDialog setMessage(CharSequence message) {
        return setCustomMessage(message);
    }

    public CommonReaderDialog setCustomMessageLineSpace(float multiplier) {
        mLineSpaceMultiplier = multiplier;
        return this;
    }

    public CommonReaderDialog setCustomMessagePadding(int left, int top, int right, int bottom) {
        mMessagePadding = new int[] {left, top, right, bottom};
        return this;
    }

    public CommonReaderDialog setView(View view) {
        mCustomView = view;
        return this;
    }

    public CommonReaderDialog setPositiveButton(String text, DialogButtonOnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public CommonReaderDialog setNegativeButton(String text, DialogButtonOnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public CommonReaderDialog setOnDialogCreatedListener(DialogCreatedListener listener) {
        mCreatedListener = listener;
        return this;
    }

    public CommonReaderDialog setSkipBackKey(boolean skipBackKey) {
        mSkipBackKey = skipBackKey;
        return this;
    }

    public void setDialogKeyBackListener(DialogKeyBackListener listener) {
        mKeyBackListener = listener;
    }

    /** 弹框宽度（像素），在onStart时生效 */
    public void setLayoutParams(int width) {
        mWidth = width;
    }

    public LinearLayout getTitleLayout() {
        return mTitleLayout;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mg_read_sdk_comm_common_reader_dialog, container, false);
        getDialog().setOnKeyListener(this);
        mTitleLayout = (LinearLayout) v.findViewById(R.id.common_reader_dialog_title_layout);
        TextView title = (TextView) v.findViewById(R.id.common_reader_dialog_title);
        if (TextUtils.isEmpty(mTitle)) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
        }
        TextView message = (TextView) v.findViewById(R.id.common_reader_dialog_message);
        if (mCustomView != null) {
            FrameLayout content = (FrameLayout) v.findViewById(R.id.common_reader_dialog_content);
            content.removeAllViews();
            if (mCustomView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
            }
            content.addView(mCustomView);
        } else {
            message.setText(mMessage);
            message.setLineSpacing(0, mLineSpaceMultiplier);
            if (mMessagePadding != null) {
                message.setPadding(mMessagePadding[0], mMessagePadding[1], mMessagePadding[2], mMessagePadding[3]);
            }
        }
        int buttonNum = getArguments() != null ? getArguments().getInt("buttonNum", 2) : 2;
        Button positive = (Button) v.findViewById(R.id.common_reader_dialog_positive);
        Button negative = (Button) v.findViewById(R.id.common_reader_dialog_negative);
        initButton(positive, mPositiveText, mPositiveListener);
        if (buttonNum < 2) {
            negative.setVisibility(View.GONE);
        } else {
            initButton(negative, mNegativeText, mNegativeListener);
        }
        return v;
    }

    private void initButton(Button button, String text, final DialogButtonOnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 没有回调时点击即关闭
                if (listener != null) {
                    listener.onClick(CommonReaderDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCreatedListener != null) {
            mCreatedListener.onDialogCreated(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWidth > 0 && getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            window.setAttributes(params);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void show(FragmentManager manager) {
        show(manager, "commonReaderDialog");
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && mKeyBackListener != null) {
            mKeyBackListener.onKeyBack(this);
        }
        return mSkipBackKey;
    }
}
