/*
 * Shows up to displayCount recommendation items as image-and-text cells in a RecyclerView, sizing
 * each cover from the shorter screen side. updateItems takes the caller's list and a style string.
 * It trims the list to displayCount, stores the style in compStyle and, for styles outside the
 * three BIG_STATIC_IMG ones, pads the list so the last row is full. onBindViewHolder then reads
 * compStyle to decide which labels and tags stay visible. A click on any cell goes to the outer
 * listener, with the bound item stored as the view's tag.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is itself the click listener for every cell, so one instance serves all holders and
 * forwards to mOnClickListener.
 */
public class MGSVDisplayComponentImageTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    private boolean isUseVerticalImage;
    private boolean isUseHighImage;

    private View.OnClickListener mOnClickListener;

    private List<MGSVDisplayCompDataBean> mItems;
    private static int ITEM_SPACE = 14;

    private int screenWidth;
    private int screenHeight;

    /**
     * Set only by updateItems and read on every bind, so updateItems must run before any cell is
     * bound.
     */
    private String compStyle;
    /**
     * Upper limit on how many source items are copied into mItems before padding.
     */
    private int displayCount;

    public MGSVDisplayComponentImageTextAdapter(Context context, View.OnClickListener listener, boolean isUseVerticalImage, boolean isUseHighImage, int count){

        this.mContext = context;
        this.isUseVerticalImage = isUseVerticalImage;
        this.isUseHighImage = isUseHighImage;
        this.mItems = new ArrayList<>();
        this.mOnClickListener = listener;
        this.displayCount = count;
        // Taking the min and max of the display sides keeps screenWidth as the short side and
        // screenHeight as the long side, so cover sizes do not change with orientation.
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_display_top_image, parent, false);
        return new ContentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the list or a null item leaves the recycled view unchanged.
        if(mItems == null || mItems.size()<=position){
            return;
        }
        MGSVDisplayCompDataBean item = mItems.get(position);
        if(item == null){
            return;
        }

        ContentListViewHolder tagHolder = (ContentListViewHolder)holder;

        int width ;
        int height ;
        String picUrl;

        // A single item fills the short side at 16:9; for example, a 1080 px side gives 1080 x
        // 607, since integer division drops the fraction of 607.5.
        if(mItems.size() == 1){
            //单个推荐
            width = screenWidth;
            height = screenWidth * 9/16;
            tagHolder.image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            picUrl = item.getPics().getImage(isUseVerticalImage, isUseHighImage);
            MGSVGlideTools.setImageWithGlide(mContext, picUrl, tagHolder.image);
        } else{
            //普通多个推荐
            if (isUseVerticalImage) {
                // Vertical covers take a third of the width at 2:3 (1080 gives 360 x 540); other
                // covers take half at 16:9 (1080 gives 540 x 303).
                width = screenWidth / 3;
                height = width * 3/2;
            } else {
                width = screenWidth / 2;
                height = width * 9/16;
            }
            tagHolder.image.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            picUrl = item.getPics().getImage(isUseVerticalImage, isUseHighImage);
            MGSVGlideTools.setImageWithGlide(mContext, picUrl, tagHolder.image);
        }

        // Name and title are made visible when non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(item.getName())) {
            tagHolder.name.setText(item.getName());
            tagHolder.name.setVisibility(View.VISIBLE);
        } else {
            // Only the text is cleared here, and visibility keeps whatever state the recycled view
            // last had.
            tagHolder.name.setText("");
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            tagHolder.title.setText(item.getTitle());
            tagHolder.title.setVisibility(View.VISIBLE);
        } else {
            tagHolder.title.setText("");
        }


        // Both tag views get the same code and message, and the style branch below decides which
        // of them remains visible.
        MGSVViewTools.setTag(tagHolder.vipTag, item.getTip_code(), item.getTip_msg());
        MGSVViewTools.setTag(tagHolder.vipTagLeft, item.getTip_code(), item.getTip_msg());

        // Holders are reused, so updateTime is made visible again before a style branch may hide
        // it.
        tagHolder.updateTime.setVisibility(View.VISIBLE);

        MGSVViewTools.setTimeScore(mContext, tagHolder.updateTime, item);
        MGSVViewTools.setTimeScore(mContext, tagHolder.updateLeft, item);


        // Style 01 hides the right-side labels, name and title, and shows the name in the left
        // label instead; style 02 leaves everything as set above.
        if (compStyle.equals("BIG_STATIC_IMG-01")) {
            //重置下其余控件的状态
            tagHolder.updateTime.setVisibility(View.INVISIBLE);
            tagHolder.ticketTag.setVisibility(View.INVISIBLE);
            tagHolder.vipTag.setVisibility(View.INVISIBLE);

            tagHolder.name.setVisibility(View.GONE);
            tagHolder.title.setVisibility(View.GONE);

            tagHolder.updateLeft.setVisibility(View.VISIBLE);
            String name = TextUtils.isEmpty(item.getName()) ? "" : item.getName();
            tagHolder.updateLeft.setText(name);

        } else if (compStyle.equals("BIG_STATIC_IMG-02")) {


        } else if (compStyle.equals("BIG_STATIC_IMG-03")) {
            //重置下其余控件的状态
            tagHolder.updateTime.setVisibility(View.INVISIBLE);
            tagHolder.ticketTag.setVisibility(View.INVISIBLE);
            tagHolder.vipTag.setVisibility(View.INVISIBLE);

            tagHolder.updateLeft.setVisibility(View.VISIBLE);
        } else {
            // Any other style hides the left tag, so only the right-side tag can show.
            tagHolder.vipTagLeft.setVisibility(View.INVISIBLE);
        }

        // Storing the item as the tag lets the forwarded click handler get the bean back from the
        // view.
        tagHolder.mView.setTag(item);
        tagHolder.mView.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * A null list leaves the current items in place; otherwise mItems is rebuilt from scratch on
     * every call.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> items, String recommendType){
        if(items == null){
            return;
        }
        mItems.clear();
        int initializtion = 0;
        // The copy takes the first min(size, displayCount) items; for example, 7 items with
        // displayCount 4 keep items 0 to 3.
        if(items.size()>displayCount){
            initializtion = displayCount;
        }else {
            initializtion = items.size();
        }

        for(int i=0;i<initializtion;i++){
            mItems.add(items.get(i));
        }


        this.compStyle = recommendType;

        // isFooter is true for every style except the three BIG_STATIC_IMG ones.
        boolean isFooter = !recommendType.equals("BIG_STATIC_IMG-01") && !recommendType.equals("BIG_STATIC_IMG-02") && !recommendType.equals("BIG_STATIC_IMG-03");

        if (isFooter && items.size() > 0) {
            int count = 2;
            // Rows have 3 cells only for "TOP_IMG_BOTTOM_TXT-02", and 2 cells for every other
            // padded style.
            if (!"TOP_IMG_BOTTOM_TXT-01".equals(recommendType) && "TOP_IMG_BOTTOM_TXT-02".equals(recommendType)) {
                count = 3;
            }

            // fill up the last row, cycling through the source list as often as needed
            int i = 0;
            // Padding restarts from source index 0 and wraps when it passes the end; for example,
            // 4 items with a row of 3 append items 0 and 1 to reach 6. The size check above keeps
            // get(i) in range.
            while (mItems.size() % count != 0) {
                mItems.add(items.get(i));
                i++;
                if (i >= items.size()) {
                    i = 0;
                }
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        if(mOnClickListener!=null){
            mOnClickListener.onClick(v);
        }

    }

    /**
     * Caches the child views of the inflated layout once, so binding does no lookups.
     */
    private class ContentListViewHolder extends RecyclerView.ViewHolder {

        View mView;
        ImageView image;
        TextView updateTime;
        TextView updateLeft;
        TextView vipTag;
        ImageView ticketTag;
        TextView vipTagLeft;
        TextView name;
        TextView title;

        public ContentListViewHolder(View view) {
            super(view);
            mView = view;
            image = (ImageView) mView.findViewById(R.id.image);
            updateTime = (TextView) mView.findViewById(R.id.update_time);
            vipTag = (TextView) mView.findViewById(R.id.vip_tag);
            vipTagLeft = (TextView) mView.findViewById(R.id.vip_tag_left);
            ticketTag = (ImageView) mView.findViewById(R.id.ticket_tag);
            name = (TextView) mView.findViewById(R.id.name);
            title = (TextView) mView.findViewById(R.id.title);
            updateLeft = (TextView) mView.findViewById(R.id.update_left);
        }
    }
}
