/*
 * Extends SeekBar with its own drawing of the track and of a thumb bitmap scaled to 18 by 18 dp.
 * It can also draw a second marker at the last value passed to setProgress, and a switch can make
 * it swallow touches and show a toast instead. Thumb bitmaps come in through resetThumb after
 * inflation or through setThumb; both rescale them with getNewDrawable and keep the scaled copy in
 * mThumb. onDraw then places that copy itself and calls the framework drawing only when it fails.
 * The static setProgressDrawableWithBounds swaps any SeekBar's progress drawable while keeping its
 * bounds.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.R;

/**
 * Implement the seekbar control Function
 */
public class SeekBarPlus extends SeekBar
{
        /**
         * Thumb size in dp, converted to pixels with ScreenUtil.dip2px before the bitmap is
         * scaled.
         */
        private static final int THUMB_WIDTH = 18;
        private static final int THUMB_HEIGHT = 18;
        /**
         * THUMB_WIDTH_INNER_PX / THUMB_WIDTH_PX is the share of the thumb bitmap's width that
         * onDraw keeps inside the track; the rest, split evenly on both sides, may extend past the
         * track ends.
         */
        private static final int THUMB_WIDTH_PX = 54;
        private int THUMB_WIDTH_INNER_PX = 28;
        Context mContext;
        /**
         * Track thickness in pixels; init replaces this default with the dp_2 dimension.
         */
        private int mMiniHeight = 6;
        private Drawable mThumb;
        /**
         * A separately scaled copy of the same bitmap, drawn at mInitialProgress when mCanDraw is
         * set; setThumb never replaces it.
         */
        private Drawable mInitialThumb;
        /**
         * Overwritten on every setProgress call, so the second marker follows the last
         * programmatic value.
         */
        private int mInitialProgress = 0;
        private boolean mCanDraw;
        // extend function, can user scroll SeekBar
        private boolean mCanScroll = true;

        // flag, whether can remind user by toast
        private boolean mCanRemindToast = true;

        public SeekBarPlus(Context context)
        {
                super(context);
                mContext = context;
                init();
        }

        public SeekBarPlus(Context context, AttributeSet attrs)
        {
                super(context, attrs);
                mContext = context;
                init();
        }

        public SeekBarPlus(Context context, AttributeSet attrs, int defStyle)
        {
                super(context, attrs, defStyle);
                mContext = context;
                init();
        }

        private void init()
        {
                mMiniHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);

