/*
 * Supplies list rows of icon plus label: the row count comes from the given string list, but each
 * row's icon and label come from fixed resource arrays chosen by type and indexed by row position.
 * A type of 0 uses the three profile arrays and 4 uses the four expense arrays; the list strings
 * only decide whether a row is filled at all.
 */
package com.valvalio.ech.woxin.ui.adapter.mymobile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.List;

public class MyUserInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> myUserInfoStrList;

    /**
     * Picks the array pair in getView; -1, or any value besides 0 and 4, fills no row, so rows
     * keep the layout as inflated or as recycled.
     */
    private int type=-1;

    //我的资料
    private int[] userInfoStrArray = new int[] { R.string.service_tab1_query_item00,
            R.string.service_tab1_query_item08,
            R.string.service_tab1_query_item09 };
    /**
     * Parallel to userInfoStrArray: the same index gives one row's icon and label.
     */
    private int[] userInfoPicArray = new int[] { R.drawable.user_info_icon,
            R.drawable.service_query_tab1_pic6,
            R.drawable.service_query_tab1_pic7 };


    //我的消费
    private int[] userInfoExpenseStrArray = new int[] { R.string.service_tab0_query_item00,
            R.string.service_tab0_query_item01, R.string.service_tab0_query_item03,
            R.string.service_tab0_query_item04 };
    /**
     * Parallel to userInfoExpenseStrArray, four entries each, matched by index.
     */
    private int[] userInfoExpensePicArray = new int[] { R.drawable.service_query_tab0_pic0,
            R.drawable.service_query_tab0_pic1, R.drawable.service_query_tab0_pic2,
            R.drawable.my_record };

    public MyUserInfoAdapter(Context mContext,List<String> myUserInfoStrList,int type){
        this.mContext = mContext;
        this.myUserInfoStrList = myUserInfoStrList;
        this.type=type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no row is built.
        return myUserInfoStrList == null ? 0 : myUserInfoStrList.size();
    }

    @Override
    public String getItem(int position) {
        // A null or empty list yields null; otherwise the entry at that position is returned.
        return myUserInfoStrList != null && !myUserInfoStrList.isEmpty() ? myUserInfoStrList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expense_info_item,
                    parent, false);
            holder = new ViewHolder();
            holder.expenseIv = (ImageView) convertView.findViewById(R.id.expense_iv);
            holder.expenseTv = (TextView) convertView.findViewById(R.id.expense_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The string is only a gate: a null or empty entry leaves the row's views untouched.
        // Position indexes the array directly, so row 2 with type 4 shows the third expense icon
        // and label.
        if (!TextUtils.isEmpty(myUserInfoStrList.get(position))) {

            if(type==0){
                holder.expenseIv.setImageResource(userInfoPicArray[position]);
                holder.expenseTv.setText(userInfoStrArray[position]);
            }
            else if(type==4){
                holder.expenseIv.setImageResource(userInfoExpensePicArray[position]);
                holder.expenseTv.setText(userInfoExpenseStrArray[position]);
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        private ImageView expenseIv;
        private TextView expenseTv;
    }


    /**
     * Returns the field itself, not a copy, so a caller's changes show up in later rows.
     */
    public int[] getExpenseStrArray() {

        return userInfoExpenseStrArray;
    }

    public int[] getuserInfoStrArray() {
        return userInfoStrArray;
    }
}
