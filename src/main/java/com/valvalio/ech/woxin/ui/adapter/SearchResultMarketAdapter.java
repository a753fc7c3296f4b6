/*
 * Lists market search results, each row showing an entity's name, a price built from its fee, and
 * an icon loaded from its image URL by the Universal Image Loader singleton. Results come in
 * through the constructor or setDataSource, and getData hands the current list back. Rows are
 * inflated with the stored Context and reuse their views through a tagged ViewHolder.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.SearchEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchResultMarketAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchEntity> mSearchList;

    public SearchResultMarketAdapter(Context context) {
        this.mContext = context;
    }

    public SearchResultMarketAdapter(Context context, List<SearchEntity> list) {
        this.mContext = context;
        this.mSearchList = list;
    }

    /**
     * Returns the adapter's own list object, so changes made through it alter what getCount and
     * getView see; the adapter is not told of them.
     */
    public List<SearchEntity> getData() {
        return mSearchList;
    }

    /**
     * A null argument keeps the current list, but a refresh is still requested.
     */
    public void setDataSource(List<SearchEntity> list) {
        if (list != null) {
            this.mSearchList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mSearchList == null ? 0 : mSearchList.size());
    }

    @Override
    public SearchEntity getItem(int position) {
        return (mSearchList == null ? null : mSearchList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.search_result_market_item, parent, false);
            holder.mName = (TextView) convertView
                    .findViewById(R.id.result_name_item_txt);
            holder.mPrice = (TextView) convertView
                    .findViewById(R.id.result_price_item_txt);
            holder.mIcon = (ImageView) convertView
                    .findViewById(R.id.result_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mName.setText(mSearchList.get(position).getName());
        // The price text is the yen sign and a space before the fee; for example, a fee of 99
        // shows as ¥ 99.
        holder.mPrice.setText("¥ " + mSearchList.get(position).getFee());
        // The image is requested on every bind, so a recycled row's icon is pointed at the current
        // item's URL.
        ImageLoader.getInstance().displayImage(
                mSearchList.get(position).getImgUrl(), holder.mIcon);
        return convertView;
    }

    private static class ViewHolder {
        TextView mName;
        TextView mPrice;
        ImageView mIcon;
    }
}
