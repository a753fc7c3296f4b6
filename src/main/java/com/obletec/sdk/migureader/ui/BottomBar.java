/*
 * A bottom toolbar for the reading page. It inflates its layout and attaches one shared click
 * listener to four action areas, each made of a container layout and its inner button. Each area
 * reports a fixed ButtonType to the registered ToolBarObserver. updateUIResource switches the
 * background, icons, label color and the day/night label according to the night-theme preference.
 * It runs once during construction and can be called again when the theme changes. clear nulls the
 * views that updateUIResource dereferences, so clear must be the last call made on the bar.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.config.ButtonType;

public class BottomBar extends RelativeLayout
{

    private LinearLayout mBackgroundLayout;
    private Button mDayModeButton, mContentsButton, mVoiceButton, mSettingsButton;
    private LinearLayout mDayButtonLayout;
    private RelativeLayout mContentsButtonLayout, mVoiceButtonLayout, mSettingsButtonLayout;
    private TextView mContentsTextView, mVoiceTextView, mDayModeTextView, mSettingsTextView;
    private Context mContext;
    /**
     * Receives every click. It is null before setBottomBarObserver is called and after clear, and
     * in those cases clicks are silently dropped.
     */
    private ToolBarObserver mObserver;

    private OnClickListener mOnClickListener = new OnClickListener()
    {

        public void onClick(View v)
        {
            if (mObserver != null)
            {
                // The tag set in initView tells the observer which action was chosen. A container
                // and its button carry the same ButtonType, so a tap on either one reports the
                // same action.
                mObserver.onBottomBarChecked((ButtonType)v.getTag());
            }
        }
    };

    public BottomBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The context is stored before initView because initView and updateUIResource both read
        // mContext. The other two constructors follow the same order.
        this.mContext = context;
        initView();
    }

    public BottomBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public BottomBar(Context context)
    {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView()
    {
        // The layout is inflated with this view as its root, so its children become children of
        // this RelativeLayout and the findViewById calls below can locate them.
        LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_reader_bottom_bar, this);
        mBackgroundLayout = (LinearLayout) findViewById(R.id.background_layout);
        mContentsButtonLayout = (RelativeLayout) findViewById(R.id.bottom_contents_layout);
        mVoiceButtonLayout = (RelativeLayout) findViewById(R.id.bottom_voice_layout);
        mDayButtonLayout = (LinearLayout) findViewById(R.id.bottom_day_layout);
        mSettingsButtonLayout = (RelativeLayout) findViewById(R.id.bottom_settings_layout);
        mContentsButton = (Button) findViewById(R.id.button_contents);
        mVoiceButton = (Button) findViewById(R.id.button_voice);
        mSettingsButton = (Button) findViewById(R.id.button_settings);
        mDayModeButton = (Button) findViewById(R.id.button_day);
        mContentsTextView = (TextView) findViewById(R.id.text_contents);
        mVoiceTextView = (TextView) findViewById(R.id.text_voice);
        mDayModeTextView = (TextView) findViewById(R.id.bottom_day_text);
        mSettingsTextView = (TextView) findViewById(R.id.text_settings);

        // Both the containers and the inner buttons get the listener. A Button consumes its own
        // clicks, so a tap on the icon itself would otherwise never reach the observer.
        mContentsButtonLayout.setOnClickListener(mOnClickListener);
        mVoiceButtonLayout.setOnClickListener(mOnClickListener);
        mDayButtonLayout.setOnClickListener(mOnClickListener);
        mSettingsButtonLayout.setOnClickListener(mOnClickListener);
        mContentsButton.setOnClickListener(mOnClickListener);
        mVoiceButton.setOnClickListener(mOnClickListener);
        mDayModeButton.setOnClickListener(mOnClickListener);
        mSettingsButton.setOnClickListener(mOnClickListener);
        mContentsButtonLayout.setTag(ButtonType.CONTENTSBUTTON);
        mVoiceButtonLayout.setTag(ButtonType.TTSBUTTON);
        mDayButtonLayout.setTag(ButtonType.DAYMODEBUTTON);
        // The settings area reports ButtonType.FONTSIZE, so the observer has to handle that value
        // for this area.
        mSettingsButtonLayout.setTag(ButtonType.FONTSIZE);
        mContentsButton.setTag(ButtonType.CONTENTSBUTTON);
        mVoiceButton.setTag(ButtonType.TTSBUTTON);
        mDayModeButton.setTag(ButtonType.DAYMODEBUTTON);
        mSettingsButton.setTag(ButtonType.FONTSIZE);
        // Applies the current theme straight away, so the bar matches the stored preference when
        // it is first shown.
        updateUIResource();
    }

    /**
     * Releases the bar. It drops the context and the observer so that no further clicks are
     * forwarded, detaches backgrounds and children, and empties this view. The null checks make a
     * repeated call harmless.
     */
    public void clear()
    {
        mContext = null;
        if (null != mDayModeButton)
        {
            mDayModeButton.setBackgroundDrawable(null);
            mDayModeButton = null;
        }
        if (null != mContentsButton)
        {
            mContentsButton.setBackgroundDrawable(null);
            mContentsButton = null;
        }
        if (null != mVoiceButton)
        {
            mVoiceButton.setBackgroundDrawable(null);
            mVoiceButton = null;
        }
        if (null != mSettingsButton)
        {
            mSettingsButton.setBackgroundDrawable(null);
            mSettingsButton = null;
        }
        if (mDayButtonLayout != null)
        {
            mDayButtonLayout.removeAllViews();
            mDayButtonLayout.setBackgroundDrawable(null);
            mDayButtonLayout = null;
        }
        if (mContentsButtonLayout != null)
        {
            mContentsButtonLayout.removeAllViews();
            mContentsButtonLayout.setBackgroundDrawable(null);
            mContentsButtonLayout = null;
        }
        if (mVoiceButtonLayout != null)
        {
            mVoiceButtonLayout.removeAllViews();
            mVoiceButtonLayout.setBackgroundDrawable(null);
            mVoiceButtonLayout = null;
        }
        if (mSettingsButtonLayout != null)
        {
            mSettingsButtonLayout.removeAllViews();
            mSettingsButtonLayout.setBackgroundDrawable(null);
            mSettingsButtonLayout = null;
        }
        mObserver = null;
        if (null != mBackgroundLayout)
        {
            mBackgroundLayout.removeAllViews();
            mBackgroundLayout.setBackgroundDrawable(null);
            mBackgroundLayout = null;
        }
        // The calls above only empty the inner containers. This call detaches the inflated tree
        // from the bar itself.
        removeAllViews();
        setBackgroundDrawable(null);
    }

    /**
     * Replaces any earlier observer; passing null stops click forwarding.
     */
    public void setBottomBarObserver(ToolBarObserver observer)
    {
        this.mObserver = observer;
    }

	public void setOrientation(boolean isLandscape)
	{

	}

	public void dismissMenu()
	{

	}

    /**
     * Chooses the night or day resource set from MgReadSdkPreference.getNightTheme(). The mode
     * label names the theme a tap would switch to: under the night theme it shows the bottom_day
     * string, and under the day theme it shows bottom_night.
     */
    public void updateUIResource()
    {
        // Set in both branches and then applied below, so all four labels always share one color
        // for the active theme.
        int color;
        if (MgReadSdkPreference.getNightTheme())
        {
            mBackgroundLayout.setBackgroundResource(R.color.mg_read_sdk_reader_menu_night_bg_color);
            color = mContext.getResources().getColor(R.color.mg_read_sdk_reader_menu_grey_color);
            mContentsButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_catalog_night);
            mVoiceButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_tts_night);
            mSettingsButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_set_night);
            mDayModeButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_mode_night);
            mDayModeTextView.setText(mContext.getResources().getText(R.string.bottom_day));
        }
        else
        {
            mBackgroundLayout.setBackgroundResource(R.color.mg_read_sdk_reader_tool_bar_bg);
            color = mContext.getResources().getColor(R.color.mg_read_sdk_reader_menu_dark_color);
            mContentsButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_catalog_day);
            mVoiceButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_tts_day);
            mSettingsButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_set_day);
            mDayModeButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_mode_day);
            mDayModeTextView.setText(mContext.getResources().getText(R.string.bottom_night));
        }

        mContentsTextView.setTextColor(color);
        mVoiceTextView.setTextColor(color);
        mDayModeTextView.setTextColor(color);
        mSettingsTextView.setTextColor(color);
    }
}
