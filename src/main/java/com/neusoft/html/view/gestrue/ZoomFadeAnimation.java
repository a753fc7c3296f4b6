package com.neusoft.html.view.gestrue;

/** 图片缩放/淡入淡出动画封装类 */
class ZoomFadeAnimation implements Runnable {
	final PicWatchView view;
	private final long startTime;
	private final float scaleSpeed;
	private final float startScale;
	private final float transXSpeed;
	private final float startTransX;
	private final float transYSpeed;
	private final float startTransY;
	private final boolean show;
	private final int startAlpha;

	/**
	 * The offsets come before their speeds here, unlike in CenterAnimation.
	 */
	ZoomFadeAnimation(PicWatchView watchView, long startTime, float scaleSpeed,
			float startScale, float startTransX, float transXSpeed,
			float startTransY, float transYSpeed, boolean show, int startAlpha) {
		this.view = watchView;
		this.startTime = startTime;
		this.scaleSpeed = scaleSpeed;
		this.startScale = startScale;
		this.startTransX = startTransX;
		this.transXSpeed = transXSpeed;
		this.startTransY = startTransY;
		this.transYSpeed = transYSpeed;
		this.show = show;
		this.startAlpha = startAlpha;
	}
	@Override
	public void run() {
		float duration = Math.min(300, System.currentTimeMillis() - startTime);
		float scale = scaleSpeed * duration + startScale;
		float transX = transXSpeed * duration + startTransX;
		float transY = transYSpeed * duration + startTransY;

		view.animationFinish = false;
		view.matrix.reset();
		view.matrix.postScale(scale, scale);
		view.matrix.postTranslate(transX, transY);
		if (show) {
			// Fading in runs from 0 to 255. Fading out subtracts the same ramp from startAlpha and
			// stops at 0, so a start of 255 gives 128 at 150 ms.
			view.mAlpha = (int) (255.0f * duration / 300);
		} else {
			view.mAlpha = startAlpha - (int) (255.0f * duration / 300);
			if (view.mAlpha < 0){
				view.mAlpha = 0;
			}
		}
		if (duration < 300){
			view.mHandler.post(this);
		}else {
			view.animationFinish = true;
			if (!show) {
				if (view.mObserver != null) {
					view.mObserver.dismiss();
				}
			} else {
				if (view.mObserver != null) {
					view.mObserver.showImgNote();
				}
			}
		}
		view.invalidate();
	}
}
