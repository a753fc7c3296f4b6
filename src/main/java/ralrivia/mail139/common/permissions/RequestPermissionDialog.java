/*
 * Modal dialog that asks the user to grant a permission in settings, with a title, an HTML
 * message, and a settings and a cancel button. Callers set texts and listeners before show();
 * onCreate then inflates the layout, copies the stored texts into the views and wires the buttons.
 * Outside touches and back presses are consumed, so it closes through its buttons or an explicit
 * dismiss.
 */
package ralrivia.mail139.common.permissions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cj.pe.R;

public class RequestPermissionDialog extends Dialog {
    private String titleStr;
    private String messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private CancelOnclickListener cancelOnclickListener;
    private TextView titleTv, messageTv;
    private Button yes, no;

    /**
     * A null str keeps the layout's button text. The listener is stored even when null, and the
     * cancel button then only dismisses.
     */
    public void setOnCancelOnclickListener(String str,
                                           CancelOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.cancelOnclickListener = onNoOnclickListener;
    }

    /**
     * A null str keeps the layout's text. The settings button does not dismiss the dialog itself,
     * so the listener must call dismiss if the dialog should close.
     */
    public void setYesOnclickListener(String str,
                                      onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface CancelOnclickListener {
        void onNoClick();
    }

    public RequestPermissionDialog(Context context) {
        super(context, R.style.pe_sdk_Theme_Light_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_diglog_permissions_layout);
        setCanceledOnTouchOutside(false);
        // Views must be looked up before initData and initEvent use them.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelOnclickListener != null) {
                    cancelOnclickListener.onNoClick();
                }
                dismiss();
            }
        });
        setOnKeyListener(keylistener);
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            // The message is parsed as HTML, so tags in it format the text and a literal < must be
            // escaped.
            messageTv.setText(Html.fromHtml(messageStr));
        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initView() {
        yes = (Button) findViewById(R.id.btn_setting);
        no = (Button) findViewById(R.id.btn_cancel);
        titleTv = (TextView) findViewById(R.id.tv_title);
        messageTv = (TextView) findViewById(R.id.tv_contact);
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes back-key events with a zero repeat count so that Back does not cancel the
            // dialog; other keys get normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                // 拦截返回键
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Only stored here; the value reaches the view in onCreate, so a call after the dialog is
     * first created leaves the shown title unchanged.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }
}
