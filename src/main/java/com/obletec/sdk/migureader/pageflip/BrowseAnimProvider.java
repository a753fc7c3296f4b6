/*
 * Drives a vertical, scroll-style page browse: translatePage takes drag steps and moves the
 * current page and one neighbour by mScrollY, and slidAnimDraw paints the two page bitmaps so the
 * incoming page's content follows straight on from the outgoing one. mPageIndex holds the
 * direction (NEXT_PAGE while moving up, PRE_PAGE while moving down, CUR_PAGE at rest), and
 * mUpperPageBitmap/mUnderPageBitmap hold the pages above and below the seam, taken from the
 * PageBitmapManager singleton. When a drag passes a page boundary and the neighbour bitmap is not
 * usable yet, the leftover distance is parked in mDy. While it is parked, translatePage refuses
 * input, and slidAnimDraw moves it into mScrollY once that bitmap is no longer flagged obsolete.
 * finishFlipping, endFlipping and flipFinished reset or hand over this shared state when a move
 * ends.
 */
package com.obletec.sdk.migureader.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.widget.Scroller;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageBitmap;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;

public class BrowseAnimProvider extends AnimationProvider {

    // is used to compare the Float value to ZERO
    private static final float ZERO_COMPARE_VALUE = 0.001f;

    /**
     * Drag distance that crossed a page boundary but could not be applied because the neighbour
     * page was not ready: negative is toward the next page, positive toward the previous, and any
     * nonzero value makes translatePage return false.
     */
    private float mDy = 0;
    /**
     * Offset of the moving pages: zero or below during a NEXT_PAGE move (down to -pageFlipHeight),
     * zero or above during a PRE_PAGE move (up to pageFlipHeight), and reset to 0 whenever a
     * boundary is crossed.
     */
    private float mScrollY;
    /**
     * Page drawn above the seam: the current page during a NEXT_PAGE move and the previous page
     * during a PRE_PAGE move; null when absent or still loading.
     */
    private PageBitmap mUpperPageBitmap = null;
    /**
     * Page drawn below the seam: the next page during a NEXT_PAGE move and the current page during
     * a PRE_PAGE move; null when absent or still loading.
     */
    private PageBitmap mUnderPageBitmap = null;

    public BrowseAnimProvider(Context context, PageAnimObserver observer){
        super(context, observer);
        mPaint = new Paint();
        mPaint.setStyle(Style.FILL);

        mScroller = new Scroller(mContext);
    }

    @Override
    public AnimationType getAnimationType() {
        return AnimationType.ANIM_BROWSE;
    }

    @Override
    protected void startAnim(PageIndex pageIndex) {
        //nothing to do
    }

