/*
 * A general-purpose dialog built from one inflated layout holding a title, two messages, a reply
 * message, left, middle and right buttons, a checkbox and an optional bottom text. The constructor
 * inflates the layout, sizes the window, caches the views and wires the button clicks; callers
 * then use the setters to fill text and switch views on before calling show. All clicks go to one
 * DialogButtonClickListener. The three main buttons dismiss after calling it, while the bottom
 * text calls it only when the listener is a DialogButtonClickListenerV2 and does not dismiss.
 */
package ralrivia.mail139.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.cj.pe.R;

public class DialogCommon extends Dialog implements View.OnClickListener {
    /**
     * Labels are wrapped in "&" so that contains() matches a whole label only. A fragment of a
     * listed label does not match, because "&" + label + "&" must appear.
     */
    @NonNull
    private static String mSetColorText = "&取消&,&放弃&,&否&,&一并删除&,&总是不转发&,&继续下载&,&继续上传&,&重试&,&开启wifi&,&输入密码重新登录&,&重新发送&,&稍后再试&,&下次提醒&";
    private DialogButtonClickListener buttonClickListener;
    private Context mContext;
    private TextView title, message, message2, replyMessage, bottom;
    private Button left, mid, right;
    private CheckBox miitBox;
    private View rootView;

    public DialogCommon(@NonNull Context context) {
        super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(mContext, R.layout.pe_sdk_hjl_dialog_common, null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Window width is 80% of the screen, e.g. 1080 px gives 864 px.
        p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);
        // initView must run before setListener, because the listeners attach to the buttons that
        // initView looks up.
        initView();
        setListener();
    }

