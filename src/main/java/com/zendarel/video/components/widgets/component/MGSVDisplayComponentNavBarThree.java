/*
 * Shows a horizontal row of navigation items and routes the tapped item's action string together
 * with its video type. The constructor binds the recycler view and creates an adapter from the
 * item layout and the component's display count, with this view as its click listener. setData
 * stores the data bean and hands its list and the component's style to the adapter.
 * onItemClickListener later looks up the tapped position in that stored bean, so it depends on the
 * adapter showing the same list. getAction extracts a jump target from an action JSON string
 * according to its type.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentNavBarThreeAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import org.json.JSONObject;

/**
 * com.zendarel.video.components.widgets.component
 * <p>
 * 描述 ：导航栏样式3
 */


public class MGSVDisplayComponentNavBarThree extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener{

    private MGSVGroupItemComponentBean mGroupItemComponentBean;

    private MGSVDisplayComponentNavBarThreeAdapter mNavBarThreeAdapter;

    private RecyclerView mRecyclerView;


    /**
     * Set only by setData; item clicks before that are ignored.
     */
    private MGSVDisplayCompBean mMGSVDisplayCompBean;

    public MGSVDisplayComponentNavBarThree(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean) {
        super(context);
        initNavBarView(mGroupItemComponentBean);
    }

    private void initNavBarView(MGSVGroupItemComponentBean mGroupItemComponentBean) {
        // A null component bean leaves the adapter unset; setData then returns early because
        // mGroupItemComponentBean is still null.
        if (mGroupItemComponentBean == null) {
            return;
        }
        this.mGroupItemComponentBean = mGroupItemComponentBean;
        mRecyclerView = bindView(R.id.nav_bar_03_recycler_view);
        mNavBarThreeAdapter = new MGSVDisplayComponentNavBarThreeAdapter(mAppContext, R.layout.mgsv_display_component_nav_bar_three_item, mGroupItemComponentBean.getDisplayCount(), this);
        LinearLayoutManager navBarLinearLayoutManager = new LinearLayoutManager(mAppContext);
        navBarLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(navBarLinearLayoutManager);
        mRecyclerView.setAdapter(mNavBarThreeAdapter);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_nav_bar_three;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemLongClickListener(View itemview, int position) {

    }

    @Override
    public void onItemClickListener(View itemview, int position) {
        if(mMGSVDisplayCompBean != null){
            // The position indexes the list stored by setData, which is the same list the adapter
            // was given; items with a null action are not routed.
            if(mMGSVDisplayCompBean.getData().get(position).getAction() != null){
                String action = mMGSVDisplayCompBean.getData().get(position).getAction();
                MGSVRouterUtils.doAction(mBaseContext,action,mMGSVDisplayCompBean.getData().get(position).getVideoType());
            }
        }
    }

    /**
     * Returns params.path for JUMP_INNER_PAGE, params.url for JUMP_H5_BY_WEB_VIEW and
     * JUMP_INNER_NEW_PAGE, and null for other types, null or empty input, or bad JSON. For example
     * {"type":"JUMP_INNER_PAGE","params":{"path":"p"}} gives p.
     */
    private String getAction(String action){
        String value = null;
        try {
            if(action != null && !TextUtils.isEmpty(action)){
                JSONObject actionObj = new JSONObject(action);
                // getString and getJSONObject throw when a key is missing, and the catch turns
                // that into a null result.
                String type = actionObj.getString("type");
                JSONObject params = actionObj.getJSONObject("params");
                MGSVLogUtil.i("VIDEO_PLAYING", "params == " + params);
                if(type.equals("JUMP_INNER_PAGE")){
                    value = params.getString("path");
                }else if(type.equals("JUMP_H5_BY_WEB_VIEW")){
                    value = params.getString("url");
                }else if(type.equals("JUMP_INNER_NEW_PAGE")){
                    value = params.getString("url");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return value;
    }

    public void setData(MGSVDisplayCompBean bean){

        // Both are required: the style comes from the component bean, and the adapter exists only
        // if that bean was non-null at construction.
        if(mGroupItemComponentBean == null || bean == null){
            return;
        }
        mMGSVDisplayCompBean = bean;
        mNavBarThreeAdapter.updateItems(bean.getData(), mGroupItemComponentBean.getCompStyle());
    }
}
