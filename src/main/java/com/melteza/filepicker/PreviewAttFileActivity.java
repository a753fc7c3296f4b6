/*
 * Shows a browsable tree of preview attachment nodes, handed in as a flat list through
 * actionActivity and kept in a static field. Each directory screen is built by readDirectory: it
 * collects the nodes whose parent id equals the shown node's id into mFilesList, sorts them, and
 * notifies FileListAdapter, which renders straight from that list. Tapping a directory row
 * descends into it. The action-bar back view and the hardware back key both go up one level
 * through backLevel, which closes the activity at the root. Callers follow readDirectory with
 * updateTitle to refresh the path bar.
 */
package com.melteza.filepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentUtils;

import com.melteza.dropbox.activity.FileBaseActivity;

import ralrivia.mail139.common.utils.DrawableUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件浏览列表
 */

public class PreviewAttFileActivity extends FileBaseActivity {

    /**
     * Passed through a static field rather than the Intent. It is null whenever the class is
     * loaded without actionActivity having run, such as in a new process, and onCreate checks for
     * that.
     */
    private static List<PreviewAttNode> mNodes;
    private View mBackView;
    private View mEmptyView;
    private TextView mCurrentPath;
    @NonNull
    private ArrayList<PreviewAttNode> mFilesList = new ArrayList<>();
    private String mCurrentDirectory;
    @NonNull
    private String mRootPath = "rootNode";

    /**
     * Directory on screen; backLevel reads its parent id to go up a level.
     */
    private PreviewAttNode mCurrentNode;

