/*
 * Plays an XML animation list on an ImageView background by decoding each frame's raw image bytes
 * itself, one frame ahead, rather than all at once. start creates a loading thread, which parses
 * the list into AnimFrame records holding bytes and durations. Frame 0 is then shown on the
 * starting thread. Each shown frame schedules its own timeout on the main handler and, in
 * parallel, the decode of the next frame on the loading thread. The isReady flag lets whichever of
 * the two finishes second advance playback. stop cancels both queues, recycles bitmaps and ends
 * the thread.
 */
package com.obletec.sdk.migureader.utils;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

import com.obletec.mgreadsdkbase.base.ApplicationUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// 这是用于播放动画的工具类
// 使用方法：启动初始化： animRun = new RawAnimationDrawable(动画xml资源id);
// 开始动画：animRun.start(imageView, null);
// 停止动画：animRun.stop();
// 注意事项：若数据量极大，请不要使用此工具类，避免OOM问题。

public class RawAnimationDrawable {

	/**
	 * When true, playback ends after the last frame and calls onComplete; otherwise it loops back
	 * to frame 0.
	 */
	private boolean oneshot;
	private boolean running;

	/**
	 * Created in start on the calling thread's looper, so start must run on a thread with a
	 * Looper; frame display and listener callbacks run on that thread.
	 */
	private Handler mainHandler;
	private HandlerThread loadingThread;
	private Handler loadingHandler;

	private boolean isLoaded;
	private int resourceId;
	/**
	 * Guarded by its own monitor, because the loading thread fills and decodes frames while the
	 * starting thread reads them.
	 */
	private ArrayList<AnimFrame> animFrames;

	public RawAnimationDrawable(int resourceId, boolean oneshot) {
		this.oneshot = oneshot;
		this.running = false;
		this.isLoaded = false;
		this.resourceId = -1;

		this.mainHandler = null;
		this.loadingThread = null;
		this.loadingHandler = null;

		this.animFrames = new ArrayList<AnimFrame>();

		this.resourceId = resourceId;

	}

	public RawAnimationDrawable(int resourceId) {
		this(resourceId, false);
	}

	public void start(final ImageView target, final OnAnimCompleteListener listener) {
		if (running) {
			return;
		}

		if (loadingThread == null) {
			loadingThread = new HandlerThread("Animation Runnable");
			loadingThread.start();
			loadingHandler = new Handler(loadingThread.getLooper());
		}

		// Clearing also resets isLoaded, so each start parses the XML again.
		clearFrames();

		running = true;
		mainHandler = new Handler();

		if (!isLoaded) {
			load(resourceId, new OnAnimLoadedListener() {

				@Override
				public void onLoaded() {
					animateRawManually(target, listener, 0);
				}
			});
		} else {
			animateRawManually(target, listener, 0);
		}
	}

	public void stop() {
		running = false;

		if (mainHandler != null)
			mainHandler.removeCallbacksAndMessages(null);

		if (loadingHandler != null)
			loadingHandler.removeCallbacksAndMessages(null);

		clearFrames();

		// The looper is quit and the reference dropped, so the next start creates a fresh thread
		// and handler; load compares handlers to notice this.
		if (loadingThread != null) {
			loadingThread.getLooper().quit();
			loadingThread = null;
		}
	}

	private void clearFrames() {
		synchronized (animFrames) {
			for (int i = 0; i < animFrames.size(); i++) {
				AnimFrame frame = animFrames.get(i);
				// Only frames flagged ready have clear called on them before the list is emptied.
				if (frame.isReady)
					frame.clear();
			}

			animFrames.clear();
			isLoaded = false;
		}
	}

	private void load(final int resId, final OnAnimLoadedListener listener) {
		// Captured so the parse result can be discarded if stop or another start replaced the
		// loading handler before parsing finished.
		final Handler ownHandler = loadingHandler;
		loadingHandler.post(new Runnable() {

			@Override
			public void run() {
				XmlResourceParser parser = ApplicationUtil.getApplication().getResources()
						.getXml(resId);
				try {
					for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
							.next()) {
						if (eventType == XmlPullParser.START_TAG) {
							if (parser.getName().equals("item")) {
								// Frames without a duration attribute, or with one that cannot be
								// read as an int, last 1000 ms.
								int duration = 1000;

								byte[] bytes = null;
								for (int i = 0; i < parser.getAttributeCount(); i++) {
									// 获取属性 标签中的属性
									if (parser.getAttributeName(i).equals("drawable")) {
										String drawableID = parser.getAttributeValue(i);

										// The drawable value has its first character dropped and
										// the rest parsed as a resource id; that resource's raw
										// bytes are then read whole into memory.
										bytes = IOUtil.toByteArray(ApplicationUtil.getApplication()
												.getResources().openRawResource(Integer.parseInt(drawableID.substring(1))));
									} else if (parser.getAttributeName(i).equals("duration")) {
										duration = parser.getAttributeIntValue(i, 1000);
									}
								}

								AnimFrame frame = new AnimFrame();
								frame.bytes = bytes;
								frame.duration = duration;

								animFrames.add(frame);
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				// isLoaded is set even after a parse error, so playback uses whatever frames were
				// read, unless playback was stopped or restarted meanwhile.
				if (!running || ownHandler != loadingHandler)
					return;

				isLoaded = true;

				if (listener != null) {
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							if (listener != null)
								listener.onLoaded();
						}
					});
				}
			}
		});
	}

