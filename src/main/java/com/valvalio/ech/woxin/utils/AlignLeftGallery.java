package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 从左侧开始排列的 Gallery, 点击项以位置回调.
 */
@SuppressWarnings("deprecation")
public class AlignLeftGallery extends Gallery {

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    public AlignLeftGallery(Context context) {
        super(context);
    }

    public AlignLeftGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignLeftGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(final IOnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(position);
            }
        });
    }
}
