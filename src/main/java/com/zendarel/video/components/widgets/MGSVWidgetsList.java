package com.zendarel.video.components.widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLabel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLeftRightImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarOne;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarThree;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageFive;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreVertical;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageHorizontal;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;

import java.util.List;

/**
 * 视频组件列表：向视频服务请求页面的展示组件(MGSVServer.getDisplayLayoutComps)，按组件类型与样式
 * 用 SDK 的展示组件逐个竖排显示(标签条目、导航栏(分页的每页又是一个组件列表)、比分、左文右图/左图右文、新上架与横版轮播)；请求失败或应答无法解析时列表保持为空。
 * 播放器组件不在此列表中。
 */
public class MGSVWidgetsList extends FrameLayout {

    private static final String TAG = "MGSVWidgetsList";

    public enum MGSVListType {
        MGSV_LIST_NORMAL
    }

    private final MGSVListType mListType;
    //是否显示标签条目(组件标题)
    private final boolean mShowTitle;
    private final LinearLayout mContainer;
    private String mPageId;
    private boolean mDestroyed;

    public MGSVWidgetsList(Context context, MGSVListType listType, boolean showTitle) {
        super(context);
        mListType = listType;
        mShowTitle = showTitle;
        ScrollView scrollView = new ScrollView(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContainer, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 请求页面的展示组件，应答到达后显示 */
    public void requestWidgetsData(String pageId) {
        mPageId = pageId;
        MGSVServer.getMGSVServer(getContext()).getDisplayLayoutComps(pageId, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                if (mDestroyed) {
                    return;
                }
                showComps(MGSVParseTools.parseDisplayComps(result));
            }

            @Override
            public void onFail(String result) {
                MGSVLogUtil.e(TAG, "page " + mPageId + ": " + result);
            }
        });
    }

    private void showComps(List<MGSVDisplayCompBean> comps) {
        mContainer.removeAllViews();
        if (comps == null) {
            return;
        }
        for (MGSVDisplayCompBean bean : comps) {
            View view = createComp(bean);
            if (view != null) {
                mContainer.addView(view);
            }
        }
    }

    /** 按组件类型与样式生成展示组件；不认识的组件不显示 */
    private View createComp(MGSVDisplayCompBean bean) {
        MGSVGroupItemComponentBean comp = bean.getComponent();
        if (comp == null) {
            return null;
        }
        if (MGSVDisplayKey.TYPE_LABEL.equals(comp.getCompType())) {
            if (!mShowTitle || comp.getExtraData() == null || comp.getExtraData().getLabels() == null) {
                return null;
            }
            MGSVDisplayComponentLabel label = new MGSVDisplayComponentLabel(getContext());
            label.setData(comp.getExtraData());
            return label;
        }
        if (MGSVDisplayKey.TYPE_SLIDER_SCORE.equals(comp.getCompType())) {
            return new MGSVDisplayComponentSliderScoreVertical(getContext(), comp.getExtraData().getMatches());
        }
        if ((MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG.equals(comp.getCompType())
                && (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(comp.getCompStyle())
                || MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(comp.getCompStyle())))
                || (MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(comp.getCompType())
                && MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01.equals(comp.getCompStyle()))) {
            MGSVDisplayComponentLeftRightImageText leftRight = new MGSVDisplayComponentLeftRightImageText(getContext(), comp);
            leftRight.setData(bean);
            return leftRight;
        }
        if (MGSVDisplayKey.TYPE_NAV_BAR.equals(comp.getCompType())
                && MGSVDisplayKey.STYLE_NAV_BAR_01.equals(comp.getCompStyle())) {
            //分页高度为一屏
            return new MGSVDisplayComponentNavBarOne(getContext(), comp, getResources().getDisplayMetrics().heightPixels);
        }
        if (MGSVDisplayKey.TYPE_NAV_BAR.equals(comp.getCompType())
                && MGSVDisplayKey.STYLE_NAV_BAR_03.equals(comp.getCompStyle())) {
            MGSVDisplayComponentNavBarThree navBar = new MGSVDisplayComponentNavBarThree(getContext(), comp);
            navBar.setData(bean);
            return navBar;
        }
        if (MGSVDisplayKey.STYLE_SLIDER_IMG_05.equals(comp.getCompStyle())
                || MGSVDisplayKey.STYLE_SLIDER_IMG_06.equals(comp.getCompStyle())) {
            MGSVDisplayComponentSliderImageFive five = new MGSVDisplayComponentSliderImageFive(getContext(), comp);
            five.setData(bean);
            return five;
        }
        if (MGSVDisplayKey.STYLE_SLIDER_IMG_07.equals(comp.getCompStyle())
                || MGSVDisplayKey.STYLE_SLIDER_IMG_08.equals(comp.getCompStyle())) {
            MGSVDisplayComponentSliderImageHorizontal slider = new MGSVDisplayComponentSliderImageHorizontal(getContext(), comp, comp.getExtraDataSlider());
            slider.setData(bean);
            return slider;
        }
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mDestroyed = true;
        removeAllViews();
    }
}
