/*
 * Animates the viewer's matrix from a start scale and offset toward target values over 300 ms.
 * Each run call rebuilds the matrix from linear formulas of elapsed time and reposts itself on the
 * view's handler until 300 ms have passed. On the last frame it stores the result in currentMatrix
 * and sets the view's busy flag back to done, so touches are handled again.
 */
package com.neusoft.html.view.gestrue;

/** 图片居中动画封装类 */
class CenterAnimation implements Runnable {
	final PicWatchView view;
	private final long startTime;
	private final float scaleSpeed;
	private final float startScale;
	private final float rotateSpeed;
	private final float transXSpeed;
	private final float startTransX;
	private final float transYSpeed;
	private final float startTransY;
	private final boolean rotate;

	/**
	 * 图片居中动画属性 <br/>
	 * PicWatchView类
	 * 
	 * @param startTime
	 *            开始时间
	 * @param scaleSpeed
	 *            缩放速度
	 * @param startScale
	 *            开始缩放级别
	 * @param rotateSpeed
	 *            旋转速度
	 * @param transXSpeed
	 *            X轴平移速度
	 * @param startTransX
	 *            开始X轴位置
	 * @param transYSpeed
	 *            Y轴平移速度
	 * @param startTransY
	 *            开始Y轴位置
	 * @param rotate
	 *            决定是否旋转
	 */
	CenterAnimation(PicWatchView watchView, long startTime, float scaleSpeed,
			float startScale, float rotateSpeed, float transXSpeed,
			float startTransX, float transYSpeed, float startTransY,
			boolean rotate) {
		this.view = watchView;
		this.startTime = startTime;
		this.scaleSpeed = scaleSpeed;
		this.startScale = startScale;
		this.rotateSpeed = rotateSpeed;
		this.transXSpeed = transXSpeed;
		this.startTransX = startTransX;
		this.transYSpeed = transYSpeed;
		this.startTransY = startTransY;
		this.rotate = rotate;
	}
	
	@Override
	public void run() {
		// Elapsed time is capped at 300, so the last frame lands exactly on the target even if the
		// handler runs late.
		float t = Math.min(300, System.currentTimeMillis() - startTime);

		float scale = scaleSpeed * t + startScale;
		// The live pinch angle is added back each frame. With the speed center() passes, an angle
		// of 30 reaches 15 at 150 ms and 0 at 300 ms.
		float rotate = rotateSpeed * t + (view.curRot - view.oldRot);
		float transX = transXSpeed * t + startTransX;
		float transY = transYSpeed * t + startTransY;

		view.animationFinish = false;
		view.matrix.reset();
		view.matrix.postScale(scale, scale);

		if (this.rotate)
			view.matrix.postRotate(rotate);
		view.matrix.postTranslate(transX, transY);

		if (t < 300) {
			view.mHandler.post(this);
		} else {
			view.currentMatrix.set(view.matrix);
			view.animationFinish = true;
		}
		view.invalidate();
	}
}
