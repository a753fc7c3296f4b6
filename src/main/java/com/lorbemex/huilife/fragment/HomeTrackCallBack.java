/*
 * Implements the push SDK's UTrack.ICallBack for a HomeFragment. Its onMessage gets a success flag
 * and a plain result string rather than a Result object.
 */
package com.lorbemex.huilife.fragment;

import com.umeng.message.UTrack;

class HomeTrackCallBack implements UTrack.ICallBack {
	HomeFragment fragment;
	HomeTrackCallBack(HomeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onMessage(boolean isSuccess, String result) {
	}

}
