/*
 * Hosts the reading screen: a page rendering view with a scroll overlay stacked above it. It
 * configures the text layout panel from saved typography and margin preferences and passes
 * content, theme, flip mode and auto-flip commands on to the page view. The overlay turns scroll
 * gestures into page translation and pauses or resumes auto flip; it is made visible for browse
 * mode and during auto flip, and hidden otherwise. init must run before the setters that touch the
 * layout panel unguarded, and clear nulls both the panel and the page view, after which only the
 * null-checked methods are usable.
 */
package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.page.PageContentManager;
import com.obletec.sdk.migureader.page.PageContentView;
import com.obletec.sdk.migureader.page.PageDrawListener;
import com.obletec.sdk.migureader.page.PageScrollView;
import com.obletec.sdk.migureader.pageflip.AnimationType;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.utils.SafeInsetUtil;
import com.neusoft.html.LayoutView;
import com.neusoft.html.elements.support.font.FontFactory;

public class ContentDisplayView extends RelativeLayout {

	private final String TAG = "ContentDisplayView";

	private Activity mActivity;

	public PageContentView mPageContentView;

	private LayoutView mReadPanel;

	public int mTheme;
	public int mFlippingMode;

	private PageInfo mPageInfo;

	private int mPageLayoutWidth;
	private int mPageLayoutHeight;

	private float mHorizontalPadding;
	private float mVerticalPadding;

	/**
	 * the font size for chapter page reading program.
	 */
	private int mFontSize;

	/**
	 * the line space for chapter page reading program.
	 */
	private float mLineSpacing;

	/**
	 * the paragraph space for chapter page reading program.
	 */
	private float mParagraphSpace;

	private PageScrollView mPageScrollView;

	/**
	 * Special observer for content display view
	 */
	private ContentDisplayViewObserver mObserver;

	/**
	 * Special observer for content display view
	 */
	public interface ContentDisplayViewObserver {
		/**
		 * Add the specified book into shelf.
		 */
		void addBookToShelf(String source, String ctTokenId, String bookName, String authorName, String coverImgUrl,
				String bookSummary, String costType, int paymentType);

		/**
		 * 
		 * @return true shown, false hide.
		 */
		boolean isAutoFlipSettingViewShown();
	}

