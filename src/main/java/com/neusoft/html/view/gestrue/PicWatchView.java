/*
 * A full-screen image viewer that draws a bitmap through a matrix over a gray backdrop. Touch
 * events drive a one-finger drag or a two-finger zoom and rotate. Each gesture rebuilds the matrix
 * from a snapshot taken when it began, and when it ends the image is snapped back, clamped to the
 * edges or closed using animations posted to the handler. While an animation runs, animationFinish
 * is false and touches are ignored. The observer is told when the note should show or hide and
 * when the viewer closes.
 */
package com.neusoft.html.view.gestrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.neusoft.reader.page.UIHandler;

/**
 * 图片查看器
 */
public class PicWatchView extends ImageView {

	private String TAG = "PicWatchView";

	private Context mContext;

	private Bitmap mBitmap;
	/**
	 * The starting position and scale; closePic animates back to these values.
	 */
	private float initLocationX;
	private float initLocationY;
	private float mInitScale;

	private float screenW;
	private float screenH;
	
	private float bitmapW;
	private float bitmapH;
	
	private float mScaleX;
	private float mScaleY;

	/**
	 * This is the smaller ratio, so the whole bitmap fits on screen. For example, a 1080x1920
	 * screen and a 540x720 bitmap give ratios 2 and 2.667, so fitScreen is 2 and maxScale is 6.
	 */
	private float fitScreen;
	private float minScale;
	private float maxScale;
	/**
	 * The scale committed after the last gesture; mScale holds the ratio of the current pinch.
	 */
	private float mScaled;

	/**
	 * Angles in degrees; the difference between them is the rotation being applied, which
	 * CenterAnimation reads while it runs.
	 */
	float curRot;
	float oldRot;

	private boolean zooming;
	private float oldDist;
	private float newDist;
	private float mScale;
	private PointF startP = new PointF();
	private PointF midP = new PointF();
	private PointF newMidP = new PointF();
	/**
	 * True when pointer 0 began to the left of pointer 1. rotation() uses this to measure the
	 * finger vector in a consistent direction.
	 */
	private boolean lr;
	private int startX,startY;

	/**
	 * matrix is drawn in onDraw; currentMatrix is the snapshot each move rebuilds from, so changes
	 * stay relative to the start of the gesture rather than piling up.
	 */
	Matrix matrix;
	Matrix currentMatrix;
	private TouchMode mode = TouchMode.NONE;

	private float[] matrixValues = new float[9];

	Handler mHandler;
	/**
	 * The alpha of the gray backdrop, set by ZoomFadeAnimation.
	 */
	int mAlpha = 0;

	GestrueViewObserver mObserver;

	boolean animationFinish = true;

	public PicWatchView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The context must be an Activity, because initData casts it to read the screen size.
	 */
	public PicWatchView(Context context, Bitmap bitmap, float initLocationX,
			float initLocationY, float mInitScale) {
		super(context);
		mContext = context;
		this.mBitmap = bitmap;
		this.initLocationX = initLocationX;
		this.initLocationY = initLocationY;
		this.mInitScale = mInitScale;
		initData();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawARGB(mAlpha, 22, 22, 22);
		if (mBitmap != null && !mBitmap.isRecycled())
			canvas.drawBitmap(mBitmap, matrix, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed but ignored during an animation, so a gesture cannot fight it.
		if (!animationFinish) {
			return true;
		}
		// ACTION_MASK removes the pointer index bits, so pointer down and up events match for any
		// finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onDownEvent(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerDownEvent(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onPointerUpEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onMoveEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			onUpEvent(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			onCancleEvent(event);
			break;
		}
		return true;
	}

	/**
	 * Also runs from setPicture, which replaces both matrices and the handler. The first matrix
	 * places the bitmap at its initial location and scale.
	 */
	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

		bitmapW = mBitmap.getWidth();
		bitmapH = mBitmap.getHeight();

		mScaleX = screenW / bitmapW;
		mScaleY = screenH / bitmapH;

		fitScreen = (mScaleX < mScaleY ? mScaleX : mScaleY);

		mScale = fitScreen;
		mScaled = fitScreen;

		maxScale = 3f * fitScreen;
		minScale = 0.5f * fitScreen;

