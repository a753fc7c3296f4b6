/*
 * Click listener that first plays clickScale on the tapped view and then calls the empty
 * onAnimatorClick hook, which subclasses override.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.view.View;

public class AnimatorListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AnimLowVersionUtil.clickScale(v, null);
        onAnimatorClick(v);
    }

    public void onAnimatorClick(View v) {

    }
}
