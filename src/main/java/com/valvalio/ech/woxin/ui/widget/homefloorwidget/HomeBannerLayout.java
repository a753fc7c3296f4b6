/*
 * Full-width banner that shows one floor entity's image and opens its URL on tap. Every
 * constructor inflates the banner layout, finds the container and image, and sizes the container.
 * setData then loads the image and wires the click to JudgeUrlLogic.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeBannerLayout extends RelativeLayout {


    protected RelativeLayout mContainer;
    protected ImageView mImg;
    /**
     * Banner height in dp; initBannerParams converts it to pixels.
     */
    private static final int BANNER_HEIGHT = 100;
    private JudgeUrlLogic mLogic;

    protected Context mContext;

    public HomeBannerLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HomeBannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_floor_banner_img, this, true);
        mContainer = (RelativeLayout) findViewById(R.id.floor_banner_rl);
        mImg = (ImageView) findViewById(R.id.floor_banner_img);
        mLogic = new JudgeUrlLogic(mContext);
        initBannerParams();
    }

    private void initBannerParams() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Scaled by screen density and rounded: at density 2.75 the height is 275 px.
        int px_height = Math.round((float) BANNER_HEIGHT * ResourceUtil.getDensity());
        // Cast to RelativeLayout.LayoutParams, so the container must sit directly inside a
        // RelativeLayout. Its width becomes the full screen width in pixels.
        LayoutParams params = (LayoutParams)mContainer.getLayoutParams();
        params.width = width;
        params.height = px_height;

        mContainer.setLayoutParams(params);
    }

    public void setData(final FloorEntity floor){
        // With an empty or null image, nothing is loaded and no click listener is set.
        if(!TextUtils.isEmpty(floor.getImage())){
            ImageLoader.getInstance().displayImage(floor.getImage(), mImg);
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fields are read from floor at tap time. Login is required only when the flag
                    // is exactly "1".
                    String url = floor.getUrl();
                    String shareText = floor.getSharingLink();
                    String title =  floor.getName();
                    boolean needLogin = "1".equals(floor.getLogin());
                    mLogic.jumpUrl(url, title, shareText, needLogin);
                }
            });
        }
    }


}
