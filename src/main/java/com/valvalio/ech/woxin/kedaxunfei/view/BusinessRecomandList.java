/*
 * Shows a titled grid of business items inside a vertical LinearLayout. init inflates the layout
 * and sets up a three-column grid whose item widths depend on each item's name length. setData
 * then fills in the title and attaches a new adapter built from the bean's search list, passing it
 * the click listener.
 */
package com.valvalio.ech.woxin.kedaxunfei.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.GridSpacingItemSpanDecorationNew;
import com.valvalio.ech.woxin.kedaxunfei.bean.BusinessSearchItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.BussinessHandleListAdapter;
import com.valvalio.ech.woxin.kedaxunfei.bean.RowItem;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;
import com.valvalio.ech.woxin.utils.ResourceUtil;

public class BusinessRecomandList extends LinearLayout {


    private Context mContext;
    //标题文本
    private TextView mTitleTxt;
    public RecyclerView recommendList;
    private BussinessHandleListAdapter adapter;

    public BusinessRecomandList(Context context) {
        super(context);
        init(context);
    }


    public BusinessRecomandList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_business_handle_list, this, true);
        mTitleTxt = (TextView) view.findViewById(R.id.list_title_txt);
        recommendList = (RecyclerView) view.findViewById(R.id.recommendList);




        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // Span sizes are read from adapter, which is assigned only in setData, so setData must run
        // before the grid lays out any item.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RowItem item = adapter.getData().get(position);
                // Name length sets the width: 1 to 5 characters take one column, 6 to 10 take two,
                // and more than 10 take all three. The length > 8 test only sees lengths outside
                // 6..10, so it acts as > 10. For example, a 7-character name spans 2 and a
                // 12-character name spans 3.
                if (item.getName().length() > 5 && item.getName().length() <= 10) {
                    return 2;
                } else if (item.getName().length() > 8) {
                    return 3;
                } else {
                    return 1;
                }

            }
        });
        // 9dp of spacing converted to pixels, with a span count of 3 to match the layout manager.
        recommendList.addItemDecoration(new GridSpacingItemSpanDecorationNew(3, ResourceUtil.dip2px(9), true)); //第三个参数是代表是否包含最外层边距
        recommendList.setLayoutManager(gridLayoutManager);
        recommendList.setFocusableInTouchMode(false);
        recommendList.requestFocus();

    }

    /**
     * Each call builds a new adapter that replaces any previous one, so the listener must be
     * passed on every call.
     */
    public void setData(BusinessSearchItem bean, HolderOptionsListener holderOptionsListener) {
        mTitleTxt.setText(bean.getName());
        adapter = new BussinessHandleListAdapter(bean.getSearchlist());
        adapter.setHolderOptionsListener(holderOptionsListener);
        recommendList.setAdapter(adapter);

    }
}
