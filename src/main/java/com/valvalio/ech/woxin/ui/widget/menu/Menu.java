package com.valvalio.ech.woxin.ui.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单栏，横向排列 MenuItem。setCurrentItem 按菜单 id（即 MenuItem 的 view id）选中一项，
 * 并通知 OnMenuItemClickListener。
 */
public class Menu extends LinearLayout implements View.OnClickListener {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item, int id);
    }

    private List<View> mMenuItemList = new ArrayList<View>();
    private OnMenuItemClickListener mListener;

    public Menu(Context context) {
        this(context, null);
    }

    public Menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addMenuItem(MenuItem item, int id) {
        item.setId(id);
        item.setOnClickListener(this);
        mMenuItemList.add(item);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public List<View> getMenuItemList() {
        return mMenuItemList;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int id) {
        for (View item : mMenuItemList) {
            if (item.getId() == id) {
                onClick(item);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (View item : mMenuItemList) {
            item.setSelected(item == v);
        }
        if (mListener != null) {
            mListener.onMenuItemClick((MenuItem) v, v.getId());
        }
    }
}