	/**
	 * The page view is added first and the scroll overlay second, so the overlay is drawn above it
	 * and gets first chance at touches while it is visible.
	 */
	public ContentDisplayView(Activity ctx, DisplayMetrics displayMetrics) {
		super(ctx);
		mActivity = ctx;
		mPageContentView = new PageContentView(mActivity, displayMetrics);
		addView(mPageContentView);

		mPageScrollView = new PageScrollView(mActivity);
		mPageScrollView.setPageScrollListener(new PageScrollView.PageScrollListener() {

			public void onScrolledBy(int translation) {
				mPageContentView.translatePage(translation);
			}

			public void onScrollStarted() {
				mPageContentView.pauseAutoFlip();
			}

			// Auto flip resumes only when an observer is registered and reports the auto-flip
			// settings view hidden; with no observer it stays paused after scrolling.
			public void onScrollStopped() {
				if (mObserver != null && !mObserver.isAutoFlipSettingViewShown())
					mPageContentView.resumeAutoFlip();
			}

		});
		addView(mPageScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void init(final LayoutView layoutLibrary, int pageLayoutWidth, int pageLayoutHeight) {
		mReadPanel = layoutLibrary;

		// These built-in defaults are given to the panel before the user's stored font size, line
		// space and paragraph space are applied below.
		int defaultFontSize = 19;
		float defaultLineHeight = 1.25f;
		float defaultParagraphMargin = 0.25f;

		mReadPanel.setDefaultTextSize(defaultFontSize);
		mReadPanel.setDefaultLineHeight(defaultLineHeight);
		mReadPanel.setDefaultParagraphMargin(defaultParagraphMargin);

		mFontSize = MgReadSdkPreference.getFontSize();
		mLineSpacing = MgReadSdkPreference.getLineSpace();
		mParagraphSpace = MgReadSdkPreference.getParagraphSpace();
		mVerticalPadding = MgReadSdkPreference.getVerticalSpace();
		mHorizontalPadding = MgReadSdkPreference.getHorizontalSpace();

		// -1 marks a preference that was never stored. An unset line space becomes 1.34.
		// Otherwise, if paragraph space is unset, the line space is remapped: 1 to 1.14, 1.5 to
		// 1.54, anything else to 1.34. The paragraph block below therefore sees the remapped
		// value; for example, a stored 1 becomes 1.14, no comparison matches, and paragraph space
		// becomes 0.4.
		if (mLineSpacing == -1) {
			mLineSpacing = 1.34f;
		} else if (mParagraphSpace == -1) {
			if (1 == mLineSpacing) {
				mLineSpacing = 1.14f;
			} else if (1.5 == mLineSpacing) {
				mLineSpacing = 1.54f;
			} else {
				mLineSpacing = 1.34f;
			}
		}
		if (mParagraphSpace == -1) {
			if (1 == mLineSpacing) {
				mParagraphSpace = 0.2f;
			} else if (1.5 == mLineSpacing) {
				mParagraphSpace = 0.6f;
			} else {
				mParagraphSpace = 0.4f;
			}
		}
		// Unset margins fall back to dimension resources, which are already converted to pixels
		// for this screen.
		if (mVerticalPadding == -1) {
			mVerticalPadding = mActivity.getResources().getDimension(R.dimen.dp_46);
		}
		if (mHorizontalPadding == -1) {
			mHorizontalPadding = mActivity.getResources().getDimension(R.dimen.dp_25);
		}

		// The top margin adds the display's top safe inset to the vertical padding; the bottom
		// margin comes from calculateVerticalBottom rather than the raw padding.
		mPageContentView.resetFooterAndHeader(mReadPanel, pageLayoutWidth, pageLayoutHeight,
				(int) mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), (int) calculateVerticalBottom(mVerticalPadding));

		mTheme = MgReadSdkPreference.getBookReaderTheme();
		mFlippingMode = MgReadSdkPreference.getFlippingMode();
		setDefaultFont("normal");
		mReadPanel.setFontSize(mFontSize);
		setLineSpace(mLineSpacing);
		mReadPanel.setParagraphSpace(mParagraphSpace);
		mReadPanel.setLayoutScale(pageLayoutWidth, pageLayoutHeight, mHorizontalPadding, mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), mHorizontalPadding,
				calculateVerticalBottom(mVerticalPadding));
		// Kept so that later padding changes and setVerticalPadding or setHorizontalPadding can
		// recompute the layout scale without being given the size again.
		mPageLayoutWidth = pageLayoutWidth;
		mPageLayoutHeight = pageLayoutHeight;
	}

	/**
	 * Release all resources such as listener, views, etc.
	 */
	public void clear() {
		// Everything is nulled here, so setFontSize, setLineSpace, the padding setters and the
		// getters that read mReadPanel directly must not be called after clear.
		mPageInfo = null;

		if (mReadPanel != null) {
			mReadPanel.clear();
			mReadPanel = null;
		}

		if (mPageContentView != null) {
			mPageContentView.clear();
			mPageContentView = null;
		}

		mObserver = null;
		mActivity = null;

		removeAllViews();
		setBackgroundDrawable(null);
	}

