package ralrivia.mail139.common.module.floatball;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ralrivia.mail139.common.module.floatball.ball.FloatBallCfg;
import ralrivia.mail139.common.module.floatball.menu.FloatMenuCfg;
import ralrivia.mail139.common.module.floatball.menu.MenuItem;

/**
 * A ball floating over an activity's content at a screen edge. Without a menu a tap on it goes to
 * its OnFloatBallClickListener; with one it opens or closes a row of menu items beside it.
 */
public class FloatBallManager {

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    private final Activity mActivity;
    private final FloatBallCfg mBallCfg;
    private final FloatMenuCfg mMenuCfg;
    private final List<MenuItem> mMenuItems = new ArrayList<MenuItem>();
    private final FrameLayout mLayer;
    private final ImageView mBall;
    private LinearLayout mMenu;
    private OnFloatBallClickListener mListener;

    public static FloatBallManager getActivityFloatBallManager(Activity activity, FloatBallCfg ballCfg) {
        return new FloatBallManager(activity, ballCfg, null);
    }

    public static FloatBallManager getActivityFloatBallManager(Activity activity, FloatBallCfg ballCfg,
                                                               FloatMenuCfg menuCfg) {
        return new FloatBallManager(activity, ballCfg, menuCfg);
    }

    private FloatBallManager(Activity activity, FloatBallCfg ballCfg, FloatMenuCfg menuCfg) {
        mActivity = activity;
        mBallCfg = ballCfg;
        mMenuCfg = menuCfg;
        mLayer = new FrameLayout(activity);
        mBall = new ImageView(activity);
        mBall.setImageDrawable(ballCfg.mIcon);
        mBall.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ballCfg.mSize, ballCfg.mSize, ballCfg.mGravity.gravity);
        mLayer.addView(mBall, lp);
        mBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu != null) {
                    mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else if (mListener != null) {
                    mListener.onFloatBallClick();
                }
            }
        });
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        mListener = listener;
    }

    public FloatBallManager addMenuItem(MenuItem item) {
        mMenuItems.add(item);
        return this;
    }

    /** Lays out the menu items added so far beside the ball (closed). */
    public void buildMenu() {
        if (mMenu != null) {
            mLayer.removeView(mMenu);
        }
        mMenu = new LinearLayout(mActivity);
        mMenu.setOrientation(LinearLayout.HORIZONTAL);
        int itemSize = mMenuCfg != null ? mMenuCfg.mItemSize : mBallCfg.mSize;
        for (final MenuItem item : mMenuItems) {
            ImageView icon = new ImageView(mActivity);
            icon.setImageDrawable(item.mDrawable);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    item.action();
                }
            });
            mMenu.addView(icon, new LinearLayout.LayoutParams(itemSize, itemSize));
        }
        int width = mMenuCfg != null ? mMenuCfg.mSize : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, itemSize, mBallCfg.mGravity.gravity);
        if (mBallCfg.mGravity.isLeft()) {
            lp.leftMargin = mBallCfg.mSize;
        } else {
            lp.rightMargin = mBallCfg.mSize;
        }
        mMenu.setVisibility(View.GONE);
        mLayer.addView(mMenu, lp);
    }

    public void closeMenu() {
        if (mMenu != null) {
            mMenu.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (mLayer.getParent() == null) {
            ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
            decor.addView(mLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mLayer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        closeMenu();
        if (mLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
    }
}
