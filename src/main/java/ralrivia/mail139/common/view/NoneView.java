package ralrivia.mail139.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty-list view: a centred text such as "no contacts".
 */
public class NoneView extends LinearLayout {

    private final TextView mText;

    public NoneView(Context context) {
        this(context, null);
    }

    public NoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNoneText(String text) {
        mText.setText(text);
    }
}
