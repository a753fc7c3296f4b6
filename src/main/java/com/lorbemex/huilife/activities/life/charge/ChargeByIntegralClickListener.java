/*
 * Back action for the top-left title view: it closes the activity it was given and plays the
 * zoom_enter and my_alpha_exit animations.
 */
package com.lorbemex.huilife.activities.life.charge;

import android.view.View;

import com.lorbemex.huilife.R;

/**
 * 积分兑换流量页面左上角的返回
 * 
 */
class ChargeByIntegralClickListener implements View.OnClickListener {
    private ChargeByIntegralActivity activity;

    ChargeByIntegralClickListener(ChargeByIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // overridePendingTransition has to run right after finish to affect this exit, and it is
        // only called on SDK levels above 5.
        if (android.os.Build.VERSION.SDK_INT > 5) {
            activity.overridePendingTransition(R.anim.zoom_enter, R.anim.my_alpha_exit);
        }
    }

}
