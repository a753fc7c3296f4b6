/*
 * Inflates a header layout into this RelativeLayout and fills in the name, mobile number, city and
 * the Bjnn field from MainApplication.userBean. Every constructor calls init, which reads these
 * values only once, so later changes to userBean do not reach the views.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

/**
 * 个人详情头部
 *
 */
public class DetailHeader extends RelativeLayout {
    private TextView mNameTxt;
    private TextView mAreaTxt;
    private TextView mMobileTxt;
    private TextView mTypeTxt;

    public DetailHeader(Context context) {
        super(context);
        init();
    }

    public DetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Attaching to this view puts the inflated children under it, which lets the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.detail_header_layout, this, true);
        mNameTxt = (TextView) findViewById(R.id.my_name_txt);
        mMobileTxt = (TextView) findViewById(R.id.my_mobile_txt);
        mTypeTxt = (TextView) findViewById(R.id.my_sim_type_txt);
        mAreaTxt = (TextView) findViewById(R.id.my_area_txt);

        // 如果已缓存了用户信息，进行数据展示
        if (MainApplication.userBean != null) {
            if (!TextUtils.isEmpty(MainApplication.userBean.getMobile())) {
                mMobileTxt.setText(MainApplication.userBean.getMobile());
            }
            if (!TextUtils.isEmpty(MainApplication.userBean.getName())) {
                mNameTxt.setText(MainApplication.userBean.getName());
            }
            if (!TextUtils.isEmpty(MainApplication.userBean.getCityName())) {
                mAreaTxt.setText(MainApplication.userBean.getCityName());
            }
            if (!TextUtils.isEmpty(MainApplication.userBean.getBjnn())) {
                mTypeTxt.setText(MainApplication.userBean.getBjnn());
            }
        }
    }
}
