/*
 * Lists up to mDisplayCount content items in a RecyclerView whose cell layout and cover size
 * depend on the type and style fixed at construction. updateItems copies the caller's list and
 * sets COUNT, which getItemCount returns. bindData loads the cover and labels, then asks
 * MGSVServer for the item's play count and posts the answer onto the count label. A shared
 * counter, mDisplayNum, goes up after each bind; for the left-text-right-image 01 style, whenever
 * it is a multiple of 5 a top-text-bottom-image layout and a wide cover are used.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MGSVDisplayComponentLeftRightImageTextAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;

    private int mDisplayCount;

    /**
     * Rows reported to the RecyclerView. It stays 0 until updateItems runs, so nothing is shown
     * before then.
     */
    private int COUNT = 0;

    private String mCompType;
    private String mCompStyle;

    private boolean mIsUseHighImage;
    private boolean mIsUseVerticalImage;

    /**
     * Starts at 1 and goes up once per bindData call. It is not tied to position and is not reset
     * by updateItems, so the multiple-of-5 choice depends on how many binds have run.
     */
    private int mDisplayNum = 1;

    /**
     * A type key used only by getItemLayout to pick the big-picture layout.
     */
    private String BIG_PICS = "BIG_PICS";

    private int screenWidth;
    private int screenHeight;

    public MGSVDisplayComponentLeftRightImageTextAdapter(Context context, String compType, String compStyle, MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener,
                                                         int displayCount, boolean isUseVerticalImage, boolean isUseHighImage) {
        super(context);
        this.mCompType = compType;
        this.mCompStyle = compStyle;
        this.mOnItemCommonClickListener = onItemCommonClickListener;
        this.mDisplayCount = displayCount;
        this.mIsUseVerticalImage = isUseVerticalImage;
        this.mIsUseHighImage = isUseHighImage;

        // The min and max of the display sides keep screenWidth as the short side whatever the
        // orientation.
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels);

        MGSVLogUtil.i("VIDEO_PLAYING", "mDisplayCount="+mDisplayCount);
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view is inflated only for LEFT_TXT_RIGHT_IMG styles 03 and 01 and for
        // LEFT_IMG_RIGHT_TXT style 01.
        View itemView = null;
        if (mCompType != null) {
            if (MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG.equals(mCompType)) {
                if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(mCompStyle)) {
                    itemView = LayoutInflater.from(mContext).inflate(getItemLayout(mCompType, mCompStyle), parent, false);
                } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(mCompStyle)) {
                    // The layout is chosen from mDisplayNum when the holder is created, not from
                    // the position; for example, a holder created after four binds (mDisplayNum 5)
                    // gets the BIG_PICS layout.
                    if((mDisplayNum%5)!=0){
                        itemView = LayoutInflater.from(mContext).inflate(getItemLayout(mCompType, mCompStyle), parent, false);
                    }else {
                        itemView = LayoutInflater.from(mContext).inflate(getItemLayout(BIG_PICS, mCompStyle), parent, false);
                    }
                }

            } else if (MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(mCompType)) {
                if (MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01.equals(mCompStyle)) {
                    itemView = LayoutInflater.from(mContext).inflate(getItemLayout(mCompType, mCompStyle), parent, false);
                }
            }

        }
        return new MGSVLeftRightImageTextHolder(itemView);
    }

    /**
     * Maps a type and style to a layout resource and returns 0 when nothing matches. Styles 02 and
     * 03 share one layout, and the left-image branch checks the adapter's mCompStyle rather than
     * the style argument.
     */
    private int getItemLayout(String type, String style) {
        int layoutId = 0;
        if (MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG.equals(type)) {
            if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(style)) {
                layoutId = R.layout.mgsv_display_component_left_text_right_image_item_one;
            } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_02.equals(style)) {
                layoutId = R.layout.mgsv_display_component_left_text_right_image_item_three;
            } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(style)) {
                layoutId = R.layout.mgsv_display_component_left_text_right_image_item_three;
            }
        } else if (MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(type)) {
            if (MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01.equals(mCompStyle)) {
                layoutId = R.layout.mgsv_display_component_right_text_left_image_item;
            }

        }else if(BIG_PICS.equals(type)){
            layoutId = R.layout.mgsv_display_component_top_text_bottom_image_item;
        }
        return layoutId;
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean data) {
        if (holder == null || data == null) {
            return;
        }
        // The cast relies on every holder coming from onCreateViewHolder above.
        final MGSVLeftRightImageTextHolder viewHolder = (MGSVLeftRightImageTextHolder) holder;
        viewHolder.mView.setTag(data);
        if (mCompType != null) {
            if (MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG.equals(mCompType)) {
                if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(mCompStyle)) {
                    // Style 03 uses a fixed cover size taken from dimension resources, so it does
                    // not depend on the screen.
                    int width = (int) mContext.getResources().getDimension(R.dimen.mgsv_280dp);
                    int height = (int) mContext.getResources().getDimension(R.dimen.mgsv_170dp);
                    viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    String imageUrl = data.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);
                    MGSVGlideTools.setImageWithGlide(mContext, imageUrl, viewHolder.mCoverImage);

                    viewHolder.mDetailText.setText(data.getName());
                    // A missing update-time description clears the label so a recycled view shows
                    // no stale text.
                    viewHolder.mUpdateTimeText.setText(TextUtils.isEmpty(data.getUpdateTimeDesc()) ? "" : data.getUpdateTimeDesc());

                } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(mCompStyle)) {
                    if (mCompType != null){

                        // Cells that are not the fifth of their run show the duration label; the
                        // wide cells leave it as the layout or an earlier bind left it.
                        if((mDisplayNum%5)!=0){
                            if(mCompType.equals(MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG)){
                                viewHolder.mDurationInfoText.setVisibility(View.VISIBLE);
                            }
                        }

                    // A wide cover is used when the type is TYPE_BIG_PLAY_IMG or mDisplayNum is a
                    // multiple of 5. Width is the short side minus 22 dp and height keeps 330:706;
                    // for example, 1080 px minus 66 px at 3x density gives 1014 x 473.
                    if(mCompType.equals(MGSVDisplayKey.TYPE_BIG_PLAY_IMG) || (mDisplayNum%5)==0){//判断的时候注意优先级
                        int width =  screenWidth - MGSVViewDisplayUtil.dp2px(mContext.getApplicationContext(),22);
                        int height = width* 330/706;
                        viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    }else{
                        // Other cells use a fixed cover size from the 249 dp and 150 dp resources.
                        int width = (int) mContext.getResources().getDimension(R.dimen.mgsv_249dp);
                        int height = (int) mContext.getResources().getDimension(R.dimen.mgsv_150dp);
                        viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    }
                    }

                    String imageUrl = data.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);
                    MGSVGlideTools.setImageWithGlide(mContext, imageUrl, viewHolder.mCoverImage);


                    MGSVViewTools.setTimeScore(mContext, viewHolder.mDurationInfoText, data);
                    MGSVLogUtil.i("VIDEO_PLAYING", "data.getDetail()=" + data.getDetail());

                    // Both branches show the name; they differ only in the top background. The
                    // null checks are needed because findViewById returns null when the inflated
                    // layout has no view with that id.
                    if((mDisplayNum%5)==0){
                        viewHolder.mDetailText.setText(data.getName());
                        if(viewHolder.mTopBg!=null){
                            viewHolder.mTopBg.setVisibility(View.VISIBLE);
                        }
                    }else {
                        viewHolder.mDetailText.setText(data.getName());
                        if(viewHolder.mTopBg!=null){
                            viewHolder.mTopBg.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(mCompType)) {
                // The image-left style always shows duration and uses the same fixed cover size as
                // the small text-left cells.
                if (MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01.equals(mCompStyle)) {
                    viewHolder.mDurationInfoText.setVisibility(View.VISIBLE);
                    int width = (int) mContext.getResources().getDimension(R.dimen.mgsv_249dp);
                    int height = (int) mContext.getResources().getDimension(R.dimen.mgsv_150dp);
                    viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    String imageUrl = data.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);
                    MGSVGlideTools.setImageWithGlide(mContext, imageUrl, viewHolder.mCoverImage);

                    MGSVViewTools.setTimeScore(mContext, viewHolder.mDurationInfoText, data);
                    viewHolder.mDetailText.setText(data.getName());

                    if(viewHolder.mTopBg!=null){
                        viewHolder.mTopBg.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Each bind sends its own play-count request holding the single pID of this item.
        List<String> uids = new ArrayList<>();
        uids.add(data.getpID());
        MGSVServer.getMGSVServer(mContext.getApplicationContext()).getPlayTime(uids, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed into a map keyed by pID, and this item's own entry is
                // looked up.
                Map<String, String> map = MGSVParseTools.parsePlayTime(result);
                if(map!=null) {
                    if (viewHolder.mCountText != null) {
                        final String str = map.get(data.getpID());
                        // View.post queues the text update on the view's UI thread, so it applies
                        // whichever thread delivers onSuccess.
                        viewHolder.mCountText.post(new Runnable() {
                            @Override
                            public void run() {
                                // A missing or empty count is shown as "0".
                                if(!TextUtils.isEmpty(str)) {
                                    viewHolder.mCountText.setText(str);
                                }else {
                                    viewHolder.mCountText.setText("0");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
        viewHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);
        // Incremented only after the item is fully bound, so the checks above saw the value from
        // before this bind.
        mDisplayNum++;

    }

    /**
     * The list-and-position form is left empty; all binding goes through the single-item overload.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> dataList, int position) {

    }

    @Override
    public int getItemCount() {
        // Returns COUNT, which can be smaller than dataList when more items than mDisplayCount
        // were supplied.
        return COUNT;
    }

    public void updateItems(List<MGSVDisplayCompDataBean> items, String compStyle) {
        if (items == null) {
            return;
        }
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        // The adapter keeps its own copy of the caller's list.
        this.dataList = new ArrayList<>(items);
        // COUNT is min(size, mDisplayCount); for example, 8 items with mDisplayCount 5 show 5, and
        // 3 items show 3, while dataList keeps all 8.
        if(dataList.size()>= mDisplayCount){
            COUNT = mDisplayCount;
        }else if(dataList.size()< mDisplayCount){
            COUNT = dataList.size();
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "mDisplayCount"+" "+"dataList.size()="+dataList.size());
        notifyDataSetChanged();
    }



    /**
     * Views missing from the chosen layout come back null, so bindData null-checks mCountText and
     * mTopBg before using them.
     */
    private class MGSVLeftRightImageTextHolder extends MGSVBaseRecyclerViewHolder {
        private View mView;
        private ImageView mCoverImage;
        private TextView mDurationInfoText;
        private TextView mDetailText;
        private TextView mCountText;
        private ImageView mTopBg;

        private TextView mUpdateTimeText;
        private TextView mShareText;
        private TextView mCommentText;


        public MGSVLeftRightImageTextHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mCoverImage = (ImageView) mView.findViewById(R.id.left_right_image_cover_image);
            mDurationInfoText = (TextView) mView.findViewById(R.id.left_right_image_duration_text);
            mDetailText = (TextView) mView.findViewById(R.id.left_right_image_description_text);
            mTopBg = (ImageView) mView.findViewById(R.id.top_bg);
            mCountText = (TextView) mView.findViewById(R.id.left_right_image_view_count_text);

            mUpdateTimeText = (TextView) mView.findViewById(R.id.left_right_update_time_text);
            mShareText = (TextView) mView.findViewById(R.id.left_right_share);
            mCommentText = (TextView) mView.findViewById(R.id.left_right_comment_text);

            // Only layouts with a share view get this listener. Its clicks show a toast, and any
            // other click goes to the base holder's handling.
            if (mShareText != null) {
                mShareText.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.left_right_share) {
                MGSVViewDisplayUtil.ToastTips(MGSVDisplayComponentLeftRightImageTextAdapter.this.mContext.getApplicationContext(), "share click ", false);
            } else {
                super.onClick(v);
            }
        }
    }
}
