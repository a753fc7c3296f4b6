/*
 * Shows a horizontal row of small video items and routes a tapped item through
 * MGSVRouterUtils.doAction. Each of the three constructors calls initSmallListView after its super
 * call. That method inflates the layout into this view, binds the replay text and the
 * RecyclerView, and attaches an adapter with a horizontal LinearLayoutManager and a 6 dp right gap
 * per item. setItemData passes new lists to that adapter. The adapter reports clicks back through
 * onItemClickListener, which reads the item's bean from the clicked view's tag.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.adpaters.MGSVSmallVideoListAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;

import java.util.List;

public class MGSVSmallVideoList extends MGSVBaseRelativeLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {
    private RelativeLayout mRateListPopViewLayout;
    private TextView mReplay;
    private RecyclerView mSmallVideoListRecycler;
    private MGSVSmallVideoListAdapter mSmallVideoListAdapter;

    public MGSVSmallVideoList(Context context) {
        super(context);
        initSmallListView();
    }

    public MGSVSmallVideoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSmallListView();
    }

    public MGSVSmallVideoList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSmallListView();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_small_video_list;
    }

    /**
     * 初始化小视频列表相关View
     */
    private void initSmallListView() {
        // Because inflate is given this view as its root, it attaches the layout here and returns
        // the root, so this field refers to the component itself and the later bindView lookups
        // search within it.
        mRateListPopViewLayout = (RelativeLayout) LayoutInflater.from(mBaseContext).inflate(getResLayoutId(), this);
        mReplay = (TextView) bindView(mRateListPopViewLayout, R.id.small_video_list_replay, this);
        mSmallVideoListRecycler = (RecyclerView) bindView(mRateListPopViewLayout, R.id.small_video_list_image);
        // This component implements the item click interface and is handed to the adapter, so item
        // taps arrive in onItemClickListener.
        mSmallVideoListAdapter = new MGSVSmallVideoListAdapter(mBaseContext, R.layout.mgsv_small_video_list_items, this);

        // The no-argument LinearLayoutManager defaults to vertical, so the orientation has to be
        // set to horizontal before the manager is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSmallVideoListRecycler.setLayoutManager(linearLayoutManager);

        mSmallVideoListRecycler.setAdapter(mSmallVideoListAdapter);
        // The decoration adds spacing only; onDraw only delegates to the default, which draws
        // nothing extra.
        mSmallVideoListRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, including the last, gets 6 dp converted to pixels on its right side,
                // and no other side is changed.
                outRect.right = MGSVViewDisplayUtil.dp2px(mAppContext, 6f);
            }
        });

    }

    /**
     * Forwards the list to the adapter, which owns the displayed data. The null check only skips
     * the call if no adapter exists.
     */
    public void setItemData(List<MGSVDisplayCompDataBean> itemDatas) {
        if (mSmallVideoListAdapter != null) {
            mSmallVideoListAdapter.setItemData(itemDatas);
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {

        // The bean comes from the clicked view's tag, not from position. A missing tag skips
        // routing, and a tag of any other type would throw ClassCastException.
        MGSVDisplayCompDataBean dataBean = (MGSVDisplayCompDataBean) view.getTag();
        if (dataBean != null) {
            MGSVRouterUtils.doAction(mBaseContext, dataBean);
        }
    }

    @Override
    public void onItemLongClickListener(View view, int position) {

    }

    @Override
    public void onClick(View v) {

    }
}
