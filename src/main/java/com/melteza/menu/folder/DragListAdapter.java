package com.melteza.menu.folder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.cj.pe.Account;
import cn.cj.pe.activity.FolderInfoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单文件夹选择列表：每行一个文件夹，勾选的显示在侧边菜单里，行序可拖动调整
 */
public class DragListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<FolderInfoHolder> mDataList = new ArrayList<>();
    private final ArrayList<String> mSelectNames = new ArrayList<>();

    public DragListAdapter(Context context, List<FolderInfoHolder> dataList, List<String> selectNames, Account account) {
        mContext = context;
        mDataList.addAll(dataList);
        mSelectNames.addAll(selectNames);
    }

    public ArrayList<FolderInfoHolder> getDataList() {
        return mDataList;
    }

    /**
     * 按当前行序返回勾选的文件夹
     */
    public ArrayList<FolderInfoHolder> getSelectList() {
        ArrayList<FolderInfoHolder> list = new ArrayList<>();
        for (FolderInfoHolder holder : mDataList) {
            if (mSelectNames.contains(holder.name)) {
                list.add(holder);
            }
        }
        return list;
    }

    public void notifyDataSetChanged(List<String> selectNames, List<FolderInfoHolder> dataList) {
        mSelectNames.clear();
        mSelectNames.addAll(selectNames);
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 把 from 行移到 to 的位置
     */
    public void move(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= mDataList.size() || to >= mDataList.size()) {
            return;
        }
        mDataList.add(to, mDataList.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public FolderInfoHolder getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(mContext);
        final FolderInfoHolder holder = mDataList.get(position);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setFocusable(false);
        row.setText(TextUtils.isEmpty(holder.displayName) ? holder.name : holder.displayName);
        row.setOnCheckedChangeListener(null);
        row.setChecked(mSelectNames.contains(holder.name));
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSelectNames.remove(holder.name);
                if (isChecked) {
                    mSelectNames.add(holder.name);
                }
            }
        });
        return row;
    }
}
