/*
 * Item listener for CarDetailActivity's popup: it writes the tapped entry into the header chosen
 * by the activity's current idx, then dismisses the popup.
 */
package com.lorbemex.huilife.activities.merchant;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class CarDetailItemClickListener implements AdapterView.OnItemClickListener {

    private PopupWindow popupWindow;
    CarDetailActivity activity;

    CarDetailItemClickListener(CarDetailActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getAdapter returns the adapter from the latest showPopupWindow call, and position
        // indexes into its list.
        activity.updateHeadText(activity.getIdx(), activity.getAdapter().getList().get(position));
        popupWindow.dismiss();
    }

}
