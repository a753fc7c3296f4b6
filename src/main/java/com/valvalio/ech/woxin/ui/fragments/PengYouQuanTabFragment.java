package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.model.PengYouQuanBean;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PengYouQuanTabFragment extends BaseTabView {

    private int cartCount = 0;
    private List<PengYouQuanBean.DataBean> dataList;

    private LinearLayout ll_container2;
    private int mCurrentPos = 0;

    public PengYouQuanTabFragment(@Nullable Context context, @Nullable ViewGroup parent, MyMobileMore.TabHomeFloorsBean tabHomeFloorsBean) {
        super(context, parent, tabHomeFloorsBean);
    }

    @Override
    protected void renderFillContent(Object obj) {
        PengYouQuanBean myMobileHaoKaBean = (PengYouQuanBean) obj;
        if (myMobileHaoKaBean == null || myMobileHaoKaBean.getNoData().equals("0")) {
            renderDefaultContent();
            return;
        }


        ll_container2 = (LinearLayout) ll_fill.findViewById(R.id.ll_container);
        dataList = myMobileHaoKaBean.getData();
        cartCount = dataList.size() / 3;
        cartCount = cartCount + (dataList.size() % 3 > 0 ? 1 : 0);


        RelativeLayout rl_container = (RelativeLayout) ll_fill.findViewById(R.id.rl_container);
        rl_container.setVisibility(View.GONE);

        if (cartCount > 1) {
            rl_container.setVisibility(View.VISIBLE);
            final ImageView iv_change = (ImageView) rl_container.findViewById(R.id.iv_change);
            final TextView tv_change = (TextView) rl_container.findViewById(R.id.tv_change);

            iv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToNextCart();

                    Map<String, String> wt = new HashMap<>();
                    wt.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-换一批");
                    wt.put("WT.js", "楼层-1-2-2");
                    Util.wTEvent(wt, "我的移动", "wode");

                }
            });
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToLastCart();

                    Map<String, String> wt = new HashMap<>();
                    wt.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-上一批");
                    wt.put("WT.js", "楼层-1-2-3");
                    Util.wTEvent(wt, "我的移动", "wode");

                }
            });
        }
        moveToNextCart();


        TextView tv_sub_fill = (TextView) ll_fill.findViewById(R.id.tv_sub_fill);


        final PengYouQuanBean.ControlsBean controlBean = myMobileHaoKaBean.getControls().get(0);
        tv_sub_fill.setText(controlBean.getName());
        tv_sub_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                judgeUrlLogic.jumpUrl(
                        controlBean.getUrl(),
                        "", " ", false);

                Map<String, String> wt = new HashMap<>();
                wt.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + controlBean.getName());
                wt.put("WT.js", "楼层-1-2-1");
                Util.wTEvent(wt, "我的移动", "wode");
            }
        });

        showFill();
    }

    private void moveToNextCart() {
        if (mCurrentPos == cartCount) {
            return;
        }
        int nextPos = (mCurrentPos + 1) * 3;
        if (nextPos > dataList.size()) {
            nextPos = dataList.size();
        }
        List<PengYouQuanBean.DataBean> subDataBeanList = dataList.subList(mCurrentPos * 3, nextPos);
        mCurrentPos = mCurrentPos + 1;
        renderCart(subDataBeanList);
    }

    private void moveToLastCart() {
        if (mCurrentPos == 1) {
            return;
        }
        mCurrentPos = mCurrentPos - 1;
        int nextPos = (mCurrentPos) * 3;
        List<PengYouQuanBean.DataBean> subDataBeanList = dataList.subList(nextPos - 3, nextPos);
        renderCart(subDataBeanList);
    }

    private void renderCart(List<PengYouQuanBean.DataBean> subDataBeanList) {
        ll_container2.removeAllViews();
        for (PengYouQuanBean.DataBean dataBean : subDataBeanList) {
            LinearLayout ll_tap = (LinearLayout) inflater.inflate(R.layout.item_mine_haoka, null, false);
            TextView tv_dec = (TextView) ll_tap.findViewById(R.id.tv_dec);
            ImageView iv = (ImageView) ll_tap.findViewById(R.id.iv);

            String desc = String.format("%s\t\t\t短号：%s", formatText(dataBean.getPhone()), formatText(dataBean.getSortCode()));
            tv_dec.setText(desc);
            if (dataBean.getRoleCode().equals("1")) {
                iv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_card_main));
            } else {
                iv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_card_slave));
            }
            ll_container2.addView(ll_tap);

        }
    }


    @Override
    TypeToken getTypeToken() {
        return new TypeToken<ResolveSignEntity<PengYouQuanBean>>() {
        };
    }

    @Override
    int getLayout() {
        return R.layout.fra_pengyongquan;
    }

    @Override
    String getRequestUrl() {
        return "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"momentsInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
    }

}