		currentMatrix = new Matrix();
		matrix = new Matrix();
		matrix.postScale(mInitScale, mInitScale);
		matrix.postTranslate(initLocationX, initLocationY);
		mHandler = new UIHandler();
	}

	private void onDownEvent(MotionEvent event) {
		mode = TouchMode.DRAG;
		startX = (int)event.getX();
		startY = (int) event.getY();
		startP.set(startX, startY);
		currentMatrix.set(matrix);
	}

	private void onPointerDownEvent(MotionEvent event) {
		// Only the second finger starts a zoom; a third finger is ignored.
		if (event.getPointerCount() == 2) {
			mode = TouchMode.ZOOM;

			if (event.getX(0) < event.getX(1)) {
				lr = true;
			} else {
				lr = false;

			}
			oldDist = getDist(event); // 设置手指的两点间距
			oldRot = rotation(event); // 设置旋转角度
			midPoint(midP, event);

			// This assumes the matrix has scale mScaled and no rotation, so the image center is
			// the offset plus half the scaled size. For example, offset (0,100), scale 2 and a
			// 100x200 bitmap give a center of (100,300); a midpoint of (300,400) then shifts the
			// image by (200,100).
			float newTrslX = getValues(matrix, Matrix.MTRANS_X);
			float newTrslY = getValues(matrix, Matrix.MTRANS_Y);

			// 将图片中心移到两指中点
			matrix.postTranslate(midP.x - (newTrslX + mScaled * bitmapW / 2.0f),
					midP.y - (newTrslY + mScaled * bitmapH / 2.0f));

			// The snapshot is taken after the shift, so pinch moves start from the re-centered
			// image.
			currentMatrix.set(matrix);
			invalidate();
		}
	}

	private void onPointerUpEvent(MotionEvent event) {
		float newTrslX = getValues(matrix, Matrix.MTRANS_X);
		float newTrslY = getValues(matrix, Matrix.MTRANS_Y);
		// The pinch scale is committed; if no pinch move was applied, the angle is reset so no
		// rotation animates.
		if (zooming) {
			mScaled *= mScale;
			zooming = false;
		} else {
			curRot = oldRot;
		}
		// Going past the maximum animates back to maxScale, centered. For example, scale 2 times a
		// pinch of 4 gives 8, which is over 6, so the target is 6 at (-1080,-1200). Below
		// fitScreen the viewer closes; otherwise the image is re-centered at its current scale. In
		// each centering case the rotation eases back to 0.
		if (Float.compare(mScaled, maxScale) > 0) {
			center(mScaled, maxScale, newTrslX, newTrslY,
					(screenW - maxScale * bitmapW) * 0.5f,
					(screenH - maxScale * bitmapH) * 0.5f, true);
			mScaled = maxScale;
		} else if (Float.compare(mScaled, fitScreen) < 0) {
			closePic(mScaled, newTrslX, newTrslY);
		} else {
			center(mScaled, mScaled, newTrslX, newTrslY, (screenW - mScaled
					* bitmapW) * 0.5f,
					(screenH - mScaled * bitmapH) * 0.5f, true);
		}
		// After this the remaining finger's moves are ignored until a new ACTION_DOWN.
		mode = TouchMode.NONE;
	}

	private void onMoveEvent(MotionEvent event) {
		if (mode == TouchMode.ZOOM) {
			if (event.getPointerCount() == 2) {
				matrix.set(currentMatrix);
				newDist = getDist(event);
				if (Float.compare(newDist, 10f) > 0) {// 两点间距大于10f时才处理
					zooming = true;
					// For example, with oldDist 200 and newDist 300, the scale is 1.5.
					mScale = newDist / oldDist; // 计算缩放倍率
					midPoint(newMidP, event); // 计算新的中点

					curRot = rotation(event); // 计算旋转的角度

					// The image follows the movement of the midpoint, then scales and rotates
					// about the new midpoint.
					float transXX = newMidP.x - midP.x;
					float transYY = newMidP.y - midP.y;

					matrix.postTranslate(transXX, transYY); // 移动
					matrix.postScale(mScale, mScale, newMidP.x, newMidP.y); // 根据倍率与和中心点来进行缩放
					matrix.postRotate((curRot - oldRot), newMidP.x, newMidP.y); // 根据旋转角度和中心点来进行旋转

				}
			}
		} else if (mode == TouchMode.DRAG) {
			matrix.set(currentMatrix);
			float xx = event.getX() - startP.x;
			float yy = event.getY() - startP.y;
			// At fit scale with a width-limited fit, only vertical movement is allowed; otherwise
			// only horizontal. When zoomed, an axis shorter than the screen is locked and the
			// other moves freely.
			if (Float.compare(mScaled, fitScreen) == 0) {
				if (mScaleX < mScaleY) {
					matrix.postTranslate(0, yy);
				} else {
					matrix.postTranslate(xx, 0);
				}
			} else {
				if (mScaled * bitmapH < screenH) {
					matrix.postTranslate(xx, 0);
				} else if (mScaled * bitmapW < screenW) {
					matrix.postTranslate(0, yy);
				} else {
					matrix.postTranslate(xx, yy);
				}
			}
		}
		invalidate();
	}

	private void onUpEvent(MotionEvent event) {
		float transX = getValues(matrix, Matrix.MTRANS_X);
		float transY = getValues(matrix, Matrix.MTRANS_Y);
		// These are negative when the image overflows that axis. With a 1080-wide screen and a
		// 2160-wide image, the value is -1080, so transX can range from -1080 to 0.
		float leftBlackW = screenW - mScaled * bitmapW;
		float topBlackH = screenH - mScaled * bitmapH;
		if (mode == TouchMode.DRAG) {
			if (Float.compare(fitScreen, mScaled) == 0) {
				// Releasing a drag at fit scale closes the viewer.
				closePic(mScaled, transX, transY);
			} else {
				if (Math.abs(event.getX() - startX) > 20
						|| Math.abs(event.getY() - startY) > 20) {
					// Movement over 20 px counts as a drag. Corner cases are checked before
					// single-axis cases: a positive offset snaps to 0, and an offset past the far
					// edge snaps to the black width. If no case matches, nothing animates.
					if (-transX >= Math.abs(leftBlackW) && -transY >= Math.abs(topBlackH)) {
						rebound(transX, transY, leftBlackW, topBlackH);
					} else if (transX > 0 && transY > 0 && topBlackH < 0
							&& leftBlackW < 0) {
						rebound(transX, transY, 0, 0); 
					} else if (transX > 0 && -transY >= Math.abs(topBlackH)
							&& leftBlackW < 0) {
						rebound(transX, transY, 0, topBlackH); 
					} else if (-transX >= Math.abs(leftBlackW) && transY > 0
							&& topBlackH < 0) {
						rebound(transX, transY, leftBlackW, 0); 
					} else if (-transX >= Math.abs(leftBlackW)) {
						rebound(transX, transY, leftBlackW, transY); 
					} else if (transX >= 0 && leftBlackW < 0) {
						rebound(transX, transY, 0, transY); 
					} else if (-transY >= Math.abs(topBlackH)) {
						rebound(transX, transY, transX, topBlackH); 
					} else if (transY >= 0 && topBlackH < 0) {
						rebound(transX, transY, transX, 0); 
					}
				} else {
					// A tap while zoomed returns to fit scale, centered on the short axis. For
					// example, (1920 - 2*720) / 2 gives middleY 240.
					float middleX = 0;
					float middleY = 0;
					if (mScaleX < mScaleY) {
						middleY = (screenH - fitScreen * bitmapH) * 0.5f;
						center(mScaled, fitScreen, transX, transY, middleX,
								middleY, false);
					} else {
						middleX = (screenW - fitScreen * bitmapW) * 0.5f;
						center(mScaled, fitScreen, transX, transY, middleX,
								middleY, false);
					}
					// The scale is committed at once, before the animation finishes.
					mScaled = fitScreen;
					mScale = fitScreen;
				}
			}
		}
		mode = TouchMode.NONE;
	}

	/**
	 * A cancelled gesture acts like Back: it closes at fit scale, and otherwise returns to fit
	 * scale.
	 */
	private void onCancleEvent(MotionEvent event) {

		if (mode != TouchMode.NONE) {
			if (Float.compare(fitScreen, mScaled) == 0) {
				closePic(mScaled, getValues(matrix, Matrix.MTRANS_X),
						getValues(matrix, Matrix.MTRANS_Y));
			} else {
				float middleX = 0;
				float middleY = 0;
				if (mScaleX < mScaleY) {
					middleY = (screenH - fitScreen * bitmapH) * 0.5f;
					center(mScaled, fitScreen, getValues(matrix,
							Matrix.MTRANS_X), getValues(matrix,
							Matrix.MTRANS_Y), middleX, middleY, false);
				} else {
					middleX = (screenW - fitScreen * bitmapW) * 0.5f;
					center(mScaled, fitScreen, getValues(matrix,
							Matrix.MTRANS_X), getValues(matrix,
							Matrix.MTRANS_Y), middleX, middleY, false);
				}
				mScaled = fitScreen;
				mScale = fitScreen;
			}
		}

	}

	private void center(float startScale, float endScale, float startX,
			float startY, float stopX, float stopY, boolean rotation) {
		// Each speed is the distance divided by 300 ms; rotateSpeed brings the current angle down
		// to 0.
		float rotateSpeed = (0 - (curRot - oldRot)) / 300;
		long t = System.currentTimeMillis();
		mHandler.post(new CenterAnimation(this, t,
				(endScale - startScale) / 300, startScale, rotateSpeed,
				(stopX - startX) / 300, startX, (stopY - startY) / 300, startY,
				rotation));
	}

	private void rebound(float startX, float startY, float endX, float endY) {
		// Keeps the scale and skips rotation, moving only the offset.
		center(mScaled, mScaled, startX, startY, endX, endY, false);
	}

	/** 图片缩放/淡入淡出动画属性 */
	public void zoomOut(float startScale, float endScale, float transX0,
			float transY0, float transX, float transY, int startAlpha,
			boolean show) {
		// Pass show true to fade in and call showImgNote at the end, or false to fade out and call
		// dismiss.
		long t = System.currentTimeMillis();
		mHandler.post(new ZoomFadeAnimation(this, t,
				(endScale - startScale) / 300, startScale, transX0,
				(transX - transX0) / 300, transY0, (transY - transY0) / 300,
				show, startAlpha));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// A Back key down is consumed, and the action runs on key up.
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
			if (Float.compare(fitScreen, mScaled) == 0) {
				closePic(mScaled, getValues(matrix, Matrix.MTRANS_X),
						getValues(matrix, Matrix.MTRANS_Y));
			} else {
				float middleX = 0;
				float middleY = 0;
				if (mScaleX < mScaleY) {
					middleY = (screenH - fitScreen * bitmapH) * 0.5f;
					center(mScaled, fitScreen, getValues(matrix,
							Matrix.MTRANS_X), getValues(matrix,
							Matrix.MTRANS_Y), middleX, middleY, false);
				} else {
					middleX = (screenW - fitScreen * bitmapW) * 0.5f;
					center(mScaled, fitScreen, getValues(matrix,
							Matrix.MTRANS_X), getValues(matrix,
							Matrix.MTRANS_Y), middleX, middleY, false);
				}
				mScaled = fitScreen;
				mScale = fitScreen;
			}
			return true;
		}
		return false;
	}

	/**
	 * Closes at any scale and always returns true.
	 */
	public boolean finish() {
		closePic(mScaled, getValues(matrix, Matrix.MTRANS_X),
				getValues(matrix, Matrix.MTRANS_Y));
		return true;
	}
	
	private void closePic(float startScale, float transX, float transY){
		if (mObserver != null) {
			// The note hides at once; dismiss comes only when the fade-out animation ends.
			mObserver.disImgNote();
		}
		
		zoomOut(startScale, mInitScale, transX, transY, initLocationX,
				initLocationY, mAlpha, false);
	}

	public void registGestrueViewObserver(GestrueViewObserver mObserver) {
		this.mObserver = mObserver;
	}

	/** 点和点的距离 */
	private float getDist(MotionEvent event) {
		// Returns 0 unless there are exactly two pointers.
		double x = 0;
		double y = 0;
		if (event.getPointerCount() == 2) {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		}
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 两点的中点 */
	private void midPoint(PointF pt, MotionEvent event) {
		// Sets (0,0) unless there are exactly two pointers.
		float x = 0.0f;
		float y = 0.0f;
		if (event.getPointerCount() == 2) {
			x = event.getX(1) + event.getX(0);
			y = event.getY(1) + event.getY(0);
		}
		pt.set(x / 2, y / 2);
	}

	/** 旋转角度 */
	private float rotation(MotionEvent event) {
		double deltaX = 0;
		double deltaY = 0;
		double radius = 0;
		if (event.getPointerCount() == 2) {
			if (!lr) {
				deltaX = (event.getX(0) - event.getX(1));
				deltaY = (event.getY(0) - event.getY(1));
			} else {
				deltaX = event.getX(1) - event.getX(0);
				deltaY = event.getY(1) - event.getY(0);
			}
			// The result is in degrees between -180 and 180. For example, fingers at (100,100) and
			// (200,200) with lr true give 45.
			radius = Math.atan2(deltaY, deltaX);
		}
		return (float) Math.toDegrees(radius);
	}

	private float getValues(Matrix matrix, int matrixValuesIndex) {
		// Reuses one buffer, so the index is a Matrix constant such as MTRANS_X.
		matrix.getValues(matrixValues);
		return matrixValues[matrixValuesIndex];
	}

	public void setPicture(Bitmap bitmap, float initLocationX,
			float initLocationY, float mInitScale) {
		this.mBitmap = bitmap;
		this.initLocationX = initLocationX;
		this.initLocationY = initLocationY;
		this.mInitScale = mInitScale;
		initData();
	}

	public void dismiss() {
		if (mObserver != null) {
			mObserver.dismiss();
		}
	}

}
