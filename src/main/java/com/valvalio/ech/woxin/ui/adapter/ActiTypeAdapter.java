/*
 * Shows a list of activity type names in which the row at selIndex gets the checked background and
 * every other row gets the unchecked one. setSelIndex and setDataSource change that state and
 * refresh the list. With the one-argument constructor there is no data until setDataSource is
 * called, and selIndex starts at 0.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.PreActType;

import java.util.List;

public class ActiTypeAdapter extends BaseAdapter {

    private List<PreActType> preActTypeList;
    private Context context;
    private int selIndex;

    public ActiTypeAdapter(Context context) {
        this.context = context;
    }

    public ActiTypeAdapter(Context context, List<PreActType> preActTypeList, int selIndex) {
        this.context = context;
        this.preActTypeList = preActTypeList;
        this.selIndex = selIndex;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public void setSelIndex(int selIndex) {
        // -1 is ignored, so both the selection and the display stay as they are. Any other value,
        // even one past the end that matches no row, is stored and triggers a redraw.
        if(-1!=selIndex){
            this.selIndex = selIndex;
            notifyDataSetChanged();
        }
    }

    public void setDataSource(List<PreActType> preActTypeList){
        // A null list keeps the previous one, but the list still refreshes.
        if(preActTypeList!=null){
            this.preActTypeList = preActTypeList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return preActTypeList==null?0:preActTypeList.size();
    }

    @Override
    public PreActType getItem(int position) {
        return preActTypeList==null?null:preActTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.acti_type_item,parent,false);
            holder.textView = (TextView) convertView.findViewById(R.id.ati_type_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(preActTypeList!=null && !preActTypeList.isEmpty()){
            // Every row is reset to the unchecked background before the selected one is checked,
            // so a recycled row does not keep an old highlight.
            holder.textView.setBackgroundResource(R.drawable.voucher_new_check);
            if(position==selIndex){
                holder.textView.setBackgroundResource(R.drawable.voucher_new_checkon);
            }
            PreActType preActType = preActTypeList.get(position);
            if(preActType!=null){
                String name = preActType.getName();
                // An empty name clears the text, so a recycled row keeps no earlier name.
                holder.textView.setText(name);
            }
        }
        return convertView;
    }

    private static class ViewHolder{
        private TextView textView;
    }
}
