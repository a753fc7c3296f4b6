/*
 * Binds a list of FolderInfoHolder entries to swipeable rows, each showing a folder icon, the
 * folder's display name, a count label and a delete button. getView inflates a row only when no
 * recycled view is passed in, caches its child views in a ViewHolder stored as the view tag, and
 * rebinds the name and icon from getItem on every call. The constructor keeps the caller's list
 * and account by reference, so callers change dataList and then call notifyDataSetChanged.
 */
package com.melteza.menu.folder.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.ArrayList;

/**
 * FolderList Adapter
 */
public class SwipeListAdapter extends BaseAdapter {

    private ArrayList<FolderInfoHolder> dataList;
    private Activity activity;
    private Account account;

    public SwipeListAdapter(Activity activity, ArrayList<FolderInfoHolder> dataList, Account account) {
        this.activity = activity;
        this.dataList = dataList;
        this.account = account;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FontSizes fontSizes = FontSizes.getInstance();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.pe_sdk_item_custom_folder_swipe, parent, false);
            viewHolder.ivFolder = (ImageView) convertView.findViewById(R.id.iv_folder);
            viewHolder.tvFolderName = (TextView) convertView.findViewById(R.id.tv_folder_name);
            viewHolder.tvFolderEmailCount = (TextView) convertView.findViewById(R.id.tv_folder_email_count);
            viewHolder.btnDelete = (TextView) convertView.findViewById(R.id.btn_delete);
            // The hosting Activity must implement View.OnClickListener, or this cast fails on the
            // first inflation; every delete button in the list reports to that one listener.
            viewHolder.btnDelete.setOnClickListener((View.OnClickListener) activity);
            // Text sizes are set only on inflation, since a recycled row keeps the sizes it
            // already has.
            fontSizes.setViewTextSize(viewHolder.tvFolderName, 18);
            fontSizes.setViewTextSize(viewHolder.tvFolderEmailCount, 16);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FolderInfoHolder folder = getItem(position);
        viewHolder.tvFolderName.setText(folder.displayName);
        // The count label is hidden on every bind, whatever the folder.
        viewHolder.tvFolderEmailCount.setVisibility(View.GONE);

        SkinManager.getInstance().setImageViewResource(viewHolder.ivFolder, folder.drawableId1, true);
        return convertView;
    }

    /**
     * Returns false when the folder's internal name, not its display name, equals the alarm
     * constant or any of the account's sent, spam, trash, outbox or drafts folder names, and true
     * otherwise; holder.name must be non-null.
     */
    private boolean isShowUnreadCount(FolderInfoHolder holder) {
        String name = holder.name;
        return !name.equals(Account.ALARM)
                && !name.equals(account.getSentFolderName())
                && !name.equals(account.getSpamFolderName())
                && !name.equals(account.getTrashFolderName())
                && !name.equals(account.getOutboxFolderName())
                && !name.equals(account.getDraftsFolderName());
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public FolderInfoHolder getItem(int position) {
        // A position greater than the list size falls back to the first item; for example, with a
        // size of 3, position 5 returns item 0, while position 2 returns item 2.
        return dataList.size() < position ? dataList.get(0) : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a different folder once the list changes.
        return position;
    }

    private static class ViewHolder {

        public ImageView ivFolder;
        public TextView tvFolderName;
        public TextView tvFolderEmailCount;
        public TextView btnDelete;

    }
}
