/*
 * Dialog for entering a verification code, with a resend control, a 60-second countdown and an
 * optional picture code row that has its own refresh button. Three events go to the one
 * DialogClickListener set through setListener: input finishing in VerificationCodeView, resend
 * clicks and refresh clicks. startTimeCount hides resend while counting and restores it at zero,
 * and showSendCodeBtn ends the countdown early. Every way of closing, including the close icon,
 * goes through the overridden dismiss, which hides the soft keyboard first.
 */
package ralrivia.mail139.common.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.VerificationCodeView;

public class VerifyCodeDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private TextView re_send;
    private TextView time;
    private VerificationCodeView codeView;
    private View rootView;
    private Context mContext;
    private DialogClickListener listener;
    private ImageView d_close;
    private LinearLayout picture_code_lay;
    private ImageView refresh_code;
    private ImageView picture_view;
    private EditText picture_code_edt;
    /**
     * Mirrors the last showPictureCode argument so callers can tell whether to read
     * getInputPictureCode.
     */
    boolean isShowPicture = false;

    public VerifyCodeDialog(@NonNull Context context) {
        super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(context, R.layout.pe_sdk_verify_dialog, null);
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog width is 80% of the display width, so a display 720 pixels wide gives 576.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        params.width = width;
        window.setAttributes(params);
        initView();
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        title = (TextView) rootView.findViewById(R.id.title);
        re_send = (TextView) rootView.findViewById(R.id.re_send);
        time = (TextView) rootView.findViewById(R.id.time);
        codeView = (VerificationCodeView) rootView.findViewById(R.id.verificationcodeview);

        picture_code_lay = (LinearLayout) rootView.findViewById(R.id.picture_code_lay);
        refresh_code = (ImageView) rootView.findViewById(R.id.refresh_code);
        picture_view = (ImageView) rootView.findViewById(R.id.picture_view);
        picture_code_edt = (EditText) rootView.findViewById(R.id.picture_code);

        d_close = (ImageView) rootView.findViewById(R.id.d_close);

        // When all digits are entered, passes the code to the listener and hides the keyboard;
        // with no listener set, nothing happens and the keyboard stays up.
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String code) {
                if (listener != null) {
                    listener.OnCodeFinishListener(code);
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        AndroidUtil.hideKeyBoard(mContext, focusView);
                    }
                }
            }
        });
        d_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DrawableUtil.setViewSimpleSelector(mContext, re_send);
        DrawableUtil.setViewSimpleSelector(mContext, refresh_code);
        DrawableUtil.setViewSimpleSelector(mContext, d_close);
        re_send.setOnClickListener(this);
        refresh_code.setOnClickListener(this);
    }

    /**
     * Created in startTimeCount, which must run before showSendCodeBtn, because that method ends
     * this animator.
     */
    private ValueAnimator mAnimator;

    public void startTimeCount() {
        // Counts down from 60 to 0 over 60000 ms with a linear interpolator, so the value drops
        // about one per second; 15 s in, it reads 45 and the label shows "45s".
        mAnimator = ValueAnimator.ofInt(Math.max(0, Math.min(60, 60)), 0);
        re_send.setVisibility(View.GONE);
        time.setVisibility(View.VISIBLE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int step = (Integer) animation.getAnimatedValue();
                time.setText(step + "s");
                // The update fires on every frame and repeats the same integer, so the text is
                // rewritten often; only the final 0 swaps the countdown label back to the resend
                // button.
                if (step == 0) {
                    time.setVisibility(View.GONE);
                    re_send.setVisibility(View.VISIBLE);
                    re_send.setText("重新发送");
                }
            }
        });
        mAnimator.setDuration(60000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    public void showSendCodeBtn() {
        re_send.setVisibility(View.VISIBLE);
        time.setVisibility(View.GONE);
        // end() jumps the animator to its final value, so the update listener runs with 0 and also
        // sets the resend text.
        mAnimator.end();
    }

    public void clearInputCode() {
        codeView.clearAll();
    }

    public void showPictureCode(boolean b) {
        isShowPicture = b;
        picture_code_lay.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public String getInputPictureCode() {
        return picture_code_edt.getText().toString();
    }

    public void setImageCodeBitmap(Bitmap bitmap) {
        picture_view.setImageBitmap(bitmap);
    }

    public boolean isShowPicture() {
        return isShowPicture;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are ignored until a listener is set.
        if (listener == null) {
            return;
        } else if (id == R.id.re_send) {
            listener.onResend();
            // Clears the entered digits so the user types the new code from the start.
            codeView.clearAll();
        } else if (id == R.id.refresh_code) {
            listener.onRefreshCode();
        }
    }

    public interface DialogClickListener {
        void OnCodeFinishListener(String code);

        void onResend();

        void onRefreshCode();
    }

    @Override
    public void dismiss() {
        //隐藏软键盘
        View currentFocus = getCurrentFocus();
        // EditText is a subclass of TextView, so this check covers focused input fields, and the
        // keyboard is hidden before the window goes away.
        if (currentFocus instanceof TextView) {
            //强制隐藏键盘
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
