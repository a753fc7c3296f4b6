package com.lorbemex.huilife.activities.merchant;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 美食菜单左边的按钮: 展开或收起边栏.
 */
class FoodSideBarToggleClickListener implements View.OnClickListener {

    private LinearLayout layout;

    FoodSideBarToggleClickListener(FoodActivity activity, LinearLayout layout, Button button) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
