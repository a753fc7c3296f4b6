/*
 * Custom Dialog with a title, an optional message and two text buttons, drawn with a translucent
 * theme and sized to 80% of the screen width. Callers set the texts and a
 * DialogButtonClickListener before show(), and a button press calls the listener and then
 * dismisses the dialog itself.
 */
package ralrivia.mail139.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cj.pe.R;

/**
 * 邮箱的公用dialog
 */

public class SecruityDialogCommon extends Dialog implements View.OnClickListener {

    private TextView title;
    private TextView message;
    private TextView left;
    private TextView right;
    private View rootView;

    private Context mContext;
    private DialogButtonClickListener buttonClickListener;

    /**
     * Inflates the layout and sets the window width, so a display 1080 pixels wide gives 864.
     * initView must run before setListener because the listeners are attached to the views it
     * looks up.
     */
    public SecruityDialogCommon(@NonNull Context context) {
        super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);

        mContext = context;
        rootView = View.inflate(context, R.layout.pe_sdk_hjl_dialog_secruity, null);

        setContentView(rootView);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        params.width = width;
        window.setAttributes(params);
        initView();
        setListener();
    }

    /**
     * 设置按钮点击事件
     *
     * @param listener
     */
    public void setOnDialogButtonClickListener(DialogButtonClickListener listener) {
        buttonClickListener = listener;
    }

    /**
     * 设置标题内容
     *
     * @param text
     */
    @Override
    public void setTitle(CharSequence text) {
        // Overrides Dialog.setTitle so the text goes into the layout's own title view rather than
        // the window title.
        title.setText(text);
    }

    @Override
    public void setTitle(int titleId) {
        title.setText(mContext.getResources().getText(titleId));
    }

    /**
     * 设置详细内容
     *
     * @param text
     */
    public void setMessage(CharSequence text) {
        message.setText(text);
        // Non-empty text makes the message visible, but empty text never hides it, so the layout's
        // initial visibility applies until a non-empty message is set.
        if (!TextUtils.isEmpty(text)) {
            message.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int textId) {
        CharSequence text = mContext.getResources().getText(textId);
        message.setText(text);
        if (!TextUtils.isEmpty(text)) {
            message.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButtonText(String text) {
        right.setText(text);
    }

    public void setLeftButtonText(String text) {
        left.setText(text);
        // Follows the same one-way visibility rule as the message; the right button has no such
        // handling and keeps its layout visibility.
        if (!TextUtils.isEmpty(text)) {
            left.setVisibility(View.VISIBLE);
        }
    }


    private void setListener() {
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    private void initView() {
        left = (TextView) rootView.findViewById(R.id.left);
        title = (TextView) rootView.findViewById(R.id.title);
        message = (TextView) rootView.findViewById(R.id.message);
        right = (TextView) rootView.findViewById(R.id.right);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Without a listener, clicks do nothing and the dialog stays open.
        if (buttonClickListener != null) {
            int id = v.getId();
            if (id == R.id.left) {
                buttonClickListener.ClickLeft();
                // Dismisses after the callback, so callers need not close the dialog themselves.
                dismiss();
            } else if (id == R.id.right) {
                buttonClickListener.ClickRight();
                dismiss();
            }
        }
    }
}
