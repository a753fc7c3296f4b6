/*
 * Shows the attachments of a message being composed as a list inside a LinearLayout. It lets the
 * user add, open and delete attachments, and it answers size and count questions about them.
 * onFinishInflate must run first, because it finds the list view and wires up the adapter; until
 * then, refresh calls do nothing. Add and delete operations change the shared mAttachments list,
 * refresh the adapter and post a LayoutChangeEvent on the default EventBus. Thumbnails load
 * asynchronously into mThumbnailMap, and each new entry triggers a refresh through mHandler so the
 * rows are rebuilt from the cache.
 */
package cn.cj.pe.attachment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.operate.AttachmentThumbnail;
import cn.cj.pe.event.LayoutChangeEvent;
import cn.cj.pe.view.AttachmentMarqueeTextView;

import com.melteza.filepicker.AttachmentObject;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.MyListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageComposeAttachmentContainer extends LinearLayout
        implements AdapterView.OnItemClickListener {

    private          MyListView                    mAttachmentListView;    // 容纳附件的ListView
    private          AttachmentAdapter             mAdapter;               // 附件适配器
    private          List<AttachmentObject>        mAttachments;           // 数据源
    @NonNull
    private          Map<String, Bitmap>           mThumbnailMap     = new HashMap<>();
    private static final int                       MSG_NOTIFY_DATA   = 1;
    @NonNull
    private          Handler                       mHandler          = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_NOTIFY_DATA) {
                notifyDataSetChanged();
            }
        }
    };

    private final Context mContext;

    public MessageComposeAttachmentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Returns the live list, so callers see and share later changes; before any list exists it
     * returns a new empty list, which is not stored.
     */
    public List<AttachmentObject> getAttachments() {
        List<AttachmentObject> attachments = mAttachments;
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    /**
     * 构造方法
     */
    public MessageComposeAttachmentContainer(Context context) {
        // Chains to the three-argument constructor with no attributes and a default style of 0.
        this(context, null);

    }

    public MessageComposeAttachmentContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list may already exist if addAttachment ran before inflation, so it is kept rather
        // than replaced.
        if (mAttachments == null) {
            mAttachments = new ArrayList<>();
        }
        // The inflated layout must contain a MyListView with this id; the adapter reads
        // mAttachments directly, so the list must exist before this point.
        mAttachmentListView = (MyListView) findViewById(R.id.message_compose_attachment_list);
        mAdapter = new AttachmentAdapter();
        mAttachmentListView.setAdapter(mAdapter);
        mAttachmentListView.setOnItemClickListener(this);
    }

    public void addAttachment(@NonNull AttachmentObject object) {
        if (mAttachments == null) {
            mAttachments = new ArrayList<>();
        }
        if (mAttachments != null && mAttachments.size() > 0) {
            for (AttachmentObject temp : mAttachments) {
                // Names are compared exactly and are case-sensitive; on a match the user gets a
                // toast and nothing is added or posted.
                if (temp.name.equals(object.name)) {
                    ToastUtils.show("文件\"" + object.name + "\"已经存在,请勿重复添加");
                    return;
                }
            }
        }
        mAttachments.add(object);
        notifyDataSetChanged();
        LayoutChangeEvent event = new LayoutChangeEvent();
        // Listeners receive the new total and the added name, for example attCount 3 after adding
        // to a list of two.
        event.attCount = mAttachments.size();
        event.attName = object.name;
        EventBus.getDefault().post(event);
    }

    public void addAttachment(@NonNull List<AttachmentObject> attachments) {
        if (mAttachments == null) {
            mAttachments = new ArrayList<>();
        }
        List<AttachmentObject> items               = new ArrayList<>();
        // Each incoming item is checked only against attachments already held, and every match
        // shows its own toast.
        for (AttachmentObject object : attachments) {
            boolean allowFileExist = true;
            if (mAttachments != null && mAttachments.size() > 0) {
                for (AttachmentObject temp : mAttachments) {
                    if (temp.name.equals(object.name)) {
                        ToastUtils.show("文件\"" + object.name + "\"已经存在,请勿重复添加");
                        allowFileExist = false;
                    }
                }
            }
            if (allowFileExist) {
                items.add(object);
            }
        }
        // When every item was rejected or the input was empty, the method returns before any
        // refresh or event.
        if (items.isEmpty()) {
            return;
        }
        mAttachments.addAll(items);
        notifyDataSetChanged();
        LayoutChangeEvent event = new LayoutChangeEvent();
        event.attCount = mAttachments.size();
        // The event carries the first accepted item's name even when several were added.
        event.attName = items.get(0).name;
        EventBus.getDefault().post(event);
    }

    public boolean is5MFolder() {
        long    totalSize  = 0;
        boolean isContain5 = false;
        // Sums on-disk lengths of attachments whose content type is not "cloud:" and whose path is
        // set, then reports whether the running total reached 5 MiB (5,242,880 bytes). For
        // example, files of 3 MB and 2.5 MB reach the limit on the second file. Once true, the
        // result stays true.
        for (int i = 0; i < mAttachments.size(); i++) {
            String filePath = mAttachments.get(i).path;
            if (!"cloud:".equals(mAttachments.get(i).object.contentType) && filePath != null) {
                File file = new File(filePath);
                totalSize = totalSize + file.length();
                if (totalSize >= 1024L * 1024L * 5 && !"cloud:".equals(mAttachments.get(i).object.contentType)) {
                    isContain5 = true;
                    continue;
                }
            }
        }
        return isContain5;
    }

    public boolean isMaxCount() {
        // The limit is 10: nine attachments return false, and ten or more show a toast and return
        // true.
        if (mAttachments.size() >= 10) {
            ToastUtils.showShort("最多添加10个附件");
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    public String getLargeName() {
        // Collects names of items flagged isLarge by isHasLargrFolder, so that method must run
        // first for the flags to be current. Names longer than 24 characters become their first 24
        // characters plus "...", and each name ends with a newline; with no flagged items the
        // result is empty.
        String largeNames = "";
        if (mAttachments != null && mAttachments.size() > 0) {
            for (int i = 0; i < mAttachments.size(); i++) {
                if (mAttachments.get(i).isLarge) {
                    String name = mAttachments.get(i).object.name;
                    if (name.length() > 24) {
                        name = name.substring(0, 24) + "...";
                    }
                    largeNames += name + "\n";
                }
            }
        }
        return largeNames;
    }

    public boolean isHasLargrFolder() {
        if (mAttachments != null && mAttachments.size() > 0) {
            long    totalSize  = 0;
            boolean isContain5 = false;
            for (int i = 0; i < mAttachments.size(); i++) {
                // Clears every flag first, so each call recomputes the flags from scratch.
                mAttachments.get(i).isLarge = false;
                String filePath = mAttachments.get(i).path;
                if (!"cloud:".equals(mAttachments.get(i).object.contentType)) {
                    // Only types without "cloud" anywhere add their parsed size string to the
                    // running total; other non-"cloud:" types add nothing but are still tested
                    // against the limit.
                    if (!mAttachments.get(i).object.contentType.contains("cloud")) {
                        String size = mAttachments.get(i).size;
                        double temp = AndroidUtil.formatsSize(size);
                        totalSize = (long) (totalSize + temp);
                    }
                    // The limit is 50 MiB (52,428,800 bytes). Because the total never drops, the
                    // item that crosses it and every later non-"cloud:" item are flagged. For
                    // example, sizes of 30 MB and 25 MB flag only the second.
                    if (totalSize >= 1024 * 1024 * 50 && !"cloud:".equals(mAttachments.get(i).object.contentType)) {
                        mAttachments.get(i).isLarge=true;
                        isContain5 = true;
                        continue;
                    }
                }
            }
            return isContain5;
        }
        return false;
    }

    public void notifyDataSetChanged() {
        // Before onFinishInflate there is no adapter, and this call is a no-op.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ListView的item的点击事件,点击后预览文件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes mAttachments directly, since the adapter serves that same list
        // in order.
        AttachmentObject attachment = mAttachments.get(position);
        if (attachment == null) {
            return;
        }
        openFile(attachment);
    }

    public void openFile(@NonNull AttachmentObject attachment) {
        File file = attachment.path != null ? new File(attachment.path) : null;
        // When the stored path is missing or its file is gone, the method falls back to the local
        // copy located from the attachment's uuid, id and uri.
        if (file == null || !file.exists()) {
            //路径下文件不存在时，改为读取本地已下载的附件
            MessageCompose.Attachment comAtt = attachment.object;
            String path = AttachmentUtils.getFilePath(comAtt.uuid, comAtt.id, comAtt.uri);
            file = new File(path);
        }
        if (file != null && file.exists())
            AttachmentUtils.showFile(AppInfo.getApp(), file, attachment.name);
        else {
            ToastUtils.show("该附件未下载");
        }
    }

    /***
     * 附件适配器
     */
    class AttachmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAttachments.size();
        }

        @Override
        public AttachmentObject getItem(int position) {
            return mAttachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
           // convertView is ignored, so each call inflates a fresh row.
           View view = View.inflate(mContext, R.layout.pe_sdk_message_compose_attachment_item, null);
            final ImageView                    icon   = (ImageView) view.findViewById(R.id.message_compose_attachment_item_icon);
            final AttachmentMarqueeTextView    name   = (AttachmentMarqueeTextView) view.findViewById(R.id.message_compose_attachment_item_name);
            final TextView                     size   = (TextView) view.findViewById(R.id.message_compose_attachment_item_size);
            final ImageView                    delete = (ImageView) view.findViewById(R.id.message_compose_attachment_item_delete);

            AttachmentObject attachment = getItem(position);
            // 路径为空时使用content uri
            String         path         = attachment.path;

            // With no file path, the content uri's string stands in, so the icon, thumbnail and
            // existence checks all work on it.
            if (TextUtils.isEmpty(path)) {
                Uri uri = null;
                if (attachment.object != null) {
                    uri = attachment.object.uri;
                }
                if (uri != null) {
                    path = uri.toString();
                }
            }
            String            fileName  = attachment.name;
            File file = new File(path);
            // When the path names a real file, its actual name is used for the icon choice and the
            // cache key instead of the stored name.
            if (file.exists()) {
                //文件在手机里存在
                fileName = file.getName();
            }
            Drawable attachmentIconDrawable = AttachmentUtils.getAttachmentIconDrawable(mContext, fileName, false);
            // The default type icon is set first, so the row is never blank while a thumbnail
            // loads.
            icon.setImageDrawable(attachmentIconDrawable);
            if (mThumbnailMap.containsKey(fileName)){
                    icon.setImageBitmap(mThumbnailMap.get(fileName));
            }else {
                //先去填充默认icon,不能让icon出现一片空白，等待异步回调更换
                if(!path.toLowerCase().startsWith("http")){
                    AttachmentThumbnail.getInstance().setThumbnail(icon,path,fileName, AndroidUtil.dp2px(mContext,8f),new AttachmentThumbnail.ThumbnailCallback() {

                        @Override
                        public void toThumbnailBitmap(ImageView iv, Bitmap bitmap, String path,String fileName) {
                            if(bitmap==null)return;
                            // Only the first bitmap for a name is stored and triggers a refresh;
                            // the refresh rebuilds the rows, which then take the cached path
                            // above.
                            if (!mThumbnailMap.containsKey(fileName)){
                                mThumbnailMap.put(fileName,bitmap);
                                mHandler.sendEmptyMessage(MSG_NOTIFY_DATA);
                            }

                        }
                    });
                }
            }

            name.setText(attachment.object.name);
            size.setText(AndroidUtil.transfer(attachment.size)); // long - String
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured when the row was built, then refreshes so
                    // the remaining rows rebind to their new positions.
                    mAttachments.remove(position);
                    notifyDataSetChanged();
                    LayoutChangeEvent event = new LayoutChangeEvent();
                    // Delete events set isDelete but carry no count or name.
                    event.isDelete = true;
                    EventBus.getDefault().post(event);
                }
            });
            return view;
        }
    }
}
