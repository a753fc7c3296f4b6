/*
 * Handles picks in ElectronicActivity's filter popup. flag is the popup's idx from showPopupWindow
 * (1, 2 or 3) and selects the branch. Flags 1 and 3 only change header text and style. Any other
 * flag, which from onClick means popup 2, changes the product category and reloads from page 1.
 */
package com.lorbemex.huilife.activities.merchant;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class ElectronicPopupItemClickListener implements AdapterView.OnItemClickListener {
    private int flag;
    private PopupWindow popupWindow;
    ElectronicActivity activity;

    ElectronicPopupItemClickListener(ElectronicActivity activity, int flag, PopupWindow popupWindow) {
        this.activity = activity;
        this.flag = flag;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first runs onDismiss, which resets all header styles before this branch
        // adjusts the text.
        popupWindow.dismiss();
        if (flag == 1) {
            activity.updateHeadText(activity.getIdx(), activity.getAdapter().getList().get(position));
            activity.ListDimss(activity.getTvAll());
            // Position 0 overwrites the all header with a fixed label.
            if (position == 0) {
                activity.getTvAll().setText("百度地图");
            }
        } else if (flag == 3) {
            activity.updateHeadText(activity.getIdx(), activity.getAdapter().getList().get(position));
            activity.ListDimss(activity.getTvPrice());
        } else {
            activity.updateHeadText(activity.getIdx(), activity.getAdapter().getList().get(position));
            // Position 0 selects "N" and position 1 selects "C"; any other position keeps the
            // current pclass.
            if (position == 0) {
                activity.getTvHot().setText("附近");
                activity.setPclass("N");
            } else if (position == 1) {
                activity.setPclass("C");
            }

            // Maps pclass to queryType the same way onCreate does: "N" to 2 and "C" to 3.
            if (activity.getPclass().equals("N")) {
                activity.setQueryType(2);
            } else if (activity.getPclass().equals("C")) {
                activity.setQueryType(3);
            }
            // Resets the page, empties the grid and then fetches, so the new category starts from
            // page 1 on a blank list.
            activity.setPageNo(1);
            activity.getEcAdapter().getProductList().clear();
            activity.getEcAdapter().notifyDataSetChanged();
            activity.fetchGoodsList(activity.getPclass(), activity.getPageNo(), activity.getPageSize(),
                    activity.getQueryType());
            activity.ListDimss(activity.getTvHot());
        }
    }

}
