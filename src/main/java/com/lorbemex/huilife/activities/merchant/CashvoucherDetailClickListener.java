/*
 * Opens MyRecyclerActivity with the current ticket under the same "myTicket" key, then closes this
 * detail screen.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;

/**
 * 跳至转让页面
 * 
 */
class CashvoucherDetailClickListener implements View.OnClickListener {
    private CashvoucherDetailActivity activity;

    CashvoucherDetailClickListener(CashvoucherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyRecyclerActivity.class);
        intent.putExtra("myTicket", activity.getMyCashTicket());
        activity.startActivity(intent);
        // Calling finish after startActivity takes the detail screen off the back stack, so Back
        // from the next screen skips it.
        activity.finish();

    }
}
