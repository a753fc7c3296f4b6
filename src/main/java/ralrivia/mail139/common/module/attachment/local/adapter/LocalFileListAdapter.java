/*
 * Binds a list of local files and folders to rows. Each row shows an icon, a name with the search
 * keyword highlighted, a modified time, and either a size or a count of visible children. The
 * adapter runs a small state machine: states 3 and 1 browse, while state 2 selects. Tapping a
 * file's right icon in browse mode enters selection. Taps in selection mode toggle files and
 * return to state 3 when nothing is left selected. Selected absolute paths are kept in a set.
 * After each change the listener gets the count and whether it differs from the number of plain
 * files in the list. Listeners must be set before rows are clicked.
 */
package ralrivia.mail139.common.module.attachment.local.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.attachment.ISupportAttachmentData;
import ralrivia.mail139.common.module.attachment.SupportAttachmentHelper;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.SizeFormatter;
import ralrivia.mail139.common.utils.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class LocalFileListAdapter extends RecyclerView.Adapter<LocalFileListAdapter.LocalFileHolder> {

    /**
     * Search text to highlight in file names; may be null or empty for no highlight.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Click handlers are attached once per holder and resolve the row with getAdapterPosition at
     * click time, so recycled holders act on the current file.
     */
    class LocalFileHolder extends RecyclerView.ViewHolder {

        ImageView fileIcon;
        ImageView rightView;
        TextView fileName;
        TextView fileModifyTime;
        TextView fileSize;
        View fileDetail;

        LocalFileHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.pe_sdk_selector_listview_general);
            fileIcon = itemView.findViewById(R.id.iv_file_icon);
            rightView = itemView.findViewById(R.id.iv_file_view);
            fileName = itemView.findViewById(R.id.tv_file_name);
            fileModifyTime = itemView.findViewById(R.id.tv_file_date);
            fileSize = itemView.findViewById(R.id.tv_file_size);
            fileDetail = itemView.findViewById(R.id.tv_file_detail);
        }

        void setOnRightClickListener() {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = mFileList.get(getAdapterPosition());
                    // state 3 / 1: browsing, state 2: selection mode
                    if (mCurrentState == 3 || mCurrentState == 1) {
                        // Picking a file from browse mode switches to selection state 2 and
                        // selects that file. All rows are then rebound so every file shows a
                        // select icon.
                        if (file.isFile()) {
                            mCurrentState = 2;
                            if (checkSelected(file.getAbsolutePath())) {
                                notifyDataSetChanged();
                                // The second argument is true while not every file is selected,
                                // e.g. 1 of 4 files selected gives (1, true).
                                mFileSelectedListener.onSelectFile(mSelected.size(), mSelected.size() != mDocuments.size());
                            }
                        } else {
                            mClickChildViewListener.clickFolder(file);
                        }
                    } else if (mCurrentState == 2) {
                        String path = file.getAbsolutePath();
                        // Folders cannot be selected, so their right icon does nothing in
                        // selection mode.
                        if (file.isDirectory()) {
                            return;
                        }
                        checkSelected(path);
                        // Removing the last selection drops back to browse state 3 and redraws
                        // every row without checkboxes.
                        if (mSelected.isEmpty()) {
                            mCurrentState = 3;
                            notifyDataSetChanged();
                        } else {
                            boolean isSelected = mSelected.contains(path);
                            // Updates only this row's icon instead of rebinding the list.
                            rightView.setImageResource(isSelected ? R.drawable.pe_sdk_list_file_select : R.drawable.pe_sdk_list_file_unselect);
                        }
                        mFileSelectedListener.onSelectFile(mSelected.size(), mSelected.size() != mDocuments.size());
                    }
                }
            });
        }

        void setOnItemClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    File file = mFileList.get(position);
                    // In selection mode a row tap toggles the file like its right icon; in browse
                    // mode it is passed to the item listener.
                    if (mCurrentState == 2) {
                        if (file.isDirectory()) {
                            return;
                        }
                        // checkSelected always returns true, so this branch runs on every file
                        // tap.
                        if (checkSelected(file.getAbsolutePath())) {
                            if (mSelected.isEmpty()) {
                                // Tells the listener that selection mode ended because the last
                                // file was unselected.
                                mClickChildViewListener.clickFile(false);
                                mCurrentState = 3;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            mFileSelectedListener.onSelectFile(mSelected.size(), mSelected.size() != mDocuments.size());
                        }
                    } else {
                        mClickItemListener.onClickItemListener(position, file);
                    }
                }
            });
        }

        void setOnLongItemClickListener() {
        }
    }


    /**
     * Held by reference: notifyDataChanged clears and refills this same list object, so the
     * caller's list changes too.
     */
    private List<File> mFileList;
    /**
     * 3 and 1 mean browsing and 2 means selecting; new adapters start in 3.
     */
    private int mCurrentState;
    private ClickChildViewListener mClickChildViewListener;
    private FileSelectedListener mFileSelectedListener;
    private ClickItemListener mClickItemListener;
    /**
     * Names of plain files only; its size is the total that the selection count is compared
     * against.
     */
    private List<String> mDocuments = new ArrayList<>();
    /**
     * Absolute paths of selected files; only plain files are ever added.
     */
    private Set<String> mSelected = new HashSet<>();
    private final ISupportAttachmentData supportData;

    public LocalFileListAdapter(@NonNull List<File> fileList) {
        mFileList = fileList;
        mCurrentState = 3;
        // Requires SupportAttachmentHelper data to be registered before the adapter is created.
        supportData = SupportAttachmentHelper.getInstance().getSupportData();
        for (File file : mFileList) {
            if (file.isFile()) {
                mDocuments.add(file.getName());
            }
        }
    }

    @SuppressLint("NewApi")
    public void setFileSelectedListener(FileSelectedListener fileSelectedListener) {
        mFileSelectedListener = Objects.requireNonNull(fileSelectedListener);
    }

    /**
     * Returns the live set, so later toggles or resets change what the caller holds.
     */
    public Set<String> getSelectedFile() {
        return mSelected;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    @SuppressLint("NewApi")
    public void setClickRightListener(ClickChildViewListener clickChildViewListener) {
        mClickChildViewListener = Objects.requireNonNull(clickChildViewListener);
    }

    @SuppressLint("NewApi")
    public void setClickItemListener(ClickItemListener clickItemListener) {
        mClickItemListener = Objects.requireNonNull(clickItemListener);
    }

    public void setCurrentState(int currentState) {
        mCurrentState = currentState;
    }


    @Override
    public LocalFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pe_sdk_item_localfile, parent, false);
        LocalFileHolder holder = new LocalFileHolder(view);
        // Wires both click handlers once here rather than on every bind.
        holder.setOnItemClickListener();
        holder.setOnRightClickListener();
        holder.setOnLongItemClickListener();
        return holder;
    }

    @Override
    public void onBindViewHolder(LocalFileHolder holder, int position) {
        File file = mFileList.get(position);
        boolean isDir = file.isDirectory();
        if (isDir) {
            holder.fileIcon.setImageResource(R.drawable.pe_sdk_ic_attachment_folder);
        } else {
            // The support data maps the file name to a drawable id, which Glide then loads into
            // the icon.
            int iconId = supportData.getAttachmentIconDrawableId(BaseApp.app, file.getName(), false);
            GlideUtils.loadImage(BaseApp.app, iconId, holder.fileIcon);
        }
        holder.fileName.setText(getNameKeywordColor(file.getName(), keyword));
        String time = DateUtil.getTimestampDatetime(file.lastModified());
        holder.fileModifyTime.setText(time);
        if (!isDir) {
            String fileSize = SizeFormatter.formatSize(file.length());
            holder.fileSize.setText(fileSize);
        } else {
            File[] childFile = file.listFiles(new HiddnFileter());
            // listFiles returns null when the folder cannot be read, shown as "0项". A folder with
            // 3 non-hidden entries shows "3项".
            String childCount = childFile == null ? "0项" : String.valueOf(childFile.length) + "项";
            holder.fileSize.setText(childCount);
        }

        if (mCurrentState == 3 || mCurrentState == 1) {
            holder.rightView.setImageResource(isDir ? R.drawable.pe_sdk_selector_arrow_open : R.drawable.pe_sdk_list_file_out_select);
        } else if (mCurrentState == 2) {
            String path = file.getAbsolutePath();
            boolean isSelected = mSelected.contains(path);
            if (!isDir) {
                holder.rightView.setImageResource(isSelected ? R.drawable.pe_sdk_list_file_select : R.drawable.pe_sdk_list_file_unselect);
            } else {
                holder.rightView.setImageResource(R.drawable.pe_sdk_selector_arrow_open);
            }
        }
    }

    /**
     * Replaces the list and returns to browse state 3 with no selection.
     */
    public void notifyDataChanged(List<File> fileList) {
        notifyDataChanged(fileList, 3);
    }

    private CharSequence getNameKeywordColor(String name, String keyword) {
        // The match is case-sensitive, so keyword "Doc" does not highlight "doc.txt".
        if (TextUtils.isEmpty(keyword) || !name.contains(keyword)) {
            return name;
        }
        return StringUtil.getKeywordColorText(name, keyword, null);
    }

    /**
     * The argument must be a different list object from the one held, since the held list is
     * cleared before addAll copies from the argument.
     */
    public void notifyDataChanged(List<File> fileList, int state) {
        mFileList.clear();
        mDocuments.clear();
        mFileList.addAll(fileList);
        // Rebuilds the plain-file name list so the all-selected comparison matches the new
        // contents.
        for (File file : mFileList) {
            if (file.isFile()) {
                mDocuments.add(file.getName());
            }
        }
        resetState(state);
    }

    public void setAllFileSelectState(boolean isAllSelect) {
        // false selects every plain file in the list and true clears the selection. For example,
        // with 5 files, false leads to onSelectFile(5, false).
        if (!isAllSelect) {
            for (File file : mFileList) {
                String path = file.getAbsolutePath();
                if (file.isFile() && !mSelected.contains(path)) {
                    mSelected.add(path);
                }
            }
        } else {
            mSelected.clear();
        }
        notifyDataSetChanged();
        // Passes the argument through unchanged rather than recomputing it from the counts.
        mFileSelectedListener.onSelectFile(mSelected.size(), isAllSelect);
    }

    /**
     * Clearing the selection here keeps state and checkboxes consistent after any state change.
     */
    public void resetState(int newState) {
        mCurrentState = newState;
        mSelected.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mFileList.size();
    }

    /**
     * Toggles the path in or out of the selected set. Its result is always true and says nothing
     * about which way it toggled.
     */
    private boolean checkSelected(String path) {
        boolean contains = mSelected.contains(path);
        if (contains) {
            mSelected.remove(path);
        }
        if (!contains) {
            mSelected.add(path);
        }
        return true;
    }

    public interface ClickChildViewListener {
        void clickFile(boolean isNormal);

        void clickFolder(File file);
    }

    public interface FileSelectedListener {
        void onSelectFile(int selectedCount, boolean isAllSelect);
    }

    public interface ClickItemListener {
        void onClickItemListener(int position, File file);
    }

    /**
     * Used when counting a folder's children so hidden entries are left out of the count.
     */
    public class HiddnFileter implements FileFilter {

        @Override
        public boolean accept(File file) {
            return !file.isHidden();
        }
    }
}