    public void setOnDialogButtonClickListener(DialogButtonClickListener dialogButtonClickListener) {
        this.buttonClickListener = dialogButtonClickListener;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    @Override
    public void setTitle(int id) {
        title.setText(mContext.getResources().getText(id));
    }

    public void setMessageGravity(int gravity) {
        message.setGravity(gravity);
    }

    /**
     * Non-empty text makes the message visible; empty text does not hide it again, so visibility
     * only ever switches on here.
     */
    public void setMessage(CharSequence charSequence) {
        message.setText(charSequence);
        if (!TextUtils.isEmpty(charSequence)) {
            message.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int id) {
        CharSequence text = mContext.getResources().getText(id);
        message.setText(text);
        if (!TextUtils.isEmpty(text)) {
            message.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage2(CharSequence charSequence2) {
        message2.setText(charSequence2);
        if (!TextUtils.isEmpty(charSequence2)) {
            message2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows the image; passing false leaves it as it is.
     */
    public void setMessageImage(boolean flag) {
        if (flag) {
            rootView.findViewById(R.id.message_img).setVisibility(View.VISIBLE);
        }
    }

    public void setReplyMessage(CharSequence reply) {
        replyMessage.setText(reply);
        if (!TextUtils.isEmpty(reply)) {
            replyMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setMidButtonText(String text) {
        // Besides setting the text, this makes the middle button visible and hides the spacer
        // view.
        setMidButtonVisible(text);
    }

    public void setLeftButtonText(String text) {
        left.setText(text);
        // A left label found in mSetColorText turns gray; the right label gets no such check.
        setButtonTextColor(left, text);
    }

    public void setRightButtonText(String text) {
        right.setText(text);
    }

    /**
     * The bottom text gets its click listener only here, so it does nothing until this is called.
     */
    public void setBottomButtonText(String text) {
        bottom.setVisibility(View.VISIBLE);
        bottom.setText(text);
        bottom.setOnClickListener(this);
    }

    public void setMidButtonVisible(String text) {
        mid.setText(text);
        mid.setVisibility(View.VISIBLE);
        // The spacer is hidden whenever the middle button is shown.
        findViewById(R.id.view_ajust_width).setVisibility(View.GONE);
        setButtonTextColor(mid, text);
    }

    /**
     * 显示单个按钮并重新设置布局属性
     */
    public void setOnlyMidButtonVisible() {
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        findViewById(R.id.view_ajust_width).setVisibility(View.GONE);
        // With a single button, text is right-aligned with 13 dp right padding, e.g. density 3
        // gives 39 px.
        mid.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        final float scale = getContext().getResources().getDisplayMetrics().density;
        mid.setPadding(0, 0, (int) (13 * scale), 0);
    }

    /**
     * 隐藏所有button
     */
    public void setAllButtonGone() {
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        mid.setVisibility(View.GONE);
    }

    /**
     * 隐藏title
     */
    public void setTitleGone() {
        title.setVisibility(View.GONE);
    }

    /**
     * 显示title
     */
    public void setTitleVisibile() {
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the checkbox state even when the checkbox is hidden.
     */
    public boolean getMiitBoxChecked() {
        return miitBox.isChecked();
    }

    public void setMiitBoxVisible() {
        miitBox.setVisibility(View.VISIBLE);
        // The checkbox is shown together with its row container and label.
        rootView.findViewById(R.id.clicked_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.clicked_text).setVisibility(View.VISIBLE);
    }

    public void setMiitBoxCheck(boolean flag) {
        miitBox.setChecked(flag);
    }

    private void setListener() {
        left.setOnClickListener(this);
        mid.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    private void initView() {
        title = (TextView) rootView.findViewById(R.id.title);
        message = (TextView) rootView.findViewById(R.id.message);
        message2 = (TextView) rootView.findViewById(R.id.message2);
        replyMessage = (TextView) rootView.findViewById(R.id.reply_message);
        left = (Button) rootView.findViewById(R.id.left);
        mid = (Button) rootView.findViewById(R.id.mid);
        right = (Button) rootView.findViewById(R.id.right);
        miitBox = (CheckBox) rootView.findViewById(R.id.clicked);
        bottom = (TextView) rootView.findViewById(R.id.tv_bottom);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Without a listener, no click does anything, and none of the buttons dismisses the
        // dialog.
        if (buttonClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.left) {
            buttonClickListener.ClickLeft();
            dismiss();
        } else if (id == R.id.mid) {
            buttonClickListener.ClickMid();
            dismiss();
        } else if (id == R.id.right) {
            buttonClickListener.ClickRight();
            dismiss();
        } else if (id == R.id.tv_bottom) {
            // The bottom text reaches the listener only through the V2 interface and leaves the
            // dialog open.
            if (buttonClickListener instanceof DialogButtonClickListenerV2) {
                ((DialogButtonClickListenerV2) buttonClickListener).clickBottomButtom();
            }
        }
    }

    public void setButtonTextColor(@NonNull TextView text, String btnContext) {
        if (TextUtils.isEmpty(btnContext)) {
            return;
        }
        // Only listed labels are recolored; other labels keep the layout's color.
        if (mSetColorText.contains("&" + btnContext + "&")) {
            ColorStateList csl = getContext().getResources().getColorStateList(R.color.pe_sdk_selector_actionbar_textcolor_gray);
            if (csl != null) {
                text.setTextColor(csl);
            }
        }
    }

    public void setLeftButtonTextColor(@ColorRes int id) {
        // A color state list is used when available; otherwise the resource is read as a single
        // color.
        ColorStateList csl = getContext().getResources().getColorStateList(id);
        if (csl != null) {
            left.setTextColor(csl);
        } else {
            int color = getContext().getResources().getColor(id);
            left.setTextColor(color);
        }
    }

    public void setRightButtonTextColor(@ColorRes int id) {
        ColorStateList csl = getContext().getResources().getColorStateList(id);
        if (csl != null) {
            right.setTextColor(csl);
        } else {
            int color = getContext().getResources().getColor(id);
            right.setTextColor(color);
        }
    }

    /**
     * Left is Cancel and calls cancel(); right is Confirm and runs okRunnable before dismissing.
     * The dialog is shown before returning.
     */
    public static void showConfirmCancelDialog(final Context context, String message, @NonNull final Runnable okRunnable) {
        final DialogCommon dialog = new DialogCommon(context);
        dialog.setMessage(message);
        dialog.setLeftButtonText(context.getString(R.string.pe_sdk_cancel));
        dialog.setRightButtonText(context.getString(R.string.pe_sdk_confirm));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickLeft() {
                dialog.cancel();
            }

            @Override
            public void ClickRight() {
                okRunnable.run();
                dialog.dismiss();
            }

            @Override
            public void ClickMid() {
            }
        });

        dialog.show();

    }

    /**
     * Exposes the message TextView so callers can adjust it beyond the setters.
     */
    public TextView getMessageView() {
        return message;
    }
}
