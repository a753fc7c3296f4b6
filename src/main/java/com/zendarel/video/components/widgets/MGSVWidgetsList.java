package com.zendarel.video.components.widgets;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the video SDK's widget list (a page of video programmes, live stations and players drawn from the
 * video back end). The SDK's player, page server and display components can't be had here, so this list only
 * keeps the page it is asked for and shows no programmes; it takes the calls its host screen makes.
 */
public class MGSVWidgetsList extends FrameLayout {

    public enum MGSVListType {
        MGSV_LIST_NORMAL
    }

    private final MGSVListType mListType;
    private final boolean mShowTitle;
    private String mPageId;

    public MGSVWidgetsList(Context context, MGSVListType listType, boolean showTitle) {
        super(context);
        mListType = listType;
        mShowTitle = showTitle;
    }

    /** Asks for the widgets of a page; with no video back end, none arrive. */
    public void requestWidgetsData(String pageId) {
        mPageId = pageId;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
