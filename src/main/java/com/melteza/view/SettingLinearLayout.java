/*
 * Settings row that inflates its own layout into itself and offers setters for its left label,
 * right label, arrow, portrait and new indicator. Every setter writes to a child view found during
 * construction. setRightText and setNewImgVisible keep the right label and the new indicator from
 * showing together. The text sizes are applied again from FontSizes each time the window becomes
 * visible.
 */
package com.melteza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.utils.FontSizes;

public class SettingLinearLayout extends LinearLayout {
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView arrowImageView;
    private View newImage;
    private LinearLayout settintSelectedView;
    private MyContactImageView ivPortrait;

    public SettingLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Passing true attaches the inflated layout to this view, so the lookups find its children;
     * the TypedArray is recycled after the left text is read, as that class requires.
     */
    public SettingLinearLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        View view = LayoutInflater.from(context)
                .inflate(R.layout.pe_sdk_view_setting_linear_layout, this, true);
        settintSelectedView = (LinearLayout) view.findViewById(R.id.settings);
        newImage = view.findViewById(R.id.new_img);
        leftTextView = (TextView) view.findViewById(R.id.leftTextView);
        rightTextView = (TextView) view.findViewById(R.id.rightTextView);
        arrowImageView = (ImageView) view.findViewById(R.id.arrow);
        ivPortrait=(MyContactImageView)view.findViewById(R.id.image_portrait);
        setBackgroundRes(R.drawable.pe_sdk_selectable_item_background);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.pe_sdk_SettingView);
        setLeftText(ta.getString(R.styleable.pe_sdk_SettingView_pe_sdk_leftText));
        ta.recycle();
    }

    /**
     * The background goes on the inner settings container, not on this layout itself.
     */
    public void setBackgroundRes(int resId) {
        settintSelectedView.setBackgroundResource(resId);
    }

    /**
     * 头像显示
     * @param b
     */
    public void setIsShowPortrait(boolean b) {
        if (b == true) {
            ivPortrait.setVisibility(VISIBLE);
        } else {
            ivPortrait.setVisibility(GONE);
        }
    }

    public void setPortraitImage(){
        // TODO: 加载用户头像到画面 待加入
    }

    public void setIsShowRightFlag(boolean b) {
        if (b == true) {
            arrowImageView.setVisibility(VISIBLE);
        } else {
            arrowImageView.setVisibility(GONE);
        }
    }

    public void setLeftText(String leftText) {
        leftTextView.setText(leftText);
    }

    public void setLeftTextColor(int leftTextColor) {
        leftTextView.setTextColor(leftTextColor);
    }

    public void setRightTextColor(int rightTextColor) { rightTextView.setTextColor(rightTextColor); }

    public void setLeftTextSize(float textSize) { leftTextView.setTextSize(textSize); }

    /**
     * An empty string leaves the right label's visibility as it was, while any other value, null
     * included, makes it visible; the new indicator is hidden in both cases.
     */
    public void setRightText(String rightText) {
        if (!"".equals(rightText)) {
            rightTextView.setVisibility(VISIBLE);
        }
        rightTextView.setText(rightText);
        newImage.setVisibility(GONE);
    }

    /**
     * Resolves the string resource through the application object from AppInfo, not this view's
     * context.
     */
    public void setRightText(int rightText) {
        setRightText(AppInfo.getApp().getString(rightText));
    }

    public void setArrowVisible(int visibility) {
        arrowImageView.setVisibility(visibility);
    }

    public void setsetIsShowPortraitVisible(int visibility) {
        ivPortrait.setVisibility(visibility);
    }

    /**
     * Showing the indicator hides the right label, but hiding the indicator does not show the
     * label again.
     */
    public void setNewImgVisible(int visibility) {
        newImage.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            rightTextView.setVisibility(GONE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            refreshTextSize();
        }
    }

    /**
     * Applies size 15 to the left label and 12 to the right label through the shared FontSizes
     * instance, so a changed font setting shows when the row becomes visible again.
     */
    public void refreshTextSize() {
        if (leftTextView != null) {
            FontSizes.getInstance().setViewTextSize(leftTextView, 15);
        }

        if (rightTextView != null) {
            FontSizes.getInstance().setViewTextSize(rightTextView, 12);
        }
    }
}
