package cn.cj.pe.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.event.PhotoBrowserMoreEvent;
import de.greenrobot.event.EventBus;

/**
 * The photo browser's "more" menu: save this picture (1), save all pictures (2), share (3) or
 * cancel. A choice is posted as a PhotoBrowserMoreEvent for the browser to carry out.
 */
public class PhotoBrowserMorePopupWindow extends PopupWindow implements View.OnClickListener {

    public PhotoBrowserMorePopupWindow(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        addItem(activity, content, "保存图片", 1);
        addItem(activity, content, "保存全部图片", 2);
        addItem(activity, content, "分享", 3);
        addItem(activity, content, "取消", -1);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    private void addItem(Activity activity, LinearLayout content, String text, int type) {
        TextView item = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                activity.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.BLACK);
        item.setText(text);
        item.setTag(type);
        item.setOnClickListener(this);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        int type = (Integer) v.getTag();
        if (type != -1) {
            EventBus.getDefault().post(new PhotoBrowserMoreEvent(type));
        }
        dismiss();
    }
}
