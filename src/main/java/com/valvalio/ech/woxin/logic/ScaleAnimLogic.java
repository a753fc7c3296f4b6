package com.valvalio.ech.woxin.logic;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 图标点击时的缩放动画: 缩小到 0.8 再弹回.
 */
public class ScaleAnimLogic {

    private ScaleAnimation mAnim;

    public void initAnim() {
        mAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(150);
        mAnim.setRepeatCount(1);
        mAnim.setRepeatMode(Animation.REVERSE);
    }

    public void startAnimation(ImageView view) {
        if (mAnim == null) {
            initAnim();
        }
        view.startAnimation(mAnim);
    }
}
