/*
 * Builds a configurable title bar view that inflates its own layout, shows buttons according to
 * boolean XML attributes, and sends every button click to the hosting Context, which is cast to
 * ITitleClickListener. The constructor only reads attributes, inflates the layout and sets the
 * background. onFinishInflate then looks up the child views, loads the text padding and applies
 * the saved attribute flags. Because of that order, setters that touch child views only work after
 * inflation has finished. onMeasure overrides the height on every pass, using mIsPaddingTop and
 * isJustStatusBar. Background setters keep the View background and copy it into the ivBgToolBar
 * image, while the status bar strip (ivBgStatusBar) is colored on its own.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import com.obletec.mgreadsdkbase.utils.StatusBarUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;

/**
 * Title bar with its own tool bar and status bar backgrounds.
 */
public class CMTitleBar extends CMToolBar {

    private LinearLayout mTitlebarLyout;
    private TextView mTitleText;
    private TextView mCloseText;
    private TextView mWeatherDescriptionInfo;
    private TextView mWeatherDescriptionArea;
    private ImageView mWeatherImage;
    private ImageView mBackButton;
    private ImageView mCatalogButton;
    private LinearLayout mWeatherButton;
    private RelativeLayout mPersonalCloseButton;
    private ImageView mSearchButton;
    private ImageView mSettingButton;
    private TextView mBillText;
    private LinearLayout mBookStoreButton;
    private ImageView mCloseButton;
    private ImageView mClearButton;
    private ImageView mShareImage;
    private ImageView mMenuButton;
    private TextView mWlanRegistText;

    private Context mContext;
    private RelativeLayout titlebarLayout;

    private int mTitlebarTextPadding;

    private ImageView mMoreButton;
    private View mBottomLine;// titlebar bottom under line

    /**
     * String resource id for the title. The constructor reads it and the other mAttrs* flags once
     * from XML, and initView applies them after inflation.
     */
    private int mAttrsText;
    private boolean mAttrsIsLevel0Title;
    private boolean mAttrsIsLevel1Title;
    private boolean mAttrsIsLevel2Title;
    private boolean mAttrsIsLevel3Title;
    private boolean mAttrsIsLevel4Title;
    private boolean mAttrsIsWeatherVisible;
    private boolean mAttrsIsSearchVisible;
    private boolean mAttrsIsSettingVisible;
    private boolean mAttrsIsBookStoreVisible;
    private boolean mAttrsIsPersonalCloseVisible;
    private boolean mAttrsIsMenuVisible;
    private boolean mAttrsIsCatalogVisible;
    private boolean mAttrsIsWlanRegistVisible;
    private boolean mAttrsIsCloseVisible;
    private boolean mAttrsMoreVisible;
    private boolean mAttrsIsBillVisible;
    private boolean mAttrBottomLineVisible;
    private boolean mAttrsIsShareVisible;

    /**
     * Set to true only when the XML layout_height parses to WRAP_CONTENT. Otherwise it stays
     * false.
     */
    private boolean mIsDefaultHeight = false;

    /**
     * Read by onMeasure (adds the status bar height to the bar) and by initView (status bar
     * background visibility). Defaults to true.
     */
    private boolean mIsPaddingTop = true;
    private boolean isOnMeasured = false;
    /**
     * When true, onMeasure shrinks the view to the status bar height. Set by makeJustStatusBar.
     */
    private boolean isJustStatusBar = false;

    /**
     * Background image layers. The background overrides below mirror colors and drawables into
     * ivBgToolBar, and the status bar methods write to ivBgStatusBar. Both stay null until
     * findView runs.
     */
    CommonToolBarImageView ivBgToolBar;
    CommonStatusBarImageView ivBgStatusBar;

    public CMTitleBar(Context context) {
        this(context, null);
    }

