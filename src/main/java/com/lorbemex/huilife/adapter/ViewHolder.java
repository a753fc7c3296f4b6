package com.lorbemex.huilife.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 专题列表条目的控件: 序号, 标题, 时间, 以及相间显示的长短分隔线.
 */
class ViewHolder {
    TextView num;
    TextView subject_title;
    TextView subject_time;
    View sub_long_line;
    View sub_short_line;
}
