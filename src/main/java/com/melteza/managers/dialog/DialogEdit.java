/*
 * A dialog with a title, an edit field and two buttons that hands the typed text to a
 * DialogEditClickListener. The field starts with the given text, optionally without its last
 * extension. The left button passes the text on as is, the right one refuses empty text with a
 * toast, and either hides the keyboard and closes the dialog only when a listener has been set.
 */
package com.melteza.managers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.R;

import com.melteza.managers.interfaces.DialogEditClickListener;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;

/**
 * 重命名文件弹窗
 *
 */
public class DialogEdit extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 底部取消按键
     */
    private Button left;

    private EditText editText;
    /**
     * 底部确认按键
     */
    private Button right;

    private View rootView;

    private DialogEditClickListener editClickListener;
    /**
     * 原始名称
     */
    private String originalText;

    /**
     * 是否需要去掉后缀
     */
    private boolean deleteSuffix;

    /**
     * 带有默认显示内容的弹窗
     */
    public DialogEdit(Context context, String originalText, boolean deleteSuffix) {
        // Order matters: initView looks views up in rootView, and setListener and the title and
        // button-text setters need the views initView assigns.
        super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);
        mContext = context;
        this.originalText = originalText;
        this.deleteSuffix = deleteSuffix;
        rootView = View.inflate(context, R.layout.pe_sdk_hjl_dialog_edit, null);
        setContentView(rootView);
        initView();
        setListener();
    }

    /**
     * 点击监听
     *
     * @param listener
     */
    public void setOnDialogEditClickListener(DialogEditClickListener listener) {
        this.editClickListener = listener;
    }

    @Override
    public void setTitle(CharSequence titleText) {
        title.setText(titleText);
    }

    @Override
    public void setTitle(int titleResId) {
        title.setText(mContext.getResources().getText(titleResId));
    }

    /**
     * 设置左侧按钮文字
     *
     * @param leftText
     */
    public void setLeftButtonText(String leftText) {
        left.setText(leftText);
    }

    /**
     * 设置右侧按钮文字
     *
     * @param rightText
     */
    public void setRightButtonText(String rightText) {
        right.setText(rightText);
    }

    private void setListener() {
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    private void initView() {
        title = (TextView) rootView.findViewById(R.id.title);
        left = (Button) rootView.findViewById(R.id.left);
        editText = (EditText) rootView.findViewById(R.id.edit);
        right = (Button) rootView.findViewById(R.id.right);
        // 设置默认数值
        if (originalText != null) {
            // Cuts at the last dot only: with deleteSuffix, "report.final.pdf" becomes
            // "report.final", while text without a dot stays whole.
            if (deleteSuffix && originalText.contains(".")) {
                originalText = originalText.substring(0, originalText.lastIndexOf("."));
            }
            editText.setText(originalText);
            // Puts the cursor after the last character so typing continues at the end.
            editText.setSelection(originalText.length());
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the dialog window exists when the keyboard is requested.
        AndroidUtil.showKeyBoard(mContext);
    }

    @Override
    public void onClick(View v) {
        String edit = editText.getText().toString();
        if (edit == null) {
            edit = "";
        }
        int id = v.getId();
        if (id == R.id.left) {
            if (editClickListener != null) {
                editClickListener.ClickLeft(edit);
                // The keyboard is hidden through the focused view while the dialog is still
                // showing, before dismiss removes its window.
                AndroidUtil.hideKeyBoard(mContext, this.getCurrentFocus());
                dismiss();
            }
        } else if (id == R.id.right) {
            // Empty text keeps the dialog open and the listener is not called.
            if (TextUtils.isEmpty(edit)) {
                ToastUtils.show(mContext.getResources().getString(R.string.pe_sdk_account_email_cannot_be_empty));
                return;
            }
            if (editClickListener != null) {
                editClickListener.ClickRight(edit);
                AndroidUtil.hideKeyBoard(mContext, this.getCurrentFocus());
                dismiss();
            }
        }
    }

}
