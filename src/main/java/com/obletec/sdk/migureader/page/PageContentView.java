/*
 * Renders book pages for a page-flip widget and keeps the footer's clock, battery level and
 * reading percent up to date. setReadContent stores the page to show, and PageContentManager draws
 * pages into the shared page bitmaps and draws the footer. Time-tick and battery broadcasts feed
 * the footer. pause stops both receivers and resume restarts them, and voice-area calls made while
 * paused are held and replayed on resume. resetFooterAndHeader must run before setReadContent or
 * any voice-area call can reach the layout view, and clear releases everything, after which the
 * view cannot be used.
 */
package com.obletec.sdk.migureader.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.pageflip.BrowseAnimProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.PageType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PageContentView extends PageFlipWidget {
    private Context mContext = null;
    private DisplayMetrics mDisplayMetrics = null;

    private FooterArea mFooter = null;
    private PageContentManager mPageContentManager = null;

    private IntentFilter mTimeIntentFilter = null;
    private IntentFilter mBatteryFilter = null;
    private PageBitmapManager mPageBitmapManager = null;

    /**
     * setReadContent moves the current page into mPrePageInfo, so during a turn onDraw can check
     * both the outgoing and the incoming page.
     */
    private PageInfo mCurPageInfo = null;
    private PageInfo mPrePageInfo = null;

    private LayoutView mReadPanel = null;

    /**
     * Set by pause and cleared by resume; while it is true, voice-area requests are recorded
     * instead of being sent to the layout view.
     */
    private boolean mHasPaused = false;
    /**
     * Arguments of the last deferred calculateVoiceArea call, which resume passes to the layout
     * view unchanged.
     */
    private int mPos;
    private int mParaStart;
    private int mParaEnd;
    private boolean mPosApply;
    /**
     * Pending-work flags that resume consumes: one replays a held calculation and the other
     * replays a held clear.
     */
    private boolean mNeedResumeVoiceArea;
    private boolean mNeedClearVoiceArea;

    private String mCurrentTime = null;

    private PageDrawListener mPageDrawListener = null;

    public PageContentView(Context context, DisplayMetrics metrics) {
        super(context);
        mContext = context;
        mDisplayMetrics = metrics;
        init();
    }

    private void init() {
        // The bitmap pool has a fixed 1080x1920 size, whatever the display metrics are.
        mPageBitmapManager = new PageBitmapManager(1080, 1920);
        mPageContentManager = new PageContentManager(mContext);
        // The footer object belongs to the content manager, so every footer setter in this class
        // changes state that the manager holds.
        mFooter = mPageContentManager.getFooterArea();

        mTimeIntentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        mTimeIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute, which matches the minute precision of the HH:mm
        // footer clock.
        mContext.registerReceiver(systemTimeChangeReceiver, mTimeIntentFilter);
        mBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once.
        mContext.registerReceiver(mBatInfoReceiver, mBatteryFilter);

        updateStatusTime();

        // The border is 8 dp converted to pixels, for example 24 px when the density is 3.0.
        setBorderWidth(8 * mDisplayMetrics.density);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setPageDrawListener(PageDrawListener listener){
        mPageDrawListener = listener;
    }

    public void pause(){
        mHasPaused = true;
        // Unregistering a receiver that is not registered throws, for example on a second pause or
        // after clear, so each call is guarded on its own.
        try {
            mContext.unregisterReceiver(systemTimeChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        try {
            mContext.unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void resume(){
        // Registration happens only after a matching pause, so the receivers are never registered
        // twice.
        if (!mHasPaused) {
            return;
        }

        mHasPaused = false;
        try {
            mContext.registerReceiver(systemTimeChangeReceiver, mTimeIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        try {
            mContext.registerReceiver(mBatInfoReceiver, mBatteryFilter);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Replays the calculation that was held while the view was paused, and any failure is
        // ignored.
        if (mNeedResumeVoiceArea) {
            mNeedResumeVoiceArea = false;
            try {
                if (mReadPanel != null) {
                    mReadPanel.calculateVoiceArea(mPos, mParaStart, mParaEnd, mPosApply);
                }
            } catch (Exception e) {
            }
        }
        if (mNeedClearVoiceArea) {
            mNeedClearVoiceArea = false;
            if (mReadPanel != null) {
                mReadPanel.clearVoiceArea();
            }
        }

        updateStatusTime();
    }

    private void updateStatusTime() {
        if (mFooter == null) {
            return;
        }
        NLog.i("zxc", "zxc updateStatusTime()");
        Date date = new Date(System.currentTimeMillis());
        // 24-hour format, so 2:05 pm is shown as "14:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String timeStr = format.format(date);
        // The footer is updated and a redraw posted only when the string differs from mCurrentTime
        // or none is stored.
        if (mCurrentTime == null || !mCurrentTime.equals(timeStr)) {
            mFooter.setTime(timeStr);
            postInvalidate();
        }
    }

    private void updateBatInfo(int level, int max) {
        if (mFooter == null) {
            return;
        }
        NLog.i("zxc", "zxc updateBatInfo()");
        mFooter.setBatteryLevel(level);
    }

    /**
     * Stores the layout view that setReadContent and the voice-area calls use. mContext must be an
     * Activity because of the cast below.
     */
    public void resetFooterAndHeader(LayoutView readPanel, int statusBarHeight, int navigationBarHeight, int topNavigationHeight, int bottomNavigationHeight) {
        mReadPanel = readPanel;
        // Replaces the metrics passed to the constructor with those of the current default
        // display.
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        try {
            // A failure here is only logged, and the padding and layout scale below are still
            // applied.
            mPageContentManager.setIsMebAndOnline(mReadPanel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVerticalPadding(topNavigationHeight, bottomNavigationHeight);
        mPageContentManager.setLayoutScale(statusBarHeight, navigationBarHeight);
    }

    public void freeBackground(){
        if (mPageContentManager != null) {
            mPageContentManager.freeBackground();
        }
    }

    /**************************************************************************************
     * set page style and apply its theme to the footer.
     *************************************************************************************/
    public void setPageStyle(int style, Bitmap bmpBg, int bgColor,
                             int textColor, int bgMode) {
        if (null != mPageContentManager) {
            mPageContentManager.setPageStyle(style, bmpBg, bgColor, textColor,
                    bgMode);
        }
        mFooter.setTheme(style, textColor);
        invalidate();
    }

    public void setReadContent(PageInfo info, boolean drawBitmap){
        // The outgoing page is kept so onDraw can skip the footer while an image page is turning
        // in or out.
        mPrePageInfo = mCurPageInfo;
        mCurPageInfo = info;
        PageModel pageModel = info.getPageEntry();
        mReadPanel.setPageContent(pageModel);
        // Image pages and non-content pages get a blank, disabled footer.
        if((pageModel != null && pageModel.getPageType() == PageType.IMGPAGE) || !info.isContentPage()){
            mFooter.setPercent("");
            mFooter.setEnable(false);
        }else{
            mFooter.setEnable(true);
            // A negative percent means unknown: 42 is shown as "42%" and -1 as an empty string.
            if(info.getPercentInBook() >= 0){
                mFooter.setPercent(info.getPercentInBook()+"%");
            }else{
                mFooter.setPercent("");
            }
        }
        invalidate();
    }

    /**
     * Returns -1 when the request is held for resume, otherwise the layout view's own result.
     */
    public int calculateVoiceArea(int pos, int paraStart, int paraEnd, boolean posApply) {
        if (mHasPaused || mReadPanel == null) {
            mNeedResumeVoiceArea = true;
            this.mPos = pos;
            this.mParaStart = paraStart;
            this.mParaEnd = paraEnd;
            this.mPosApply = posApply;
            return -1;
        }
        // A direct calculation replaces any held one, so resume will not run a stale request.
        mNeedResumeVoiceArea = false;
        NLog.i("zxc", "zxc calculateVoiceArea()");
        return mReadPanel.calculateVoiceArea(pos, paraStart, paraEnd, posApply);
    }

    public void clearVoiceArea(){
        // A clear drops any held calculation, since the clear would wipe its result anyway.
        mNeedResumeVoiceArea = false;
        if (mHasPaused) {
            mNeedClearVoiceArea = true;
            return;
        }
        mNeedClearVoiceArea = false;
        if (mReadPanel != null) {
            mReadPanel.clearVoiceArea();
        }
    }

    public void drawCurPageBitmap(PageBitmapManager.PageBitmap pb, boolean bForce){
        drawPageBitmap(pb, mCurPageInfo, bForce);
    }

    public void drawPageBitmap(PageBitmapManager.PageBitmap pb, PageInfo info, boolean bForce){
        // The tag records which PageInfo a bitmap holds, compared by identity, so redrawing the
        // same page is skipped unless bForce is set.
        if (info == null || pb == null || pb.getBitmap() == null|| (pb.getTag() == info && !bForce))
            return;
        pb.setTag(info);
        // Content pages get a border, including those with no page entry, except image pages.
        if (info.isContentPage() && (info.getPageEntry() == null || info.getPageEntry().getPageType() != PageType.IMGPAGE)) {
            pb.setHasBorder(true);
        } else {
            pb.setHasBorder(false);
        }
        pb.setObsolete(false);
        Bitmap bmp = pb.getBitmap();
        // Erasing to transparent removes the pixels of the page that was drawn before.
        bmp.eraseColor(Color.TRANSPARENT);
        drawPage(new Canvas(bmp), info);
    }

    public void drawPage(Canvas canvas, PageInfo info) {
        if (null == mPageContentManager || null == info) {
            return;
        }
        // The final flag is true for the browse animation or during auto flipping.
        mPageContentManager.drawPage(canvas, info, mAnimProvider instanceof BrowseAnimProvider || isAutoFlipping());
    }

    public String getPercentText(){
        // Returns an empty string, never null, when there is no page or no text.
        String result = "";
        if(mCurPageInfo != null){
            String text = mCurPageInfo.getPercentText();
            if(text != null){
                result = text;
            }
        }
        return result;
    }

    public void setFooterShareTip(String tip){
        if (mFooter == null) {
            return;
        }
        mFooter.setShare(tip);
    }

    public void setFooterEnable(boolean enable){
        if(mFooter != null){
            mFooter.setEnable(enable);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // Failures from child drawing are logged so that a single bad frame does not end
            // drawing.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.e("PCV", "onDraw 0");
        try {
            // Nothing is drawn until setReadContent has set a page, and this return also skips the
            // listener call at the end.
            if (mCurPageInfo == null) {
                Log.e("PCV", "onDraw 1");
                return;
            }
            Log.e("PCV", "onDraw 2");

            super.onDraw(canvas);
            // While a turn is in progress the footer is skipped if either page is an image page,
            // and once the turn is over only the current page decides. The listener is still
            // notified before each early return.
            if (!isTurnedFinished()) {
                if ((mPrePageInfo != null && mPrePageInfo.isImagePage()) || (mCurPageInfo != null && mCurPageInfo.isImagePage())) {
                    if (mPageDrawListener != null) {
                        mPageDrawListener.onDrawPageEnd();
                    }
                    return;
                }
            } else if (mCurPageInfo != null && mCurPageInfo.isImagePage()) {
                if (mPageDrawListener != null) {
                    mPageDrawListener.onDrawPageEnd();
                }
                return;
            }
            mPageContentManager.drawFooter(canvas);
        } catch (Exception e) {
            Log.e("PCV", "onDraw 3", e);
            e.printStackTrace();
        } catch (Error e) {
            Log.e("PCV", "onDraw 4", e);
            e.printStackTrace();
        }
        // This is also reached after a caught exception, so the listener hears about every drawn
        // frame that had a page.
        if (mPageDrawListener != null) {
            mPageDrawListener.onDrawPageEnd();
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        try {
            Log.e("PCV", "drawStatic 0");
            if (mCurPageInfo == null) {
                Log.e("PCV", "drawStatic 1");
                return;
            }
            Log.e("PCV", "drawStatic 2");
            PageBitmapManager.PageBitmap pb = null;
            // Reads the PageBitmapManager singleton, not the mPageBitmapManager field.
            if (PageBitmapManager.getInstance() != null && !PageBitmapManager.getInstance().isEmpty()) {
                pb= PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
            }

            if (pb != null) {
                Bitmap bitmap = pb.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // An untagged bitmap holds no page, so only the background is drawn. With the
                    // browse animation the background is drawn first and the bitmap on top of it.
                    if (pb.getTag() == null) {
                        mPageContentManager.drawBackground(canvas);
                    } else {
                        if (mAnimProvider instanceof BrowseAnimProvider) {
                            mPageContentManager.drawBackground(canvas);
                        }
                        canvas.drawBitmap(bitmap, 0, 0, null);
                    }
                } else {
                    mPageContentManager.drawBackground(canvas);
                }
            } else {
                mPageContentManager.drawBackground(canvas);
            }

            // The text selector is drawn last so it appears above the page.
            mPageContentManager.drawTextSelector(canvas);
        } catch (Exception e) {
            Log.e("PCV", "drawStatic 3", e);
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
            Log.e("PCV", "drawStatic 4", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.e("PageContentView", "onTouchEvent 0 : e=" + e);
        // Touches go to the page only when no turn is in progress and a page is set. A page that
        // consumes the event keeps it from the flip handling in the superclass.
        if (isTurnedFinished() && mCurPageInfo != null) {
            Log.e("PageContentView", "onTouchEvent 1 : e=" + e);
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                Log.e("PageContentView", "onTouchEvent 2 : e=" + e);
                // A new press first ends any touch sequence the flip widget still has open.
                forceTouchDone();
            }
            if (mCurPageInfo.onTouchEvent(e)){
                Log.e("PageContentView", "onTouchEvent 3 : e=" + e);
                return true;
            }
        }
        boolean ret = super.onTouchEvent(e);
        Log.e("PageContentView", "onTouchEvent 4 : e=" + e + ", ret=" + ret);
        return ret;
    }

    @Override
    public void clear() {
        super.clear();
        try {
            mContext.unregisterReceiver(systemTimeChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        try {
            mContext.unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        mPageDrawListener = null;
        mTimeIntentFilter = null;
        mBatteryFilter = null;
        // The receivers and filters are dropped after unregistering, so a later resume has nothing
        // left to register.
        systemTimeChangeReceiver = null;
        mBatInfoReceiver = null;

        if (mPageContentManager != null) {
            mPageContentManager.clear();
            mPageContentManager = null;
        }
        mDisplayMetrics = null;

        if (mPageBitmapManager != null) {
            mPageBitmapManager.clear();
            mPageBitmapManager = null;
        }
        
        if (mCurPageInfo != null) {
            mCurPageInfo.clear();
            mCurPageInfo = null;
        }

        mContext = null;

        setBackgroundDrawable(null);
        mFooter = null;
        mCurrentTime = null;
    }

    @Override
    protected void updateAllPage() {
        // Redraws, with force, the current bitmap for the page it is tagged with, then the next
        // page's bitmap, or the previous page's bitmap when there is no next one.
        if (mPageBitmapManager == null || mPageBitmapManager.isEmpty()) {
            return;
        }

        PageBitmapManager.PageBitmap pb = mPageBitmapManager.getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
        if(pb != null){
            PageInfo info = (PageInfo) pb.getTag();
            if (info != null) {
                drawPageBitmap(pb, info, true);
            }
        }
        pb = mPageBitmapManager.getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE);
        if(pb == null){
            pb = mPageBitmapManager.getPageBitmap(PageBitmapManager.PageIndex.PRE_PAGE);
        }
        // drawPageBitmap returns at once for a null bitmap or a null tag, so both cases are safe
        // to pass here.
        drawPageBitmap(pb, pb != null ? (PageInfo) pb.getTag() : null, true);


    }

    private BroadcastReceiver systemTimeChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateStatusTime();
        }
    };
    
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to 0 when missing, and only the level reaches the footer.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("icon-small", 0);
            updateBatInfo(level, scale);
        }

    };
}
