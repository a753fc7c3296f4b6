package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;

/**
 * 展示组件条目的公共文字处理
 */
public class MGSVViewTools {

    /**
     * 右下角文字：有评分显示评分，否则显示更新描述；两者都没有则清空
     */
    public static void setTimeScore(Context context, TextView textView, MGSVDisplayCompDataBean bean) {
        if (textView == null || bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getScore())) {
            textView.setText(bean.getScore());
        } else if (!TextUtils.isEmpty(bean.getUpdateTimeDesc())) {
            textView.setText(bean.getUpdateTimeDesc());
        } else {
            textView.setText("");
        }
    }

    /**
     * 角标：有角标文字时显示，否则隐藏
     */
    public static void setTag(TextView textView, String tipCode, String tipMsg) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(tipMsg)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(tipMsg);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
