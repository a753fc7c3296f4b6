/*
 * A vertical list of text rows for the account settings page, with one SettingLinearLayout per
 * ItemInfo. setData creates the rows and registers this layout with AccountInfoCentreFragment, so
 * onAccountDataChanage can rewrite row texts by index when the account changes. Rows with a
 * non-empty action carry it as their view tag and share one click listener, which can read the tag
 * to tell them apart.
 */
package com.melteza.account.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.cj.pe.Account;

import com.melteza.managers.fragment.AccountInfoCentreFragment;
import com.melteza.view.SettingLinearLayout;

import java.util.List;

/**
 * 邮箱设置中，每个个人信息的String item
 * 根据数据长度动态生成
 *  推荐使用
 *  {@link #setData(List, View.OnClickListener, AccountInfoCentreFragment)}
 */

public class SettingCettingItemLayout extends LinearLayout implements AccountInfoCentreFragment.AccountDataChangeListener {
    public SettingCettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingCettingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingCettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * 每个字符串Item的信息
     */
    public static class ItemInfo {
        public String leftText;
        public String rightText;
        //是否显示右边字符的前面的红点
        public boolean isShowRightFlag;
        //是否显示第一个item左边的用户头像
        public boolean isShowPortrait;
        //每个item的点击事件的跳转去向
        public String action;

        public ItemInfo(String leftText, String rightText, boolean isShowPortrait, boolean isShowRightFlag) {
            // Defaults action to the empty string, so rows built with this constructor get no
            // click listener.
            this(leftText, rightText, isShowPortrait, isShowRightFlag, "");
        }

        public ItemInfo(String leftText, String rightText, boolean isShowPortrait, boolean isShowRightFlag, String action) {
            this.leftText = leftText;
            this.rightText = rightText;
            this.isShowPortrait = isShowPortrait;
            this.isShowRightFlag = isShowRightFlag;
            this.action = action;
        }
    }

    @Deprecated
    public void setData(List<ItemInfo> datas, View.OnClickListener listener) {
    }

    /**
     * 设置每个item的字符数据
     * @param datas 每个item的字符数据
     * @param listener 每个item的点击事件
     * @param infoCentreFragment 需要进行监听账户变动的fragment
     */
    public void setData(List<ItemInfo> datas, View.OnClickListener listener, @NonNull AccountInfoCentreFragment infoCentreFragment) {
        // Height 0 with weight 1 gives every row an equal share of this layout's height.
        LayoutParams viewItemParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        viewItemParams.weight = 1;
        infoCentreFragment.setOnAccountDataChangeListener(this);
        if (datas != null && datas.size() > 0) {
            // Rows are appended after any existing children, so a second call adds another set
            // rather than replacing the first.
            for (int i = 0; i < datas.size(); i++) {
                ItemInfo bean = datas.get(i);
                final SettingLinearLayout viewItem = new SettingLinearLayout(getContext());
                viewItem.setLeftText(bean.leftText);
                viewItem.setRightText(bean.rightText);
                viewItem.setIsShowPortrait(bean.isShowPortrait);
                viewItem.setIsShowRightFlag(bean.isShowRightFlag);
                // A row is clickable only when it has an action and a listener was passed.
                if (!TextUtils.isEmpty(bean.action) && listener != null) {
                    viewItem.setTag(bean.action);
                    viewItem.setOnClickListener(listener);
                }
                addView(viewItem, viewItemParams);
            }
        }
    }

    /**
     * 切换多个账户的时候，切换每个item的字符信息
     * @param account      切换到的当前账户
     * @param newItemInfos 新的当前的账户的每个item的字符数据
     */
    @Override
    public void onAccountDataChanage(Account account, @NonNull List<ItemInfo> newItemInfos) {
        // Entry i is written into child i, so the list must not be longer than the rows built by
        // setData. Extra rows keep their old text, and tags and click listeners are not updated.
        for (int i = 0; i < newItemInfos.size(); i++) {
            SettingLinearLayout viewItem = (SettingLinearLayout) getChildAt(i);
            ItemInfo bean = newItemInfos.get(i);
            viewItem.setLeftText(bean.leftText);
            viewItem.setRightText(bean.rightText);
            viewItem.setIsShowPortrait(bean.isShowPortrait);
            viewItem.setIsShowRightFlag(bean.isShowRightFlag);
        }

    }
}
