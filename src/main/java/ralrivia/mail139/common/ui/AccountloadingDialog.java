/*
 * A title-less dialog that shows either a spinning progress bar or a fixed image, with a message
 * from a string resource id or a plain string. The constructors only store these values; onCreate
 * applies them when the dialog is first created.
 */
package ralrivia.mail139.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cj.pe.R;

public class AccountloadingDialog extends Dialog {
    /**
     * Image resource, applied only when mIsLogining is false.
     */
    private int mMageId;
    private int mStrId;
    private String mStr;
    /**
     * Chooses between the progress bar (true) and the static image (false).
     */
    private boolean mIsLogining;

    public AccountloadingDialog(@NonNull Context context, boolean isLogining, int imgResId, int strResId) {
        super(context, R.style.pe_sdk_LoginDialog);
        mIsLogining = isLogining;
        mMageId = imgResId;
        mStrId = strResId;
    }

    public AccountloadingDialog(@NonNull Context context, boolean isLogining, int imgResId, String str) {
        super(context, R.style.pe_sdk_LoginDialog);
        mIsLogining = isLogining;
        mMageId = imgResId;
        mStr = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features have to be set before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_kxw_login_dialog);

        ProgressBar progress = (ProgressBar) findViewById(R.id.dialog_progress);
        ImageView progressImg = (ImageView) findViewById(R.id.dialog_progress_imag);
        TextView tv_message = (TextView) findViewById(R.id.dialog_message);

        if (mIsLogining) {
            progress.setVisibility(View.VISIBLE);
            progressImg.setVisibility(View.GONE);
            // A positive resource id takes priority. The String constructor leaves mStrId at 0, so
            // it falls through to mStr; if both are empty, the message keeps the layout's default
            // text.
            if (mStrId > 0) {
                tv_message.setText(mStrId);
            } else if(!TextUtils.isEmpty(mStr)){
                tv_message.setText(mStr);
            }
        } else {
            progress.setVisibility(View.GONE);
            progressImg.setVisibility(View.VISIBLE);
            // The image is set only in this branch, so mMageId has no effect while the progress
            // bar is shown.
            progressImg.setImageResource(mMageId);
            if (mStrId > 0) {
                tv_message.setText(mStrId);
            } else if(!TextUtils.isEmpty(mStr)){
                tv_message.setText(mStr);
            }
        }
    }
}
