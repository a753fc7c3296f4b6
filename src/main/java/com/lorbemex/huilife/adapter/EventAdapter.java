/*
 * Backs a list of events from the public list, one row per entry, inflating item_event only when
 * no recycled row is given and reusing it otherwise. Each bind looks up the row's image and text
 * views, sets up the shared ImageLoader, and gives the detail view a click listener that opens
 * EventDetailActivity through the adapter's context, with an intent that carries no extras.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.merchant.EventDetailActivity;
import com.lorbemex.huilife.bean.EventInfo;
import com.lorbemex.huilife.util.ImageLoadOptions;
import com.lorbemex.huilife.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动活动
 */
public class EventAdapter extends BaseAdapter {
    /**
     * Callers fill this list directly, and nothing in this class calls notifyDataSetChanged, so
     * the caller must do that after changing it.
     */
    public List<EventInfo> list = new ArrayList<EventInfo>();

    private LayoutInflater inflater;
    private Context context;

    public EventAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // One row per event in list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.item_event, null);
        }
        // These views are fetched from the row by id through the ViewHolder helper on every bind.
        ImageView img = ViewHolder.get(convertView, R.id.img);
        TextView title = ViewHolder.get(convertView, R.id.tv_event_title);
        TextView content = ViewHolder.get(convertView, R.id.tv_event_content);
        TextView detail = ViewHolder.get(convertView, R.id.tv_detail);
        ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
        ImageViewAware imageViewAware = new ImageViewAware(img, false);

        // A new listener is set on every bind and replaces the old one on a recycled row.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EventDetailActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
