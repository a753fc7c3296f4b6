/*
 * Backs a list of accounts followed by one extra row for adding an account. getCount reports one
 * more than the list size, and both getItem and getView treat the position equal to the size as
 * that extra row. Account rows keep a ViewHolder in the view's tag so recycled views skip the
 * lookups. Each bind sets a 14-point text size, the account name and a logo looked up by drawable
 * name.
 */
package com.melteza.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;

import com.melteza.utils.ResourceUtil;

import ralrivia.mail139.common.utils.FontSizes;

import java.util.List;

public class AccountsListAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every call, so changes to the caller's list show up at the
     * next getCount or getView.
     */
    private List<Account> mAccountList;
    private LayoutInflater inflater;

    private final Context mContext;


    public AccountsListAdapter(List<Account> accountList, Context context) {
        inflater = LayoutInflater.from(context);
        mAccountList = accountList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // With 3 accounts this returns 4, and position 3 is the add-account row.
        return mAccountList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add-account row has no Account, so callers get null for it.
        if (position == mAccountList.size()) {
            return null;
        }
        return mAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == mAccountList.size()) {
            // The add-account row is inflated anew on every call and is returned without a
            // ViewHolder tag.
            convertView = inflater.inflate(R.layout.pe_sdk_app_settings_add_account, null);
            TextView textView = (TextView) convertView.findViewById(R.id.add_count_text1);
            //设置字体大小
            FontSizes.getInstance().setViewTextSize(textView, 14.0F);
            textView = (TextView) convertView.findViewById(R.id.add_count_text2);
            FontSizes.getInstance().setViewTextSize(textView, 14.0F);
            return convertView;
        }
        ViewHolder holder;
        // A reused view must carry the ViewHolder tag set below; any other view is replaced by a
        // freshly inflated list item.
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = inflater.inflate(R.layout.pe_sdk_app_sittings_list_item, null);
            holder = new ViewHolder();
            holder.account_logo = (ImageView) convertView.findViewById(R.id.account_logo);
            holder.account_name = (TextView) convertView.findViewById(R.id.account_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder.account_name != null) {
            FontSizes.getInstance().setViewTextSize(holder.account_name, 14.0F);
        }
        String name = mAccountList.get(position).getSendEmailName();
        // The drawable name is derived from the send-email name, and getIdentifier returns 0 when
        // no drawable has that name.
        String drawableLogoName = ResourceUtil.getDrawableName(mContext, name);
        holder.account_logo.setImageResource(mContext.getResources().getIdentifier(
                drawableLogoName, "drawable", mContext.getPackageName()));
        if (holder.account_name != null) {
            holder.account_name.setText(name == null ? "" : name);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView account_logo;
        TextView account_name;
    }
}