	/**
	 * set page content
	 * 
	 * @param pageInfo
	 * @param isAutoFlip 是否为自动翻页触发
	 */
	public void setReadContent(PageInfo pageInfo, boolean isAutoFlip) {
		if (null == pageInfo || null == mPageContentView) {
			return;
		}

		mPageContentView.setReadContent(pageInfo, isAutoFlip);
		
		// The footer area is enabled for image pages and for pages that are not content pages, and
		// disabled for ordinary text pages.
		if(pageInfo.isImagePage() || !pageInfo.isContentPage()){
			PageContentManager.getInstance().getFooterArea().setEnable(true);
		} else {
			PageContentManager.getInstance().getFooterArea().setEnable(false);
		}
	}

	public void setPageFlipMode(int flipMode) {
		mFlippingMode = flipMode;
		// Mode 4 is browse mode: the overlay is shown so that scrolling translates the page. Modes
		// 0 to 3 map to none, simulate, slide and translate. Any other value hides the overlay and
		// leaves the animation type unchanged.
		if (mFlippingMode == 4) {
			mPageScrollView.setVisibility(View.VISIBLE);
			mPageContentView.setAnimationType(AnimationType.ANIM_BROWSE);
		} else {
			mPageScrollView.setVisibility(View.GONE);
			if (flipMode == 1) {
				mPageContentView.setAnimationType(AnimationType.ANIM_SIMULATE);
			} else if (flipMode == 2) {
				mPageContentView.setAnimationType(AnimationType.ANIM_SLIDE);
			} else if (flipMode == 3) {
				mPageContentView.setAnimationType(AnimationType.ANIM_TRANSLAT);
			} else if (flipMode == 0) {
				mPageContentView.setAnimationType(AnimationType.ANIM_NONE);
			}
		}
	}

	/**
	 * Set font size of text.
	 * 
	 * @param size
	 *            font size.
	 */
	public void setFontSize(int size) {
		mFontSize = size;
		mReadPanel.setFontSize(size);
		// Only the font size is persisted and saved here; line space, paragraph space and padding
		// changes are kept in memory only by this class.
		MgReadSdkPreference.setFontSize(mFontSize);
		MgReadSdkPreference.save();
	}

	/**
	 * Set line space.
	 * 
	 * @param space
	 *            line space to be set.
	 */
	public void setLineSpace(float space) {
		mLineSpacing = space;
		// Requires init to have set mReadPanel; there is no null check here, unlike
		// setParagraphSpace.
		mReadPanel.setLineSpace(space);
	}

	/**
	 * Set paragraph space in float.
	 * 
	 * @param space
	 *            paragraph space to be set in float.
	 */
	public boolean setParagraphSpace(float space) {
		// Returns false when the value is unchanged (exact float comparison), so callers can skip
		// a relayout.
		if (mParagraphSpace == space) {
			return false;
		}
		mParagraphSpace = space;
		if (null != mReadPanel) {
			mReadPanel.setParagraphSpace(mParagraphSpace);
		}
		return true;
	}

	/**
	 * 调整上下边距
	 * 
	 * @param padding
	 */
	public boolean setVerticalPadding(float padding) {
		if (mVerticalPadding == padding) {
			return false;
		}

		mVerticalPadding = padding;
		mReadPanel
				.setLayoutScale(mPageLayoutWidth, mPageLayoutHeight, mHorizontalPadding, mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), mHorizontalPadding, calculateVerticalBottom(mVerticalPadding));

