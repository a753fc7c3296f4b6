/*
 * Implements the push SDK's TagManager.TCallBack for a HomeFragment. onMessage gets a success flag
 * and an ITagManager.Result for the tag operation.
 */
package com.lorbemex.huilife.fragment;

import com.umeng.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

class HomeSecondTagCallBack implements TagManager.TCallBack {
	HomeFragment fragment;
	HomeSecondTagCallBack(HomeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onMessage(boolean isSuccess, ITagManager.Result result) {
	}

}
