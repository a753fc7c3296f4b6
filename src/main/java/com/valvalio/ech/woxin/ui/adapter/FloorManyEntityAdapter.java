/*
 * Supplies image cells for an adapter view, loading each floor entry's image URL with Glide. URLs
 * containing ".gif" are downloaded to a file and shown as an animated GifDrawable, while other
 * URLs go straight into the ImageView with full disk caching. Each ImageView is tagged with the
 * URL it should show, so a download that finishes after the view was rebound to another row is
 * dropped. setDataSource replaces the list, name and position and refreshes the view. A second
 * list is kept for callers, who can prepend to it, clear it and read it.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 *
 * @ClassName: FloorManyEntityAdapter<br>
 * @Description: 首页主分类子选项多图显示适配器<br>
 */
public class FloorManyEntityAdapter extends BaseAdapter {

    // 主题数据
    private List<FloorEntity> mFloorList = new ArrayList<>();

    /**
     * Kept apart from mFloorList; getView reads only mFloorList.
     */
    private List<FloorEntity> mAccurageList = new ArrayList<>();

    private Context mContext;

    // 接入点名称
    private String mFloorName;

    /**
     * Set by setDataSource and returned by getPosition; it is separate from the row positions
     * getView receives.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public FloorManyEntityAdapter(Context context) {
        this.mContext = context;
    }

    public FloorManyEntityAdapter(Context context, List<FloorEntity> mFloorList) {
        mContext = context;
        this.mFloorList = mFloorList;
    }

    public List<FloorEntity> getmAccurageList() {
        return mAccurageList;
    }

    public void addAccurageList(List<FloorEntity> mAccurageList) {
        // addAll at index 0 prepends, so adding [C, D] to [A, B] gives [C, D, A, B].
        this.mAccurageList.addAll(0, mAccurageList);
    }

    public void clearAccurageList() {
        mAccurageList.clear();
    }

    public List<FloorEntity> getData() {
        return mFloorList;
    }

    /**
     * A null list and an empty name are ignored and the previous values stay, while position is
     * overwritten and a refresh requested on each call.
     */
    public void setDataSource(List<FloorEntity> mFloorList, String mFloorName, int position) {
        if (mFloorList != null) {
            this.mFloorList = mFloorList;
        }
        if (!TextUtils.isEmpty(mFloorName)) {
            this.mFloorName = mFloorName;
        }
        this.position = position;
        notifyDataSetChanged();
    }

    public String getFloorName() {
        return mFloorName;
    }

    @Override
    public int getCount() {
        return mFloorList != null ? mFloorList.size() : 0;
    }

    @Override
    public FloorEntity getItem(int position) {
        return mFloorList != null ? mFloorList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.home_floor_item_right_left_many_img, parent, false);
            viewHolder.mIcon = (ImageView) convertView
                    .findViewById(R.id.home_floor_item_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tag key is the image view's id, and the value is the URL this row now wants; the GIF
        // callback compares against it.
        viewHolder.mIcon.setTag(R.id.home_floor_item_img, mFloorList.get(position).getImage());
        //如果是GIf
        if (!TextUtils.isEmpty(mFloorList.get(position).getImage()) && mFloorList.get(position).getImage().contains(".gif")) {
            // The final copies let the anonymous callback read them after getView has returned.
            final ImageView imageView = viewHolder.mIcon;
            final String gifUrl = mFloorList.get(position).getImage();
            Glide.with(MainApplication.getIns())
                    .load(mFloorList.get(position).getImage())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            try {
                                // If the row was reused for another entry while the file
                                // downloaded, its tag now holds a different URL and this result is
                                // skipped rather than shown in the wrong row.
                                if (!resource.exists() || !gifUrl.equals(imageView.getTag(R.id.home_floor_item_img))) {
                                    return;
                                }
                                GifDrawable gifDrawable = new GifDrawable(resource);
                                imageView.setImageDrawable(gifDrawable);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Requests use the application context, so Glide ties them to the application
            // lifecycle rather than to an activity.
            Glide.with(MainApplication.getIns())
                    .load(mFloorList.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mIcon);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView mIcon;
    }
}
