/*
 * Renders one home-floor tab that shows either a default card built from the floor configuration
 * or a filled list of device details returned by the server. The base view supplies the two
 * layouts (ll_default and ll_fill), the floor bean, the URL jumper and the show methods, and this
 * class fills them in. The base view uses getRequestUrl and getTypeToken to fetch and parse a
 * BaseTabBean, then hands it to renderFillContent. That method falls back to renderDefaultContent
 * when the server flags no data. Each button jumps to its configured URL and then sends a tracking
 * event naming the floor and the button text.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.model.BaseTabBean;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备号码页面
 */
public class SheBeiTabFragment extends BaseTabView {

    public SheBeiTabFragment(@Nullable Context context, @Nullable ViewGroup tabContainer, MyMobileMore.TabHomeFloorsBean tabHomeFloorsBean) {
        super(context, tabContainer, tabHomeFloorsBean);
    }

    /**
     * Builds the default card from the floor's first entry (title, description and first button)
     * and, when present, the second entry (second button only); any further entries are ignored.
     * All four views are hidden first, so a view whose text is empty stays hidden even when this
     * runs again on the same layout. showDefault is reached only when the entry list is non-empty,
     * so a null bean or an empty list never switches to the default layout.
     */
    @Override
    protected void renderDefaultContent() {
        TextView tvSub1 = (TextView) ll_default.findViewById(R.id.tv_sub1);
        TextView tvSub2 = (TextView) ll_default.findViewById(R.id.tv_sub2);
        TextView tvTitle = (TextView) ll_default.findViewById(R.id.tv_title);
        TextView tvDec = (TextView) ll_default.findViewById(R.id.tv_dec);

        tvSub1.setVisibility(View.GONE);
        tvSub2.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvDec.setVisibility(View.GONE);

        if (mTabHomeFloorsBean == null) {
            return;
        }

        List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> list = mTabHomeFloorsBean.getHomeFloors();

        if (list != null && list.size() > 0) {
            final MyMobileMore.MyHomeFloorsBean.HomeFloorsBean b1 = list.get(0);
            tvTitle.setText(b1.getName());
            tvDec.setText(b1.getContents());
            tvSub1.setText(b1.getBtnText());

            if (!TextUtils.isEmpty(b1.getName())) {
                tvTitle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(b1.getContents())) {
                tvDec.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(b1.getBtnText())) {
                tvSub1.setVisibility(View.VISIBLE);
            }

            tvSub1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation runs before the tracking call, and the WT.js value tells this
                    // first default button apart from the second button and the fill button.
                    judgeUrlLogic.jumpUrl(b1.getUrl(), "", " ", false);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + b1.getBtnText());
                    map.put("WT.js","楼层-1-3-2");
                    Util.wTEvent(map, "我的移动", "wode");
                }
            });

            // With a single entry, tvSub2 stays hidden and gets no click listener.
            if (list.size() >= 2) {
                final MyMobileMore.MyHomeFloorsBean.HomeFloorsBean b2 = list.get(1);

                // The listener below is attached even when the button text is empty, but the view
                // then stays GONE and cannot be tapped.
                if (!TextUtils.isEmpty(b2.getBtnText())) {
                    tvSub2.setVisibility(View.VISIBLE);
                    tvSub2.setText(b2.getBtnText());
                }

                tvSub2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        judgeUrlLogic.jumpUrl(b2.getUrl(), "", " ", false);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + b2.getBtnText());
                        map.put("WT.js","楼层-1-3-3");
                        Util.wTEvent(map, "我的移动", "wode");
                    }
                });
            }

            showDefault();
        }
    }

    /**
     * Handles the parsed server reply passed in by the base view. A noData value of "0" means
     * there is nothing to list, so the default card is shown instead of the fill layout.
     */
    @Override
    protected void renderFillContent(Object object) {
        if (object == null) return;
        BaseTabBean baseTabBean = (BaseTabBean) object;

        if (baseTabBean.getNoData().equals("0")) {
            renderDefaultContent();
            return;
        }

        LinearLayout container = (LinearLayout) ll_fill.findViewById(R.id.ll_fill_container);
        TextView tvSub = (TextView) ll_fill.findViewById(R.id.tv_sub_fill);

        // Clearing first keeps repeated fills from stacking duplicate rows.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(ll_fill.getContext());
        List<BaseTabBean.Data> list = baseTabBean.getData();

        // The same grey span object is reused for the value part of every row.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));

        for (int i = 0; list != null && i < list.size(); i++) {
            BaseTabBean.Data data = list.get(i);

            // Rows missing a label or a value are skipped rather than rendered with the text
            // "null".
            if (data.getLabel() == null || data.getValue() == null) continue;

            SpannableString str = new SpannableString(data.getLabel() + data.getValue());

            // Only the value part is grey, and the label keeps the default colour. For label
            // "No.:" (4 chars) and value "1001", the span covers indices 4 to 8. For an empty
            // value the lengths are equal and no span is set.
            if (str.length() - data.getLabel().length() > 0) {
                str.setSpan(span, data.getLabel().length(), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            View v = createItem(inflater, str);
            container.addView(v);
        }

        // Only the first control drives the single fill button, so the control list must hold at
        // least one entry or get(0) throws.
        final BaseTabBean.ControlsBean c1 = baseTabBean.getControls().get(0);

        tvSub.setText(c1.getName());
        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                judgeUrlLogic.jumpUrl(c1.getUrl(), "", " ", false);
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + c1.getName());
                map.put("WT.js","楼层-1-3-1");
                Util.wTEvent(map, "我的移动", "wode");
            }
        });

        showFill();
    }

    /**
     * Inflates one row using ll_fill only for layout parameters (attach is false), and the caller
     * adds the row to the container.
     */
    private View createItem(LayoutInflater inflater, SpannableString str) {
        LinearLayout con = (LinearLayout) inflater.inflate(R.layout.item_shebei, ll_fill, false);
        TextView tvRight = (TextView) con.findViewById(R.id.tv_title);
        tvRight.setText(str);
        return con;
    }

    /**
     * Tells the base view's parser to read the reply as a ResolveSignEntity wrapping a
     * BaseTabBean, which is the type renderFillContent casts to.
     */
    @Override
    TypeToken getTypeToken() {
        return new TypeToken<ResolveSignEntity<BaseTabBean>>() {
        };
    }

    @Override
    int getLayout() {
        return R.layout.fra_shebei;
    }

    /**
     * Form-encoded request body that asks the /myMoveMobile endpoint for the mybdInfo method, with
     * the result placed under response_node.
     */
    @Override
    String getRequestUrl() {
        return "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"mybdInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
    }
}
