/*
 * TextView that always reports itself as focused. This lets a marquee ellipsize keep scrolling
 * even while another view holds the real focus.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);

    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }
    /*
     * 让textviewfocused永远为true才具有跑马灯效果
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
