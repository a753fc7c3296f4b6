/*
 * Runs one TRS query for a QueryTask on its own named thread, using the task's context and query
 * parameters. A valid result goes back to the task's handleTrsResult; an invalid result or any
 * exception is only logged, so nothing escapes the thread.
 */
package com.huawei.android.pushagent.query;

import com.huawei.android.pushagent.model.PushResult;
import com.huawei.android.pushagent.util.log.PushLog;
import com.huawei.android.pushagent.util.trs.TrsQueryHelper;

class QueryThread extends Thread {
    final QueryTask task;

    QueryThread(QueryTask queryTask, String str) {
        super(str);
        this.task = queryTask;
    }

    public void run() {
        try {
            PushResult pushResult = TrsQueryHelper.queryTrs(this.task.context, this.task.getQueryParams());
            if (pushResult == null) {
                pushResult = new PushResult(this.task.context);
            }
            if (pushResult.isValid()) {
                this.task.handleTrsResult(pushResult);
            } else {
                PushLog.logError("PushLogSC2705", "query trs error:" + this.task.getQueryInfo());
            }
        } catch (Exception e) {
            PushLog.logThrowable("PushLogSC2705", e.toString(), e);
        }
    }
}
