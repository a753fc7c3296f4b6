/*
 * Lists gift-exchange records, one score_m_item row per ScoreMBean. Each row holds four
 * TwoHorizontalText widgets, and their second text gets the gift, channel, exchange time and
 * points used. setDataSource stores the list and refreshes the rows. getView reuses row views
 * through a ViewHolder kept as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ScoreMBean;
import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;

import java.util.List;

/**
 * 兑换礼品查询
 */
public class ScoreMAdapter extends BaseAdapter {

    private Context mContext; // 运行上下文

    private List<ScoreMBean> scoreMList; // 商城兑换信息列表

    public ScoreMAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null is ignored without a refresh, so the old rows stay.
     */
    public void setDataSource(List<ScoreMBean> scoreMList) {
        if (scoreMList != null) {
            this.scoreMList = scoreMList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The count is 0 until a list has been set, so rows are only requested after
        // setDataSource.
        return scoreMList == null ? 0 : scoreMList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a missing or empty list instead of throwing.
        return scoreMList == null || scoreMList.isEmpty() ? null
                : scoreMList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated only for a new row; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.score_m_item, parent, false);

            holder.giftTxt = (TwoHorizontalText) convertView
                    .findViewById(R.id.gift_txt);
            holder.channelTxt = (TwoHorizontalText) convertView
                    .findViewById(R.id.channel_txt);
            holder.excTimeTxt = (TwoHorizontalText) convertView
                    .findViewById(R.id.exc_time_txt);
            holder.usedIntTxt = (TwoHorizontalText) convertView
                    .findViewById(R.id.used_int_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (scoreMList != null && !scoreMList.isEmpty()) {
            ScoreMBean sm = scoreMList.get(position);

            // A null bean leaves the recycled row's previous texts in place.
            if (sm != null) {
                String gift = sm.getGift();
                String channel = sm.getChannel();
                String exc = sm.getExchangeTime();
                String used = sm.getUsedIntegral();

                // Empty values clear the field, so a recycled row keeps no text from the previous
                // item.
                holder.giftTxt.setSecondText(gift);
                holder.channelTxt.setSecondText(channel);
                holder.excTimeTxt.setSecondText(exc);
                holder.usedIntTxt.setSecondText(used);
            }
        }
        return convertView;
    }

    /**
     * Caches the four row widgets so findViewById runs once per inflated view.
     */
    private static class ViewHolder {
        private TwoHorizontalText giftTxt; // 礼品

        private TwoHorizontalText channelTxt; // 兑奖渠道

        private TwoHorizontalText excTimeTxt; // 兑奖日期

        private TwoHorizontalText usedIntTxt; // 使用积分
    }
}
