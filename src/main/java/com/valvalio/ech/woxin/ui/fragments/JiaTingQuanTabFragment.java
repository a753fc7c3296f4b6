/*
 * Shows the family plan floor. The request asks the myMoveMobile endpoint for affectionInfo, the
 * reply is parsed into a JiaTingQuanBean, and renderFillContent either falls back to the default
 * view or fills the member list. Member numbers are paged three per batch. mCurrentPos and
 * cartCount are shared by moveToNextCart, moveToLastCart and the two paging click handlers, and
 * renderCart redraws the container for whichever batch they pick. The first control in the reply
 * becomes a link button, and each click reports a tracking event that carries the floor name and a
 * position code.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.model.JiaTingQuanBean;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaTingQuanTabFragment extends BaseTabView {
    private JiaTingQuanBean jiaTingQuanBean;
    /**
     * All member numbers from the reply; each batch shown is a slice of at most three items taken
     * from this list.
     */
    private List<JiaTingQuanBean.PhoneBean> phoneBeans;
    private LinearLayout ll_container2;
    /**
     * Number of batches: the member count divided by three and rounded up.
     */
    private int cartCount;
    /**
     * One-based index of the batch currently on screen once the first render has run. It stays 0
     * when the member list is empty.
     */
    private int mCurrentPos = 0;
    /**
     * A single highlight span, reused every time the user's own number is drawn.
     */
    private ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4F7FFF"));
    protected boolean isGroupUser;

    public JiaTingQuanTabFragment(@Nullable Context ctx, @Nullable ViewGroup root, MyMobileMore.TabHomeFloorsBean
            tabHomeFloorsBean) {
        super(ctx, root, tabHomeFloorsBean);
    }

    @Override
    String getRequestUrl() {
        // Caches whether the app marks the user as a group user ("1") each time the request is
        // built; the result is exposed through isGroupUser().
        if (MainApplication.getIns().getIsGroupUser().equals("1")) {
            isGroupUser = true;
        } else {
            isGroupUser = false;
        }
        // Request parameter that names the backend method affectionInfo and reads the reply from
        // the response_node node.
        return "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"affectionInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
    }

    @Override
    TypeToken getTypeToken() {
        return new TypeToken<ResolveSignEntity<JiaTingQuanBean>>() {
        };
    }

    @Override
    protected void renderFillContent(Object result) {
        jiaTingQuanBean = (JiaTingQuanBean) result;

        // A noData value of "0" means there is nothing to show, so the default content replaces
        // the list.
        if (jiaTingQuanBean.getNoData().equals("0")) {
            renderDefaultContent();
            return;
        }

        showFill();
        ll_container2 = (LinearLayout) ll_fill.findViewById(R.id.ll_container);
        phoneBeans = jiaTingQuanBean.getData().getPhones();
        // 每批显示三个号码
        cartCount = phoneBeans.size() / 3;
        cartCount += phoneBeans.size() % 3 > 0 ? 1 : 0;
        LinearLayout rl_container = (LinearLayout) ll_fill.findViewById(R.id.rl_container);
        rl_container.setVisibility(View.GONE);
        // Paging controls appear only when there is more than one batch, so with 3 numbers or
        // fewer they stay hidden.
        if (cartCount > 1) {
            rl_container.setVisibility(View.VISIBLE);
            ImageView iv_change = (ImageView) rl_container.findViewById(R.id.iv_change);
            TextView tv_change = (TextView) rl_container.findViewById(R.id.tv_change);
            // The text label pages backward and the icon pages forward, and each reports its own
            // tracking event.
            tv_change.setText("上一批");

            iv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToNextCart();
                    Map<String, String> map = new HashMap();
                    map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-换一批");
                    map.put("WT.js", "楼层-1-2-2");
                    Util.wTEvent(map, "我的移动","wode");
                }
            });
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToLastCart();
                    Map<String, String> map = new HashMap();
                    map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-上一批");
                    map.put("WT.js", "楼层-1-2-3");
                    Util.wTEvent(map, "我的移动","wode");
                }
            });
        }
        // Draws the first batch and moves mCurrentPos from 0 to 1. With an empty list cartCount is
        // 0, so nothing is drawn.
        moveToNextCart();
        final List<JiaTingQuanBean.ControlsBean> controls = jiaTingQuanBean.getControls();

        TextView tv_sub_fill = (TextView) ll_fill.findViewById(R.id.tv_sub_fill);
        // Without controls, the link button keeps its layout text and gets no click handler.
        if (controls == null || controls.size() == 0) {
            return;
        }
        final JiaTingQuanBean.ControlsBean data = controls.get(0);
        tv_sub_fill.setText(data.getName());
        tv_sub_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeUrlLogic.jumpUrl(data.getUrl(), "", " ", false);
                Map<String, String> map = new HashMap();
                map.put("WT.event", "楼层-我的家庭-" + mTabHomeFloorsBean.getName() + "-" + data.getName());
                map.put("WT.js", "楼层-1-2-1");
                Util.wTEvent(map,"我的移动", "wode");
            }

        });
    }

    /**
     * Shows the next batch unless the last one is already on screen. With 7 numbers: position 0
     * shows items 0-2 and position 1 shows items 3-5. Position 2 shows only item 6, because end 9
     * is capped to 7. At position 3, further taps do nothing.
     */
    private void moveToNextCart() {
        if (mCurrentPos == cartCount) {
            return;
        }
        int end = (mCurrentPos + 1) * 3;
        if (end > phoneBeans.size()) {
            end = phoneBeans.size();
        }
        List<JiaTingQuanBean.PhoneBean> tempPhoneBeans = phoneBeans.subList(mCurrentPos * 3, end);
        mCurrentPos++;
        renderCart(tempPhoneBeans);
    }

    /**
     * Shows the batch before the current one and does nothing on the first batch. From position 3
     * it drops to 2 and shows items 3-5. Earlier batches are always full, so this slice needs no
     * cap.
     */
    private void moveToLastCart() {
        if (mCurrentPos == 1) {
            return;
        }
        mCurrentPos--;
        renderCart(phoneBeans.subList(((mCurrentPos) * 3 - 3), (mCurrentPos) * 3));

    }

    /**
     * Clears the container and adds a header row with the offer name, hidden when that name is
     * empty. It then adds one row per number showing its short code and a main or secondary card
     * icon.
     */
    private void renderCart(List<JiaTingQuanBean.PhoneBean> tempPhoneBeans) {
        ll_container2.removeAllViews();

        LinearLayout li_header = (LinearLayout) inflater.inflate(R.layout.item_mine_haoka, null, false);

        TextView tv_dec = (TextView) li_header.findViewById(R.id.tv_dec);
        ImageView iv = (ImageView) li_header.findViewById(R.id.iv);
        iv.setVisibility(View.GONE);
        tv_dec.setText(jiaTingQuanBean.getData().getOfferName());
        if (TextUtils.isEmpty(jiaTingQuanBean.getData().getOfferName())) {
            li_header.setVisibility(View.GONE);
        }
        ll_container2.addView(li_header);

        for (JiaTingQuanBean.PhoneBean phoneBean : tempPhoneBeans) {
            LinearLayout li1 = (LinearLayout) inflater.inflate(R.layout.item_mine_haoka, null, false);

            TextView tv_dec1 = (TextView) li1.findViewById(R.id.tv_dec);
            ImageView iv1 = (ImageView) li1.findViewById(R.id.iv);
            String phone = phoneBean.getPhone();
            String mainAppMobile = MainApplication.getIns().getMainAppMobile();
            // The user's own number gets a "(我的)" suffix, and the highlight colour covers as many
            // leading characters as the suffixed number has.
            if (!TextUtils.isEmpty(mainAppMobile) && mainAppMobile.equals(phone)) {
                String mysefPhone = phone + "(我的)";
                String dec1 = String.format("%s\t\t\t短号：%s", formatText(mysefPhone), formatText(phoneBean.getSortCode
                        ()));
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(dec1);
                ssb.setSpan(foregroundColorSpan, 0, mysefPhone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_dec1.setText(ssb);
            } else {
                String dec12 = String.format("%s\t\t\t短号：%s", formatText(phone), formatText(phoneBean.getSortCode
                        ()));
                tv_dec1.setText(dec12);
            }
            // Role code "1" marks the main card; any other code gets the secondary card icon.
            if (phoneBean.getRoleCode().equals("1"))
                iv1.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_card_main));
            else
                iv1.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_card_slave));
            ll_container2.addView(li1);
        }
    }

    public boolean isGroupUser() {
        return isGroupUser;
    }

    public void setGroupUser(boolean groupUser) {
        isGroupUser = groupUser;
    }

    @Override
    int getLayout() {
        return R.layout.fra_jiatingquan;
    }
}
