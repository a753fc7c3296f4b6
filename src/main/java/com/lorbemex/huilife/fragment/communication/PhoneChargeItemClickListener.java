/*
 * Receives item clicks from an AdapterView on behalf of the PhoneChargeFragment passed to its
 * constructor.
 */
package com.lorbemex.huilife.fragment.communication;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class PhoneChargeItemClickListener implements AdapterView.OnItemClickListener {
	static {
		fixHelper.fixfunc(new int[]{3091, 3092});
	}

    /**
     * Package-visible and not final, so the target fragment can be replaced after construction.
     */
    PhoneChargeFragment fragment;
    PhoneChargeItemClickListener(PhoneChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public native void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
