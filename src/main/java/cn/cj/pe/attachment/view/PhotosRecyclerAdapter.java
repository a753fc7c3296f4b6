/*
 * Feeds a list of photo entries to PhotoViewHolder rows and tracks which ones are selected,
 * allowing at most 10. Selection is keyed by the real path: dirPath, the file separator and the
 * entry when dirPath is set, or the bare entry otherwise. The adapter registers itself as every
 * holder's click target, updates the selection set on check changes, and relays each tap to the
 * callback given through setCallback, which must be set before any tap.
 */
package cn.cj.pe.attachment.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.ToastUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class PhotosRecyclerAdapter extends RecyclerView.Adapter<PhotoViewHolder> implements PhotoViewHolder.IClickAction {
    private Context context;
    private List<String> data;
    private HashSet<String> selectedSet;
    /**
     * Acts as the running count of selected items. resetData seeds it, and onCheckChanged adds or
     * subtracts one, allowing a new check only while the count is below 10.
     */
    private int maxCheckedNum = 0;
    private String dirPath;
    private PhotoViewHolder.IClickAction mCallback;

    public List<String> getData() {
        return data;
    }

    public void setCallback(PhotoViewHolder.IClickAction callback) {
        this.mCallback = callback;
    }

    public PhotosRecyclerAdapter(Context context, List<String> data) {
        this(context, data, null);
    }

    public PhotosRecyclerAdapter(Context context, List<String> data, String dirPath) {
        this.context = context;
        // The list is kept by reference, and resetData clears and refills this same list object.
        this.data = data;
        this.dirPath = dirPath;
        selectedSet = new HashSet<>();
    }

    public void resetData(@NonNull List<String> data, @NonNull Collection<String> selected, int maxNum) {
        // When the caller passes the adapter's own list, clearing it first would empty the source
        // before copying, so the copy is skipped. None of the reset methods notify, so the caller
        // must refresh the view afterwards.
        if (data != this.data) {
            this.data.clear();
            this.data.addAll(data);
        }
        selectedSet.clear();
        selectedSet.addAll(selected);
        maxCheckedNum = maxNum;
    }

    public void resetCheck(Collection<String> selected, int maxNum) {
        resetData(data, selected, maxNum);
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void clearCheck() {
        selectedSet.clear();
        notifyDataSetChanged();
    }

    public void setMaxCheckedNum(int maxCheckedNum) {
        this.maxCheckedNum = maxCheckedNum;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        String data = this.data.get(position);
        holder.setData(data);
        // The holder shows the raw entry, but the check state is looked up by real path, matching
        // how onCheckChanged stores it.
        holder.setChecked(selectedSet.contains(getRealPath(position)));
    }

    /**
     * Returns the live set, so changes the caller makes affect the adapter's selection.
     */
    public HashSet<String> getSelectedSet() {
        return selectedSet;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup root, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pe_sdk_item_recyler_hrizantal_photos, root, false);
        final PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // The adapter receives holder taps first and forwards them to mCallback.
        holder.setIClick(this);

        return holder;
    }

    private String getRealPath(int position) {
        String name = data.get(position);
        // For example, dirPath "dir" and entry "a.jpg" give "dir/a.jpg" where the separator is
        // "/". A null dirPath returns the entry unchanged.
        return dirPath == null ? name : dirPath + File.separator + name;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onImageClick(PhotoViewHolder holder, int position, String data) {
        mCallback.onImageClick(holder, position, data);
    }

    @Override
    public void onCheckChanged(PhotoViewHolder holder, int position, boolean isChecked) {
        // With 9 selected, a new check is accepted and the count becomes 10; the next check is
        // refused, the holder is unchecked and a toast is shown. Checking an entry already in the
        // set, or unchecking one not in it, leaves the count unchanged.
        boolean check = maxCheckedNum < 10;
        if (isChecked) {
            if (check) {
                if (!selectedSet.contains(getRealPath(position))) {
                    selectedSet.add(getRealPath(position));
                    ++maxCheckedNum;
                }
            } else {
                holder.setChecked(false);
                ToastUtils.showShort(context.getString(R.string.pe_sdk_over_attachment_tip));
            }
        } else {
            if (selectedSet.contains(getRealPath(position))) {
                selectedSet.remove(getRealPath(position));
                --maxCheckedNum;
            }
        }
        // mCallback receives the isChecked value the holder reported, including for a refused
        // check.
        mCallback.onCheckChanged(holder, position, isChecked);
    }
}
