/*
 * Binds a list of sports matches into vertical rows showing both teams' logos, names and scores,
 * the round, the start time and a status label. The list is passed to the constructor and held in
 * dataBean; onBindViewHolder passes it to bindData, and getItemCount reports its full size.
 * bindData treats team 0 as the left side and team 1 as the right, hides the divider on the last
 * row, and picks the status label by comparing the current time with the match's start and end.
 * Taps on the status area are routed through MGSVRouterUtils.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MGSVDisplayComponentSliderScoreVerticalAdapter extends MGSVBaseRecyclerViewAdapter<MGSVGroupItemComponentExtraDataMatch>{

    /**
     * Caches the row's child views when the item layout is inflated; bindData casts each holder to
     * this type.
     */
    private class SliderScoreVerticalHolder extends MGSVBaseRecyclerViewHolder {
        private View mView;
        private RelativeLayout mScoreHorizontalDivider;
        private RelativeLayout mScoreHorizontalReviewLayout;
        private RelativeLayout mScoreHorizontalMatchRecyclerviewLayout;
        private ImageView mScoreHorizontalTeamImageLeft;
        private ImageView mScoreHorizontalTeamImageRight;
        private TextView mScoreHorizontalTeamNameLeft;
        private TextView mScoreHorizontalTeamNameRight;
        private TextView mScoreHorizontalMatchRound;
        private TextView mScoreHorizontalMatchTime;
        private TextView mScoreHorizontalTeamCountTextLeft;
        private TextView mScoreHorizontalTeamCountTextRight;
        private TextView mScoreHorizontalReviewText;
        private ImageView mSlideImageBgPic;

        public SliderScoreVerticalHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            this.mScoreHorizontalDivider= (RelativeLayout) mView.findViewById(R.id.score_divider);
            this.mScoreHorizontalReviewLayout = (RelativeLayout) mView.findViewById(R.id.score_horizontal_review_layout);
            this.mScoreHorizontalMatchRecyclerviewLayout = (RelativeLayout) mView.findViewById(R.id.score_horizontal_match_recyclerview_layout);
            this.mScoreHorizontalTeamImageLeft = (ImageView) mView.findViewById(R.id.score_horizontal_team_image_left);
            this.mScoreHorizontalTeamImageRight= (ImageView) mView.findViewById(R.id.score_horizontal_team_image_right);
            this.mScoreHorizontalTeamNameLeft = (TextView) mView.findViewById(R.id.score_horizontal_team_name_left);
            this.mScoreHorizontalTeamNameRight = (TextView) mView.findViewById(R.id.score_horizontal_team_name_right);
            this.mScoreHorizontalMatchRound = (TextView) mView.findViewById(R.id.score_horizontal_match_count);
            this.mScoreHorizontalMatchTime = (TextView) mView.findViewById(R.id.score_horizontal_match_time_text);
            this.mScoreHorizontalTeamCountTextLeft = (TextView) mView.findViewById(R.id.score_horizontal_team_score_left);
            this.mScoreHorizontalTeamCountTextRight = (TextView) mView.findViewById(R.id.score_horizontal_team_score_right);
            this.mScoreHorizontalReviewText = (TextView) mView.findViewById(R.id.score_horizontal_review_text);
        }
    }

    private String mCompStyle;
    private int mDisplayCount;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    private int COUNT = 0;
    /**
     * Match list shared by onBindViewHolder, getItemCount and the last-row check in bindData; the
     * constructor sets it, and the adapter shows whatever that list holds.
     */
    List<MGSVGroupItemComponentExtraDataMatch> dataBean;

    public MGSVDisplayComponentSliderScoreVerticalAdapter(Context context, int itemLayoutId, int displayCont, List<MGSVGroupItemComponentExtraDataMatch> dataBean) {
        super(context, itemLayoutId);
        mDisplayCount = displayCont;
        this.dataBean = dataBean;
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVGroupItemComponentExtraDataMatch> data, int position) {
        // A null holder or list skips the bind; position must lie within data.
        if (null == holder || null == data)
            return;

        SliderScoreVerticalHolder mHolder = (SliderScoreVerticalHolder) holder;
        final MGSVGroupItemComponentExtraDataMatch mgsvGroupItemComponentExtraDataMatch = data.get(position);
        mHolder.mView.setTag(mgsvGroupItemComponentExtraDataMatch);
        // Each match needs at least two entries in getTeams(), because index 1 is read for the
        // right side.
        MGSVGlideTools.setImageWithGlide(mContext, mgsvGroupItemComponentExtraDataMatch.getTeams().get(0).getTeamLogo(), mHolder.mScoreHorizontalTeamImageLeft);
        MGSVGlideTools.setImageWithGlide(mContext, mgsvGroupItemComponentExtraDataMatch.getTeams().get(1).getTeamLogo(), mHolder.mScoreHorizontalTeamImageRight);
        mHolder.mScoreHorizontalTeamNameLeft.setText(mgsvGroupItemComponentExtraDataMatch.getTeams().get(0).getTeamName());
        mHolder.mScoreHorizontalTeamNameRight.setText(mgsvGroupItemComponentExtraDataMatch.getTeams().get(1).getTeamName());

        // An empty round leaves a recycled row's previous round text in place.
        if (!TextUtils.isEmpty(mgsvGroupItemComponentExtraDataMatch.getRound())) {
            // A round made only of digits, such as "3", becomes 第3轮; any other text is shown
            // unchanged. The pattern also matches an empty string, but that case is already
            // excluded above.
            boolean matches = mgsvGroupItemComponentExtraDataMatch.getRound().matches("^[0-9]*$");
            if (matches) {
                mHolder.mScoreHorizontalMatchRound.setText("第" + mgsvGroupItemComponentExtraDataMatch.getRound() + "轮");
            } else {
                mHolder.mScoreHorizontalMatchRound.setText(mgsvGroupItemComponentExtraDataMatch.getRound());
            }
        }
        mHolder.mScoreHorizontalMatchTime.setText(mgsvGroupItemComponentExtraDataMatch.getStartTime());
        mHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);
        mHolder.mScoreHorizontalTeamCountTextLeft.setText(mgsvGroupItemComponentExtraDataMatch.getTeams().get(0).getScore());
        mHolder.mScoreHorizontalTeamCountTextRight.setText(mgsvGroupItemComponentExtraDataMatch.getTeams().get(1).getScore());
        //取消分割线
        if (position == dataBean.size() - 1) {
            mHolder.mScoreHorizontalDivider.setVisibility(View.GONE);
        } else {
            mHolder.mScoreHorizontalDivider.setVisibility(View.VISIBLE);
        }
        // Rows after the first get a mgsv_20 top margin, and position 0 keeps whatever margin its
        // view already has. The cast requires this layout to be the row root held directly by the
        // RecyclerView.
        if (position > 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mHolder.mScoreHorizontalMatchRecyclerviewLayout.getLayoutParams();
            layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.mgsv_20);
            mHolder.mScoreHorizontalMatchRecyclerviewLayout.setLayoutParams(layoutParams);
        }

        //按比赛时间显示预约、直播或回看
        if (!TextUtils.isEmpty(mgsvGroupItemComponentExtraDataMatch.getStartTime()) && !TextUtils.isEmpty(mgsvGroupItemComponentExtraDataMatch.getEndTime())) {
            // Both times must follow yyyy-MM-dd HH:mm:ss and are read in the device's default time
            // zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String startTime = mgsvGroupItemComponentExtraDataMatch.getStartTime();
            String endTime = mgsvGroupItemComponentExtraDataMatch.getEndTime();
            try {
                Date start_time = simpleDateFormat.parse(startTime);
                Date end_time = simpleDateFormat.parse(endTime);
                long time1 = start_time.getTime();
                long time2 = end_time.getTime();
                long l = new Date().getTime();
                // Before the start the row shows a reservation label, from start to end inclusive
                // a live label, and after the end a replay label. A match from 20:00:00 to
                // 22:00:00 viewed at 21:30:00 is live. The replay case changes only the text, so
                // the background stays as it was.
                if (l < time1) {
                    mHolder.mScoreHorizontalReviewText.setText("预约");
                    mHolder.mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_reservation);
                } else if (l >= time1 && l <= time2) {
                    mHolder.mScoreHorizontalReviewText.setText("直播");
                    mHolder.mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_live);
                } else if (l > time2) {
                    mHolder.mScoreHorizontalReviewText.setText("回看");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Tapping the status area routes this row's match; the bean is captured on each bind, so
        // recycled rows route to their current match.
        mHolder.mScoreHorizontalReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mgsvGroupItemComponentExtraDataMatch) {
                    MGSVRouterUtils.doAction(mContext, mgsvGroupItemComponentExtraDataMatch);
                }
            }
        });
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new SliderScoreVerticalHolder(view);
    }

    /**
     * Binds from the constructor's list; a null list binds nothing.
     */
    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        if (null != dataBean) {
            bindData(holder, dataBean, position);
        }
    }

    /**
     * The base class's single-item variant is left empty; all binding uses the list variant.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVGroupItemComponentExtraDataMatch mgsvGroupItemComponentExtraDataMatch) {

    }

    @Override
    public int getItemCount() {
        // Counts every match in the list, or returns 0 when the list is null.
        return dataBean == null ? 0 : dataBean.size();
    }

}
