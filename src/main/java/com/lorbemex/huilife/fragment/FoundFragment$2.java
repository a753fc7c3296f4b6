/*
 * Click listener carrying a forward URL string and an AdsImg, together with the FoundFragment that
 * built it; all three are fixed at construction, and onClick is declared native.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.AdsImg;

class FoundFragment$2 implements android.view.View.OnClickListener {

	FoundFragment foundFragment;
	private String forwardUrl;
	private AdsImg adsImg;

	static {
		fixHelper.fixfunc(new int[]{11279, 11280});
	}

	FoundFragment$2(FoundFragment fragment, String forwardUrl,
			AdsImg adsImg) {
		this.foundFragment = fragment;
		this.forwardUrl = forwardUrl;
		this.adsImg = adsImg;
	}

	@Override
	public native void onClick(View v);
}
