package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 滑动解锁条：滑到最右端松手即解锁，通知所在界面（界面实现 OnUnLockListener）；未到最右端则弹回。
 */
public class SlideUnlockView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnUnLockListener {
        void setUnLocked(boolean lock);
    }

    private OnUnLockListener mListener;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(this);
        if (context instanceof OnUnLockListener) {
            mListener = (OnUnLockListener) context;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        boolean unlocked = getProgress() >= getMax();
        setProgress(0);
        if (unlocked && mListener != null) {
            mListener.setUnLocked(true);
        }
    }
}
