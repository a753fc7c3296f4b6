/*
 * Draws the reader's page chrome and special pages onto a Canvas: a background color and stretched
 * bitmap, the chapter title with a theme icon and a rule line, the footer through FooterArea, and
 * full-screen cover images, while text selection and annotations are handed to a LayoutView.
 * setLayoutScale must run before drawing, because margins, text sizes, the icon box and the cover
 * fit all come from the stored view size on a 720-pixel-wide baseline. setPageStyle supplies the
 * colors, the background and the theme icon. drawPage first lets the PageInfo draw itself and uses
 * the cover path or the title and annotation path only when that returns false. The newest
 * constructed instance is published through a static field until clear releases it.
 */
package com.obletec.sdk.migureader.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.compose.CoverPageInfo;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.obletec.sdk.migureader.utils.SafeInsetUtil;
import com.neusoft.html.LayoutView;
import com.neusoft.html.Resource;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.PageType;

/**
 * 管理页面内容
 */
public class PageContentManager {
    /**
     * Holds the most recently constructed manager for getInstance; clear resets it only while it
     * still points at that instance.
     */
    private static PageContentManager INSTANCE = null;
    /** 视图宽 */
    private float mGlobalWidth = 0;
    /** 视图高 */
    private float mGlobalHeight = 0;
    /** 脚注 */
    private FooterArea mFooter;
    /** 头标题高度 */
    private float mTitleHeight = 0;
    /** content view */
    private LayoutView mReadPanel;
    /** 用来画标题 */
    private Paint mTitlePaint;
    /** 脚标百分比的样式控制 */
    private Paint mPercentPaint;
    /** 左边间距 */
    private float mMarginLeft = 0;
    /** context */
    private Context mContext;
    /** 背景颜色 */
    private int mBackgroundColor;
    /** 背景 */
    private Bitmap mBackgroundBmp;
    /** 原始大小 */
    private Rect mOriginalRect;
    /** 目标大小 */
    private Rect mDestRect;
    /** 设置的当前主题 */
    private int mTheme;

    /** 书籍标题字体颜色 */
    private int mHeadColor = Color.BLACK;
    /** 线的颜色 */
    private int mHeadLineColor = Color.BLACK;
    /** Title icon */
    private Bitmap mMiguIcon;

