/*
 * A single-line TextView whose text scrolls as a marquee without end, because it always reports
 * itself as selected and so never needs focus to start scrolling.
 */
package ralrivia.mail139.common.module.notice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 增加跑马灯的textView
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee only scrolls while the view is selected or focused, so returning true keeps it
     * moving without the view ever taking focus.
     */
    @Override
    public boolean isSelected() {
        return true;
    }


}
