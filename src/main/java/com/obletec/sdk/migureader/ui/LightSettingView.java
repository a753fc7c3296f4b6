/*
 * Reader brightness panel with a seek bar for manual brightness and a checkbox for following
 * system brightness; tapping the checkbox's row also toggles it. Both checkbox routes end in
 * setIsSystemBrightMode, which reloads the saved brightness into the bar, passes the auto flag to
 * ScreenLightManager, applies it to the host Activity and restyles the views. Dragging the bar
 * forwards the value to a registered ScrollChangedObserver, and if auto mode was on, it switches
 * auto mode off first. Checkbox changes and finished drags are reported to UemStatistics. The view
 * must be built with an Activity context, because that context is cast to Activity.
 */
package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.utils.ScreenLightManager;

import java.util.HashMap;

public class LightSettingView extends RelativeLayout {

    private SeekBar mLightSeekBar;
    private CheckBox mAutoBrightnessCb;
    private ImageView mDecreaseLightIv;
    private ImageView mIncreaseLightIv;
    private TextView mAutoBrightnessTv;
    private View mAutoBrightSeparator;
    private View mAutoBrightLayout;
    
    /**
     * Tapping the row around the checkbox flips the checkbox by hand, then applies the new state
     * the same way a direct checkbox tap does.
     */
    private OnClickListener mLightingLayoutListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mAutoBrightnessCb.setChecked(!mAutoBrightnessCb.isChecked());
            setCheckSystemLight();
        }
    };

    private Context mContext;
    private ScrollChangedObserver mObserver;

    public LightSettingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LightSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_reader_light_setting_layout, this);

        mLightSeekBar = (SeekBar) findViewById(R.id.light_control_seekbar);
        mDecreaseLightIv = (ImageView) findViewById(R.id.decrease_light);
        mIncreaseLightIv = (ImageView) findViewById(R.id.increase_light);
        mAutoBrightnessCb = (CheckBox) findViewById(R.id.bookreader_light);
        mAutoBrightnessTv = (TextView) findViewById(R.id.reader_auto_brightness_tv);
        mAutoBrightLayout = findViewById(R.id.reader_display_setting_light_layout);
        mAutoBrightSeparator = findViewById(R.id.reader_auto_brightness_separator_line);
        
        setSeekBarChangeListener();

        initBrightMode();
        // A direct tap has already toggled the CheckBox itself, so this only applies the new
        // state.
        mAutoBrightnessCb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setCheckSystemLight();
            }
        });
        
        mAutoBrightLayout.setOnClickListener(mLightingLayoutListener);
    }

    /**
     * Sets the checkbox from the saved flag before applying it, so updateUIResource sees a
     * matching checked state.
     */
    private void initBrightMode() {
        mAutoBrightnessCb.setChecked(MgReadSdkPreference.isAutoBright());
        setIsSystemBrightMode(MgReadSdkPreference.isAutoBright());
    }

    /**
     * The bar is reset to the saved manual value in both modes, so turning auto off shows the last
     * manual level.
     */
    private void setIsSystemBrightMode(boolean isChecked) {
        int value = MgReadSdkPreference.getBrightnessValue();
        setProgress(value);
        ScreenLightManager.setIsAutoBright(isChecked);
        ScreenLightManager.setReaderBright((Activity) mContext, isChecked);
        updateUIResource();
    }
    
    private void setCheckSystemLight(){
        boolean isChecked=mAutoBrightnessCb.isChecked();
        setIsSystemBrightMode(isChecked);
        HashMap<String, String> map = new HashMap<String, String>();
        // Logs 1 when auto brightness is now on and 0 when it is off.
        map.put("select", mAutoBrightnessCb.isChecked()?"1":"0");
        UemStatistics.onReadPageUemEvent(mContext, "yd_book_readPage_settingMenu_systemBrightness_click",map);
    }

    /**
     * Re-reads the saved flag so changes made while the view was paused show in the panel.
     */
    public void onResume() {
        initBrightMode();
    }

    private void setSeekBarChangeListener() {
        // The bar runs from 0 to 225 and every bar value is offset by 30, so brightness never goes
        // below 30 out of 255.
        final int maxBrightness = 255;
        final int minBrightness = 30;
        
        mLightSeekBar.setMax(maxBrightness - minBrightness);
        mLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int mProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags are forwarded, so setProgress calls are not echoed to the
                    // observer. For example, bar value 100 is sent as brightness 130.
                    mProgress = progress + minBrightness;
                    if (mObserver != null) {
                        mObserver.notifyScrollChange(0, mProgress);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar means manual control, so auto mode is turned off and the bar is
                // restyled before the drag changes the value.
                if (mAutoBrightnessCb.isChecked()) {
                    mAutoBrightnessCb.setChecked(false);
                    ScreenLightManager.setIsAutoBright(false);
                    ScreenLightManager.setReaderBright((Activity) mContext, false);
                    updateUIResource();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Reports the final position in brightness units, so bar 225 is logged as 255.
                map.put("brightnessValue", (seekBar.getProgress()+minBrightness)+"");
                UemStatistics.onReadPageUemEvent(mContext, "yd_book_readPage_settingMenu_brightnessValue_change",map);

            }
        });
    }
    
    public void registerScrollableIndicatorBarObserver(ScrollChangedObserver observer) {
        mObserver = observer;
    }

    /**
     * Takes a brightness on the 30–255 scale and shifts it onto the bar; a stored 130 puts the bar
     * at 100.
     */
    public void setProgress(int progress) {
        final int minBrightness = 30;
        mLightSeekBar.setProgress(progress - minBrightness);
    }

    /**
     * Drops the bar, checkbox and observer references; methods that use them must not run after
     * this.
     */
    public void clear() {
        mLightSeekBar = null;
        mAutoBrightnessCb = null;
        mObserver = null;
    }
    
    /**
     * Chooses drawables by two flags. Night theme selects the resource set, and a checked checkbox
     * gives the bar a disabled look and the auto label a highlight colour. For example, in day
     * theme with auto off, the panel uses the plain bar, the day thumb and the dark label colour.
     */
    public void updateUIResource() {
        if (MgReadSdkPreference.getNightTheme()) {
            if (mAutoBrightnessCb.isChecked()) {
                SeekBarPlus.setProgressDrawableWithBounds(
                        mLightSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg_disable_night);
                mLightSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_off_night));
                mAutoBrightnessTv.setTextColor(getResources().getColor(R.color.mg_read_sdk_reader_menu_night_blue_color));
            } else {
                SeekBarPlus.setProgressDrawableWithBounds(mLightSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg_night);
                mLightSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_night));
                mAutoBrightnessTv.setTextColor(getResources().getColor(R.color.mg_read_sdk_reader_menu_night_grey_color));
            }

            // The icons, separator and checkbox background depend only on the theme, not on auto
            // mode.
            mDecreaseLightIv.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_light_down_night);
            mIncreaseLightIv.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_light_up_night);
            mAutoBrightSeparator.setBackgroundResource(R.color.mg_read_sdk_reader_menu_dark_color);
            mAutoBrightnessCb.setBackgroundResource(R.drawable.mg_read_sdk_reader_check_box_bg_night);
        } else {
            if (mAutoBrightnessCb.isChecked()) {
                SeekBarPlus.setProgressDrawableWithBounds(
                        mLightSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg_disable);
                mLightSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_off_day));
                mAutoBrightnessTv.setTextColor(getResources().getColor(R.color.common_blue_color));
            } else {
                SeekBarPlus.setProgressDrawableWithBounds(mLightSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg);
                mLightSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_day));
                mAutoBrightnessTv.setTextColor(getResources().getColor(R.color.mg_read_sdk_reader_menu_dark_color));
            }

            mDecreaseLightIv.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_light_down_day);
            mIncreaseLightIv.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_light_up_day);
            mAutoBrightSeparator.setBackgroundResource(R.color.mg_read_sdk_reader_setting_separator_line_color);
            mAutoBrightnessCb.setBackgroundResource(R.drawable.mg_read_sdk_reader_check_box_bg);
        }

    }

}
