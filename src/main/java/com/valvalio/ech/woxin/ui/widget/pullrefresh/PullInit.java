package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 结束刷新：按结果（1 成功，2 失败）写入提示并收起刷新头或尾。
 */
public class PullInit {

    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    private final PullToRefreshBase<?> mRefreshView;

    public PullInit(PullToRefreshBase<?> refreshView) {
        mRefreshView = refreshView;
    }

    /** time 为最后一次刷新的时间 */
    public void completeTimes(int state, long time) {
        String when = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        mRefreshView.setLastUpdatedLabel((state == STATE_SUCCESS ? "最后更新：" : "刷新失败，上次更新：") + when);
        mRefreshView.onRefreshComplete();
    }

    /** isHeader 为 true 表示结束的是下拉刷新，false 表示上拉加载 */
    public void completeTimes(int state, boolean isHeader) {
        if (isHeader) {
            completeTimes(state, System.currentTimeMillis());
        } else {
            mRefreshView.onRefreshComplete();
        }
    }
}
