/*
 * Cycles an ImageView's background through a fixed list of frames, given either as drawable
 * resource IDs or as decoded bitmaps, and never stops. Each constructor shows frame 0 at once and
 * then starts a chain of runnables posted on the view. Every runnable shows its frame and posts
 * the next one, wrapping from the last index back to 0. The wait before each frame is mDuration,
 * except that a positive mBreakDelay replaces it for the step that shows the last frame.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;

@SuppressLint("NewApi")
public class SceneAnimation {

	private ImageView mImageView;

	/**
	 * the resource ID list of frames
	 */
	private int[] mFrameRess;

	/**
	 * the resource ID list of durations
	 */
	private int[] mDurations;

	/**
	 * Bitmap frames used only by the third constructor and playConstantBitMap; the resource-ID
	 * constructors leave this null and read mFrameRess instead.
	 */
	private Bitmap[] imageYAOYIYAO;

	/**
	 * Stays 0 unless the second constructor sets it, so with the other two constructors every step
	 * waits mDuration.
	 */
	private long mBreakDelay;

	/**
	 * the delay between two frames
	 */
	private int mDuration;

	private int mLastFrameNo;

	private Context context;

	public SceneAnimation(ImageView imageView, int[] frameRess, int duration,
            Context context) {
		this.mImageView = imageView;
		this.mFrameRess = frameRess;
		this.mDuration = duration;

		this.mLastFrameNo = frameRess.length - 1;
		this.context = context;

		mImageView.setBackgroundResource(mFrameRess[0]);
		playConstant(1);
	}

	public SceneAnimation(ImageView imageView, int[] frameRess, int duration,
			long delay) {
		this.mImageView = imageView;
		this.mFrameRess = frameRess;
		this.mDuration = duration;
		this.mLastFrameNo = frameRess.length - 1;
		this.mBreakDelay = delay;

		mImageView.setBackgroundResource(mFrameRess[0]);
		playConstant(1);
	}

	public SceneAnimation(ImageView imageView, Bitmap[] imageRess, int duration,
            Context context) {
		this.mImageView = imageView;
		this.imageYAOYIYAO = imageRess;
		this.mDuration = duration;
		this.mLastFrameNo = imageRess.length - 1;
		this.context = context;

		Bitmap mb = imageYAOYIYAO[0];
		BitmapDrawable width = new BitmapDrawable(context.getResources(),
				mb);

		mImageView.setBackgroundDrawable(width);
		playConstantBitMap(1);
	}

	private void playConstantBitMap(final int pFrameNo) {
		mImageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each tick wraps its bitmap in a new BitmapDrawable built with the context's
				// resources, so context must be set.
				Bitmap mb = imageYAOYIYAO[pFrameNo];
				BitmapDrawable width = new BitmapDrawable(
						context.getResources(), mb);
				mImageView.setBackgroundDrawable(width);
				if (pFrameNo == mLastFrameNo) {
					playConstantBitMap(0);
				} else {
					playConstantBitMap(pFrameNo + 1);
				}
			}
		}, pFrameNo == mLastFrameNo && mBreakDelay > 0 ? mBreakDelay
				: (long) mDuration);
	}

	/**
	 * Example with three frames, duration 100 and delay 1000: frame 0 shows at 0 ms and frame 1 at
	 * 100 ms. The wait before last frame 2 is 1000 ms, so it shows at 1100 ms, and frame 0 returns
	 * at 1200 ms.
	 */
	private void playConstant(final int pFrameNo) {
		mImageView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mImageView.setBackgroundResource(mFrameRess[pFrameNo]);
				if (pFrameNo == mLastFrameNo) {
					playConstant(0);
				} else {
					playConstant(pFrameNo + 1);
				}
			}
		}, pFrameNo == mLastFrameNo && mBreakDelay > 0 ? mBreakDelay
				: (long) mDuration);
	}

	// 读取图片，这里是从资源文件中读取
	public  Bitmap readBitMap(Context context, int resId) {
		// RGB_565 decodes to 2 bytes per pixel and drops alpha, half the memory of a 32-bit
		// config.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

}