    /**
     * PageContentManager
     * 
     * @param context
     *            Context
     */
    public PageContentManager(Context context) {
        // The context is later cast to Activity for the safe top inset, so title, rule and icon
        // drawing need an Activity here.
        mContext = context;

        mFooter = new Footer(mContext);
        mOriginalRect = new Rect();
        mDestRect = new Rect();

        // Height of the title band below the safe inset; the title baseline, the rule and the icon
        // position are all derived from it.
        mTitleHeight = mContext.getResources().getDimension(R.dimen.dp_35);

        // Whatever the earlier value, the field ends up holding this object, so each new manager
        // replaces the previous one as the shared instance.
        if (INSTANCE != this) {
            INSTANCE = null;
        }
        INSTANCE = this;

        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * getInstance
     * 
     * @return PageContentManager
     */
    public static PageContentManager getInstance() {
        return INSTANCE;
    }

    /**
     * clear
     */
    public void clear() {
        // Recycles the icon and background bitmaps and drops the references to the context, view
        // and paints so they can be collected.
        if (null != mMiguIcon && !mMiguIcon.isRecycled()) {
            mMiguIcon.recycle();
            mMiguIcon = null;
        }
        mFooter.clear();
        mFooter = null;

        mOriginalRect = null;
        mDestRect = null;
        mReadPanel = null;
        mTitlePaint = null;
        mPercentPaint = null;
        mContext = null;

        if (null != mBackgroundBmp && !mBackgroundBmp.isRecycled()) {
            mBackgroundBmp.recycle();
        }

        mBackgroundBmp = null;

        // The check keeps a newer manager registered when an older one is cleared later.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    /**
     * setIsMebAndOnline
     * 
     * @param view
     *            LayoutView
     */
    public void setIsMebAndOnline(LayoutView view) {
        // The view stored here is the only target of drawTextSelector and drawBookAnnotations;
        // with null, both draw nothing.
        this.mReadPanel = view;
        if (null != mReadPanel) {
            mReadPanel.setHighlightColor(0x4C788FA6);
        }

        // The title paint also draws the rule in drawTitleLine, so this width applies to that
        // line.
        mTitlePaint.setStrokeWidth(1);
    }

    /**
     * 设置页面的主题及脚标主题
     * 
     * @param theme
     *            int
     * @param backgroundBmp
     *            Bitmap
     * @param bgColor
     *            int
     * @param headColor
     *            int
     * @param headLineColor
     *            int
     */
    public void setPageStyle(int theme, Bitmap backgroundBmp, int bgColor, int headColor, int headLineColor) {
        this.mTheme = theme;

        // Theme values at or beyond the icon table's length keep whatever icon was loaded before.
        if (this.mTheme < ThemeSettingValues.mTitleMiguIcon.length) {
            int iconId = ThemeSettingValues.mTitleMiguIcon[this.mTheme];
            // The old icon is recycled before the replacement is decoded, so only one icon bitmap
            // is held at a time.
            if (null != mMiguIcon && !mMiguIcon.isRecycled()) {
                mMiguIcon.recycle();
                mMiguIcon = null;
            }
            mMiguIcon = BitmapFactory.decodeResource(mContext.getResources(), iconId);
        }

        // The bitmap is kept by reference, and freeBackground and clear recycle that same object.
        this.mBackgroundBmp = backgroundBmp;
        this.mBackgroundColor = bgColor;
        this.mHeadColor = headColor;
        this.mHeadLineColor = headLineColor;

        if (null != mPercentPaint) {
            mPercentPaint.setColor(mHeadColor);
        }
        if (null != mFooter) {
            mFooter.setTheme(mTheme, headColor);
        }

        // The source rect is updated only for a non-null bitmap; with null, drawBackground skips
        // the bitmap and uses the color alone.
        if (null != mBackgroundBmp) {
            mOriginalRect = new Rect(0, 0, backgroundBmp.getWidth(), backgroundBmp.getHeight());
        }
    }

    /**
     * 绘制页面
     * 
     * @param canvas
     *            Canvas 画布
     * @param pageInfo
     *            PageInfo
     * @param flag
     *            boolean，为true时绘制偏移为0
     */
    public synchronized void drawPage(Canvas canvas, PageInfo pageInfo, boolean flag) {
        // Missing arguments or a page flagged dusty leave the canvas untouched.
        if (null == pageInfo || null == canvas || pageInfo.isDusty()) {
            return;
        }
        // With flag true both offsets passed to PageInfo.draw are zero, otherwise the view width
        // and height. A true result means the page finished drawing itself.
        if (pageInfo.draw(canvas, flag ? 0 : (int) mGlobalWidth, flag ? 0 : (int) mGlobalHeight, mBackgroundColor,
            mBackgroundBmp)) {
            // 页面已自行绘制完成，不需要画后面的内容
        } else {
            // Cover pages take the full-screen image path; ad pages get nothing more here.
            if (pageInfo.isCoverPage()) {
                drawBookCover(canvas, (CoverPageInfo) pageInfo);
            } else if (!pageInfo.isADPage()) {
                PageModel model = pageInfo.getPageEntry();
                // Image pages skip the title and rule but still receive annotations. A null model
                // still gets the title and is passed as null to the annotation drawing.
                if (model == null || (model.getPageType() != PageType.IMGPAGE)) {
                    if (pageInfo.needDrawTitle()) {
                        drawTitle(canvas, pageInfo.getChapterName());
                    }
                    if (pageInfo.needDrawTitleLine()) {
                        drawTitleLine(canvas);
                    }
                }
                drawBookAnnotations(canvas, model);
            }
        }
    }

    /**
     * drawBackground
     * 
     * @param canvas
     *            Canvas
     */
    public synchronized void drawBackground(Canvas canvas) {
        // The color fill comes first, so it shows wherever the stretched bitmap is absent or
        // transparent. The bitmap is scaled from its own bounds to mDestRect, the full view set by
        // setLayoutScale.
        canvas.drawColor(mBackgroundColor);
        if (null != mBackgroundBmp && null != mOriginalRect && null != mDestRect) {
            canvas.drawBitmap(mBackgroundBmp, mOriginalRect, mDestRect, null);
        }

    }

    /**
     * drawTextSelector
     * 
     * @param canvas
     *            Canvas
     */
    public synchronized void drawTextSelector(Canvas canvas) {
        if (null != mReadPanel) {
            mReadPanel.drawTextSelector(canvas);
        }
    }

    /**
     * drawBookAnnotations
     * 
     * @param canvas
     *            Canvas
     * @param model
     *            PageModel
     */
    public void drawBookAnnotations(Canvas canvas, PageModel model) {
        if (null != mReadPanel) {
            mReadPanel.drawBookAnnotations(canvas, model, false);
        }
    }

    /**
     * drawTitle
     * 
     * @param canvas
     *            Canvas
     * @param title
     *            String
     */
    public void drawTitle(Canvas canvas, String title) {
        if (null == mTitlePaint) {
            return;
        }
        if (title == null) {
            return;
        }

        // The color is set on every call because drawTitleLine switches the shared paint to the
        // line color.
        mTitlePaint.setColor(mHeadColor);
        Paint.FontMetrics metrics = mTitlePaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float titleWidth = mTitlePaint.measureText(title);
        // Titles may use up to 460/720 of the view width; for a 1080-pixel view that is 690
        // pixels.
        float maxWidth = mGlobalWidth * 460 / 720;
        int length = mTitlePaint.breakText(title, true, maxWidth, null);
        // When the title overflows and more than two characters fit, it keeps one character fewer
        // than fit and adds an ellipsis. For example, if 20 characters fit, 19 characters plus the
        // ellipsis are drawn.
        if (titleWidth > maxWidth && length > 2) {
            title = title.substring(0, length - 1) + "\u2026";
        }
        // The baseline centers the text box in the band: inset + titleHeight/2 + textHeight/2 -
        // descent. With inset 0, band 70, text height 30 and descent 7: 70 + (30 - 70)/2 - 7 = 43.
        canvas.drawText(title, mMarginLeft, mTitleHeight + SafeInsetUtil.getSafeInsetTop((Activity) mContext)
            + (textHeight - mTitleHeight) / 2 - metrics.descent, mTitlePaint);

        drawTitleMiguIcon(canvas);
    }

    private void drawTitleLine(Canvas canvas) {
        if (null != mTitlePaint) {
            mTitlePaint.setColor(mHeadLineColor);
        }
        // The rule sits at the bottom edge of the title band and runs from the left margin to the
        // same margin on the right.
        float y = mTitleHeight + SafeInsetUtil.getSafeInsetTop((Activity) mContext);
        canvas.drawLine(mMarginLeft, y, mGlobalWidth - mMarginLeft, y, mTitlePaint);
    }

    /**
     * drawTitleMiguIcon
     * 
     * @param canvas
     *            Canvas
     */
    private void drawTitleMiguIcon(Canvas canvas) {
        // Errors are caught and printed so a failed icon draw does not stop the rest of the page.
        try {
            if (null == mMiguIcon || mMiguIcon.isRecycled()) {
                return;
            }

            float y = mTitleHeight + SafeInsetUtil.getSafeInsetTop((Activity) mContext);

            int imageWidth = mMiguIcon.getWidth();
            int imageHeight = mMiguIcon.getHeight();

            // The icon is 26/70 of the band height, and its width keeps the bitmap's aspect ratio.
            // A 70-pixel band and a 100x50 icon give 26x52.
            float height = mTitleHeight * 26 / 70;
            float width = height * ((float) imageWidth) / ((float) imageHeight);
            // x aligns the icon's right edge with the right margin. top is the band center (y -
            // titleHeight/2) minus half the icon height, which centers the icon vertically.
            int x = (int) (mGlobalWidth - mMarginLeft - width);
            int top = (int) (y - (mTitleHeight + height) / 2);

            canvas.drawBitmap(mMiguIcon, new Rect(0, 0, imageWidth, imageHeight), new Rect(x, top,
                (int) (x + width), (int) (top + height)), null);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * drawFooter
     * 
     * @param canvas
     *            Canvas
     */
    public void drawFooter(Canvas canvas) {
        if (null != mFooter) {
            mFooter.paint(canvas, false);
        }
    }

    /**
     * setLayoutScale
     * 
     * @param width
     *            int
     * @param height
     *            int
     */
    public void setLayoutScale(int width, int height) {
        // All sizes scale from a 720-pixel reference width. A 1080-pixel width gives a margin of
        // 60, title text of 42 and percent text of 39.
        mGlobalWidth = width;
        mGlobalHeight = height;

        // 以720宽为基准，左边距取40
        mMarginLeft = width * 40 / 720;

        // The footer gets the same margin on the left and the right.
        mFooter.setLayoutScale(width, height, mMarginLeft, mMarginLeft);
        // The background target covers the whole view, so the background bitmap is stretched
        // without keeping its aspect ratio.
        mDestRect = new Rect(0, 0, (int) mGlobalWidth, (int) mGlobalHeight);

        if (null != mTitlePaint) {
            mTitlePaint.setTextSize(mGlobalWidth * 28 / 720);
        }
        if (null != mPercentPaint) {
            mPercentPaint.setTextSize(mGlobalWidth * 26 / 720);
        }

    }

    /**
     * freeBackground
     */
    public void freeBackground() {
        // The field is cleared only when a live bitmap was recycled; drawBackground then paints
        // the color alone.
        if (null != mBackgroundBmp && !mBackgroundBmp.isRecycled()) {
            mBackgroundBmp.recycle();
            mBackgroundBmp = null;
        }
    }

    @SuppressWarnings("unused")
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale);
    }

    /**
     * getFooterArea
     * 
     * @return FooterArea
     */
    public FooterArea getFooterArea() {
        return mFooter;
    }

    /**
     * drawBookCover
     * 
     * @param canvas
     *            Canvas
     * @param cover
     *            CoverPageInfo
     */
    public void drawBookCover(Canvas canvas, CoverPageInfo cover) {
        // Covers without a path draw nothing, not even the black fill.
        String path = cover.getCoverPath();
        if (null == path) {
            return;
        }

        // A bounds-only decode reads the image size without allocating pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;

        // 选择较大或者较小的图片拉伸
        // 大图缩小，适应
        float widthRatio = 1.0f * mGlobalWidth / bitmapWidth;
        // The smaller ratio picks the fitting axis. direction is true when the width limits the
        // fit, so the image fills the width and is centered vertically. For a 1080x1920 view and a
        // 540x1200 image, the ratios are 2.0 and 1.6, so direction is false and the image fits the
        // height.
        float heightRatio = 1.0f * mGlobalHeight / bitmapHeight;
        boolean direction;
        if (heightRatio < widthRatio) {
            widthRatio = heightRatio;
            direction = false;
        } else {
            direction = true;

        }

        // 这个比率任何时候都不需要大于1.0f
        if (widthRatio > 1.0f) {
            widthRatio = 1.0f;
        }

        opts.inJustDecodeBounds = false;
        // Truncating 1/ratio gives the subsample factor. A 4000x3000 image in a 1080x1920 view has
        // ratio 0.27, which gives 3. Images that already fit are clamped to ratio 1 and sample 1.
        opts.inSampleSize = (int) (1.0f / widthRatio);

        // A decoded bitmap cached on the cover is reused. The file is decoded again only when that
        // bitmap is missing or recycled, and the result is stored back.
        Bitmap bitmap = cover.getCoverBitmap();

        if (null == bitmap || bitmap.isRecycled()) {
            try {
                bitmap = BitmapFactory.decodeFile(path, opts);
                cover.setCoverBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                // Running out of memory is logged with the reader module's exception code, and the
                // page stays black.
                String detail = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 3);
                CMTrackLog.getInstance().eMsgLog(detail, "Pic is OutOfMemory Error");
                bitmap = null;
            }
        }

        // 先置为黑色的
        canvas.drawColor(Color.BLACK);

        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }

        // The decoded bitmap's own size is used, since subsampling has already shrunk it.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        int sx, sy, ex, ey, scaledHeight;
        Rect destRect = new Rect();
        if (direction) {
            ex = (int) mGlobalWidth;
            // For a 1080x1920 view and a 540x600 bitmap, the scaled height is 1200, so the image
            // spans y 360 to 1560.
            scaledHeight = (int) mGlobalWidth * bitmapHeight / bitmapWidth;
            sx = 0;
            sy = (int) ((mGlobalHeight - scaledHeight) / 2);
            ey = sy + scaledHeight;
        } else {
            // For a 1080x1920 view and a 500x1000 bitmap, the scaled width is 960, so the image
            // spans x 60 to 1020. scaledHeight becomes the full height so the logo can be placed
            // from it.
            int scaledWidth = (int) mGlobalHeight * bitmapWidth / bitmapHeight;
            ey = (int) mGlobalHeight;
            sx = (int) ((mGlobalWidth - scaledWidth) / 2);
            scaledHeight = ey;
            ex = scaledWidth + sx;
            sy = 0;
        }

        destRect.set(sx, sy, ex, ey);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmapWidth, bitmapHeight), destRect, null);

        // 加logo
        if (Resource.getBoolean("add_page_image_logo")) {
            // The logo is positioned relative to the drawn cover: its left margin is measured from
            // sx and its bottom margin from the cover's bottom edge at sy + scaledHeight.
            int logo = Resource.getDrawable("logo");
            try {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), logo);
                if (null != bitmap && !bitmap.isRecycled()) {
                    Rect dst = new Rect();
                    Rect src = new Rect();
                    int width = (int) Resource.getSize("logo_width");
                    int height = (int) Resource.getSize("logo_height");
                    int srcWidth = bitmap.getWidth();
                    int srcHeight = bitmap.getHeight();
                    int bottomPadding = (int) Resource.getSize("logo_margin_bottom");

                    int x = sx + (int) Resource.getSize("logo_margin_left");// 距离封面图的左边

                    int y = sy + scaledHeight - bottomPadding - height;
                    src.set(0, 0, srcWidth, srcHeight);
                    dst.set(x, y, width + x, height + y);
                    canvas.drawBitmap(bitmap, src, dst, null);

                    // The logo is decoded from resources on every cover draw and recycled right
                    // after use.
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * createCoverPageInfo
     * 
     * @param coverPagePath
     *            String
     * @param nextChapterFileName
     *            String
     * @return CoverPageInfo
     */
    public CoverPageInfo createCoverPageInfo(String coverPagePath, String nextChapterFileName) {

        // Returns null for an empty path or when the image cannot be decoded; otherwise the result
        // carries the decoded bitmap.
        CoverPageInfo coverPageInfo = null;

        if (null == coverPagePath || coverPagePath.length() <= 0) {
            return coverPageInfo;
        }

        coverPageInfo = new CoverPageInfo(coverPagePath);
        // A non-empty next-chapter file name marks the cover as followed by a chapter.
        boolean hasNextChapter = (null != nextChapterFileName && nextChapterFileName.length() > 0);
        coverPageInfo.setHasNextChapter(hasNextChapter);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This decode only fills opts with the size. The bitmap variable gets a real value only
        // from the second decode below.
        Bitmap bitmap = BitmapFactory.decodeFile(coverPagePath, opts);

        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;

        // 选择较大或者较小的图片拉伸
        // 大图缩小，适应
        float widthRatio = 1.0f * mGlobalWidth / bitmapWidth;
        float heightRatio = 1.0f * mGlobalHeight / bitmapHeight;

        // The same fit and subsample rule as drawBookCover, so a bitmap cached here matches what
        // drawBookCover would decode.
        if (heightRatio < widthRatio) {
            widthRatio = heightRatio;
        }

        // 这个比率任何时候都不需要大于1.0f
        if (widthRatio > 1.0f) {
            widthRatio = 1.0f;
        }

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = (int) (1.0f / widthRatio);

        try {
            bitmap = BitmapFactory.decodeFile(coverPagePath, opts);
            coverPageInfo.setCoverBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            String detail = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 3);
            CMTrackLog.getInstance().eMsgLog(detail, "Pic is OutOfMemory Error");

            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            bitmap = null;
        }

        // A null decode result, from an unreadable file or after running out of memory, discards
        // the whole cover info.
        if (null == bitmap) {
            coverPageInfo = null;
        }

        return coverPageInfo;
    }
}
