/*
 * Builds the reader's display-settings panel from a layout: two font-size buttons, five theme
 * items and five flip-mode radio buttons, with their starting state read from MgReadSdkPreference.
 * User actions are not applied here. Each control carries a ButtonType tag, and the listeners
 * forward that tag to the DisplaySettingObserver held in mObserver, skipping the call while it is
 * null. A theme click marks its item locally before notifying. Font-size clicks only notify, and
 * the host reports back through setButtonEnabled, which also redraws the size label.
 * updateUIResource swaps day and night resources, and clear() detaches the panel, after which no
 * other method may be called.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.config.ButtonType;

/**
 * 显示设置按钮
 */
public class DisplaySettingView extends RelativeLayout {
    private Context mContext;

    /**
     * Shared by the decrease and increase buttons; the tag set in init tells the observer which
     * was pressed. The size itself is not changed here, and the label updates only when the host
     * later calls setButtonEnabled.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mObserver != null) {
                mObserver.onCheckFontSize((ButtonType) v.getTag());
            }
        }
    };

    /**
     * Marks the chosen theme before notifying, so the selection shows even when no observer is
     * set.
     */
    private View.OnClickListener mThemeButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            checkThemeSelectedButton((ButtonType) v.getTag());
            if (mObserver != null) {
                mObserver.onCheckTheme((ButtonType) v.getTag());
            }
        }
    };

    public static final int FORMAT_TYPE_COMPACT = 1;
    public static final int FORMAT_TYPE_STANDARD = 2;
    public static final int FORMAT_TYPE_LOOSE = 3;
    public static final int FORMAT_TYPE_USER_DEFINED = 4;

    private TextView mFontSizeTv;
    private ImageView mDecreaseFontSize;
    private ImageView mIncreaseFontSize;

    private RadioButton mSlideRb;
    private RadioButton mStimRb;
    private RadioButton mTransRb;
    private RadioButton mBrowseRb;
    private RadioButton mNoneRb;
    private RadioGroup mFlipModeRg;

    private ThemeItem mWhiteTheme;
    private ThemeItem mGreenTheme;
    private ThemeItem mSheepSkinTheme;
    private ThemeItem mPinkTheme;
    private ThemeItem mGrassyTheme;

    /**
     * 正在显示UserView
     */
    public static boolean isUserViewShown;

    public DisplaySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.init();
    }

    public DisplaySettingView(Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    /**
     * Drops the observer and context, strips backgrounds and removes every child view. Afterwards
     * the fields are null and findViewById finds nothing, so updateUIResource, setButtonEnabled
     * and the theme methods must not be called again.
     */
    public void clear() {
        mObserver = null;
        mContext = null;
        if (mDecreaseFontSize != null) {
            mDecreaseFontSize.setBackgroundDrawable(null);
            mDecreaseFontSize = null;
        }
        if (mIncreaseFontSize != null) {
            mIncreaseFontSize.setBackgroundDrawable(null);
            mIncreaseFontSize = null;
        }
        if (mWhiteTheme != null) {
            mWhiteTheme.setBackgroundDrawable(null);
            mWhiteTheme = null;
        }
        if (mGreenTheme != null) {
            mGreenTheme.setBackgroundDrawable(null);
            mGreenTheme = null;
        }
        if (mSheepSkinTheme != null) {
            mSheepSkinTheme.setBackgroundDrawable(null);
            mSheepSkinTheme = null;
        }
        if (mPinkTheme != null) {
            mPinkTheme.setBackgroundDrawable(null);
            mPinkTheme = null;
        }
        if (mGrassyTheme != null) {
            mGrassyTheme.setBackgroundDrawable(null);
            mGrassyTheme = null;
        }
        removeAllViews();
        setBackgroundDrawable(null);
    }


    /**
     * Inflates the layout with this view as its parent, so the findViewById calls below search
     * this panel's own children; both constructors run it once.
     */
    private void init() {
        LayoutInflater.from(mContext)
                .inflate(R.layout.mg_read_sdk_reader_display_setting_layout, this);
        mWhiteTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_white);
        // The indices 0 to 4 given to the theme items match the values setDisplaySettingValues
        // maps back: 0 white, 1 green, 2 sheepskin, 3 pink, 4 grassy.
        mWhiteTheme.setTheme(0);
        mGreenTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_green);
        mGreenTheme.setTheme(1);
        mSheepSkinTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_sheepskin);
        mSheepSkinTheme.setTheme(2);
        mPinkTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_pink);
        mPinkTheme.setTheme(3);
        mGrassyTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_grassy);
        mGrassyTheme.setTheme(4);

        // The listeners cast getTag() to ButtonType, so every view wired to them needs one of
        // these tags.
        mWhiteTheme.setTag(ButtonType.THEMEWHITE);
        mGreenTheme.setTag(ButtonType.THEMEGREEN);
        mSheepSkinTheme.setTag(ButtonType.THEMESHEEPSKIN);
        mPinkTheme.setTag(ButtonType.THEMEPINK);
        mGrassyTheme.setTag(ButtonType.THEMEGRASSY);

        mWhiteTheme.setOnClickListener(mThemeButtonClickListener);
        mGreenTheme.setOnClickListener(mThemeButtonClickListener);
        mSheepSkinTheme.setOnClickListener(mThemeButtonClickListener);
        mPinkTheme.setOnClickListener(mThemeButtonClickListener);
        mGrassyTheme.setOnClickListener(mThemeButtonClickListener);

        mFontSizeTv = (TextView) findViewById(R.id.reader_font_size);
        // Concatenating with an empty string turns the number into text; TextView.setText(int)
        // would treat the value as a string resource id.
        mFontSizeTv.setText(MgReadSdkPreference.getFontSize() + "");
        mDecreaseFontSize = (ImageView) findViewById(R.id.reader_decrease_font);
        mIncreaseFontSize = (ImageView) findViewById(R.id.reader_increase_font);

        mDecreaseFontSize.setTag(ButtonType.DECREASEBUTTON);
        mIncreaseFontSize.setTag(ButtonType.INCREASEBUTTON);

        mDecreaseFontSize.setOnClickListener(mButtonListener);
        mIncreaseFontSize.setOnClickListener(mButtonListener);
        mSlideRb = (RadioButton) findViewById(R.id.reader_display_setting_flip_slide);
        mStimRb = (RadioButton) findViewById(R.id.reader_display_setting_flip_stimulate);
        mTransRb = (RadioButton) findViewById(R.id.reader_display_setting_flip_translate);
        mBrowseRb = (RadioButton) findViewById(R.id.reader_display_setting_flip_browse);
        mNoneRb = (RadioButton) findViewById(R.id.reader_display_setting_flip_none);
        mSlideRb.setTag(ButtonType.FLIPSMOOTH);
        mStimRb.setTag(ButtonType.FLIPSIMULATE);
        mTransRb.setTag(ButtonType.FLIPTRANSLATE);
        mBrowseRb.setTag(ButtonType.FLIP_BROWSE);
        mNoneRb.setTag(ButtonType.FLIP_NONE);

        // 根据保存的翻页模式选中对应按钮
        int flippingMode = MgReadSdkPreference.getFlippingMode();
        // Saved mode to button: 2 slide, 1 stimulate, 3 translate, 4 browse, 0 none; any other
        // value leaves no button checked. This runs before the group listener is attached below,
        // so restoring the saved mode does not report a change to the observer.
        if (flippingMode == 2) {
            mSlideRb.setChecked(true);
        } else if (flippingMode == 1) {
            mStimRb.setChecked(true);
        } else if (flippingMode == 3) {
            mTransRb.setChecked(true);
        } else if (flippingMode == 4) {
            mBrowseRb.setChecked(true);
        } else if (flippingMode == 0) {
            mNoneRb.setChecked(true);
        }


        //关注事件
        mFlipModeRg = (RadioGroup) findViewById(R.id.reader_display_setting_flip_rg);
        // Looks up the newly checked child by its id and forwards that button's ButtonType tag as
        // the chosen flip mode.
        mFlipModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (mObserver != null) {
                    mObserver.onCheckFlipMode((ButtonType) findViewById(checkedId).getTag());
                }
            }
        });
        // Runs last, once every field is assigned, so the panel shows the current day or night
        // colours from the start.
        updateUIResource();
    }

    public void onResume() {

    }

    /**
     * Only the increase and decrease types are handled; any other type is ignored. Each branch
     * rereads the font size from the preference, so the caller should store the new size before
     * calling. For example, at a size limit the host can pass enable=false for that button.
     */
    public void setButtonEnabled(ButtonType buttonType, boolean enable) {
        switch (buttonType) {
            case INCREASEBUTTON:
                mIncreaseFontSize.setEnabled(enable);
                mFontSizeTv.setText(MgReadSdkPreference.getFontSize() + "");
                break;
            case DECREASEBUTTON:
                mDecreaseFontSize.setEnabled(enable);
                mFontSizeTv.setText(MgReadSdkPreference.getFontSize() + "");
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the nested light-setting view and each theme item first, then chooses a resource
     * set from getNightTheme(). In both sets the first radio button (slide) gets the left-arc
     * background and the last (none) the right-arc one, while the three between share the middle
     * background. Calling this after clear() fails, because the light-setting view is then gone.
     */
    public void updateUIResource() {
        LightSettingView view = (LightSettingView) findViewById(R.id.light_setting_layout);
        view.updateUIResource();
        mWhiteTheme.updateUIResource();
        mGreenTheme.updateUIResource();
        mSheepSkinTheme.updateUIResource();
        mPinkTheme.updateUIResource();
        mGrassyTheme.updateUIResource();

        if (MgReadSdkPreference.getNightTheme()) {
            setBackgroundResource(R.color.mg_read_sdk_reader_menu_night_bg_color);
            mFontSizeTv.setTextColor(mContext.getResources().getColor(R.color.mg_read_sdk_reader_menu_night_blue_color));
            mDecreaseFontSize.setImageResource(R.drawable.mg_read_sdk_reader_menu_setting_decrease_font_night);
            mIncreaseFontSize.setImageResource(R.drawable.mg_read_sdk_reader_menu_setting_increase_font_night);

            mDecreaseFontSize.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_font_bg_night);
            mIncreaseFontSize.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_font_bg_night);

            mSlideRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_left_arc_bg_night);
            mSlideRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color_night));
            mStimRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg_night);
            mStimRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color_night));
            mTransRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg_night);
            mTransRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color_night));
            mBrowseRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg_night);
            mBrowseRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color_night));
            mNoneRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_right_arc_bg_night);
            mNoneRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color_night));
        } else {
            setBackgroundResource(R.color.mg_read_sdk_reader_tool_bar_bg);
            mFontSizeTv.setTextColor(mContext.getResources().getColor(R.color.common_blue_color));
            mDecreaseFontSize.setImageResource(R.drawable.mg_read_sdk_reader_menu_setting_decrease_font);
            mIncreaseFontSize.setImageResource(R.drawable.mg_read_sdk_reader_menu_setting_increase_font);

            mDecreaseFontSize.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_font_bg);
            mIncreaseFontSize.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_font_bg);

            mSlideRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_left_arc_bg);
            mSlideRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color));
            mStimRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg);
            mStimRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color));
            mTransRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg);
            mTransRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color));
            mBrowseRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg);
            mBrowseRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color));
            mNoneRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_right_arc_bg);
            mNoneRb.setTextColor(mContext.getResources().getColorStateList(R.color.mg_read_sdk_reader_page_mode_text_color));
        }
    }

    /**
     * Null until setReaderDisplaySettingObserver is called; every listener checks for null before
     * using it.
     */
    protected DisplaySettingObserver mObserver;

    public void setReaderDisplaySettingObserver(DisplaySettingObserver observer) {
        this.mObserver = observer;
    }

    /**
     * Unchecks all five items and then checks the one matching the type, so at most one theme is
     * marked. A type that is not a theme leaves all five unchecked.
     */
    private void checkThemeSelectedButton(ButtonType buttontype) {
        mWhiteTheme.setChecked(false);
        mGreenTheme.setChecked(false);
        mSheepSkinTheme.setChecked(false);
        mPinkTheme.setChecked(false);
        mGrassyTheme.setChecked(false);
        switch (buttontype) {
            case THEMEWHITE:
                mWhiteTheme.setChecked(true);
                break;
            case THEMEGREEN:
                mGreenTheme.setChecked(true);
                break;
            case THEMESHEEPSKIN:
                mSheepSkinTheme.setChecked(true);
                break;
            case THEMEPINK:
                mPinkTheme.setChecked(true);
                break;
            case THEMEGRASSY:
                mGrassyTheme.setChecked(true);
                break;
        }
    }

    /**
     * Sets only the visual selection and never notifies the observer. For example, 2 checks the
     * sheepskin item, while a value outside 0 to 4 matches no case and leaves the current
     * selection unchanged.
     */
    public void setDisplaySettingValues(int theme) {
        switch (theme) {
            case 0:
                checkThemeSelectedButton(ButtonType.THEMEWHITE);
                break;
            case 1:
                checkThemeSelectedButton(ButtonType.THEMEGREEN);
                break;
            case 2:
                checkThemeSelectedButton(ButtonType.THEMESHEEPSKIN);
                break;
            case 3:
                checkThemeSelectedButton(ButtonType.THEMEPINK);
                break;
            case 4:
                checkThemeSelectedButton(ButtonType.THEMEGRASSY);
                break;
        }
    }

}
