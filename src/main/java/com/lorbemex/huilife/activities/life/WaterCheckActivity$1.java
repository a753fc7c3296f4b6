/*
 * Selection listener for WaterCheckActivity's spinner; onItemSelected receives the chosen position
 * and id, and onNothingSelected runs when the spinner's selection becomes empty.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class WaterCheckActivity$1 implements AdapterView.OnItemSelectedListener {
    WaterCheckActivity this$0;

    // Method bodies are bound natively.
    static {
        fixHelper.fixfunc(new int[]{1673, 1674, 1675});
    }

    WaterCheckActivity$1(WaterCheckActivity activity) {
        this$0 = activity;
    }

    @Override
    public native void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    @Override
    public native void onNothingSelected(AdapterView<?> parent);
}
