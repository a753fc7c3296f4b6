/*
 * Fills a grid of floor tiles, each with an image, a title and a description taken from a
 * FloorEntity. With no data supplied, the adapter still reports four cells, which get their
 * divider lines but keep the layout's default content. setDataSource swaps the list and triggers a
 * refresh. getView recycles cells through a ViewHolder and hands binding to loadItem, which first
 * resets divider visibility by position.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Adapter4G extends BaseAdapter {
    /**
     * Placeholder cell count used while the list is null or empty.
     */
    private static final int DEFAULT_COUNT = 4;
    private List<FloorEntity> data;

    /**
     * Stores the list by reference and calls notifyDataSetChanged, so the grid queries getCount
     * again and rebinds the visible cells.
     */
    public void setDataSource(List<FloorEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: a null or empty list reports 4 cells; a list of 6 reports 6.
        if (data == null || data.isEmpty())
            return DEFAULT_COUNT;
        return data.size();
    }

    @Override
    public FloorEntity getItem(int position) {
        // Placeholder positions have no entity, so they return null instead of indexing an empty
        // list.
        if (data == null || data.isEmpty())
            return null;
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_4g_layout2, parent, false);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.txtTitle = (TextView) convertView
                    .findViewById(R.id.txt_title);
            viewHolder.txtDesc = (TextView) convertView
                    .findViewById(R.id.txt_desc);
            viewHolder.lineLeft = (ImageView) convertView
                    .findViewById(R.id.left_line);
            viewHolder.lineRight = (ImageView) convertView
                    .findViewById(R.id.right_line);
            viewHolder.lineBottom = (ImageView) convertView
                    .findViewById(R.id.home_floor_title_bottom_line);
            viewHolder.lineTop = (ImageView) convertView
                    .findViewById(R.id.top_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        loadItem(viewHolder, position);

        return convertView;
    }

    private void loadItem(ViewHolder viewHolder, int position) {
        resetLines(viewHolder, position);
        // For placeholder cells only the divider lines are touched; image and text keep whatever
        // the layout or an earlier binding left there.
        if (data == null || data.isEmpty()) {

        } else {
            FloorEntity floorEntity = getItem(position);
            // The default image is set before any remote load, so a recycled cell does not keep
            // the previous tile's picture while loading or when the entity has no image URL.
            viewHolder.img.setImageResource(R.drawable.default_01);
            if (floorEntity != null) {
                if (!TextUtils.isEmpty(floorEntity.getImage())) {
                    ImageLoader.getInstance().displayImage(
                            floorEntity.getImage(), viewHolder.img);
                }
                viewHolder.txtTitle.setText(floorEntity.getName());
                viewHolder.txtDesc.setText(floorEntity.getContents());
            }

        }
    }

    private void resetLines(ViewHolder viewHolder, int position) {

        // The bottom line is hidden for every cell. Even positions (0, 2, 4, ...) show the right
        // divider and odd ones hide it, so in a two-column grid only the left-hand cell shows it.
        viewHolder.lineBottom.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.lineBottom
                .getLayoutParams();
        if (position % 2 == 0) {
            viewHolder.lineRight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineRight.setVisibility(View.GONE);
        }

    }

    /**
     * Sets a divider's vertical margins from its position, turning dp into pixels by multiplying
     * by ResourceUtil.getDensity(). Position 1 gets a 2dp top margin, the last position
     * (getCount() - 1) a 7dp bottom margin, and all others zero. With density 3, position 1 gets
     * 6px on top, and in a 4-cell grid position 3 gets 21px at the bottom. Position 1 is tested
     * first, so with exactly two cells it gets only the top margin.
     */
    private void setLeftLineParams(ImageView imageView, int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                .getLayoutParams();
        if (position == 1) {
            layoutParams.topMargin = (int) (2f * ResourceUtil.getDensity());
            layoutParams.bottomMargin = (int) (0 * ResourceUtil.getDensity());
        } else if (position == getCount() - 1) {
            layoutParams.topMargin = (int) (0 * ResourceUtil.getDensity());
            layoutParams.bottomMargin = (int) (7f * ResourceUtil.getDensity());
        } else {
            layoutParams.topMargin = (int) (0 * ResourceUtil.getDensity());
            layoutParams.bottomMargin = (int) (0 * ResourceUtil.getDensity());
        }
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Holds the seven child views looked up once per inflated cell; being static, it keeps no
     * reference to the adapter.
     */
    private static class ViewHolder {
        ImageView img;
        TextView txtTitle;
        TextView txtDesc;
        ImageView lineLeft;
        ImageView lineRight;
        ImageView lineBottom;
        ImageView lineTop;
    }
}
