/*
 * Shows the current page bitmap and hands touch handling and flip animation to one swappable
 * AnimationProvider, chosen by animation type. Each provider reports back through the inner
 * PageAnimObserver, which picks a tap's flip direction from the trigger rectangles and forwards
 * flip and refresh events to the host's PageFlipObserver. Size, background color, padding and
 * border width are kept in fields, so every newly built provider is set up the same way. Auto flip
 * is a self-reposting Runnable that scrolls a BrowseAnimProvider by a negative step every 20 ms,
 * and a negative mAutoFlipStep doubles as the running flag.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obletec.sdk.migureader.page.PageContentManager;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;

public class PageFlipWidget extends View
{

    /**
     * Implemented by the host: it approves or refuses each flip and is told when flips finish,
     * when refreshes start and end, and when auto flip should stop.
     */
    public static interface PageFlipObserver
    {
        /**
         * 页面被导致翻页
         * 
         * @param index
         *            页面索引
         * @param animationType
         *            动画
         * @return 能否翻页
         */
        public Boolean flipPage(PageIndex index, AnimationType animationType);

        /**
         * 页面已经翻页现实
         *
         * @param pageIndex
         *            页面索引
         * @param flipSuccess
         *            是否翻到页面
         * @param animationType
         *            动画
         */
        public void flipFinished(PageIndex pageIndex, Boolean flipSuccess, AnimationType animationType);

        /**
         * 刷新页面完成
         * 
         * @param pageIndex
         *            页面索引
         * @param styleVersion
         *            样式版本
         *
         */
        public void refreshPageEnd(PageIndex pageIndex, int styleVersion);

        /**
         * 刷新页面开始
         * 
         * @param pageIndex
         *            页面索引
         * @param styleVersion
         *            样式版本
         */
        public void refreshPage(PageIndex pageIndex, int styleVersion);

        /**
         * 停止自动翻屏
         */
        public void stopAutoFlip();
    }

    private PageFlipObserver mObserver;
    /**
     * Starting type. The constructor passes it through setAnimationType, which builds the first
     * provider.
     */
    protected AnimationType mAnimationType = AnimationType.ANIM_SIMULATE;
    /** 禁用翻页 */
    private boolean mDisableFlip = false;

    /**
     * Default size until setScreen is called; wrapAnimationProvider pushes the current values into
     * every new provider.
     */
    protected int mWidth = 480;
    protected int mHeight = 800;
    protected AnimationProvider mAnimProvider;
    private int mTopPadding;
    private int mBottomPadding;
    private float mBorderWidth = 0;

    // 自动翻屏参数
    private static int AUTO_FLIP_INTERVAL = 20; // 毫秒
    /**
     * Pixels moved per tick. It is negative while auto flip runs and zero after stopAutoFlip, and
     * isAutoFlipping only tests the sign.
     */
    private float mAutoFlipStep = 0;
    private boolean mSingleHandFlipMode = false;

    private Context mContext;

    /**
     * Below API 23, ANIM_SIMULATE gets a software layer; every other case gets a hardware layer.
     * setLayerType is only called when the wanted type differs from the current one.
     */
    private void setHardwareAcceleration(AnimationType animationType)
    {
        boolean support = true;
        if (Build.VERSION.SDK_INT < 23 && animationType == AnimationType.ANIM_SIMULATE)
        {
            support = false;
        }
        int type = support ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE;
        if (type != getLayerType())
        {
            setLayerType(type, null);
        }
    }

    /**
     * widget 回调
     */
    private AnimationProvider.PageAnimObserver mAnimObserver = new AnimationProvider.PageAnimObserver()
    {
        // Returns false only for points inside mUnHandledArea. Any other point returns true, even
        // one that lies in no trigger rect and so starts no flip.
        @Override
        public boolean checkFlip(int x, int y)
        {
            // 检测触点是否在不处理的区域
            if (mUnHandledArea.contains(x, y))
            {
                return false;
            }

            // Single-hand mode sends every handled tap to the next page before the rects are
            // checked. Otherwise the right and bottom-middle rects flip forward and the left rect
            // flips back.
            if (mSingleHandFlipMode || mRightRect.contains(x, y) || mBottomMiddleRect.contains(x, y))
            {
                // 快速触摸右和下区域，向下翻页
                startPageFlip(PageIndex.NEXT_PAGE);
            }
            else if (mLeftRect.contains(x, y))
            {
                startPageFlip(PageIndex.PRE_PAGE);
            }
            return true;
        }

        @Override
        public void drawBackground(Canvas canvas)
        {
            // 过度动画时绘制背景
            PageContentManager.getInstance().drawBackground(canvas);
        }

        @Override
        public void refreshPage(PageIndex currentPageIndex, int styleVersion)
        {
            if (mObserver != null)
            {
                mObserver.refreshPage(currentPageIndex, styleVersion);
            }
        }

        @Override
        public void refreshPageEnd(PageIndex currentPageIndex, int styleVersion)
        {
            if (mObserver != null)
            {
                mObserver.refreshPageEnd(currentPageIndex, styleVersion);
            }
        }

        @Override
        public void refreshAttachedView()
        {
            postInvalidate();
        }

        // With no host observer every flip is refused. The host's Boolean, which may be null, is
        // returned unchanged.
        @Override
        public Boolean canFlipPage(PageIndex pageIndex)
        {
            if (mObserver != null)
            {
                return mObserver.flipPage(pageIndex, mAnimationType);
            }

            return false;
        }

        @Override
        public void flipFinished(PageIndex pageIndex, Boolean flipSuccess)
        {
            if (mObserver != null)
            {
                mObserver.flipFinished(pageIndex, flipSuccess, mAnimationType);
            }
        }

        @Override
        public void stopAutoFlipping()
        {
            if (mObserver != null)
            {
                mObserver.stopAutoFlip();
            }
        }
    };
    /**
     * Kept so that each provider rebuilt by wrapAnimationProvider gets the same color.
     */
    private int mBackColor = 0xffaaaaaa;
    private Rect mLeftRect = new Rect(0, 0, 0, 0);
    private Rect mRightRect = new Rect(0, 0, 0, 0);
    private Rect mTopMiddleRect = new Rect(0, 0, 0, 0);
    private Rect mBottomMiddleRect = new Rect(0, 0, 0, 0);
    /**
     * All five regions stay empty until setTriggerRect fills them from the four corner rects.
     */
    private Rect mUnHandledArea = new Rect(0, 0, 0, 0);
    private Runnable mAutoFlipRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The chain ends by not reposting once the provider is no longer a browse provider,
            // for example after a type change.
            if (mAnimProvider == null || !(mAnimProvider instanceof BrowseAnimProvider))
            {
                return;
            }

            // The next tick is posted before the page moves, so the chain keeps running until
            // removeCallbacks is called.
            postDelayed(this, AUTO_FLIP_INTERVAL);
            ((BrowseAnimProvider) mAnimProvider).translatePage(mAutoFlipStep);
        }
    };

    /**
     * 仿真非仿真的时候触摸显示，否则不显示
     * 
     * @param e
     *            View的触摸消息
     * @return 充公与否
     */
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        boolean result = false;
        Log.e("PageFlipWidget", "onTouchEvent 0 : e="+e+", ret="+result);
        // With no provider, or with flips disabled, the event falls back to View's default
        // handling. Otherwise the provider's return value decides whether the event is consumed.
        if (mAnimProvider == null || mDisableFlip)
        {
            result = super.onTouchEvent(e);
            Log.e("PageFlipWidget", "onTouchEvent 1 : e="+e+", ret="+result);
        }
        else
        {
            result = mAnimProvider.doTouchEvent(e);
            Log.e("PageFlipWidget", "onTouchEvent 2 : e="+e+", ret="+result);
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        Log.e("PageFlipWidget", "onDraw 0");
        // The provider draws only while a flip is in progress; at all other times the cached
        // current page is drawn as it stands.
        if (mAnimProvider != null && mAnimProvider.isInPageFlipping())
        {
            Log.e("PageFlipWidget", "onDraw 1");
            mAnimProvider.draw(canvas);
        }
        else
        {
            drawStatic(canvas);
            Log.e("PageFlipWidget", "onDraw 2");
        }
    }

    protected void updateAllPage()
    {

    }

    /**
     * Draws the CUR_PAGE bitmap at the origin. It draws nothing if the bitmap manager is empty,
     * has no current page, or holds a null or recycled bitmap.
     */
    public void drawStatic(Canvas canvas)
    {
        if (PageBitmapManager.getInstance().isEmpty())
        {
            return;
        }
        PageBitmapManager.PageBitmap pageBitmap = PageBitmapManager.getInstance().getPageBitmap(PageIndex.CUR_PAGE);

        if (pageBitmap == null)
        {
            return;
        }

        Bitmap bitmap = pageBitmap.getBitmap();
        if(bitmap == null || bitmap.isRecycled())
        {
            return;
        }

        // Only the browse provider gets the background painted first, so that the page bitmap is
        // drawn over it.
        if (mAnimProvider instanceof BrowseAnimProvider)
        {
            this.mAnimObserver.drawBackground(canvas);
        }

        canvas.drawBitmap(bitmap, 0, 0, null/* paint */);
    }

    public void setPageFlipObserver(PageFlipObserver observer)
    {
        mObserver = observer;
    }

    public PageFlipWidget(Context context)
    {
        super(context);
        // mContext must be set before initView, because each provider is built with it.
        mContext = context;
        initView();
    }

    private void initView()
    {
        setAnimationType(mAnimationType);
    }

    /**
     * 刷新页面
     * 
     * @param styleVersion
     *            AttachedView样式版本
     */
    public void refreshPage(int styleVersion)
    {
        if (mAnimProvider != null)
        {
            mAnimProvider.refreshPage(styleVersion);
        }
    }

    /**
     * 判断当前是否处于refreshPage状态
     */
    public boolean isRefreshing()
    {
        return null != mAnimProvider && mAnimProvider.isRefreshing();
    }

    /**
     * 设置翻页用当前页背后颜色
     * 
     * @param color
     *            颜色
     */
    public void setBackPageColor(int color)
    {
        mBackColor = color;
        if (mAnimProvider != null)
        {
            mAnimProvider.setBackgroundColor(color);
        }
    }

    /**
     * 设置是否禁止翻页
     * 
     * @param disable
     *            是否禁止翻页
     */
    public void disableFlip(boolean disable)
    {
        mDisableFlip = disable;
    }

    /**
     * Pending auto flip ticks are removed before the runnable is set to null, so no posted tick
     * runs after this. The provider is cleared, and the trigger rects, context and observer are
     * set to null.
     */
    public void clear()
    {
        removeCallbacks(mAutoFlipRunnable);
        mAutoFlipRunnable = null;
        mLeftRect = null;
        mRightRect = null;
        mTopMiddleRect = null;
        mBottomMiddleRect = null;
        mUnHandledArea = null;

        if (mAnimProvider != null)
        {
            mAnimProvider.clear();
            mAnimProvider = null;
        }
        mContext = null;
        mObserver = null;
    }

    public boolean isTurnedFinished()
    {
        // A browse provider always counts as not finished. Any other provider counts as finished
        // once it is no longer flipping; having no provider counts as finished.
        if (mAnimProvider == null || (!(mAnimProvider instanceof BrowseAnimProvider) && !mAnimProvider.isInPageFlipping()))
        {
            return true;
        }
        return false;
    }

    public void reset()
    {
    }

    /**
     * 设置当前的动画
     * 
     * @param type
     *            设置需要的动画
     */
    public void setAnimationType(AnimationType type)
    {
        // Asking for the type already in use does nothing, so the provider and its state are kept.
        if (mAnimProvider != null && mAnimProvider.getAnimationType() == type)
        {
            return;
        }

        // True only when moving into or out of browse mode with a provider already present. For
        // example, SLIDE to BROWSE gives true, SIMULATE to SLIDE gives false, and the first call
        // from the constructor gives false.
        boolean extraRefresh = mAnimProvider != null && (mAnimProvider.getAnimationType() == AnimationType.ANIM_BROWSE || type == AnimationType.ANIM_BROWSE);

        mAnimationType = type;
        wrapAnimationProvider(mAnimationType);

        if (extraRefresh)
        {
            // updateAllPage is an empty hook in this class.
            updateAllPage();
        }
    }

    /**
     * 设置Widget的尺寸
     * 
     * @param width
     *            宽
     * @param height
     *            高
     */
    public void setScreen(int width, int height)
    {
        mWidth = width;
        mHeight = height;

        if (mAnimProvider != null)
        {
            mAnimProvider.setScreen(mWidth, mHeight);
        }
    }

    public void wrapAnimationProvider(AnimationType type)
    {
        // The old provider is cleared before its replacement is built, so only one provider holds
        // the observer at a time.
        if (mAnimProvider != null)
        {
            mAnimProvider.clear();
            mAnimProvider = null;
        }

        setHardwareAcceleration(type);

        switch (type)
        {
            case ANIM_NONE:
                mAnimProvider = new NoneAnimProvider(mContext, mAnimObserver);
                break;
            case ANIM_SLIDE:
                mAnimProvider = new SlideAnimProvider(mContext, mAnimObserver);
                break;
            case ANIM_TRANSLAT:
                mAnimProvider = new TranslateAnimProvider(mContext, mAnimObserver);
                break;
            case ANIM_BROWSE:
                mAnimProvider = new BrowseAnimProvider(mContext, mAnimObserver);
                break;
            // The default branch covers ANIM_SIMULATE and any other value not listed.
            default:
                mAnimProvider = new SimulateAnimProvider(mContext, mAnimObserver);
                break;
        }

        // The stored settings are reapplied, so changing the type keeps the size, color, padding
        // and border width.
        mAnimProvider.setBackgroundColor(mBackColor);
        mAnimProvider.setScreen(mWidth, mHeight);
        mAnimProvider.setVerticalPadding(mTopPadding, mBottomPadding);
        mAnimProvider.setBorderWidth(mBorderWidth);
    }

    public void abortFlipAnim()
    {
        if (mAnimProvider != null)
        {
            mAnimProvider.abortFlipAnim();
        }
    }

    public void startPageFlip(PageIndex direction)
    {
        Log.e("PFW", "startPageFlip()", new Exception().fillInStackTrace());
        if (mAnimProvider != null)
        {
            // Any running animation is aborted first, so a new flip never starts on top of one
            // still moving.
            mAnimProvider.abortFlipAnim();
            mAnimProvider.startAnim(direction);
        }
    }

    /**
     * Builds regions from four corner rects. With topLeft (0,0,160,400), topRight (320,0,480,400),
     * bottomLeft (0,400,160,800) and bottomRight (320,400,480,800), the unhandled area is
     * (160,0,320,400) and the left rect is (0,0,160,800).
     */
    public void setTriggerRect(Rect topLeft, Rect bottomLeft, Rect topRight, Rect bottomRight)
    {
        mUnHandledArea.set(topLeft.right, 0, bottomRight.left, bottomRight.top);
        mLeftRect.set(topLeft.left, topLeft.top, bottomLeft.right, bottomLeft.bottom);
        mRightRect.set(topRight.left, topRight.top, bottomRight.right, bottomRight.bottom);
        mTopMiddleRect.set(topLeft.right, topLeft.top, topRight.left, topRight.bottom);
        mBottomMiddleRect.set(bottomLeft.right, bottomLeft.top, bottomRight.left, bottomRight.bottom);
    }

    public void forceTouchDone()
    {
        if (mAnimProvider != null)
        {
            mAnimProvider.forceTouchDone();
        }
    }

    public void setBorderWidth(float width)
    {
        mBorderWidth = width;
        if (mAnimProvider != null)
        {
            mAnimProvider.setBorderWidth(mBorderWidth);
        }
    }

    public boolean startAutoFlip()
    {
        boolean ret = false;
        // The provider switches to browse without changing mAnimationType, so stopAutoFlip can
        // restore the user's type later. The method returns true only when this switch happened.
        if (!(mAnimProvider instanceof BrowseAnimProvider))
        {
            wrapAnimationProvider(AnimationType.ANIM_BROWSE);
            updateAllPage();
            ret = true;
        }

        // One content height scrolls in 35 s. With height 800 and no padding, the step is
        // -16000/35000, about -0.457 px per tick; 1750 ticks of 20 ms move 800 px.
        mAutoFlipStep = -(mHeight - mTopPadding - mBottomPadding) * AUTO_FLIP_INTERVAL / (35 * 1000.0f);

        // 开始自动翻页
        removeCallbacks(mAutoFlipRunnable);
        postDelayed(mAutoFlipRunnable, AUTO_FLIP_INTERVAL);
        return ret;
    }

    public boolean stopAutoFlip()
    {
        // Acts only while a browse provider is active. It returns true only when the user's own
        // provider is rebuilt; if the user's type is browse, it stops but returns false.
        boolean ret = false;
        if (mAnimProvider != null && mAnimProvider instanceof BrowseAnimProvider)
        {
            removeCallbacks(mAutoFlipRunnable);
            mAutoFlipStep = 0;
            if (mAnimationType != AnimationType.ANIM_BROWSE)
            {
                // The browse provider's flip is ended with false before it is replaced by a
                // provider of the user's type.
                mAnimProvider.flipFinished(false);
                wrapAnimationProvider(mAnimationType);
                updateAllPage();
                ret = true;
            }
        }
        return ret;
    }

    public void setAutoFlipSpeed(int speed)
    {
        // The speed is applied only while auto flip runs and only when it is positive. The scroll
        // period is (105 - speed) seconds per content height: speed 5 gives 100 s, and speed 70
        // gives the 35 s of startAutoFlip.
        if (mAutoFlipStep < 0 && speed > 0)
        {
            mAutoFlipStep = -(mHeight - mTopPadding - mBottomPadding) * AUTO_FLIP_INTERVAL / ((105 - speed) * 1000.0f);
        }
    }

    public boolean isAutoFlipping()
    {
        return mAutoFlipStep < 0;
    }

    /**
     * Only stops the tick chain. mAutoFlipStep stays negative, so isAutoFlipping still reports
     * true and resumeAutoFlip can restart.
     */
    public void pauseAutoFlip()
    {
        removeCallbacks(mAutoFlipRunnable);
    }

    public void resumeAutoFlip()
    {
        if (isAutoFlipping())
        {
            // startAutoFlip recomputes the step at the 35 s rate, replacing any speed set earlier.
            startAutoFlip();
        }
    }

    /**
     * The padding is stored for future providers and for the auto flip step, then pushed to the
     * current provider.
     */
    public void setVerticalPadding(int top, int bottom)
    {
        mTopPadding = top;
        mBottomPadding = bottom;
        mAnimProvider.setVerticalPadding(mTopPadding, mBottomPadding);
    }

    public void setFlipFooterEnable(boolean enabled)
    {

    }

    /**
     * Applies only when the user chose browse mode. It swaps in a slide provider while leaving
     * mAnimationType as browse, and shiftSlideToBrowse undoes the swap. Both return true only when
     * a swap happened.
     */
    public boolean shiftBrowseToSlide()
    {
        boolean ret = false;
        if (mAnimationType == AnimationType.ANIM_BROWSE && !(mAnimProvider instanceof SlideAnimProvider))
        {
            wrapAnimationProvider(AnimationType.ANIM_SLIDE);
            updateAllPage();
            ret = true;
        }
        return ret;
    }

    public boolean shiftSlideToBrowse()
    {
        boolean ret = false;
        if (mAnimationType == AnimationType.ANIM_BROWSE && !(mAnimProvider instanceof BrowseAnimProvider))
        {
            wrapAnimationProvider(AnimationType.ANIM_BROWSE);
            updateAllPage();
            ret = true;
        }
        return ret;
    }

    public void translatePage(int value)
    {
        // Ignored unless a browse provider is active.
        if (!(mAnimProvider instanceof BrowseAnimProvider))
        {
            return;
        }

        ((BrowseAnimProvider) mAnimProvider).translatePage(value);
    }

    /**
     * When enabled, checkFlip treats every tap outside the unhandled area as a next-page tap.
     */
    public void setSingleHandFlipMode(boolean isEnable)
    {
        mSingleHandFlipMode = isEnable;
    }
}
