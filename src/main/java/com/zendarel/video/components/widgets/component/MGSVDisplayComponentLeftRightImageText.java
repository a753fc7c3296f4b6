/*
 * Shows a vertical list of left-text, right-image items for one group component and routes the
 * data bean of a tapped item. The constructor builds everything once. It binds the recycler view,
 * gives it a vertical LinearLayoutManager, and gives it an adapter made from the component's type,
 * style and display count, with this view as the item listener. setData later hands the bean's
 * data list to that adapter, and onItemClickListener reads the bound item back from the clicked
 * view's tag. If the component bean is null, no adapter is created, so setData must not be called
 * on such a view.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentLeftRightImageTextAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * com.zendarel.video.components.widgets.component
 * 描述 ：左文右图
 */

public class MGSVDisplayComponentLeftRightImageText extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener{

    private String compStyle;

    private RecyclerView mRecyclerView;

    private MGSVDisplayComponentLeftRightImageTextAdapter mLeftRightImageTextAdapter;

    public MGSVDisplayComponentLeftRightImageText(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean) {
        super(context);
        initView(mGroupItemComponentBean);
    }

    private void initView(MGSVGroupItemComponentBean mGroupItemComponentBean) {
        // A null bean leaves the recycler view unbound and the adapter null.
        if (mGroupItemComponentBean == null) {
            return;
        }
        if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(mGroupItemComponentBean.getCompStyle())) {

        } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_02.equals(mGroupItemComponentBean.getCompStyle())) {

        } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(mGroupItemComponentBean.getCompStyle())) {

        }

        mRecyclerView = bindView(R.id.left_right_image_text_recycler);
        // mAppContext and mBaseContext come from the base class: the list setup uses the former
        // and routing uses the latter.
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(mAppContext);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The two false flags are passed to the adapter unchanged, and this view receives the
        // adapter's item click and long-click callbacks.
        mLeftRightImageTextAdapter = new MGSVDisplayComponentLeftRightImageTextAdapter(mAppContext,
                mGroupItemComponentBean.getCompType(),
                mGroupItemComponentBean.getCompStyle(),
                this,
                mGroupItemComponentBean.getDisplayCount(),
                false,
                false);

        mRecyclerView.setLayoutManager(recyclerLayoutManager);
        mRecyclerView.setAdapter(mLeftRightImageTextAdapter);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_left_righ_text_image;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemLongClickListener(View itemview, int position) {

    }

    @Override
    public void onItemClickListener(View itemview, int position) {
        // The adapter is expected to tag each item view with its data bean; an untagged view gives
        // null and is ignored.
        MGSVDisplayCompDataBean mgsvDisplayCompDataBean = (MGSVDisplayCompDataBean) itemview.getTag();
        if (mgsvDisplayCompDataBean != null) {
            MGSVRouterUtils.doAction(mBaseContext, mgsvDisplayCompDataBean);
        }
    }

    public void setData(MGSVDisplayCompBean mgsvDisplayCompBean) {
        if (mgsvDisplayCompBean != null) {
            // Null beans are ignored; otherwise the adapter replaces its items with the bean's
            // data list.
            mLeftRightImageTextAdapter.updateItems(mgsvDisplayCompBean.getData(), compStyle);
        }
    }
}
