package ralrivia.mail139.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a numeric verification code; reports the code once all its digits are typed.
 */
public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }

    /** Digits of the code. */
    private static final int CODE_LENGTH = 6;

    private final EditText mInput;
    private OnCodeFinishListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mInput.setGravity(Gravity.CENTER);
        mInput.setLetterSpacing(0.5f);
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && mListener != null) {
                    mListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    public void clearAll() {
        mInput.setText("");
    }
}
