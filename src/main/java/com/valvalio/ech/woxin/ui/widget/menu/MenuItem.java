package com.valvalio.ech.woxin.ui.widget.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 底部菜单的一项：图标加文字。服务器下发的选中/未选中图标地址优先于本地图标；
 * 选中与未选中的文字由 setSelectColor / setUnSelectColor 给出。
 */
public class MenuItem extends LinearLayout {

    private ImageView mIconImg;
    private TextView mNameTxt;
    private int mIconRes;
    private String mSelectImg;
    private String mUnSelectImg;
    private String mSelectColor;
    private String mUnSelectColor;

    public MenuItem(Context context) {
        this(context, null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIconImg = new ImageView(context);
        mNameTxt = new TextView(context);
        mNameTxt.setGravity(Gravity.CENTER);
        addView(mIconImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mNameTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(int resId) {
        mIconRes = resId;
        refresh();
    }

    public String getSelectImg() {
        return mSelectImg;
    }

    public void setSelectImg(String selectImg) {
        mSelectImg = selectImg;
        refresh();
    }

    public String getUnSelectImg() {
        return mUnSelectImg;
    }

    public void setUnSelectImg(String unSelectImg) {
        mUnSelectImg = unSelectImg;
        refresh();
    }

    public String getSelectColor() {
        return mSelectColor;
    }

    public void setSelectColor(String selectColor) {
        mSelectColor = selectColor;
        refresh();
    }

    public String getUnSelectColor() {
        return mUnSelectColor;
    }

    public void setUnSelectColor(String unSelectColor) {
        mUnSelectColor = unSelectColor;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        String url = isSelected() ? mSelectImg : mUnSelectImg;
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, mIconImg);
        } else if (mIconRes != 0) {
            mIconImg.setImageResource(mIconRes);
        }
        String name = isSelected() ? mSelectColor : mUnSelectColor;
        if (name != null) {
            mNameTxt.setText(name);
        }
    }
}