    public CMTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CMTitleBar);

        // Falls back to the cm_title_bar_defalt_text string when no text attribute is given. Each
        // boolean flag defaults to false except the bottom line, which defaults to true.
        this.mAttrsText = a.getResourceId(R.styleable.CMTitleBar_text, R.string.cm_title_bar_defalt_text);
        this.mAttrsIsLevel0Title = a.getBoolean(R.styleable.CMTitleBar_isLevel0Title, false);
        this.mAttrsIsLevel1Title = a.getBoolean(R.styleable.CMTitleBar_isLevel1Title, false);
        this.mAttrsIsLevel2Title = a.getBoolean(R.styleable.CMTitleBar_isLevel2Title, false);
        this.mAttrsIsLevel3Title = a.getBoolean(R.styleable.CMTitleBar_isLevel3Title, false);
        this.mAttrsIsLevel4Title = a.getBoolean(R.styleable.CMTitleBar_isLevel4Title, false);
        this.mAttrsIsWeatherVisible = a.getBoolean(R.styleable.CMTitleBar_isWeatherVisible, false);
        this.mAttrsIsSearchVisible = a.getBoolean(R.styleable.CMTitleBar_isSearchVisible, false);
        this.mAttrsIsSettingVisible = a.getBoolean(R.styleable.CMTitleBar_isSettingVisible, false);
        this.mAttrsIsBookStoreVisible = a.getBoolean(R.styleable.CMTitleBar_isBookStoreVisible, false);
        this.mAttrsIsPersonalCloseVisible = a.getBoolean(R.styleable.CMTitleBar_isPersonalCloseVisible, false);
        this.mAttrsIsMenuVisible = a.getBoolean(R.styleable.CMTitleBar_isMenuVisible, false);
        this.mAttrsIsCatalogVisible = a.getBoolean(R.styleable.CMTitleBar_isCatalogVisible, false);
        this.mAttrsIsWlanRegistVisible = a.getBoolean(R.styleable.CMTitleBar_isWlanRegistVisible, false);
        this.mAttrsIsCloseVisible = a.getBoolean(R.styleable.CMTitleBar_isCloseVisible, false);
        this.mAttrsMoreVisible = a.getBoolean(R.styleable.CMTitleBar_isMoreVisible, false);
        this.mAttrsIsBillVisible = a.getBoolean(R.styleable.CMTitleBar_isBillVisible, false);
        this.mAttrBottomLineVisible = a.getBoolean(R.styleable.CMTitleBar_isBottomLineVisible, true);
        this.mAttrsIsShareVisible = a.getBoolean(R.styleable.CMTitleBar_isShareVisible, false);

        // The TypedArray must be recycled after all reads are done and before inflation. No
        // attribute is read from it after this point.
        a.recycle();

        // Attaches the layout's children directly to this view (attachToRoot is true), so findView
        // can later look them up with this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.mg_read_sdk_comm_cm_title_bar, this, true);
        // This runs through the overridden setBackgroundColor while ivBgToolBar is still null, so
        // only the View background is set here. The null check in that override is what stops this
        // call from throwing.
        setBackgroundColor(getResources().getColor(R.color.titlebar_bg_color_change));

        /**
         * 通过所设置的layout_height判断titlebar是否为wrap_content
         */
        String nameSpace = "http://schemas.android.com/apk/res/android";
        // Gets the raw layout_height string from the android namespace. It is null when attrs is
        // null or the attribute is missing.
        String height = attrs != null ? attrs.getAttributeValue(nameSpace, "layout_height") : null;
        try {
            // Integer.valueOf throws NumberFormatException both for null and for non-numeric text
            // such as a dimension. The catch below swallows that and leaves mIsDefaultHeight
            // false, so only a plain integer equal to WRAP_CONTENT sets the flag.
            if (Integer.valueOf(height) == ViewGroup.LayoutParams.WRAP_CONTENT)
                mIsDefaultHeight = true;
        } catch (NumberFormatException ignore) {
        }
    }

    @Override
    protected void onFinishInflate() {
        // Catching both Exception and Error means a failed cast or lookup during setup is only
        // printed. The bar then stays partly initialised, and later steps in the chain are
        // skipped.
        try {
            // super runs first, so the children inflated in the constructor are in place before
            // findView looks them up.
            super.onFinishInflate();
            findView();
            initData();
            initView();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Each lookup returns null if the inflated layout has no view with that id. Most users in
     * initView and the setters check for null first. The casts throw ClassCastException if a view
     * has a different type, and onFinishInflate catches that.
     */
    private void findView() {
        ivBgStatusBar = (CommonStatusBarImageView) findViewById(R.id.iv_bg_status_bar);
        ivBgToolBar = (CommonToolBarImageView) findViewById(R.id.iv_bg_toolbar);
        mTitlebarLyout = (LinearLayout) findViewById(R.id.titlebar_btn_layout);
        mTitleText = (TextView) findViewById(R.id.titlebar_text);
        mBackButton = (ImageView) findViewById(R.id.titlebar_level_2_back_button);
        mWeatherButton = (LinearLayout) findViewById(R.id.titlebar_button_weather);
        mSearchButton = (ImageView) findViewById(R.id.titlebar_button_search);
        mSettingButton = (ImageView) findViewById(R.id.titlebar_button_setting);
        mBookStoreButton = (LinearLayout) findViewById(R.id.titlebar_button_bookstore);
        mPersonalCloseButton = (RelativeLayout) findViewById(R.id.titlebar_button_personal_close);
        mMenuButton = (ImageView) findViewById(R.id.titlebar_button_menu);
        mCatalogButton = (ImageView) findViewById(R.id.titlebar_button_catalog);
        mCloseButton = (ImageView) findViewById(R.id.titlebar_button_close);
        mClearButton = (ImageView) findViewById(R.id.titlebar_button_clear);
        mWlanRegistText = (TextView) findViewById(R.id.titlebar_text_wlan_regist);
        mBillText = (TextView) findViewById(R.id.titlebar_text_bill);
        mCloseText = (TextView) findViewById(R.id.tv_close);
        mWeatherDescriptionInfo = (TextView) findViewById(R.id.titlebar_button_weather_description_info);
        mWeatherDescriptionArea = (TextView) findViewById(R.id.titlebar_button_weather_description_area);
        mWeatherImage = (ImageView) findViewById(R.id.titlebar_button_weather_image);
        mMoreButton = (ImageView) findViewById(R.id.titlebar_button_more);
        mBottomLine = findViewById(R.id.titlebar_bottom_line);
        titlebarLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        mShareImage = (ImageView) findViewById(R.id.titlebar_share_iv);
    }

    private void initData() {
        mTitlebarTextPadding = getResources().getDimensionPixelSize(R.dimen.mg_read_sdk_comm_cm_title_bar_text_padding);
    }

    private void initView() {
        // Applies the XML title text, or the default string resource if none was given.
        setTitleText(mAttrsText);
        if (mBackButton != null) {
            // Only the first true level flag is used, checked from 0 to 4. For example, with both
            // level 1 and level 2 set, the bar gets the level 1 icon. With no flag set, the final
            // branch left-aligns the title and adds right padding from mTitlebarTextPadding.
            if (mAttrsIsLevel0Title) {
                // Common title bar style
                mTitleText.setGravity(Gravity.CENTER);
                mTitleText.setPadding(0, 0, 0, 0);
            } else if (mAttrsIsLevel1Title) {
                mBackButton.setImageResource(R.drawable.mg_read_sdk_comm_title_bar_myself);
                mBackButton.setVisibility(VISIBLE);
            } else if (mAttrsIsLevel2Title) {
                mBackButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mg_read_sdk_comm_icon_common_back));
                mBackButton.setVisibility(VISIBLE);
            } else if (mAttrsIsLevel3Title) {
                mBackButton.setImageResource(R.drawable.mg_read_sdk_comm_title_bar_close);
                mBackButton.setVisibility(VISIBLE);
            } else if (mAttrsIsLevel4Title) {
                mBackButton.setImageResource(R.drawable.mg_read_sdk_comm_title_bar_myself);
                mBackButton.setVisibility(VISIBLE);
            } else {
                // Top title bar style
                mTitleText.setGravity(Gravity.CENTER_VERTICAL);
                mTitleText.setPadding(0, 0, mTitlebarTextPadding, 0);
            }
            // The back click listener sits on the button_back container, not on the icon. It is
            // registered whenever mBackButton exists, including level 0 and the no-level case,
            // where the icon is not made visible here.
            findViewById(R.id.button_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onBackClickListener();
                }
            });
        }

        if (mWeatherButton != null) {
            // Visibility flags only ever switch a view to VISIBLE. A false flag leaves whatever
            // visibility the layout XML gave the view.
            if (mAttrsIsWeatherVisible) {
                mWeatherButton.setVisibility(VISIBLE);
            }

            mWeatherButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onWeatherClickListener();
                }
            });
        }

        if (mSearchButton != null) {
            if (mAttrsIsSearchVisible) {
                mSearchButton.setVisibility(VISIBLE);
                // Search shows both the icon and its button_search container. The click listener
                // is on the container, which interceptSearchClick later hides and clears.
                findViewById(R.id.button_search).setVisibility(VISIBLE);
            }

            findViewById(R.id.button_search).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onSearchClickListener();
                }
            });
        }

        if (mSettingButton != null) {
            if (mAttrsIsSettingVisible) {
                mSettingButton.setVisibility(VISIBLE);
            }

            mSettingButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onSettingClickListener();
                }
            });
        }

        if (mBookStoreButton != null) {
            if (mAttrsIsBookStoreVisible) {
                mBookStoreButton.setVisibility(VISIBLE);
            }
            mBookStoreButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onBookStoreClickListener();
                }
            });
        }

        if (mPersonalCloseButton != null) {
            if (mAttrsIsPersonalCloseVisible) {
                mPersonalCloseButton.setVisibility(VISIBLE);
            }
            mPersonalCloseButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onPersonalCloseClickListener();
                }
            });
        }

        if (mMenuButton != null) {
            if (mAttrsIsMenuVisible) {
                mMenuButton.setVisibility(VISIBLE);
            }

            mMenuButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onMenuClickListener();
                }
            });
        }

        if (mCatalogButton != null) {
            if (mAttrsIsCatalogVisible) {
                mCatalogButton.setVisibility(VISIBLE);
            }

            mCatalogButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onCatalogClickListener();
                }
            });
        }

        if (mCloseButton != null) {
            if (mAttrsIsCloseVisible) {
                mCloseButton.setVisibility(VISIBLE);
            }

            mCloseButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onCloseClickListener();
                }
            });
        }

        if (mClearButton != null) {
            if (mAttrsIsCloseVisible) {
                mClearButton.setVisibility(VISIBLE);
            }

            findViewById(R.id.button_clear).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onClearClickListener();
                }
            });
        }

        if (mWlanRegistText != null) {
            if (mAttrsIsWlanRegistVisible) {
                mWlanRegistText.setVisibility(VISIBLE);
            }

            mWlanRegistText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onWlanRegistClickListener();
                }
            });
        }

        if (mMoreButton != null) {
            if (mAttrsMoreVisible) {
                mMoreButton.setVisibility(VISIBLE);
            }

            mMoreButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onMoreClickListener(mMoreButton);
                }
            });
        }

        if (null != mBottomLine) {
            // The bottom line is only hidden when the attribute was explicitly false, because its
            // default is true.
            if (!mAttrBottomLineVisible) {
                mBottomLine.setVisibility(View.GONE);
            }
        }

        if (mBillText != null) {
            if (mAttrsIsBillVisible) {
                mBillText.setVisibility(VISIBLE);
            }

            mBillText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onBillClickListener();
                }
            });
        }

        // Share handling lives in its own method so showIvShareImage can run it again after the
        // flag changes.
        handleShareOption();

        // Before Android M, the status bar background gets this fixed color drawable. Its
        // visibility is decided right below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ivBgStatusBar.setImageDrawable(new ColorDrawable(Color.parseColor("#1A000000")));
        }
        // The status bar background only shows when the bar pads for the status bar and the
        // platform is KITKAT or later. setPaddingTop called later does not recompute this.
        if (mIsPaddingTop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ivBgStatusBar.setVisibility(VISIBLE);
        } else {
            ivBgStatusBar.setVisibility(GONE);
        }

    }

    /**
     * Sets the share flag and runs handleShareOption again, so the share icon and the book store
     * button become visible after inflation.
     */
    public void showIvShareImage() {
        mAttrsIsShareVisible = true;
        handleShareOption();
    }

    /**
     * When the share flag is set, the book store button is shown too. mBookStoreButton is not
     * null-checked here, so it must exist whenever share is enabled. Each call registers a new
     * click listener that replaces the previous one.
     */
    public void handleShareOption() {
        if (mShareImage != null) {
            if (mAttrsIsShareVisible) {
                mShareImage.setVisibility(VISIBLE);
                mBookStoreButton.setVisibility(VISIBLE);
            }
            mShareImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ITitleClickListener) mContext).onShareClickListener();
                }
            });
        }
    }

    /**
     * 状态栏控制
     *
     * @param isPaddingTop true -> 标题栏高度包含状态栏高度，并显示状态栏背景
     */
    public void setPaddingTop(boolean isPaddingTop) {
        // Only stores the flag. It changes the height on the next onMeasure, but not the status
        // bar background visibility already set in initView.
        this.mIsPaddingTop = isPaddingTop;
    }

    /**
     * Both title setters do nothing until findView has assigned mTitleText, which means before
     * onFinishInflate.
     */
    public void setTitleText(int resId) {
        if (mTitleText != null)
            mTitleText.setText(resId);
    }

    public void setTitleText(String text) {
        if (mTitleText != null)
            mTitleText.setText(text);
    }

    public void setTitleTextVisibility(int visibility) {
        if (mTitleText != null)
            mTitleText.setVisibility(visibility);
    }

    public void setTitleBackgroundColor(String color) {

        // Only accepts strings starting with '#'. Color.parseColor throws IllegalArgumentException
        // for malformed values, and the catch prints it and leaves the color unchanged.
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            try {
                int colorInt = Color.parseColor(color);
                // A parsed value of -1 is the same int as Color.WHITE (0xFFFFFFFF), so "#FFFFFF"
                // or "#FFFFFFFF" is skipped here. The color goes to ivBgToolBar's View background,
                // not its image drawable.
                if (colorInt != -1) {
                    ivBgToolBar.setBackgroundColor(colorInt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mBottomLine is not null-checked, so this must only be called after inflation.
     */
    public void setAttrBottomLineVisible(boolean isShow) {
        mAttrBottomLineVisible = isShow;
        mBottomLine.setVisibility(mAttrBottomLineVisible ? VISIBLE : GONE);
        invalidate();
    }

    /**
     * Sets the toolbar layer's background from a color resource. It then resolves the color and
     * shows the bottom line only for exact white. For example, a white resource shows the line,
     * and any other color hides it.
     */
    public void setTitleBackgroundColor(@ColorRes int color) {
        ivBgToolBar.setBackgroundResource(color);
        int colorInt = getContext().getResources().getColor(color);
        mBottomLine.setVisibility(colorInt == Color.WHITE ? VISIBLE : GONE);

        requestLayout();
        invalidate();
    }

    /**
     * Changes this whole view's visibility, not that of any child.
     */
    public void setSelfVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void setWeatherVisibility(int visibility) {
        if (mWeatherButton != null)
            mWeatherButton.setVisibility(visibility);
    }

    public void setSearchVisibility(int visibility) {
        if (mSearchButton != null)
            mSearchButton.setVisibility(visibility);
    }

    public void setSettingVisibility(int visibility) {
        if (mSettingButton != null)
            mSettingButton.setVisibility(visibility);
    }

    public void setBillVisibility(int visibility) {
        if (mBillText != null) {
            mBillText.setVisibility(visibility);
        }
    }

    public void setBookStoreVisibility(int visibility) {
        if (mBookStoreButton != null)
            mBookStoreButton.setVisibility(visibility);
    }

    public void setShareIvVisibility(int visibility) {
        if (mShareImage != null)
            mShareImage.setVisibility(visibility);
    }

    public void setPersonalCloseVisibility(int visibility) {
        if (mPersonalCloseButton != null)
            mPersonalCloseButton.setVisibility(visibility);
    }

    public void updateCloseText(String name) {
        if (mCloseText != null) {
            mCloseText.setText(name);
        }
    }

    public void setMenuVisibility(int visibility) {
        if (mMenuButton != null)
            mMenuButton.setVisibility(visibility);
    }

    public void setCatalogVisibility(int visibility) {
        if (mCatalogButton != null)
            mCatalogButton.setVisibility(visibility);
    }

    public void setWlanRegistVisibility(int visibility) {
        if (mWlanRegistText != null)
            mWlanRegistText.setVisibility(visibility);
    }

    public void setCloseVisibility(int visibility) {
        if (mCloseButton != null)
            mCloseButton.setVisibility(visibility);
    }

    public void setClearVisibility(int visibility) {
        if (mClearButton != null) {
            mClearButton.setVisibility(visibility);
        }
    }

    public void setClearBtnStatus(boolean enable) {
        if (mClearButton != null) {
            mClearButton.setEnabled(enable);
        }
    }

    /**
     * These four setters have no null check. The share image and close button must exist in the
     * layout and inflation must be done.
     */
    public void setShareIvRes(int resId) {
        mShareImage.setImageResource(resId);
    }

    public void setmCloseButtonRes(int resId) {
        mCloseButton.setImageResource(resId);
    }

    public void setmShareImageLayout(ViewGroup.LayoutParams layoutParams) {
        mShareImage.setLayoutParams(layoutParams);
    }

    public void setmCloseButtonLayout(ViewGroup.LayoutParams layoutParams) {
        mCloseButton.setLayoutParams(layoutParams);
    }

    /**
     * Removing and re-adding the close button moves it to the end of mTitlebarLyout's children.
     * This assumes mTitlebarLyout is its parent: if another group holds it, removeView does
     * nothing and addView throws because the view still has a parent.
     */
    public void moveCloseButtonLast() {
        mTitlebarLyout.removeView(mCloseButton);
        mTitlebarLyout.addView(mCloseButton);
    }


    public void setWeatherDescriptionInfo(String weatherDescription) {
        if (mWeatherDescriptionInfo != null) {
            mWeatherDescriptionInfo.setText(weatherDescription);
        }
    }

    public void setWeatherDescriptionArea(String weatherArea) {
        if (mWeatherDescriptionArea != null) {
            mWeatherDescriptionArea.setText(weatherArea);
        }
    }


    /**
     * A null URL is ignored. Otherwise the string is parsed with Uri.parse and handed to
     * ImageView.setImageURI.
     */
    public void setWeatherImage(String weatherImageUrl) {
        if (mWeatherImage != null) {
            if (weatherImageUrl != null)
                mWeatherImage.setImageURI(Uri.parse(weatherImageUrl));
        }
    }

    /**
     * Replaces the back icon that initView picked for the title level.
     */
    public void changeBackBg(int resId) {
        if (mBackButton != null) {
            mBackButton.setImageResource(resId);
        }
    }

    /**
     * Exposes the back icon view so callers can change it directly. It returns null before
     * inflation.
     */
    public ImageView getmBackButton() {
        return mBackButton;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure uses the incoming spec. The height written below reaches the layout only
        // through setLayoutParams, which requests a new layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Starts from the dp_49 dimension in pixels. The status bar height comes from
        // StatusBarUtils.
        int defaultTitlebarHeight = (int) getResources().getDimension(R.dimen.dp_49);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // Assumes the view already has layout params, meaning it is attached to a parent. A null
        // value here would fail when height is assigned.
        ViewGroup.LayoutParams LayoutParams = getLayoutParams();

        /**
         * 设置View高度
         * 仅显示状态栏时高度为statusBarHeight（KITKAT以下为0）
         * 否则为默认高度defaultTitlebarHeight，需要顶部留白时再加上statusBarHeight
         */
        if (isJustStatusBar) {
            // Example: with a 147 px title height and a 72 px status bar on KITKAT or later,
            // status-bar-only mode gives 72, padding mode gives 219, and no padding gives 147.
            // Before KITKAT the results are 0, 147 and 147.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                defaultTitlebarHeight = statusBarHeight;
            } else {
                defaultTitlebarHeight = 0;
            }
        } else {
            if (mIsPaddingTop) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    defaultTitlebarHeight += statusBarHeight;
                }
            }
        }

        // Replaces any XML layout_height on every measure pass, so the height in XML has no effect
        // here.
        LayoutParams.height = defaultTitlebarHeight;
        setLayoutParams(LayoutParams);
    }


    public void setMoreVisibility(int visibility) {
        if (null != mMoreButton) {
            mMoreButton.setVisibility(visibility);
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Each background override keeps the View background and copies the same color or drawable
        // into ivBgToolBar. Both calls are needed, because the image layer covers the View
        // background. The null check covers the call made in the constructor before findView.
        super.setBackgroundColor(color);
        if (null != ivBgToolBar) {
            ivBgToolBar.setImageDrawable(new ColorDrawable(color));
            invalidate();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (null != ivBgToolBar) {
            ivBgToolBar.setImageResource(resId);
            invalidate();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (null != ivBgToolBar) {
            // Both branches pass the same drawable to the toolbar image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivBgToolBar.setImageDrawable(background);
            } else {
                ivBgToolBar.setImageDrawable(background);
            }
            invalidate();
        }
    }

    /**
     * Hides the button row and the bottom line. The toolbar and status bar background layers stay,
     * so only the color shows.
     */
    private void closeAllChildButBg() {
        titlebarLayout.setVisibility(GONE);
        mBottomLine.setVisibility(GONE);
        invalidate();
    }

    /**
     * Make this titleBar just a titleBar to show a pure color background Note:you should execute setBackgroundResource
     * or setBackgroundColor or setBackground or setTitleBackgroundColor after this method to change background
     */
    public void makeJustBg(boolean isPaddingTop) {
        // Sets whether onMeasure adds the status bar height to the now-empty bar. It does not
        // change ivBgStatusBar visibility.
        mIsPaddingTop = isPaddingTop;
        closeAllChildButBg();
    }

    /**
     * With true, the title row, toolbar background and bottom line are hidden, and onMeasure
     * shrinks the view to the status bar height. With false, all three are made visible again,
     * even if the bottom line was hidden earlier.
     */
    public void makeJustStatusBar(boolean isVisible) {
        isJustStatusBar = isVisible;
        titlebarLayout.setVisibility(isJustStatusBar ? GONE : VISIBLE);

        ivBgToolBar.setVisibility(isJustStatusBar ? GONE : VISIBLE);
        mBottomLine.setVisibility(isJustStatusBar ? GONE : VISIBLE);
        // In both modes the status bar background shows only on KITKAT or later, because before
        // that onMeasure gives it no height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            ivBgStatusBar.setVisibility(VISIBLE);
        else {
            ivBgStatusBar.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * Colors only the status bar strip. It throws if called before inflation, because
     * ivBgStatusBar is still null.
     */
    public void setStatusBarColor(int color) {
        ivBgStatusBar.setImageDrawable(new ColorDrawable(color));
        invalidate();
    }

    public void setStatusBarVisible(boolean show) {
        ivBgStatusBar.setVisibility(show ? VISIBLE : GONE);
        invalidate();
    }

    /**
     * Hides the button_search container and removes its click listener. The mSearchButton image
     * inside keeps its own visibility.
     */
    public void interceptSearchClick() {
        findViewById(R.id.button_search).setVisibility(View.GONE);
        findViewById(R.id.button_search).setOnClickListener(null);
    }

}
