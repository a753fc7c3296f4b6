/*
 * Callback set through which a playing widget reports preparation, errors, completion and info
 * events for the main video and for ads, with several callbacks returning a boolean.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

public interface IMGSVPlayerListener {

	void prepared(MGSVPlayingWidget player);

	boolean error(MGSVPlayingWidget player, int ret, int errer);

	void completion(MGSVPlayingWidget player, int ret);

	boolean info(MGSVPlayingWidget player, int what, int extra);

	void onAdPrepared(MGSVPlayingWidget player);

	boolean onAdError(MGSVPlayingWidget player ,int ret ,int error);
	
}