	/**
	 * Applies one drag step (negative dy moves content up toward the next page, positive toward
	 * the previous) and redraws. Returns false when the step is refused or parked in mDy, and true
	 * otherwise; dy == 0 returns true without a redraw. Each branch either keeps moving inside the
	 * current pair of pages or crosses a boundary, and in that case carries the excess into the
	 * next pair so a fast drag loses no distance.
	 */
	public boolean translatePage(float dy) {

        NLog.e("BrowseAnimProvider", "\t\ttranslatePage move -- dY: " + dy + " , mDy: " + mDy + " , mScrollY: " + mScrollY + " , mPageIndex: " + mPageIndex);

        // Input is dropped until slidAnimDraw consumes the parked distance, so steps never pile up
        // on an unapplied one.
        if (isWaitingData()) {
            NLog.e("BrowseAnimProvider", "\t\ttranslatePage move -- isWaitingData mDy: " + mDy);
            return false;
        }

        // mPageState 2 refuses moves toward the next page and 1 refuses moves toward the previous
        // page, except a move back from a partly shown adjacent page. Refused moves do not redraw.
        if (mPageState == 2 && dy < 0 && mPageIndex != PageIndex.PRE_PAGE) {
            return false;
        }

        if (mPageState == 1 && dy > 0 && mPageIndex != PageIndex.NEXT_PAGE) {
            return false;
        }

		if (dy < 0) {

            NLog.e("BrowseAnimProvider", "\t\ttranslatePage move -- dY < 0");

            if (mPageIndex == PageIndex.NEXT_PAGE) {
                int pageFlipHeight = getPageFlipHeight();

                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- mPageIndex == PageIndex.NEXT_PAGE , pageFlipHeight: " + pageFlipHeight);

                // The upper page has scrolled fully off. Example: pageFlipHeight 1700, mScrollY
                // -1650, dy -80 gives -1730 <= -1700, so the excess mDy becomes -30 and the move
                // restarts from offset 0.
                if (mScrollY + dy <= -pageFlipHeight) {

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- mScrollY + dY <= -mContentHeight :" + mScrollY + " + " + dy + " <= " + -pageFlipHeight);

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move --finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                    // The slot shuffle finishFlipping does here is replaced in every branch below,
                    // by setPageBitmaps or by endFlipping.
                    finishFlipping(false);

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                    mDy = mScrollY + dy + pageFlipHeight;
                    mScrollY = 0;

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after finishFlipping mScrollY:" + mScrollY + ", mDy: " + mDy);

                    // A zero excess means the step landed exactly on the boundary; the else branch
                    // brings the move to rest.
                    if (mDy < 0) {

                        NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- mDy < 0 :" + mDy + " <= 0");

                        // If the following page is refused, mPageState 2 ends the move and
                        // redraws. Otherwise the current page is kept alone on top, the NEXT_PAGE
                        // bitmap is flagged obsolete, and mDy keeps the excess (-30 in the
                        // example) until slidAnimDraw finds that bitmap ready.
                        if (canFlipPage(mPageIndex) == false) {

                            NLog.e("BrowseAnimProvider", "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");

                            if (mPageState == 2) {
                                endFlipping(true);
                            }
                            else {
                                NLog.e("BrowseAnimProvider", "\t\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                setPageBitmaps(getPageBitmap(PageIndex.CUR_PAGE), null);

                                NLog.e("BrowseAnimProvider", "\t\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                            }

                            return false;
                        }

                        // The excess becomes the starting offset against the new current/next
                        // pair.
                        mScrollY = mDy;
                        mDy = 0;

                        NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                        setPageBitmaps(getPageBitmap(PageIndex.CUR_PAGE), getPageBitmap(mPageIndex));

                        NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    }
                    else {
                        // Comes to rest at CUR_PAGE; the invalidate at the end of the method still
                        // redraws.
                        endFlipping(false);
                    }
                }
                //继续向上翻页
                else {
                    // Still inside the page: the offset just accumulates.
                    mScrollY += dy;
                }
            }
            else if (mPageIndex == PageIndex.PRE_PAGE) {

                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- mPageIndex == PageIndex.PRE_PAGE");

                // Moving up while the previous page is showing: reaching 0 means the current page
                // is fully back in place, and the observer is told true. Example: mScrollY 50, dy
                // -80 gives mDy -30, which goes on as a NEXT_PAGE move.
                if (mScrollY + dy <= 0) {

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- mScrollY + dY <= 0 :" + mScrollY + " + " + dy + " <= 0");

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move --finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                    finishFlipping(true);

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                    mDy = mScrollY + dy;
                    mScrollY = 0;

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after finishFlipping mScrollY:" + mScrollY + ", mDy: " + mDy);

                    // The carry into a NEXT_PAGE move is skipped under mPageState 2, and the move
                    // simply comes to rest.
                    if (mDy < 0 && mPageState != 2) {
                        NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- mDy < 0 :" + mDy + " < 0");

                        // flip to next
                        mPageIndex = PageIndex.NEXT_PAGE;
                        if (canFlipPage(mPageIndex) == false) {

                            NLog.e("BrowseAnimProvider", "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");
                            if (mPageState == 2) {
                                endFlipping(true);
                            }
                            else {
                                NLog.e("BrowseAnimProvider", "\t\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                setPageBitmaps(getPageBitmap(PageIndex.CUR_PAGE), null);
                                NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                            }

                            return false;
                        }

                        mScrollY = mDy;
                        mDy = 0;
                        NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                        setPageBitmaps(getPageBitmap(PageIndex.CUR_PAGE), getPageBitmap(mPageIndex));
                        NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    } else {

                        endFlipping(false);
                    }

                } else {
                    mScrollY += dy;
                }
            }
            else {

                // At rest, a negative step starts a NEXT_PAGE move. The pair is first set to the
                // current page only, which flags the NEXT_PAGE bitmap obsolete. If the flip is
                // refused, mPageState 2 ends the move; otherwise the whole dy is parked in mDy for
                // slidAnimDraw. If the flip is allowed, dy becomes mScrollY and the next bitmap is
                // attached.
                NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- mPageIndex == PageIndex.CUR_PAGE");

                // flip to next
                mPageIndex = PageIndex.NEXT_PAGE;

                NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                setPageBitmaps(getPageBitmap(PageIndex.CUR_PAGE), null);
                NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                if (canFlipPage(mPageIndex) == false) {

                    NLog.e("BrowseAnimProvider", "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");

                    if (mPageState == 2) {
                        endFlipping(true);
                    } else {
                        mDy = dy;
                    }

                    return false;
                }

                mScrollY = dy;

                NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                setPageBitmaps(getPageBitmap(PageIndex.CUR_PAGE), getPageBitmap(mPageIndex));

                NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

            }
        }
        else if (dy > 0) {

            NLog.e("BrowseAnimProvider", "\t\ttranslatePage move -- dY > 0");

            if (mPageIndex == PageIndex.PRE_PAGE) {
                int pageFlipHeight = getPageFlipHeight();
                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- mPageIndex == PageIndex.PRE_PAGE , pageFlipHeight: " + pageFlipHeight);

                // Example: pageFlipHeight 1700, mScrollY 1650, dy 80: the previous page is fully
                // shown, and the excess mDy of 30 carries into the page before it, or is parked if
                // that page is not ready.
                if (mScrollY + dy >= pageFlipHeight) {

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- mScrollY + dY >= mContentHeight :" + mScrollY + " + " + dy + " >= " + pageFlipHeight);

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move --finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                    finishFlipping(false);

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                    mDy = mScrollY + dy - pageFlipHeight;
                    mScrollY = 0;

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after finishFlipping mScrollY:" + mScrollY + ", mDy: " + mDy);

                    if (mDy > 0) {

                        NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- mDy > 0 :" + mDy + " > 0");

                        if (canFlipPage(mPageIndex) == false) {

                            NLog.e("BrowseAnimProvider", "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");

                            if (mPageState == 1) {

                                endFlipping(true);
                            }
                            else {
                                NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                setPageBitmaps(null, getPageBitmap(PageIndex.CUR_PAGE));
                                NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                            }

                            return false;
                        }

                        mScrollY = mDy;
                        mDy = 0;

                        NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                        setPageBitmaps(getPageBitmap(mPageIndex), getPageBitmap(PageIndex.CUR_PAGE));
                        NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    } else {

                        endFlipping(false);
                    }
                }
                //继续向下翻页
                else {
                    mScrollY += dy;

                }
            }

            else if (mPageIndex == PageIndex.NEXT_PAGE) {

                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- mPageIndex == PageIndex.NEXT_PAGE");

                // Moving down while a next page is partly shown: passing 0 returns to the current
                // page, and any excess goes on as a PRE_PAGE move unless mPageState is 1.
                if (mScrollY + dy >= 0) {

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- mScrollY + dY >= 0 :" + mScrollY + " + " + dy + " >= 0");

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move --finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                    finishFlipping(true);

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after finishFlipping mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                    mDy = mScrollY + dy;
                    mScrollY = 0;

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- after finishFlipping mScrollY:" + mScrollY + ", mDy: " + mDy);

                    if (mDy > 0 && mPageState != 1) {
                        NLog.e("BrowseAnimProvider", "\t\t\t\t\ttranslatePage move -- mDy > 0 :" + mDy + " > 0");

                            // flip to previous
                            mPageIndex = PageIndex.PRE_PAGE;
                            if (canFlipPage(mPageIndex) == false) {

                                NLog.e("BrowseAnimProvider", "\t\t\t\t\t\ttranslatePage move -- !canFlipPage");
                                if (mPageState == 1) {
                                    endFlipping(true);
                                }
                                else {
                                    NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                    setPageBitmaps(null, getPageBitmap(PageIndex.CUR_PAGE));
                                    NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                                }

                                return false;
                            }

                            mScrollY = mDy;
                            mDy = 0;
                            NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                            setPageBitmaps(getPageBitmap(mPageIndex), getPageBitmap(PageIndex.CUR_PAGE));
                            NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                    } else {

                        endFlipping(false);
                    }

                } else {
                    mScrollY += dy;


                }
            }

            else {
                // At rest, a positive step starts a PRE_PAGE move. Setting the pair to the current
                // page only flags the PRE_PAGE bitmap obsolete; a refused flip either ends the
                // move (mPageState 1) or parks dy in mDy.
                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- mPageIndex == PageIndex.CUR_PAGE");

                // flip to previous
                mPageIndex = PageIndex.PRE_PAGE;

                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                setPageBitmaps(null, getPageBitmap(PageIndex.CUR_PAGE));
                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);

                if (canFlipPage(mPageIndex) == false) {

                    NLog.e("BrowseAnimProvider", "\t\t\t\ttranslatePage move -- !canFlipPage");

                    if (mPageState == 1) {
                        endFlipping(true);
                    } else {
                        mDy = dy;
                    }

                    return false;
                }

                mScrollY = dy;
                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
                setPageBitmaps(getPageBitmap(mPageIndex), getPageBitmap(PageIndex.CUR_PAGE));
                NLog.e("BrowseAnimProvider", "\t\t\ttranslatePage move -- after setPageBitmaps mUpperPageBitmap:" + mUpperPageBitmap + ",  mUnderPageBitmap:" + mUnderPageBitmap);
            }
        }
        else {
            NLog.e("BrowseAnimProvider", "\t\ttranslatePage move -- dY == 0");

            return true;
        }

        // Only steps that reach this point redraw here; refused and parked steps return earlier,
        // and those that go through endFlipping(true) have already redrawn.
        NLog.e("BrowseAnimProvider", "\ttranslatePage move -- invalidate()");
        invalidate();

        return true;
    }


    private PageBitmap getPageBitmap(PageIndex pageIndex) {
        return PageBitmapManager.getInstance().getPageBitmap(pageIndex);
    }

    /**
     * Installs the upper/under pair. When only one side is given, the manager's bitmap for the
     * missing neighbour (PRE_PAGE for a missing upper, NEXT_PAGE for a missing under) is flagged
     * obsolete, and slidAnimDraw checks that flag before it adopts the bitmap. Passing both or
     * neither leaves every flag untouched.
     */
    private void setPageBitmaps(PageBitmap upperPageBitmap, PageBitmap underPageBitmap) {

        if (upperPageBitmap == null && underPageBitmap != null) {

            getPageBitmap(PageIndex.PRE_PAGE).setObsolete(true);
            NLog.e("BrowseAnimProvider", "setPageBitmaps -- set  mUpperPageBitmap: " + getPageBitmap(PageIndex.PRE_PAGE) + " obsolete");
        }
        else if (upperPageBitmap != null && underPageBitmap == null) {

            getPageBitmap(PageIndex.NEXT_PAGE).setObsolete(true);
            NLog.e("BrowseAnimProvider", "setPageBitmaps -- set  mUnderPageBitmap: " + getPageBitmap(PageIndex.NEXT_PAGE) + " obsolete");
        }


        mUpperPageBitmap = upperPageBitmap;
        mUnderPageBitmap = underPageBitmap;

    }

    @Override
    public void drawInternal(Canvas canvas) {
        slidAnimDraw(canvas);
    }

    /**
     * Paints one frame. A missing slot is first filled from the manager if a parked distance is
     * waiting for it; with nothing to wait for, the frame is left unpainted, background included.
     * If either bitmap is an image page (no border, or null), pages move edge to edge over the
     * full height. Otherwise only the content band between mTopPadding and mHeight - bottomPadding
     * moves, and the header and footer bands are painted still from the incoming page.
     */
    private void slidAnimDraw(Canvas canvas) {

        NLog.e("BrowseAnimProvider", "slidAnimDraw -- mUpperPageBitmap:" + mUpperPageBitmap + ", mUnderPageBitmap:" + mUnderPageBitmap +  ", mScrollY: " + mScrollY + ", mDy: " + mDy + ", mPageIndex: " + mPageIndex);

        if (mUpperPageBitmap == null) {
            NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- null == mUpperPageBitmap");

            // Go on only when a positive distance is parked for the previous page.
            if (mPageIndex != PageIndex.PRE_PAGE || mDy <= 0) {
                return;
            }

            // load data ready
            PageBitmap bitmap = getPageBitmap(PageIndex.PRE_PAGE);

            // A bitmap still flagged obsolete is not ready: this frame draws without it, and mDy
            // stays parked for a later frame.
            if (!bitmap.isObsolete()) {
                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- after data arrived, tag of upper page is " + bitmap.getTag());
                // The parked distance becomes the live offset, which also unblocks translatePage.
                mScrollY = mDy;
                mDy = 0;
                mUpperPageBitmap = bitmap;
            }
        }

        if (mUnderPageBitmap == null) {

            // Go on only when a negative distance is parked for the next page.
            if (mPageIndex != PageIndex.NEXT_PAGE || mDy >= 0) {
                return;
            }

            // load data ready
            PageBitmap bitmap = getPageBitmap(PageIndex.NEXT_PAGE);

            if (!bitmap.isObsolete()) {
                NLog.e("BrowseAnimProvider", "slidAnimDraw -- after data arrived, tag of under page is " + bitmap.getTag());
                mScrollY = mDy;
                mDy = 0;
                mUnderPageBitmap = bitmap;
            }
        }


        // bottomPadding is the space left under the taller content band; e.g. mHeight 1920,
        // mTopPadding 100 and pageFlipHeight 1700 give 120.
        int pageFlipHeight = getPageFlipHeight();
        int bottomPadding = mHeight - mTopPadding - pageFlipHeight;

        if (mObserver != null) {

            mObserver.drawBackground(canvas);
        }


        // NEXT_PAGE: the upper page moves up by mScrollY and the under page rises from below;
        // every other index takes the else branch.
        if (mPageIndex == PageIndex.NEXT_PAGE) {

            if (mUpperPageBitmap != null) {

                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- PageIndex.NEXT_PAGE, mUpperPage: " + mUpperPageBitmap.getTag());
                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- PageIndex.NEXT_PAGE, mUpperPageBitmap: " + mUpperPageBitmap);

                Bitmap bitmap = mUpperPageBitmap.getBitmap();

                if (bitmap != null && !bitmap.isRecycled()) {

                    NLog.e("BrowseAnimProvider", "\t\t\tslidAnimDraw -- mUpperPageBitmap != null && !mUpperPageBitmap.isRecycled()");

                    RectF clipRect = new RectF();

                    canvas.save();
                    canvas.translate(0, mScrollY);

                    // After the translation, the clip starts at page row mTopPadding - mScrollY.
                    // Example: mScrollY -300, mTopPadding 100, bottomPadding 120, mHeight 1920:
                    // page rows 400..1800 appear on screen at 100..1500, cut at the header edge.
                    if (isPageOfImage(mUpperPageBitmap) || isPageOfImage(mUnderPageBitmap)) {
                        clipRect.set(0, -mScrollY, mWidth, mHeight);
                    } else {
                        clipRect.set(0, mTopPadding - mScrollY, mWidth, mHeight - bottomPadding);
                    }
                    canvas.clipRect(clipRect);
                    canvas.drawBitmap(bitmap, 0, 0, mPaint);

                    canvas.restore();
                }

            }

            if (mUnderPageBitmap != null) {

                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- PageIndex.NEXT_PAGE, mUnderPage: " + mUnderPageBitmap.getTag());
                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- PageIndex.NEXT_PAGE, mUnderPageBitmap: " + mUnderPageBitmap);

                Bitmap bitmap = mUnderPageBitmap.getBitmap();

                if (bitmap != null && !bitmap.isRecycled()) {

                    NLog.e("BrowseAnimProvider", "\t\t\tslidAnimDraw -- mUnderPageBitmap != null && !mUnderPageBitmap.isRecycled()");

                    RectF clipRect = new RectF();

                    // The header and footer bands are drawn untranslated from the next page, so
                    // they stay still during the move.
                    if (!isPageOfImage(mUpperPageBitmap) && !isPageOfImage(mUnderPageBitmap)) {
                        canvas.save();

                        clipRect.set(0, 0, mWidth, mTopPadding);

                        canvas.clipRect(clipRect);
                        canvas.drawBitmap(bitmap, 0, 0, mPaint);
                        canvas.restore();

                        canvas.save();

                        clipRect.set(0, mHeight - bottomPadding, mWidth, mHeight);
                        canvas.clipRect(clipRect);
                        canvas.drawBitmap(bitmap, 0, 0, mPaint);
                        canvas.restore();
                    }

                    canvas.save();

                    // In image mode the next page slides up from the bottom edge, with its first
                    // -mScrollY rows filling mHeight + mScrollY to mHeight. Otherwise its content
                    // top lines up with the upper page's content bottom: in the same example the
                    // translation is 1920-120-100-300 = 1400, so rows 100..400 appear at
                    // 1500..1800.
                    if (isPageOfImage(mUnderPageBitmap) || isPageOfImage(mUpperPageBitmap)) {
                        canvas.translate(0, mHeight + mScrollY);
                        clipRect.set(0, 0, mWidth, -mScrollY);
                    } else {
                        canvas.translate(0, mHeight - bottomPadding - (mTopPadding - mScrollY));
                        clipRect.set(0, mTopPadding, mWidth, mTopPadding - mScrollY);
                    }
                    canvas.clipRect(clipRect);

                    canvas.drawBitmap(bitmap, 0, 0, mPaint);
                    canvas.restore();

                }
            }
        }
        else {
            // PRE_PAGE: the upper page is the previous page coming down from above, and the under
            // page moves down by mScrollY.
            if (mUpperPageBitmap != null) {

                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- PageIndex.PRE_PAGE, mUpperPage: " + mUpperPageBitmap.getTag());
                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- PageIndex.PRE_PAGE, mUpperPageBitmap: " + mUpperPageBitmap);

                Bitmap bitmap = mUpperPageBitmap.getBitmap();

                if (bitmap != null && !bitmap.isRecycled()) {

                    NLog.e("BrowseAnimProvider", "\t\t\tslidAnimDraw -- mUpperPageBitmap != null && !mUpperPageBitmap.isRecycled()");

                    RectF clipRect = new RectF();

                    // The header and footer bands come from the previous page this time, drawn
                    // still.
                    if (!isPageOfImage(mUpperPageBitmap) && !isPageOfImage(mUnderPageBitmap)) {
                        canvas.save();
                        clipRect.set(0, 0, mWidth, mTopPadding);

                        canvas.clipRect(clipRect);
                        canvas.drawBitmap(bitmap, 0, 0, mPaint);

                        canvas.restore();

                        canvas.save();
                        clipRect.set(0, mHeight - bottomPadding, mWidth, mHeight);

                        canvas.clipRect(clipRect);
                        canvas.drawBitmap(bitmap, 0, 0, mPaint);
                        canvas.restore();
                    }

                    canvas.save();

                    // Shows the last mScrollY rows of the previous page just below the top edge
                    // (image mode) or the header. Example: mScrollY 300, mTopPadding 100,
                    // bottomPadding 120, mHeight 1920: the translation is 100+300-1800 = -1400, so
                    // rows 1500..1800 appear at 100..400.
                    if (isPageOfImage(mUpperPageBitmap) || isPageOfImage(mUnderPageBitmap)) {
                        canvas.translate(0, mScrollY - mHeight);
                        clipRect.set(0, mHeight - mScrollY, mWidth, mHeight);
                    } else {
                        canvas.translate(0, mTopPadding + mScrollY - (mHeight - bottomPadding));
                        clipRect.set(0, mHeight - bottomPadding - mScrollY, mWidth, mHeight - bottomPadding);
                    }

                    canvas.clipRect(clipRect);

                    canvas.drawBitmap(bitmap, 0, 0, mPaint);
                    canvas.restore();
                }
            }

            if (mUnderPageBitmap != null) {

                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- PageIndex.PRE_PAGE, mUnderPage: " + mUnderPageBitmap.getTag());
                NLog.e("BrowseAnimProvider", "\tslidAnimDraw -- PageIndex.PRE_PAGE, mUnderPageBitmap: " + mUnderPageBitmap);

                Bitmap bitmap = mUnderPageBitmap.getBitmap();

                if (bitmap != null && !bitmap.isRecycled()) {

                    NLog.e("BrowseAnimProvider", "\t\t\tslidAnimDraw -- mUnderPageBitmap != null && !mUnderPageBitmap.isRecycled()");

                    RectF clipRect = new RectF();

                    canvas.save();
                    canvas.translate(0, mScrollY);

                    // The under page's content follows beneath: in the same example, rows
                    // 100..1500 appear at 400..1800.
                    if (isPageOfImage(mUpperPageBitmap) || isPageOfImage(mUnderPageBitmap)) {
                        clipRect.set(0, 0, mWidth, mHeight - mScrollY);
                    } else {
                        clipRect.set(0, mTopPadding, mWidth, mHeight - bottomPadding - mScrollY);
                    }
                    canvas.clipRect(clipRect);
                    canvas.drawBitmap(bitmap, 0, 0, mPaint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Ends the scrolling flag and reports mPageIndex and flipResult to the observer. With true,
     * the CUR_PAGE bitmap is re-read into the upper slot (NEXT_PAGE) or the under slot (PRE_PAGE)
     * and the other slot is cleared. With false, the bitmap in the other slot moves across. The
     * slots change only when an observer is set.
     */
    public void finishFlipping(boolean flipResult) {
        mIsScrolling = false;

        if (mObserver != null) {
            mObserver.flipFinished(mPageIndex, flipResult);

            if (flipResult) {

                if (mPageIndex == PageIndex.NEXT_PAGE) {
                    mUpperPageBitmap = getPageBitmap(PageIndex.CUR_PAGE);
                    mUnderPageBitmap = null;
                }
                else if (mPageIndex == PageIndex.PRE_PAGE){
                    mUnderPageBitmap = getPageBitmap(PageIndex.CUR_PAGE);
                    mUpperPageBitmap = null;
                }
            }
            else {
                if (mPageIndex == PageIndex.NEXT_PAGE) {
                    mUpperPageBitmap = mUnderPageBitmap;
                    mUnderPageBitmap = null;
                }
                else if (mPageIndex == PageIndex.PRE_PAGE){
                    mUnderPageBitmap = mUpperPageBitmap;
                    mUpperPageBitmap = null;
                }
            }
        }
    }

    @Override
    public boolean isInPageFlipping() {

        return mPageIndex != PageIndex.CUR_PAGE;
    }

    @Override
    protected void flipFinished(Boolean flipResult) {
        // a missing bitmap for the target page reports a null flip result

        Boolean tmpFlipResult = (mPageIndex == PageIndex.PRE_PAGE && mUpperPageBitmap == null
                || mPageIndex == PageIndex.NEXT_PAGE && mUnderPageBitmap == null) ?
                null : flipResult;

        super.flipFinished(tmpFlipResult);

        mScrollY = 0;
        mDy = 0;
        mUpperPageBitmap = null;
        mUnderPageBitmap = null;
    }

    private void invalidate() {
        refreshAttachedView();
    }

    /**
     * True while a parked distance waits for a neighbour bitmap; a tolerance is used instead of ==
     * 0 because the value is a float.
     */
    private boolean isWaitingData() {
        return Math.abs(mDy) > ZERO_COMPARE_VALUE;
    }

    /**
     * A page without a border counts as an image page, and so does null; this picks full-height
     * geometry and keeps getPageContentHeight from reading a null page.
     */
    private boolean isPageOfImage(PageBitmap pageBitmap) {

        if (pageBitmap != null) {
            return !pageBitmap.hasBorder();
        }

        return true;
    }

    /**
     * Taller of the two content heights; e.g. a bordered page (1920-100-120 = 1700) against an
     * image or missing page (1920) gives 1920.
     */
    private int getPageFlipHeight() {
        int upperPageHeight = getPageContentHeight(mUpperPageBitmap);
        int underPageHeight = getPageContentHeight(mUnderPageBitmap);

        return upperPageHeight > underPageHeight ? upperPageHeight : underPageHeight;
    }

    private int getPageContentHeight(PageBitmap pageBitmap) {
        if (isPageOfImage(pageBitmap)) {
            return mHeight;
        }
        else {

            // Reached only with a non-null bordered page; a null tag falls back to the full
            // height.
            PageInfo pageInfo = (PageInfo)pageBitmap.getTag();

            if (pageInfo == null) {

                return mHeight;
            }
            else {
                return mHeight - mTopPadding - mBottomPadding;
            }


        }
    }

    /**
     * Brings the move to rest: clears the offsets and the parked distance, sets the direction back
     * to CUR_PAGE and empties both slots, and setPageBitmaps(null, null) flags nothing obsolete.
     * Callers that return right away pass true so the view redraws; the translatePage paths that
     * fall through to its own invalidate pass false.
     */
    private void endFlipping(boolean needInvalidate) {

        mDy = 0;
        mScrollY = 0;
        mPageIndex = PageIndex.CUR_PAGE;

        setPageBitmaps(null, null);

        if (needInvalidate) {
            invalidate();
        }
    }

}
