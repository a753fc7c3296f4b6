package com.lorbemex.huilife.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 动画工具.
 */
public class AnimUtil {

	/** 透明度从 from 变到 to, 用时 duration 毫秒, 结束后停在 to. */
	public static Animation createAlphaAnimation(float from, float to, long duration) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		return animation;
	}
}
