package com.lorbemex.huilife.activities.merchant;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lorbemex.huilife.adapter.SubAdapter;

/**
 * 美食的边栏: 点一个分类就选中它, 收起边栏.
 */
class FoodSideBarItemClickListener implements AdapterView.OnItemClickListener {

    private LinearLayout layout;
    private SubAdapter adapter;

    FoodSideBarItemClickListener(FoodActivity activity, LinearLayout layout, SubAdapter adapter) {
        this.layout = layout;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectItem(position);
        adapter.notifyDataSetChanged();
        layout.setVisibility(View.GONE);
    }
}
