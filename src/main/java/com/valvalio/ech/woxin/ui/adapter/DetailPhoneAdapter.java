/*
 * Shows a list of phone number strings, one row each, with a dial icon and a message icon beside
 * the number. getView reuses rows through a ViewHolder kept in the view's tag, writes the number,
 * and binds click listeners that pass it to toCallLayout or toSmsLayout, which start the dialer or
 * an SMS composer through the Context given to the constructor.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.List;

public class DetailPhoneAdapter extends BaseAdapter {
    private Context context;
    private List<String> phones;

    public DetailPhoneAdapter(Context context, List<String> phones) {
        this.context = context;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Declared final so the anonymous click listeners below can capture the number for this
        // position.
        final String phone = phones.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row is created without layout params taken from
            // the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.address_book_phone_item_layout, null);
            holder.numberTxt = (TextView) convertView
                    .findViewById(R.id.user_num_txt);
            holder.toPhoneImg = (ImageView) convertView
                    .findViewById(R.id.user_phone_img);
            holder.MessageImg = (ImageView) convertView
                    .findViewById(R.id.user_message_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.numberTxt.setText(phone);

        // Listeners are set on every bind, not only on inflation, so a recycled row always acts on
        // the number it currently shows.
        holder.toPhoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                toCallLayout(phone);
            }
        });

        holder.MessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                toSmsLayout(phone);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView numberTxt;
        ImageView toPhoneImg;
        ImageView MessageImg;
    }

    // 打电话
    private void toCallLayout(final String phone) {
        // ACTION_DIAL opens the dialer with the tel: number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                .parse("tel:" + phone));
        context.startActivity(intent);
    }

    // 发短信
    private void toSmsLayout(final String phone) {
        // An smsto: URI with ACTION_SENDTO opens a message composer addressed to this number.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(intent);
    }
}
