package com.obletec.mgreadsdkbase.utils;

import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

/**
 * 应用的后台任务队列
 */
public class AppDispatchUtil {

    public static Queue getAppQueue() {
        return DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);
    }
}
