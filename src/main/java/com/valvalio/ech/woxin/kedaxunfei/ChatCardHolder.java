/*
 * Chat card showing a welcome text and a row of recommendation icons. The welcome item must be
 * supplied through setWelcomeItem before boundData runs, because boundData reads its icon list and
 * content. The icon adapter is created only on the first bind that finds a non-empty icon list.
 * Later binds keep that adapter and only refresh the text. The row cannot be dragged sideways by
 * the user, and the gap between icons is worked out from the screen width.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideCardAdapter;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.WelcomeItem;
import com.valvalio.ech.woxin.utils.ResourceUtil;

public class ChatCardHolder extends BaseHolder {

    public RecyclerView recommendList;
    GuideCardAdapter adapter;
    public TextView guideContent;

    public ChatCardHolder(View itemView) {
        super(itemView);
        guideContent = itemView.findViewById(R.id.guideContent);
        recommendList = itemView.findViewById(R.id.recommendList);

        // Returning false from canScrollHorizontally stops the user from dragging the icon row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Each item whose id is not 0 gets a left gap. The gap is the screen width left
                // after two 10dp margins and four 78dp icons, split into three. For example, at
                // 1080px width and density 3: (1080 - 60 - 936) / 3 = 28px.
                if ((parent.getChildItemId(view) != 0)) {
                    outRect.left = (MainApplication.getIns().getScreenWidth() - (ResourceUtil.dip2px(10) * 2) - (ResourceUtil.dip2px(78) * 4)) / 3;
                }

            }
        });
        recommendList.setLayoutManager(layoutManager);
        recommendList.setFocusableInTouchMode(false);
        recommendList.requestFocus();
    }

    private WelcomeItem welcomeItem;

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {
        super.boundData(dataItem, isFromHistory);

        // Because of the adapter == null check, the list is set up once per holder. A recycled
        // holder keeps its first icon list even if a later welcome item carries different icons.
        if (welcomeItem.getIconList() != null
                && !welcomeItem.getIconList().isEmpty() && adapter == null) {

            adapter = new GuideCardAdapter(welcomeItem.getIconList());
            adapter.setHolderOptionsListener(holderOptionsListener);
            recommendList.setAdapter(adapter);

            // The scroll is posted 100 ms later on the calling thread's looper, so the new adapter
            // has time to lay out its items before the list scrolls toward the end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recommendList.smoothScrollToPosition(recommendList.getAdapter().getItemCount());
                }
            }, 100);
        }

        ViewUtils.setTextViewText(guideContent, welcomeItem.getContent());
    }

    public void setWelcomeItem(WelcomeItem welcomeItem) {
        this.welcomeItem = welcomeItem;
    }
}