		// Vertical padding changes both the panel's layout scale and the page view's header and
		// footer offsets; setHorizontalPadding only updates the panel.
		mPageContentView.setVerticalPadding(((int) mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity)), ((int) calculateVerticalBottom(mVerticalPadding)));

		return true;
	}

	/**
	 * 调整左右边距
	 * 
	 * @param padding
	 */
	public boolean setHorizontalPadding(float padding) {
		if (mHorizontalPadding == padding) {
			return false;
		}
		mHorizontalPadding = padding;
		mReadPanel
				.setLayoutScale(mPageLayoutWidth, mPageLayoutHeight, mHorizontalPadding, mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), mHorizontalPadding, calculateVerticalBottom(mVerticalPadding));

		return true;
	}

	/**
	 * Get font size.
	 * 
	 * @return the font size.
	 */
	public int getFontSize() {
		// Reads the size the panel reports, not the cached mFontSize.
		return (int) mReadPanel.getTextSize();
	}

	/**
	 * get paint
	 */
	public Paint getTextPaint() {
		return mReadPanel.getPaint();
	}

	/**
	 * Get screen height of layout panel.
	 * 
	 * @return height for screen.
	 */
	public float getViewScreenHeight() {
		return mReadPanel.getDrawHeight();
	}

	/**
	 * Get screen width of layout panel.
	 * 
	 * @return width for screen.
	 */
	public float getViewScreenWidth() {
		return mReadPanel.getDrawWidth();
	}

	public int getCurrentPageWordSize() {
		return mReadPanel.getCurPageWordCount();
	}

	/**
	 * Register an observer object to handle events from this class.
	 * 
	 * @param observerTmp
	 */
	public void registerContentDisplayViewObserver(ContentDisplayViewObserver observerTmp) {
		mObserver = observerTmp;
	}

	public void resume() {
		if (mPageContentView != null)
			mPageContentView.resume();
	}

	public void pause() {
		if (mPageContentView != null)
			mPageContentView.pause();
	}

	/**
	 * Set background color for this reading view.
	 * 
	 * @param theme
	 *            Represents which background color to be set.
	 */
	public void setBackGround(int theme) {
		NLog.i(TAG, "setBackGround()");
		mTheme = theme;
		try {
			// mTheme is already updated before this bounds check, so an out-of-range theme is
			// remembered but nothing is applied. A negative theme throws inside the try block and
			// is only printed.
			if (mTheme >= ThemeSettingValues.mTextColors.length) {
				return;
			}

			int bkColor = ThemeSettingValues.mBackColors[mTheme];

			int txtColor = ThemeSettingValues.mTextColors[mTheme];
			int othCntColor = ThemeSettingValues.mOtherTextCntColor[mTheme];
			mReadPanel.setTextColor(txtColor);
			mReadPanel.setExtraTitleColor(ThemeSettingValues.mExtraTitleColors[mTheme]);

			mPageContentView.setBackPageColor(bkColor);
			mPageContentView.freeBackground();
			int backNoFrameId = 0;
			// Only themes 2 and 3 use a background image; every other theme is drawn with the
			// plain background colour.
			switch (mTheme) {
			case 2:
			case 3:
				backNoFrameId = ThemeSettingValues.mBackNoFrameResIds[mTheme];
				break;
			default:
				backNoFrameId = 0;
				break;
			}

			Bitmap backNoFrameImage = null;
			if (backNoFrameId != 0) {
				// Screens narrower than 480 pixels pass 2 rather than 1 as the compression
				// argument when loading the background image.
				if (ScreenUtil.getInstance().getScreenWidth() < 480) {
					backNoFrameImage = BitmapUtil.getImgWithResAfterCompress(getContext(), backNoFrameId,
							2, true, true);
				} else {
					backNoFrameImage = BitmapUtil.getImgWithResAfterCompress(getContext(), backNoFrameId,
							1, true, true);
				}

			}

			int autoFlipBarBackground = 0;
			// The page style, including the image and the auto-flip bar colour, is applied only
			// when the theme has a headline colour entry; otherwise only the text colours above
			// take effect.
			if (mTheme < ThemeSettingValues.mHeadLineColors.length) {
				autoFlipBarBackground = ThemeSettingValues.mHeadLineColors[mTheme];
				mPageContentView.setPageStyle(theme, backNoFrameImage, bkColor, othCntColor, autoFlipBarBackground);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LayoutView getLayoutLibrary() {
		return mReadPanel;
	}

	/**
	 * 绘制当前页Bitmap
	 * 
	 * @param pageBitmap
	 * @param autoRead
	 */
	public void drawCurPageBitmap(PageBitmapManager.PageBitmap pageBitmap, boolean autoRead) {
		if (null == mPageContentView)
			return;
		mPageContentView.drawCurPageBitmap(pageBitmap, autoRead);
	}

	/**
	 * 绘制页面
	 * 
	 * @param pageBitmap
	 * @param pageInfo
	 */
	public void drawPageBitmap(PageBitmapManager.PageBitmap pageBitmap, PageInfo pageInfo, boolean autoFlip) {
		if (null == mPageContentView || null == pageInfo) {
			return;
		}
		mPageContentView.drawPageBitmap(pageBitmap, pageInfo, autoFlip);
	}

	public void setDefaultFont(String font) {
		if (mReadPanel != null)
			mReadPanel.setDefaultFont(font);
		FontFactory.setDefaultFont(font);
	}

	public void refreshScreenSize(int width, int height) {
		this.mPageLayoutWidth = width;
		this.mPageLayoutHeight = height;
		if (mPageContentView != null) {
			if (mReadPanel != null) {
				mReadPanel.setLayoutScale(width, height, mHorizontalPadding, mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), mHorizontalPadding,
						calculateVerticalBottom(mVerticalPadding));
			}

			mPageContentView.resetFooterAndHeader(mReadPanel, mPageLayoutWidth, mPageLayoutHeight,
					(int) mVerticalPadding + SafeInsetUtil.getSafeInsetTop(mActivity), (int) calculateVerticalBottom(mVerticalPadding));
		}
	}

	public void invalidatePage() {
		if (mPageContentView != null)
			mPageContentView.invalidate();
	}

	public void setPageDrawListener(PageDrawListener pageDrawListener) {
		if (mPageContentView != null)
			mPageContentView.setPageDrawListener(pageDrawListener);
	}

	private boolean dealPageLongPress(MotionEvent e) {
		// call page info long press method
		return mPageInfo != null && mPageInfo.getPageEntry()!=null && mPageInfo.getPageEntry().onLongPress(e);
	}

	public void startAutoFlip() {
		// The overlay is shown only when the page view confirms that auto flip started, so scroll
		// gestures can then pause it through onScrollStarted.
		if (mPageContentView.startAutoFlip())
			mPageScrollView.setVisibility(View.VISIBLE);
	}

	public void stopAutoFlip() {
		// Stopping is attempted only while auto flip is running, so a stop call in browse mode
		// does not hide the overlay that browse mode needs.
		if (mPageContentView.isAutoFlipping()) {
			if (mPageContentView.stopAutoFlip())
				mPageScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * The overlay is hidden or shown only when the page view reports that the mode switch took
	 * effect.
	 */
	public void shiftBrowseToSlide() {
		if (mPageContentView.shiftBrowseToSlide())
			mPageScrollView.setVisibility(View.GONE);
	}

	public void shiftSlideToBrowse() {
		if (mPageContentView.shiftSlideToBrowse())
			mPageScrollView.setVisibility(View.VISIBLE);
	}

	public void addBookToShelf(String source, String ctTokenId, String bookName, String authorName, String coverImgUrl,
			String bookSummary, String costType, int paymentType) {
		// The statistics event is recorded even when no observer is registered; a null source is
		// reported as "1", while the observer still receives the original null.
		UemStatistics.onUserClickAuthorWordsShelf(mActivity, ctTokenId, source == null ? "1" : source);

		if (mObserver != null) {
			mObserver.addBookToShelf(source, ctTokenId, bookName, authorName, coverImgUrl, bookSummary, costType,
					paymentType);
		}
	}

	/**
	 * Bottom margin equals the vertical padding minus 42, with a floor of 50. For example, 120
	 * gives 78, while 80 gives 38, which is raised to 50.
	 */
	private float calculateVerticalBottom(float verticalPadding) {
		float result = verticalPadding - 42;
		return result < 50 ? 50 : result;
	}
}
