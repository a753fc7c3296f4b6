/*
 * Shows a single text panel for the hmInfo reply. The request names that backend method, the reply
 * is parsed into a KangJiaBaoBean, and renderFillContent writes its label-value pairs beside a
 * fixed icon. The first control, if there is one, becomes a link button that opens its URL and
 * reports a tracking event.
 */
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
import com.valvalio.ech.woxin.model.KangJiaBaoBean;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KanJiaBanTabFragment extends BaseTabView {
    public KanJiaBanTabFragment(@Nullable Context ctx, @Nullable ViewGroup root, MyMobileMore.TabHomeFloorsBean
            tabHomeFloorsBean) {
        super(ctx, root, tabHomeFloorsBean);
    }

    @Override
    TypeToken getTypeToken() {
        return new TypeToken<ResolveSignEntity<KangJiaBaoBean>>() {
        };
    }

    @Override
    protected void renderFillContent(Object o) {
        final KangJiaBaoBean bean = (KangJiaBaoBean) o;

        // A null bean or a noData value of "0" shows the default content and skips the rest.
        if (bean == null || bean.getNoData().equals("0")) {
            renderDefaultContent();
            return;
        }
        showFill();
        StringBuilder builder = new StringBuilder("");
        List<BaseTabBean.Data> data = bean.getData();
        // Joins each label directly to its value, one pair per line, with no newline after the
        // last pair. For example, pairs (A,1) and (B,2) give "A1\nB2". A null list leaves the text
        // empty.
        for (int j = 0; data != null && j < data.size(); j++) {
            builder.append(data.get(j).getLabel());
            builder.append(data.get(j).getValue());
            if (j != data.size() - 1) {
                builder.append("\n");
            }
        }
        TextView tv_title_fill = (TextView) ll_fill.findViewById(R.id.tv_title_fill);
        tv_title_fill.setText(builder.toString());
        ImageView iv = (ImageView) ll_fill.findViewById(R.id.iv_fill);
        iv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_kanjabao));
        
        TextView tv_sub_fill = (TextView) ll_fill.findViewById(R.id.tv_sub_fill);
        // Without controls, the button keeps its layout text and gets no click handler.
        if (bean.getControls() == null || bean.getControls().size() == 0)
            return;
        tv_sub_fill.setText(bean.getControls().get(0).getName());
        tv_sub_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the control list again at click time, so it uses the bean's list as it is
                // when tapped.
                judgeUrlLogic.jumpUrl(bean.getControls().get(0).getUrl(), ""," ",false);
                Map<String, String> map = new HashMap();
                map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + bean.getControls().get(0)
                        .getName());
                map.put("WT.js", "楼层-1-3-1");
                Util.wTEvent(map,"我的移动", "wode");
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fra_kangjiabao;
    }

    @Override
    String getRequestUrl() {
        return "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"hmInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
    }
}
