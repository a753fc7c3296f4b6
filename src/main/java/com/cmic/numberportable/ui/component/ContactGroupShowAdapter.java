package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.GroupBean;

import java.util.List;

/**
 * 分组列表：每行显示组名与人数；isShowAll 时第一行为“全部”
 */
public class ContactGroupShowAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupBean> list;
    private final boolean isShowAll;

    public ContactGroupShowAdapter(Context context, List<GroupBean> list, boolean isShowAll) {
        this.context = context;
        this.list = list;
        this.isShowAll = isShowAll;
    }

    @Override
    public int getCount() {
        return list.size() + (isShowAll ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isShowAll ? (position == 0 ? null : list.get(position - 1)) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_two_text_horizontals, parent, false);
        }
        TextView main = view.findViewById(R.id.textViewMain);
        TextView minor = view.findViewById(R.id.textViewMinor);
        GroupBean group = (GroupBean) getItem(position);
        if (group == null) {
            main.setText("全部");
            minor.setText("");
        } else {
            main.setText(group.getGroupName());
            minor.setText(group.getGroupCount());
        }
        return view;
    }
}
