/*
 * Shows one message taken from the launching intent's serializable "model" extra, filling the
 * title, time and content views with null-safe fallbacks.
 */
package com.lorbemex.huilife.activities.mine;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.MyMessage;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Description:消息详情
 */
@ContentView(R.layout.activity_msg_detail)
public class MyMessageDetailActivity extends BaseActivity {
    /**
     * 标题
     */
    @ViewInject(value = R.id.tv_msg_title)
    private TextView tv_msg_title;
    /**
     * 时间
     */
    @ViewInject(value = R.id.tv_msg_time)
    private TextView tv_msg_time;
    /**
     * 内容
     */
    @ViewInject(value = R.id.tv_msg_content)
    private TextView tv_msg_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which initData ignores, so the views keep their layout text.
        initData(((MyMessage) getIntent().getSerializableExtra("model")));
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * 初始化数据
     *
     * @param msg
     */
    private void initData(MyMessage msg) {
        if (msg != null) {
            // A null title shows a placeholder title, while a null time or content shows empty
            // text.
            tv_msg_title.setText(msg.getTitle() == null ? "消息标题" : msg.getTitle());
            tv_msg_time.setText(msg.getDate() == null ? "" : msg.getDate());
            // Non-null content gets leading spaces to indent its first line.
            tv_msg_content.setText(msg.getContent() == null ? ""
                    : "       " + msg.getContent());
        }
    }
}
