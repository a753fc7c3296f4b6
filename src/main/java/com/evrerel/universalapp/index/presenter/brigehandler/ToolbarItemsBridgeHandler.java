/*
 * Turns a JSON array sent by the page into toolbar buttons. handler parses it into ToolBarItem
 * objects, and updateToolBar drops unusable non-share items and sorts the rest with
 * ToolBarItemCompare. setData then binds item i to the i-th action view obtained from the fragment
 * callback. Views beyond the item count are hidden and lose their click listener, so each update
 * replaces the previous toolbar state.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.index.BaseWebViewFragment;
import com.evrerel.universalapp.index.model.ToolBarItem;
import com.evrerel.universalapp.index.model.ToolBarItemCompare;
import com.evrerel.universalapp.index.view.IWebView;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更新 ToolBar icon
 */
public class ToolbarItemsBridgeHandler implements BridgeHandler {

    public static final String BRIDGE_NAME = "setToolbarItems";

    private BaseWebViewFragment.ToolBarCallBack callBack;

    private static final MyLogger LOGGER = MyLogger.getLogger(ToolbarItemsBridgeHandler.class.getSimpleName());

    private static final int SHARE_ICON = R.drawable.hejiaqin_wifi_icon_share_nor;

    private int imageSize = -1;

    private IWebView iwebView;

    public ToolbarItemsBridgeHandler(BaseWebViewFragment.ToolBarCallBack callBack, IWebView iwebView, int imageSize){
        this.callBack = callBack;
        this.iwebView = iwebView;
        this.imageSize = imageSize;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        // An empty payload returns before updateToolBar, so the current buttons stay. A payload
        // that fails to parse instead reaches updateToolBar as null and hides every action view.
        if (TextUtils.isEmpty(data)) {
            LOGGER.e("registerHandler --> setToolbarItems --> data is empty.");
            return;
        }
        List<ToolBarItem> toolBarItems = null;
        try {
            toolBarItems = JSON.parseArray(data, ToolBarItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.e("registerHandler --> setToolbarItems --> data parse error.");
        }
        updateToolBar(toolBarItems);

    }

    /**
     * Binds one item to one view. A null item hides the view and clears its listener; otherwise
     * the view is shown and configured according to whether the item is a share item.
     */
    private void setData(final ToolBarItem item, View view) {
        if (item == null) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
        } else {

            LOGGER.e("setData -->  is = " + view.getId());

            view.setVisibility(View.VISIBLE);
            if (item.isShareItem()) {
                // Share item without a title: an ImageView gets the share icon, and a TextView
                // gets empty text with the icon drawn on its right side.
                if (TextUtils.isEmpty(item.getButtonTitle())) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(SHARE_ICON);
                    } else if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setText("");
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, SHARE_ICON, 0);
                    }
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    // Share item with a title: an ImageView still shows only the icon, while a
                    // TextView shows the title text with its compound drawables cleared.
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(SHARE_ICON);
                    } else if (view instanceof TextView) {
                        String title = item.getButtonTitle();
                        TextView textView = (TextView) view;
                        textView.setText(title == null ? "" : title);
                        if (TextUtils.isEmpty(title)) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, SHARE_ICON, 0);
                        } else {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            } else {

                // Non-share items only get a click handler that opens their link URL through the
                // web view; this method sets no image or text for them.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        iwebView.openUrl(item.getLinkUrl());
                    }
                });
            }

        }
    }

    private void updateToolBar(List<ToolBarItem> items) {
        if (items != null) {
            List<ToolBarItem> removeList = new ArrayList<ToolBarItem>();
            for (ToolBarItem toolBarItem : items) {
                //去掉未设置图片或链接的非分享数据
                if (!toolBarItem.isShareItem()
                        && (TextUtils.isEmpty(toolBarItem.getIconUrl()) || TextUtils.isEmpty(toolBarItem
                        .getLinkUrl()))) {
                    removeList.add(toolBarItem);
                }
            }
            // Removal is applied after the loop rather than inside the for-each, because modifying
            // the list while iterating over it would break the iteration.
            items.removeAll(removeList);

            //进行排序
            Collections.sort(items, new ToolBarItemCompare());
        }
        // The list is filtered and sorted before this check, so a null callback discards that work
        // and leaves the toolbar untouched.
        if (callBack == null) {
            LOGGER.e("setToolbarItems --> updateToolBar --> call back is null.");
            return;
        }
        List<View> actionViews = callBack.getToolBarActionViews();
        if (actionViews == null || actionViews.size() == 0) {
            LOGGER.e("setToolbarItems --> updateToolBar --> action views is empty.");
            return;
        }
        // The number of action views bounds the loop. With 3 views and 1 item, view 0 shows the
        // item and views 1 and 2 are hidden; items beyond the view count are never shown.
        int max = actionViews.size();
        int itemLength = items == null ? 0 : items.size();
        for (int i = 0; i < max; i++) {
            if (i < itemLength && items != null) {
                setData(items.get(i), actionViews.get(i));
            } else {
                setData(null, actionViews.get(i));
            }
        }
    }

}
