/*
 * Shows a loading screen, plays an entry animation on its root view, then starts the Intent passed
 * in under LOADING_INTENT and finishes itself. onCreate sizes the ball image from the shorter
 * screen side. The lifecycle hooks start, stop and release the LoadingHintView frame animation.
 * The forwarded Intent is read only from the animation's end callback, so nothing is launched
 * before the entry animation completes.
 */
package com.obletec.mgreadsdkbase.loading;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.CMModelessDialog;

public class LoadingActivity extends MiguReadBaseActivity implements CMModelessDialog.KeyEventFilter {
    /**
     * Extra key for the Parcelable Intent that is started once the entry animation ends.
     */
    public static final String LOADING_INTENT = "loadingIntent";
    
    private View mRootView;
    private ImageView mMiguView = null;    
    private LoadingHintView loadingHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_comm_loading_activity_layout);
        mRootView = findViewById(R.id.loading_activity_layout);
        loadingHintView = (LoadingHintView)findViewById(R.id.loading_data_view_layout);
        mRootView.setBackgroundColor(Color.parseColor("#f7efe6"));
        
        mMiguView = (ImageView) findViewById(R.id.migu_ball_imageview);
        ViewGroup.LayoutParams layoutParams = mMiguView.getLayoutParams();
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // The shorter screen side sets the width, so portrait and landscape give the same size.
        // For example, a 1080 px short side gives width 1080*376/720 = 564 and height 564*96/376 =
        // 144.
        if(widthPixels <= heightPixels) {
            layoutParams.width = widthPixels * 376 / 720;
            layoutParams.height = layoutParams.width * 96 / 376;
        } else {
            layoutParams.width = heightPixels * 376 / 720;
            layoutParams.height = layoutParams.width * 96 / 376;
        }
        
        mMiguView.setLayoutParams(layoutParams);
                
        Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.mg_read_sdk_comm_loading_in);
        mRootView.startAnimation(loadingAnim);
        loadingAnim.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Forwarding waits for the entry animation to end.
                initData();
            }
        });
    }
    
    private void initData() {       
        // finish() follows the launch, so this screen does not stay behind the started activity.
        Intent intent = (Intent) getIntent().getParcelableExtra(LOADING_INTENT);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void startActivity(Intent in) {
        // Exceptions and Errors from the launch are only printed, so a failed launch does not
        // crash this screen.
        try {
            super.startActivity(in);
            // 不使用系统动画
            overridePendingTransition(R.anim.mg_read_sdk_comm_anim_out_none, R.anim.mg_read_sdk_comm_anim_out_none);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The frame animation runs only between onStart and onStop, and onDestroy drops its
        // drawable and child views.
        loadingHintView.start();
    }
    @Override
    protected void onStop() {
        super.onStop();
        loadingHintView.stop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingHintView.clear();
    }
    @Override
    public boolean handleBackKey() {
        // For CMModelessDialog.KeyEventFilter, this returns true only for the back key; the volume
        // and all-keys queries answer false.
        return true;
    }

    @Override
    public boolean handleVolumeKey() {
        return false;
    }

    @Override
    public boolean handleAllKeys() {
        return false;
    }
}
