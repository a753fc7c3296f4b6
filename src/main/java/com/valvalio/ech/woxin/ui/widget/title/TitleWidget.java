package com.valvalio.ech.woxin.ui.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

/**
 * 通用标题栏：返回、标题、菜单和刷新按钮。按钮的点击交给 TitleButtonEvents，
 * 由使用者按 R.id.title_btn_back / title_btn_menu / title_btn_refresh 区分。
 */
public class TitleWidget extends RelativeLayout implements View.OnClickListener {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** 标题栏按钮事件 */
    public interface TitleButtonEvents {
        void doTitleBtnEvent(View v);
    }

    private ImageButton mBackBtn;
    private ImageButton mMenuBtn;
    public ImageButton refreshImageButton;
    private TextView mTitleTxt;
    private TitleButtonEvents mEvents;
    private View.OnClickListener mBackListener;

    public TitleWidget(Context context) {
        this(context, null);
    }

    public TitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.woxin_ui_title_widget, this, true);
        mBackBtn = (ImageButton) findViewById(R.id.title_btn_back);
        mMenuBtn = (ImageButton) findViewById(R.id.title_btn_menu);
        refreshImageButton = (ImageButton) findViewById(R.id.title_btn_refresh);
        mTitleTxt = (TextView) findViewById(R.id.title);
        mBackBtn.setOnClickListener(this);
        mMenuBtn.setOnClickListener(this);
        refreshImageButton.setOnClickListener(this);
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            if (textRes != 0) {
                mTitleTxt.setText(textRes);
            } else if (attrs.getAttributeValue(ANDROID_NS, "text") != null) {
                mTitleTxt.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn && mBackListener != null) {
            mBackListener.onClick(v);
        } else if (mEvents != null) {
            mEvents.doTitleBtnEvent(v);
        } else if (v == mBackBtn && getContext() instanceof android.app.Activity) {
            ((android.app.Activity) getContext()).finish();
        }
    }

    public void setTitleButtonEvents(TitleButtonEvents events) {
        mEvents = events;
    }

    public void setBackListener(View.OnClickListener listener) {
        mBackListener = listener;
    }

    public void setTitle(String title) {
        mTitleTxt.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleTxt.setTextColor(color);
    }

    public void setTitleBackground(int color) {
        setBackgroundColor(color);
    }

    public void setBackIconVisable(int visibility) {
        mBackBtn.setVisibility(visibility);
    }

    public void setMenuIconVisable(int visibility) {
        mMenuBtn.setVisibility(visibility);
    }

    public void setRefreshIconVisable(int visibility) {
        refreshImageButton.setVisibility(visibility);
    }

    public void setBackBtnDrawable(int resId) {
        setBtnDrawable(mBackBtn, resId);
    }

    /** resId 为 -1 时隐藏按钮 */
    public void setMenuBtnDrawable(int resId) {
        setBtnDrawable(mMenuBtn, resId);
    }

    public void setRefreshBtnDrawable(int resId) {
        setBtnDrawable(refreshImageButton, resId);
    }

    private void setBtnDrawable(ImageButton btn, int resId) {
        if (resId == -1) {
            btn.setVisibility(View.GONE);
            return;
        }
        btn.setImageResource(resId);
        btn.setVisibility(View.VISIBLE);
    }
}