                // setSplitTrack exists only from API 21. Turning it off stops the framework from
                // cutting a gap in the track around the thumb.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                {
                        // Remove splitTrack after obtain from framwork
                        setSplitTrack(false);
                }
        }

        @Override
        protected void onFinishInflate()
        {
                // Once inflation is complete, replaces whatever thumb the attributes supplied with
                // the scaled action-bar button resource.
                resetThumb();
                super.onFinishInflate();
        }

        private void resetThumb()
        {
                if (mContext != null)
                {
                        try
                        {
                                int thumbWidth = ScreenUtil.dip2px(mContext, THUMB_WIDTH);
                                int thumbHeight = ScreenUtil.dip2px(mContext, THUMB_HEIGHT);
                                BitmapDrawable newDraw = getNewDrawable(mContext,
                                                R.drawable.mg_read_sdk_reader_rd_btn_action_bar_day, thumbWidth,
                                                thumbHeight);

                                // Decoded a second time so that mInitialThumb is a distinct
                                // drawable. onDraw sets bounds on both in one frame, so a shared
                                // object would take only the last position.
                                mInitialThumb = getNewDrawable(mContext,
                                                R.drawable.mg_read_sdk_reader_rd_btn_action_bar_day, thumbWidth,
                                                thumbHeight);

                                // super.setThumb resets the thumb offset for the new drawable, so
                                // the earlier offset is read here and restored afterwards.
                                int offset = getThumbOffset();
                                if (newDraw != null)
                                {
                                        // super.setThumb --> invalidateDrawable--> Drawable Callback-->
                                        // Don't invoke thumb;
                                        mThumb = newDraw;
                                        super.setThumb(newDraw);
                                        setThumbOffset(offset);
                                        invalidate();
                                }
                        }
                        catch (Exception e)
                        {
                                // A failure to decode or scale, including running out of memory,
                                // is only logged and leaves the previous thumb in place.
                                e.printStackTrace();
                        }
                        catch (OutOfMemoryError e)
                        {
                                e.printStackTrace();
                        }
                }
        }

        @Override
        public void onDraw(Canvas canvas)
        {
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                int w = getWidth();
                int h = getHeight();
                try
                {
                        // The cast requires the thumb to be a BitmapDrawable; anything else, or a
                        // null thumb, throws and falls through to the catch block below.
                        BitmapDrawable d = (BitmapDrawable) mThumb;
                        Drawable p = getProgressDrawable();

                        // draw progress
                        int left = paddingLeft;
                        int right = w - paddingRight;
                        int top = (h - mMiniHeight) / 2;
                        int bottom = (h + mMiniHeight) / 2;

                        // draw thumb
                        int max = getMax();
                        int cp = getProgress();
                        int thumbW = d.getBitmap().getWidth();
                        int thumbH = d.getBitmap().getHeight();
                        // Example: a 54 px wide bitmap gives a body of 28 * 54 / 54 = 28 px and a
                        // margin of (54 - 28) / 2 = 13 px on each side.
                        int thumbCurrentWidth = THUMB_WIDTH_INNER_PX * d.getBitmap().getWidth() / THUMB_WIDTH_PX;
                        int thumbMinusDistance = (thumbW - thumbCurrentWidth) / 2;
                        // The body travels over the padded width minus its own width. With w =
                        // 300, padding 20 on each side, max 100 and progress 50: 50 * (300 - 40 -
                        // 28) / 100 + 20 - 13 = 123. The bitmap covers 123..177 and its body
                        // 136..164, centred at 150.
                        left = cp * (w - paddingLeft - paddingRight - thumbCurrentWidth) / max + paddingLeft
                                        - thumbMinusDistance;
                        top = (h - thumbH) / 2;
                        bottom = (h + thumbH) / 2;

                        // The track is a band mMiniHeight tall centred vertically; with h = 40 and
                        // a height of 6 it spans 17..23.
                        p.setBounds(paddingLeft, (h - mMiniHeight) / 2, w - paddingRight, (h + mMiniHeight) / 2);
                        p.draw(canvas);
                        d.setBounds(left, top, left + thumbW, bottom);
                        d.draw(canvas);

                        // draw the initial progress
                        if (mCanDraw)
                        {
                                // 先画一个初始的Progress
                                int ip = mInitialProgress;
                                // draw thumb
                                d = (BitmapDrawable) mInitialThumb;

                                left = ip * (w - paddingLeft - paddingRight - thumbCurrentWidth) / max
                                                + paddingLeft - thumbMinusDistance;
                                top = (h - thumbH) / 2;
                                bottom = (h + thumbH) / 2;

                                p.setBounds(paddingLeft, (h - mMiniHeight) / 2, w - paddingRight, (h + mMiniHeight) / 2);
                                p.draw(canvas);
                                d.setBounds(left, top, left + thumbW, bottom);
                                d.draw(canvas);
                        }
                }
                catch (Exception e)
                {
                        // A missing or non-bitmap thumb, or a max of 0 (division by zero), ends up
                        // here, and the framework's own drawing is used for that frame.
                        e.printStackTrace();
                        super.onDraw(canvas);
                }
        }

        /**
         * @return center coordinate
         */
        public int getThumbCenter()
        {
                // The centre comes from the bounds last set on mThumb, normally by onDraw; without
                // a thumb it is 0.
                int center = 0;
                if (mThumb != null)
                {
                        Rect bounds = mThumb.getBounds();
                        center = (bounds.right + bounds.left) / 2;
                }
                return center;
        }

        @Override
        public void setThumb(Drawable thumb)
        {
                // mContext is assigned only after super() returns, so a thumb set during the
                // superclass constructor is kept unscaled.
                if (mContext == null)
                {
                        mThumb = thumb;
                        super.setThumb(thumb);
                        return;
                }

                try
                {
                        int thumbWidth = ScreenUtil.dip2px(mContext, THUMB_WIDTH);
                        int thumbHeight = ScreenUtil.dip2px(mContext, THUMB_HEIGHT);
                        // The incoming thumb must be a BitmapDrawable; any other type throws, is
                        // caught below, and leaves the current thumb unchanged.
                        BitmapDrawable newDraw = getNewDrawable(mContext, (BitmapDrawable) thumb, thumbWidth,
                                        thumbHeight);
                        int offset = getThumbOffset();
                        if (newDraw != null)
                        {
                                // super.setThumb --> invalidateDrawable--> Drawable Callback-->
                                // Don't invoke thumb;
                                mThumb = newDraw;
                                super.setThumb(newDraw);
                                setThumbOffset(offset);
                                invalidate();
                        }
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
                catch (OutOfMemoryError e)
                {
                        e.printStackTrace();
                }
        }

        public BitmapDrawable getNewDrawable(Context c, int id, int width, int height)
        {
                // Decoding or scaling can throw, and both callers wrap this in try/catch.
                Bitmap bitmap = BitmapFactory.decodeResource(c.getResources(), id);
                Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
                BitmapDrawable bmpDraw = new BitmapDrawable(c.getResources(), resizeBmp);
                // Targeting the display density makes the intrinsic size equal the scaled pixel
                // size, so the thumb is exactly width by height pixels.
                bmpDraw.setTargetDensity(c.getResources().getDisplayMetrics());
                return bmpDraw;
        }

        public BitmapDrawable getNewDrawable(Context c, BitmapDrawable drawable, int width, int height)
        {
                Bitmap bitmap = drawable.getBitmap();
                Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
                BitmapDrawable bmpDraw = new BitmapDrawable(c.getResources(), resizeBmp);
                bmpDraw.setTargetDensity(c.getResources().getDisplayMetrics());
                return bmpDraw;
        }

        @Override
        public void setProgress(int progress)
        {
                super.setProgress(progress);
                // Programmatic progress changes also move the initial-progress marker.
                mInitialProgress = progress;
        }

        /**
         * Keeps the old drawable's bounds on the replacement so that it draws in the same place
         * before the next layout.
         */
        static public void setProgressDrawableWithBounds(SeekBar seekbar, int res)
        {
                if (seekbar != null)
                {
                        Drawable d = seekbar.getProgressDrawable();
                        Rect r = null;
                        if (d != null)
                        {
                                r = d.getBounds();
                        }

                        seekbar.setProgressDrawable((seekbar.getResources().getDrawable(res)));

                        d = seekbar.getProgressDrawable();
                        if (d != null && r != null)
                        {
                                d.setBounds(r);
                        }

                        // Below API 14 the progress is set to 0 and then back to its old value, so
                        // the new drawable gets refreshed with the current progress. On a
                        // SeekBarPlus this also resets mInitialProgress to that value.
                        if (Build.VERSION.SDK_INT < 14)
                        {
                                int progress = seekbar.getProgress();
                                seekbar.setProgress(0);
                                seekbar.setProgress(progress);
                        }
                }
        }

        public void setDrawInitialView(boolean canDraw)
        {
                // Takes effect at the next draw; no invalidate is issued here.
                mCanDraw = canDraw;
        }

        /**
         * @param canScroll
         *            user can scroll seekbar
         */
        public void setCanScroll(boolean canScroll)
        {
                mCanScroll = canScroll;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev)
        {
                // While scrolling is disabled, every touch event is consumed, including down, move
                // and up. With toasts enabled, each of those events requests a toast.
                if (!mCanScroll)
                {
                        if (mCanRemindToast)
                        {
                                ToastUtil.showMessage(
                                                mContext,
                                                mContext.getResources().getString(
                                                                R.string.bookreader_fetching_catalog_reminder));
                        }

                        return true;
                }
                else
                {
                        return super.dispatchTouchEvent(ev);
                }
        }

        /**
         * @param status
         *            user can scroll seekbar and can remind user by toast. Default is true
         */
        public void setEableScrollToast(boolean status)
        {
                // Matters only while scrolling is disabled through setCanScroll(false).
                mCanRemindToast = status;
        }
}
