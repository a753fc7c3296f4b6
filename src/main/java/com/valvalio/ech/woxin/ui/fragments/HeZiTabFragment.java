package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.model.BaseTabBean;
import com.valvalio.ech.woxin.model.HeZiTabBean;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeZiTabFragment extends BaseTabView {

    public HeZiTabFragment(@Nullable Context context, @Nullable ViewGroup root, MyMobileMore.TabHomeFloorsBean
            mTabHomeFloorsBean) {
        super(context, root, mTabHomeFloorsBean);
    }

    @Override
    protected void renderFillContent(Object data) {//渲染页面
        final HeZiTabBean heZiTabBean = (HeZiTabBean) data;
        if (heZiTabBean.getNoData().equals("0")) {
            renderDefaultContent();
            return;
        }
        StringBuilder sb = new StringBuilder("");
        List<BaseTabBean.Data> dataList = heZiTabBean.getData();
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            sb.append(dataList.get(i).getLabel());
            sb.append(dataList.get(i).getValue());
            if (i != dataList.size() - 1) {
                sb.append("\n");
            }

        }
        ((TextView) ll_fill.findViewById(R.id.tv_title_fill)).setText(sb.toString());
        ((ImageView) ll_fill.findViewById(R.id.iv_fill)).setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_hezi));
        final TextView tv_control_name = (TextView) ll_fill.findViewById(R.id.tv_sub_fill);
        showFill();
        if (heZiTabBean.getControls() != null && heZiTabBean.getControls().size() != 0) {
            tv_control_name.setText(heZiTabBean.getControls().get(0).getName());
        } else {
            return;
        }
        tv_control_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeUrlLogic.jumpUrl(heZiTabBean.getControls().get(0).getUrl(), "", " ", false);
                // 点击跳页面时进行数据监测;
                Map<String, String> mapData = new HashMap<String, String>();
				mapData.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + heZiTabBean.getControls()
						.get(0).getName());
				mapData.put("WT.js", "楼层-1" + "-" + 3 + "-" + (1));
                Util.wTEvent(mapData, "我的移动", "wode");
            }
        });
    }

    @Override
    TypeToken getTypeToken() {
        return new TypeToken<ResolveSignEntity<HeZiTabBean>>() {
        };
    }

    @Override
    int getLayout() {
        return R.layout.fra_dianshihezi;
    }

    @Override
    String getRequestUrl() {
        return "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"hdTvInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
    }

}
