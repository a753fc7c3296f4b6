package ralrivia.mail139.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;

/**
 * The action bar of the mail screens: a left and a right HeadIcon and a centred title. A layout
 * may hold these views itself (ids actionbar_left_view, actionbar_right_view,
 * actionbar_sub_title_center); the ones it lacks are added.
 */
public class ActionBarTitle extends RelativeLayout {

    public ActionBarTitle(Context context) {
        this(context, null);
    }

    public ActionBarTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            addMissingViews();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addMissingViews();
    }

    private void addMissingViews() {
        if (findViewById(R.id.actionbar_left_view) == null) {
            HeadIcon left = new HeadIcon(getContext());
            left.setId(R.id.actionbar_left_view);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.addRule(CENTER_VERTICAL);
            addView(left, lp);
        }
        if (findViewById(R.id.actionbar_right_view) == null) {
            HeadIcon right = new HeadIcon(getContext());
            right.setId(R.id.actionbar_right_view);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            addView(right, lp);
        }
        if (findViewById(R.id.actionbar_sub_title_center) == null) {
            TextView title = new TextView(getContext());
            title.setId(R.id.actionbar_sub_title_center);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            lp.addRule(RIGHT_OF, R.id.actionbar_left_view);
            lp.addRule(LEFT_OF, R.id.actionbar_right_view);
            addView(title, lp);
        }
    }

    public HeadIcon getLeftHeadIcon() {
        return (HeadIcon) findViewById(R.id.actionbar_left_view);
    }

    public HeadIcon getRightHeadIcon() {
        return (HeadIcon) findViewById(R.id.actionbar_right_view);
    }

    public TextView getTitle() {
        return (TextView) findViewById(R.id.actionbar_sub_title_center);
    }

    public void setTitle(String title) {
        getTitle().setText(title);
    }
}
