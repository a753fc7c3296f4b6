/*
 * Implements the push SDK's TagManager.TCallBack for a HomeFragment. Its onMessage receives a
 * success flag together with the SDK's ITagManager.Result for the tag operation.
 */
package com.lorbemex.huilife.fragment;

import com.umeng.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

class HomeFirstTagCallBack implements TagManager.TCallBack {
	HomeFragment fragment;
	HomeFirstTagCallBack(HomeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onMessage(boolean isSuccess, ITagManager.Result result) {

	}

}
