/*
 * A horizontal bottom menu bar that adds one cell per MenuItem and dispatches taps on the cells.
 * Taps on DEFAULT items close any open popup and go to OnItemClick. MORE items open a drop-down
 * popup of sub-item rows, which addItem builds ahead of time and stores in moreItemMap under the
 * item's tag. Sub-item rows carry their MenuItem as a tag and share the same onClick, so a DEFAULT
 * sub-item closes the popup and is reported like a cell. mExtraLayout is the single container used
 * as the popup's content and is refilled each time a MORE cell opens.
 */
package cn.cj.pe.enterprise.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 底部菜单栏控件
 */
public class ServiceNumberBottomBarView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private OnItemClick click;
    private LayoutInflater inflater;
    /**
     * Keyed by MenuItem.tag and created on the first sub-item. A repeated tag appends to the same
     * list, so every MORE cell sharing that tag shows all of those rows.
     */
    private Map<String, ArrayList<View>> moreItemMap;
    /**
     * Built on the first MORE tap using that anchor's measured width, then reused, so later popups
     * keep the first width.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout mExtraLayout;

    /**
     * mExtraLayout is created in both constructors, and showChildWindow uses it.
     */
    public ServiceNumberBottomBarView(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        mExtraLayout = new LinearLayout(mContext);
        mExtraLayout.setGravity(Gravity.CENTER);
        mExtraLayout.setBackgroundResource(R.drawable.pe_sdk_menu_window_bg);
        mExtraLayout.setOrientation(VERTICAL);
    }

    /**
     * Unlike the Context-only constructor, this one does not set the orientation, so the XML value
     * or LinearLayout's default (horizontal) applies.
     */
    public ServiceNumberBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        mContext = context;
        setGravity(Gravity.CENTER);
        mExtraLayout = new LinearLayout(mContext);
        mExtraLayout.setGravity(Gravity.CENTER);
        mExtraLayout.setBackgroundResource(R.drawable.pe_sdk_menu_window_bg);
        mExtraLayout.setOrientation(VERTICAL);
    }


    public void addItem(MenuItem item) {
        addItem(null, item);
    }

    /**
     * @param items 更多按钮的子菜单项
     * @param item
     */
    public void addItem(List<MenuItem> items, MenuItem item) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        // Each cell asks for a quarter of the screen width with weight 1, so cells share any
        // leftover width of the bar.
        LayoutParams layoutParams = new LayoutParams(AndroidUtil.getScreenWidth(mContext) / 4, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setClickable(true);
        setBackViewBackground(linearLayout);
        // A MORE cell shows an icon: a remote image loaded through Glide when imgUrl is non-empty,
        // otherwise a bundled drawable. Sub-rows are built, and item.items is set, only for a
        // non-empty list.
        if (item.type == ItemType.MORE) {
            ImageView imageView = new ImageView(mContext);
            if (!TextUtils.isEmpty(item.imgUrl))
                GlideUtils.loadImage(BaseApp.app, item.imgUrl, imageView, 0);
            else
                imageView.setImageResource(R.drawable.pe_sdk_details_tag_attached);
            LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(imageParams);
            linearLayout.addView(imageView);
            if (items != null && items.size() > 0) {
                item.items = items;
                for (int j = 0; j < items.size(); j++) {
                    View view1 = inflater.inflate(R.layout.pe_sdk_bottom_child_item, null);
                    TextView tv = view1.findViewById(R.id.tv);

                    tv.setOnClickListener(this);
                    tv.setTag(items.get(j));
                    setBackViewBackground(tv);

                    View line = view1.findViewById(R.id.line);
                    tv.setText(items.get(j).content);
                    // Hides the divider of the last row only. Example: with 3 sub-items, dividers
                    // show under the first two.
                    if (j == items.size() - 1) line.setVisibility(GONE);
                    if (moreItemMap == null) {
                        moreItemMap = new Hashtable<>();
                    }
                    if (!moreItemMap.containsKey(item.tag)) {
                        moreItemMap.put(item.tag, new ArrayList<>());
                    }
                    moreItemMap.get(item.tag).add(view1);
                }
            }
        }
        // The cell is tagged, made clickable and added only when content is non-empty. A MORE item
        // with empty content still builds its icon and sub-rows, but its cell never appears.
        if (!TextUtils.isEmpty(item.content)) {
            TextView textView = new TextView(mContext);
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.CENTER;
            layoutParams1.leftMargin = AndroidUtil.dp2px(mContext, 5);
            textView.setLayoutParams(layoutParams1);
            textView.setText(item.content);
            textView.setTextSize(13);
            textView.setTextColor(getContext().getResources().getColor(R.color.pe_sdk_default_text_color));

            linearLayout.setTag(item);
            linearLayout.addView(textView);
            linearLayout.setOnClickListener(this);
            addView(linearLayout);
        }
    }

    /**
     * With a non-empty tag, the container is cleared first, which detaches rows from the previous
     * showing before they are added again (a view can have only one parent). A tag missing from
     * the map leaves the popup empty. An empty tag keeps whatever rows were shown last.
     */
    private void showChildWindow(MenuItem item, View anchorView) {

        if (!TextUtils.isEmpty(item.tag)) {
            mExtraLayout.removeAllViews();
            if (moreItemMap != null && moreItemMap.containsKey(item.tag)) {
                ArrayList<View> viewArrayList = moreItemMap.get(item.tag);
                for (View view : viewArrayList) {
                    mExtraLayout.addView(view);
                }
            }
        }
        if (mPopupWindow == null)
            mPopupWindow = new PopupWindow(mExtraLayout, anchorView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Drops 10 pixels below the anchor; the popup is focusable, so touches outside it dismiss
        // it.
        mPopupWindow.showAsDropDown(anchorView, 0, 10, Gravity.CENTER);
    }

    private void setBackViewBackground(@NonNull View back_view) {
        // Which of the three drawables maps to which state is decided by
        // DrawableUtil.getStateListDrawable.
        back_view.setBackgroundDrawable(DrawableUtil.getStateListDrawable(mContext,
                new Drawable[]{null,
                        new ColorDrawable(Color.parseColor("#FFFFFF")),
                        new ColorDrawable(Color.parseColor("#F0F0F0"))
                }
        ));
    }

    @NonNull
    public static MenuItem createItem(String tag, String imgUrl, String url, ItemType type, String content) {
        MenuItem item = new MenuItem();
        item.tag = tag;
        item.imgUrl = imgUrl;
        item.type = type;
        item.url = url;
        item.content = content;
        return item;
    }

    public void setOnItemClick(OnItemClick click) {
        this.click = click;
    }

    @Override
    public void onClick(View v) {

        // Views without a tag are ignored. Every tagged view set up here holds a MenuItem, and an
        // item with a null type matches neither branch.
        if (v.getTag() != null) {
            MenuItem item = (MenuItem) v.getTag();
            if (item.type == ItemType.MORE) {
                //展示子链接
                showChildWindow(item, v);
            } else if (item.type == ItemType.DEFAULT) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
                if (click != null) {
                    click.OnItemClick(item, v);
                }

            }

        }
    }


    public enum ItemType {
        DEFAULT, MORE
    }

    public interface OnItemClick {

        void OnItemClick(MenuItem item, View v);
    }

    public static class MenuItem {
        public String content;//按钮文字
        public String url;//按钮跳转链接
        public String moduleId;//模块id
        public ItemType type;//区分更多按钮
        public String tag;//菜单标识
        public String imgUrl;//按钮图片地址
        public int authentication = 0;//认证信息
        public List<MenuItem> items; //子按钮
        /**
         * Returns the tag, which can be null.
         */
        @Override
        public String toString() {
            return tag;
        }

    }
}