	private int nextFrameIndex(int currentIndex) {
		synchronized (animFrames) {
			int nextFrameIndex = -1;
			// With 3 frames, index 2 yields 0 when looping and -1 when oneshot; an index past the
			// end also yields -1, which ends playback.
			if (currentIndex + 1 < animFrames.size())
				nextFrameIndex = currentIndex + 1;
			else if (currentIndex + 1 == animFrames.size())
				if (!oneshot)
					nextFrameIndex = 0;
			return nextFrameIndex;
		}
	}

	private void animateRawManually(final ImageView imageView, final OnAnimCompleteListener listener, final int frameNumber) {
		synchronized (animFrames) {
			if (!isLoaded)
				return;

			final AnimFrame thisFrame = getFrameAt(frameNumber);
			// Frame 0 is decoded synchronously on this thread. For any later frame, the previous
			// frame's bitmap is recycled as the new one replaces it.
			if (frameNumber == 0)
				thisFrame.initDrawable(imageView.getContext().getResources());
			else {
				AnimFrame lastFrame = getFrameAt(frameNumber-1);
				lastFrame.clear();
			}
			
			imageView.setBackgroundDrawable(thisFrame.drawable);
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// If anything else has changed the background, this timeout does nothing and
					// the frame chain ends.
					if (imageView.getBackground() == thisFrame.drawable) {
						int nextIndex = nextFrameIndex(frameNumber);
						if (running && nextIndex >= 0) {
							AnimFrame nextFrame = getFrameAt(nextIndex);
							// A ready next frame means its decode already finished, so playback
							// advances now. Otherwise the flag records that the timeout has
							// passed, and the decode's completion triggers the next frame.
							if (nextFrame.isReady) {
								animateRawManually(imageView, listener, nextIndex);
							} else {
								nextFrame.isReady = true;
							}
						} else {
							// Reached when playback was stopped or a oneshot run passed its last
							// frame; the listener is told, then all resources are released.
							if (listener != null)
								listener.onComplete();

							stop();
						}
					}
				}
			}, thisFrame.duration);

			final int index = nextFrameIndex(frameNumber);
			if (running && index >= 0)
				loadingHandler.post(new Runnable() {

					@Override
					public void run() {
						synchronized (animFrames) {
							AnimFrame frame = getFrameAt(index);
							if (frame == null)
								return;

							frame.drawable = new BitmapDrawable(ApplicationUtil.getApplication()
									.getResources(), BitmapFactory.decodeByteArray(frame.bytes, 0,
									frame.bytes.length));

							// If the timeout already set the flag, this decode finished second and
							// posts the display itself; otherwise it sets the flag for the timeout
							// to find.
							if (frame.isReady) {
								mainHandler.post(new Runnable() {

									@Override
									public void run() {
										animateRawManually(imageView, listener, index);
									}
								});
							} else
								frame.isReady = true;
						}
					}
				});
		}
	}

	private AnimFrame getFrameAt(int index) {
		synchronized (animFrames) {
			// Out-of-range indexes return null, which the prefetch uses to skip frames already
			// removed by clearFrames.
			if (index < 0 || index >= animFrames.size())
				return null;

			return animFrames.get(index);
		}
	}

	private class AnimFrame {

		public Drawable drawable;
		public byte[] bytes;
		public int duration;
		public boolean isReady;

		public AnimFrame() {
			isReady = false;
		}

		public void initDrawable(Resources resources) {
			drawable = new BitmapDrawable(resources,
					BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		}

		public void clear() {
			// The bitmap is recycled immediately, so it must no longer be on screen. isReady is
			// reset so the timeout and decode handshake starts fresh for the next cycle.
			if (this.drawable != null) {
				((BitmapDrawable) drawable).getBitmap().recycle();
				this.drawable = null;
			}

			isReady = false;
		}
	}

	private interface OnAnimLoadedListener {

	    void onLoaded();
	}

	/**
	 * 动画播放状态接口，监听动画播放状态
	 */
	public interface OnAnimCompleteListener {

	    void onComplete();
	}

}