    public static void actionActivity(@NonNull Context context, List<PreviewAttNode> list) {
        Intent intent = new Intent(context, PreviewAttFileActivity.class);
        // Set before startActivity so that onCreate can read it.
        mNodes = list;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a node list there is nothing to show, so the activity closes at once.
        if (mNodes == null) {
            finish();
            return;
        }
        setContentView(R.layout.pe_sdk_filepicker_main);
        // initView must run first, because readDirectory sets the back view's visibility and
        // notifies the list adapter that is created there.
        initView();
        readDirectory(new PreviewAttNode(mRootPath));
        updateTitle();
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        if (v.getId() == R.id.actionbar_left_view) {
            backLevel();//返回一级目录
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mBackView = findViewById(R.id.actionbar_left_view);
        mBackView.setOnClickListener(this);
        // readDirectory replaces this at once, with GONE at the root or VISIBLE below it.
        // backLevel treats GONE as being at the root.
        mBackView.setVisibility(View.INVISIBLE);
        mCurrentPath = (TextView) findViewById(R.id.currentPath);
        setTitle(this, "预览列表");
        mEmptyView = getLayoutInflater().inflate(R.layout.pe_sdk_hjl_none, null);
        addContentView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getListView().setEmptyView(mEmptyView);
        setListAdapter(new FileListAdapter(this));
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions past the end of the list are ignored, and file rows do nothing when
                // tapped; only directories open.
                if (position < mFilesList.size()) {
                    PreviewAttNode node = mFilesList.get(position);
                    if (PreviewAttNode.NodeType.DIR == node.getNodeType()) {
                        readDirectory(node);
                        updateTitle();
                    }
                }
            }
        });
    }

    /**
     * 读取文件列表，更新View
     *
     * @param nodeId 节点id
     */
    private void readDirectory(@NonNull String nodeId) {
        // The root is not in mNodes, so it is rebuilt from its id. Any other id is looked up
        // linearly, and if no node matches, the list and the title stay as they were.
        if (nodeId.equals(mRootPath)) {
            readDirectory(new PreviewAttNode(mRootPath));
        } else {
            for (int i = 0; i < mNodes.size(); i++) {
                final PreviewAttNode node = mNodes.get(i);
                if (node.getNodeId().equals(nodeId)) {
                    readDirectory(node);
                    return;
                }
            }
        }
    }

    /**
     * 读取文件列表，更新View
     *
     * @param node 目录节点
     */
    private void readDirectory(@NonNull final PreviewAttNode node) {
        // Children are found by scanning the whole flat list, so each call costs one pass over
        // mNodes.
        mFilesList.clear();
        for (int i = 0; i < mNodes.size(); i++) {
            PreviewAttNode curNode = mNodes.get(i);
            if (curNode.getParentId().equals(node.getNodeId())) {
                mFilesList.add(curNode);
            }
        }

        mCurrentNode = node;
        // The back view's state doubles as the at-root flag used by backLevel.
        if (node.getNodeId().equals(mRootPath)) {
            mBackView.setVisibility(View.GONE);
            mCurrentDirectory = node.getPath();
        } else {
            mBackView.setVisibility(View.VISIBLE);
            if (mFilesList.size() != 0) {
                // The path comes from the first child in mNodes order, taken before sorting. An
                // empty directory builds the path from its own path and name instead: path "docs/"
                // and name "img" give "/docs/img/".
                final PreviewAttNode curNode = mFilesList.get(0);
                mCurrentDirectory = "/" + curNode.getPath();
            } else {
                final PreviewAttNode parentNode = node;
                mCurrentDirectory = "/" + parentNode.getPath() + parentNode.getNodeName() + "/";
            }
        }
        sort();
    }

    private void sort() {
        Collections.sort(mFilesList, new Comparator<PreviewAttNode>() {
            @Override
            public int compare(@NonNull PreviewAttNode o1, @NonNull PreviewAttNode o2) {
                // Directories sort before files. Within the same kind, names are compared after
                // lower-casing, so "a.txt" sorts before "B.txt", and "b" and "B" count as equal.
                boolean dir1 = o1.getNodeType() == PreviewAttNode.NodeType.DIR;
                boolean dir2 = o2.getNodeType() == PreviewAttNode.NodeType.DIR;
                if (dir1 && !dir2) {
                    return -1;
                } else if (!dir1 && dir2) {
                    return 1;
                } else {
                    return o1.getNodeName().toLowerCase().compareTo(o2.getNodeName().toLowerCase());
                }
            }
        });
        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
    }

    /**
     * 更新顶部目录栏
     */
    private void updateTitle() {
        mCurrentPath.setText(mCurrentDirectory);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it climbs one level instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backLevel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回一级目录
     *
     */
    private void backLevel() {
        // GONE is set only for the root, so back at the root leaves the screen. Otherwise the
        // parent id is resolved through the string overload of readDirectory.
        if (mBackView.getVisibility() == View.GONE) {
            finish();
            return;
        }
        readDirectory(mCurrentNode.getParentId());
        updateTitle();
    }

    /**
     * 文件列表adapter
     */
    class FileListAdapter extends BaseAdapter {

        private Context mContext;

        public FileListAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // Counts come from the activity's list, so they change only after readDirectory
            // refills it.
            return mFilesList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFilesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Rows are inflated once and then reused; the holder keeps their child views in the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.pe_sdk_filepicker_item, parent,
                        false);
                holder.file_icon = (ImageView) view
                        .findViewById(R.id.file_icon);

                holder.file_name = (TextView) view.findViewById(R.id.file_name);

                holder.file_detail = (RelativeLayout) view
                        .findViewById(R.id.file_detail);

                holder.file_date = (TextView) view.findViewById(R.id.file_date);
                // Date and selection views are hidden once, at inflation, and are never shown on
                // this screen.
                holder.file_date.setVisibility(View.GONE);
                holder.file_size = (TextView) view.findViewById(R.id.file_size);


                holder.file_selected = (ImageView) view.findViewById(R.id.file_selected);
                holder.file_selected.setVisibility(View.GONE);
                DrawableUtil.setListViewGeneralSelector(mContext, view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            PreviewAttNode node = mFilesList.get(position);
            holder.file_name.setText(node.getNodeName());
            // Both branches set the visibility of file_detail, because a reused row may have shown
            // the other kind of node.
            if (node.getNodeType() == PreviewAttNode.NodeType.DIR) {
                holder.file_detail.setVisibility(View.GONE);
                holder.file_icon.setImageResource(R.drawable.pe_sdk_ic_file_files);
            } else {
                holder.file_detail.setVisibility(View.VISIBLE);
                holder.file_icon.setImageDrawable(AttachmentUtils.getAttachmentIconDrawable(mContext, node.getNodeName()));
                holder.file_size.setText(AttachmentUtils.formatSize(node.getSize()));
            }
            return view;
        }

        private class ViewHolder {
            TextView file_name;
            TextView file_size;
            TextView file_date;
            ImageView file_icon;
            RelativeLayout file_detail;
            ImageView file_selected;
        }
    }

}
