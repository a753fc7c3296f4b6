package com.valvalio.ech.woxin.ui.widget.select.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.ech.woxin.ui.widget.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择类滚轮：即 widget.wheel.WheelView，数据由 setViewAdapter 给出，改变时通知本包的监听。
 */
public class WheelView extends com.valvalio.ech.woxin.ui.widget.wheel.WheelView {

    private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        setAdapter(adapter);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        super.notifyChangingListeners(oldValue, newValue);
        for (OnWheelChangedListener listener : mListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
