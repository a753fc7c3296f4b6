/*
 * Swipe-to-close fragment activity base that repeats ContactBaseActivity's action bar helpers and
 * back-click handling on top of BaseSwipeFragmentActivity. onCreate builds the M9ActivityCommon
 * helper, then sizes the swipe edge and turns swiping off, so it stays off unless a subclass
 * enables it. setStatusColor makes the system status bar translucent and paints a placeholder view
 * sized to the status bar height instead. Touch events go through the helper first, with
 * IllegalArgumentException contained as in M9FragmentActivity, and onDestroy clears the shared
 * OpenMessageEvent.isJsLinkUp flag.
 */
package ralrivia.mail139.common.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.event.OpenMessageEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.skin.SystemBarTintManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;

/**
 * 右滑动退出Activity
 */
public class M9SwipeFragmentActivity extends BaseSwipeFragmentActivity implements M9ActivityCommon.K9ActivityMagic, View.OnClickListener {
    /**
     * Created at the start of onCreate, before super.onCreate, so touch dispatch and
     * setupGestureDetector can use it.
     */
    private M9ActivityCommon mBase;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mBase = M9ActivityCommon.newInstance(this);
        // The edge size is computed after super.onCreate; on a 1080-pixel-wide screen it is
        // (int)(1080 * 0.7) = 756 pixels.
        super.onCreate(savedInstanceState);
        //设置右滑手势的有效区域为屏幕宽度的70%
        setSwipeEdgeSize((int) (AndroidUtil.getScreenWidth(this) * (0.7)));
        //默认不开启滑动退出功能
        setSwipeBackEnable(false);
    }

    /**
     * 4.4状态栏适配
     */
    @Override
    public void setStatusColor(int color, boolean darkmode) {
        // Below API 19 the method does nothing. From 19 the translucent status flag lets content
        // draw under the status bar; from 21 the window is also marked as drawing system bar
        // backgrounds.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The flags are applied before the placeholder lookup, so a layout without
            // view_statue_bar still gets a translucent bar, just with no coloured view under it.
            window.setAttributes(layoutParams);
            View statusBarView = findViewById(R.id.view_statue_bar);
            if (statusBarView == null)
                return;
            // The platform's status_bar_height dimension is looked up by name; a result of 0 means
            // it was not found and the placeholder keeps its layout height.
            int resId = getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resId > 0) {
                int statusBarHeight = getResources().getDimensionPixelSize(resId);
                ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
                lp.height = statusBarHeight;
                statusBarView.setLayoutParams(lp);
            }
            // setDarkModerIfMiuiOrFlyme is always called because it comes first in the condition.
            // The requested color is used when darkmode is false or that call returns true; only a
            // dark-mode request the call returns false for falls back to
            // SystemBarTintManager.darkStatubarColor.
            if (SystemBarTintManager.setDarkModerIfMiuiOrFlyme(this, darkmode) || !darkmode) {
                statusBarView.setBackgroundColor(color);
            } else {
                statusBarView.setBackgroundColor(SystemBarTintManager.darkStatubarColor);
            }


        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            mBase.preDispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            // An IllegalArgumentException from normal dispatch is swallowed and the event is
            // reported as not consumed.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void setupGestureDetector(SwipeGestureDetector.OnSwipeGestureListener listener) {
        mBase.setupGestureDetector(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A static flag, so destroying any instance of this class clears it for the whole process.
        OpenMessageEvent.isJsLinkUp = false;
    }

    /**
     * Same flow as ContactBaseActivity.setTitle: the bar is found in this activity and the title
     * in the passed one, both icons click back to this activity, and the right icon ends
     * INVISIBLE.
     */
    protected void setTitle(@NonNull Activity activity, String title) {
        ActionBarTitle actionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        SkinManager.getInstance().setViewBackgroundColor(actionBar, false);
        HeadIcon leftView = actionBar.getLeftHeadIcon();
        leftView.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(activity, leftView);
        SkinManager.getInstance().setImageViewResource(leftView.getImageView(), "pe_sdk_ic_actionbar_back");
        HeadIcon iconView = actionBar.getRightHeadIcon();
        iconView.setOnClickListener(this);
        TextView titleView = (TextView) activity.findViewById(R.id.actionbar_sub_title_center);
        titleView.setText(title);
        SkinManager.getInstance().setTitleTextColor(titleView, true);
        setRightIconHide();
    }

    protected void setTitleTextSize(@NonNull Activity activity, float textSize) {
        TextView titleView = (TextView) activity.findViewById(R.id.actionbar_sub_title_center);
        titleView.setTextSize(textSize);
    }

    protected void setTitleMargin(@NonNull Activity activity, int leftMargin,int rightMargin) {
        TextView titleView = (TextView) activity.findViewById(R.id.actionbar_sub_title_center);
        // Requires a RelativeLayout parent for the title, else ClassCastException; setLayoutParams
        // applies the margins.
        RelativeLayout.LayoutParams LayParams = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
        LayParams.leftMargin = leftMargin;
        LayParams.rightMargin = rightMargin;
        titleView.setLayoutParams(LayParams);
    }

    protected void setTitle(@NonNull Activity activity, int titleResourceId) {
        setTitle(activity, getString(titleResourceId));
    }
    protected void setRightIconEnabled(@NonNull Activity activity, boolean isEnable) {
		View iconView = activity.findViewById(R.id.actionbar_right_view);
		iconView.setEnabled(isEnable);
    }
	protected void setReftIconEnabled(@NonNull Activity activity, boolean isEnable) {
    	View iconView = activity.findViewById(R.id.actionbar_left_view);
		iconView.setEnabled(isEnable);
	}
    protected void setRightIconHide() {
        findViewById(R.id.actionbar_right_view).setVisibility(View.INVISIBLE);
    }

    protected void setRightIconVisible(){
        findViewById(R.id.actionbar_right_view).setVisibility(View.VISIBLE);
    }

    /**
     * GONE frees the icon's space, where setRightIconHide's INVISIBLE keeps it.
     */
    protected void setRightIconHide1() {
        findViewById(R.id.actionbar_right_view).setVisibility(View.GONE);
    }

    /**
     * Plain resource id, with no skin lookup and no click listener added.
     */
    protected void setLeftIcon(int iconId){
        HeadIcon iconView = (HeadIcon) findViewById(R.id.actionbar_left_view);
        iconView.getImageView().setImageResource(iconId);
        iconView.setVisibility(View.VISIBLE);
    }
    protected void setRightIcon(int iconId){
        HeadIcon iconView = (HeadIcon) findViewById(R.id.actionbar_right_view);
        iconView.getImageView().setImageResource(iconId);
        iconView.setVisibility(View.VISIBLE);
    }
    protected void setLeftIconHide() {
        findViewById(R.id.actionbar_left_view).setVisibility(View.GONE);
    }

    protected void setRightIcon( @NonNull Activity activity, @NonNull String iconName) {
        setRightIcon(activity, iconName, true);
    }

    /**
     * Disabling leaves any earlier listener in place, but a disabled view gets no clicks; the icon
     * is shown either way.
     */
    protected void setRightIcon( @NonNull Activity activity, @NonNull String iconName,boolean isEnable) {
        HeadIcon iconView = (HeadIcon) activity.findViewById(R.id.actionbar_right_view);
        if (isEnable) {
            iconView.setEnabled(true);
            iconView.setFocusable(true);
            iconView.setOnClickListener(this);
            DrawableUtil.setViewSimpleSelector(activity, iconView);
        } else {
            iconView.setEnabled(false);
            iconView.setFocusable(false);
        }
        iconView.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setImageViewResource(iconView.getImageView(), iconName);
    }

    protected void setLeftIcon( @NonNull Activity activity, @NonNull String iconName) {
        HeadIcon iconView = (HeadIcon) activity.findViewById(R.id.actionbar_left_view);
        iconView.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(activity, iconView);
        iconView.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setImageViewResource(iconView.getImageView(), iconName);
    }
    /**
     * Only the left view finishes the screen; right-icon clicks need a subclass override.
     */
    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.actionbar_left_view) {
            finish();
        }
    }

    /**
     * The keyboard is hidden after super.finish, so every close path, including the back icon,
     * dismisses it.
     */
    @Override
    public void finish() {
        super.finish();
        AndroidUtil.hideKeyBoard(this);
    }

}
