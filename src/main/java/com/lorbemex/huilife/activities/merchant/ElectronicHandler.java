/*
 * Handler that ElectronicActivity creates in onCreate, bound to that thread's looper. The activity
 * signals it after each product detail is added.
 */
package com.lorbemex.huilife.activities.merchant;

import android.os.Handler;
import android.os.Message;

class ElectronicHandler extends Handler {
    ElectronicActivity activity;

    ElectronicHandler(ElectronicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1001:
            activity.getEcAdapter().notifyDataSetChanged();
            activity.getPullRefreshListView().onRefreshComplete();
            // pageNo has already been advanced when this runs. For example, after page 1 pageNo is
            // 2, and isFinish becomes true once the grid holds exactly 10 items. The check runs on
            // every message.
            if (activity.getPageNo() > 1 && activity.getEcAdapter().getCount() == (10 * (activity.getPageNo() - 1))) {
                activity.setFinish(true);
            }
            break;
        }
    }

}
