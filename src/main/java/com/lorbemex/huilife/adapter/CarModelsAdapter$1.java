/*
 * AdapterView item-click listener for a CarModelsAdapter held in this$0. The adapter's
 * ActivityStartForResult is reachable from it through CarModelsAdapter.access$0.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class CarModelsAdapter$1 implements AdapterView.OnItemClickListener {
    CarModelsAdapter this$0;

    static {
        // Binds the native implementations of the methods below
        fixHelper.fixfunc(new int[]{2817, 2818});
    }

    CarModelsAdapter$1(CarModelsAdapter adapter) {
        this.this$0 = adapter;
    }

    @Override
    public native void onItemClick(AdapterView<?> parent,
                                   View view, int position, long id);
}
