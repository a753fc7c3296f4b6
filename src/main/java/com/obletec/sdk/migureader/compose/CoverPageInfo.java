/*
 * Represents a cover page as a PageInfo subtype that carries the cover image path and an optional
 * decoded bitmap instead of laid-out text. Both constructors set the page type to cover, so the
 * base class's isCoverPage returns true and isContentPage returns false. The bitmap can be
 * attached later through setCoverBitmap. The page reports itself as not clickable, not an ad, and
 * as needing its cover downloaded.
 */
package com.obletec.sdk.migureader.compose;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 封面页信息
 */
public class CoverPageInfo extends PageInfo {

    private String mCoverPath = null;
    private Bitmap mCoverBmp = null;

    /**
     * 构造函数
     * 
     * @param path 封面路径
     */
    public CoverPageInfo(String path) {
        mCoverPath = path;
        mPageType = PageInfo.PAGE_TYPE_COVER;
    }

    /**
     * 构造函数
     * 
     * @param path 封面路径
     * @param bmp 封面bitmap
     */
    public CoverPageInfo(String path, Bitmap bmp) {
        mCoverPath = path;
        mCoverBmp = bmp;
        mPageType = PageInfo.PAGE_TYPE_COVER;
    }
    
    @Override
    public void clear() {
        // Runs the base cleanup first, so the page is marked dusty and its entry, owner and
        // interaction handler are released before the cover data is dropped.
        super.clear();
        // Recycles the bitmap only when it is present and not already recycled, so a repeated
        // clear() does not recycle it twice.
        if(mCoverBmp != null && !mCoverBmp.isRecycled()){
            mCoverBmp.recycle();
        }        
        // Nulls both references even when recycling was skipped, so a later getCoverBitmap or
        // getCoverPath returns null.
        mCoverBmp = null;
        mCoverPath = null;    
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public Bitmap getCoverBitmap() {
        return mCoverBmp;
    }

    public void setCoverBitmap(Bitmap bmp) {
        mCoverBmp = bmp;
    }

    // 封面不可点击
    public boolean canClick() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.obletec.sdk.migureader.compose.PageInfo#draw(android.graphics.Canvas, int, int, int, android.graphics.Bitmap)
     */
    @Override
    public boolean draw(Canvas c, int w, int h, int backgrounColor, Bitmap bgBitmap) {
        // Overrides the base draw, so neither the background nor a page entry is painted here, and
        // the result is false.
        return false;
    }

    public boolean isDownloadAD() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.obletec.sdk.migureader.compose.PageInfo#isDownloadCover()
     */
    @Override
    public boolean isDownloadCover() {
        // Returning true lets callers tell this page apart from base pages, whose isDownloadCover
        // returns false.
        return true;
    }

    public boolean isPressedAdBottom() {
        return false;
    }
}
