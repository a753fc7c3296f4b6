package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.ActivityItem;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 品牌页顶部的活动 banner: 每个活动一页, 显示它的图片.
 */
class PagerAdapter extends android.support.v4.view.PagerAdapter {

    private Context context;
    private List<ActivityItem> activityItems;
    private BitmapUtils bitmapUtils;

    PagerAdapter(Context context, List<ActivityItem> activityItems) {
        this.context = context;
        this.activityItems = activityItems;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }

    @Override
    public int getCount() {
        return activityItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmapUtils.display(imageView, activityItems.get(position).getPictureInfo());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
