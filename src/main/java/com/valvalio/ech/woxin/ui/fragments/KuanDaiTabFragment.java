/*
 * Shows the broadband floor. The request names the adslInfo backend method, and the reply becomes
 * a KuanDaiTabBean. renderFillContent fills in a summary text, the speed package name and up to
 * three action buttons, then showFill reveals the panel. A button either starts the gateway SDK's
 * home screen or opens its control's URL, and then reports a tracking event whose position code
 * matches the button's slot.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.model.BaseTabBean;
import com.valvalio.ech.woxin.model.KuanDaiTabBean;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.utils.Util;
import com.evrerel.universalapp.sdk.SdkGatewayUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宽带包含的fragment
 */
public class KuanDaiTabFragment extends BaseTabView {

    public KuanDaiTabFragment(@Nullable Context ctx, @Nullable ViewGroup root, MyMobileMore.TabHomeFloorsBean tabHomeFloorsBean) {
        super(ctx, root, tabHomeFloorsBean);
    }

    @Override
    protected void renderFillContent(Object o) {
        final KuanDaiTabBean kuanDaiTabBean = (KuanDaiTabBean) o;
        // A null bean or a noData value of "0" shows the default content and skips the rest.
        if (kuanDaiTabBean == null || kuanDaiTabBean.getNoData().equals("0")) {
            renderDefaultContent();
            return;
        }
        ViewGroup ll_fill = this.ll_fill;

        StringBuilder builder = new StringBuilder("");
        List<BaseTabBean.Data> data = kuanDaiTabBean.getData();
        // Each label is joined to its value with no separator, one pair per line, with no newline
        // after the last pair. A null or empty list leaves the summary empty.
        if (data != null && data.size() > 0) {
            for (int j = 0; j < data.size(); j++) {
                builder.append(data.get(j).getLabel());
                builder.append(data.get(j).getValue());
                if (j != data.size() - 1) {
                    builder.append("\n");
                }
            }
        }
        TextView tv_title_fill = (TextView) ll_fill.findViewById(R.id.tv_title_fill);
        tv_title_fill.setText(builder.toString());
        TextView tv_pkg_name1 = (TextView) ll_fill.findViewById(R.id.tv_taocang_1);
        tv_pkg_name1.setText(formatText(kuanDaiTabBean.getSpeedName()));

        List<BaseTabBean.ControlsBean> allControls = kuanDaiTabBean.getControls();
        // 最多三个按钮
        int mIds[] = {R.id.tv_xuyue, R.id.tv_tisu, R.id.tv_yiji};
        List<TextView> tvs = new ArrayList<>();
        for (int i = 0; i < mIds.length; i++) {
            TextView textView = (TextView) ll_fill.findViewById(mIds[i]);
            textView.setVisibility(View.GONE);
            tvs.add(textView);
        }
        for (int i = 0; allControls != null && i < allControls.size(); i++) {
            // Controls past the third have no view, so they are skipped.
            if (i < tvs.size()) {
                final BaseTabBean.ControlsBean controlsBean = allControls.get(i);
                final TextView tv_xuyue = tvs.get(i);
                tv_xuyue.setText(controlsBean.getName());
                // Copy of the loop index for the click handler, so the first button reports
                // position code 楼层-1-1-1.
                final int finalI = i;
                tv_xuyue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The control named 宽带测速 launches the gateway SDK instead of following its
                        // URL.
                        if (controlsBean.getName().equals("宽带测速")) {
                            SdkGatewayUtil.startGatewayHome(ctx);
                        } else {
                            judgeUrlLogic.jumpUrl(controlsBean.getUrl(), "", "", false);
                        }
                        Map<String, String> map = new HashMap();
                        map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + controlsBean.getName());
                        map.put("WT.js", "楼层-1-1-" + (finalI + 1));
                        Util.wTEvent(map,"我的移动", "wode");
                    }
                });
                tv_xuyue.setVisibility(View.VISIBLE);
            }
        }
        showFill();
    }

    @Override
    TypeToken getTypeToken() {
        return new TypeToken<ResolveSignEntity<KuanDaiTabBean>>() {
        };
    }

    @Override
    int getLayout() {
        return R.layout.fra_wodekuandai;
    }

    @Override
    String getRequestUrl() {
        return "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"adslInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
    }

}
