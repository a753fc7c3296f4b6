/*
 * Compose-screen strip that collects attachments from camera, picture picker and file picker into
 * one list, shows them in a horizontal list with a count, and answers size and cloud checks for
 * the sender. Clicks on the action buttons check the 10-item limit and any needed permission, then
 * launch a picker or the camera through whichever host, Activity or Fragment, was set last.
 * Results come back to that host, which feeds them in through addAttachment. Each add and delete
 * posts a LayoutChangeEvent on the default EventBus. Image and video items get thumbnails from an
 * in-memory LRU cache, filled by a background loader.
 */
package com.melteza.filepicker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.event.CloseLayoutEvent;
import cn.cj.pe.event.LayoutChangeEvent;
import cn.cj.pe.view.AttachmentMarqueeTextView;

import com.melteza.protect.PasswordManager;

import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 附件显示编写
 */

public class AttachmentDisplayLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Inflater context; also used for content queries, dp conversion and FileProvider.
     */
    private Context mContext;

    /**
     * Only one of mActivity and mFragment is non-null at a time; the setters clear the other, and
     * isActivity() picks the launch target by this.
     */
    private Activity mActivity;
    private Fragment mFragment;

    private RelativeLayout mAttachLayout;
    private TextView mAttachCount;

    private RelativeLayout mCameraLayout;
    private RelativeLayout mPhotoLayout;
    private RelativeLayout mFileLayout;
    private RelativeLayout mVoiceLayout;

    private ImageView mVoiceImg;

    private HorizontalListView mAttachListView;
    private HListViewAdapter mAdapter;
    /**
     * Read from styleable index 0 in the constructor; when false the count/close area stays GONE.
     */
    private boolean mIsShow;
    /**
     * Delete mode: when true every list item shows its delete icon. Toggled by long press, cleared
     * by cancelDelState().
     */
    private boolean mIsDel;
    /**
     * When true, taps on the buttons are ignored and long press no longer toggles delete mode.
     */
    private boolean mIsoperation = false;

    /**
     * Timestamp file name of the last camera shot, kept so the host can locate the photo after the
     * capture result arrives.
     */
    private String cameraName;


    /**
     * Lower-case extensions, compared against getFileExtension(); used both to decide whether an
     * item gets a thumbnail and which MediaStore table the loader queries.
     */
    private final String[] videoExtensions = {"avi", "mp4", "3gp", "mov"};
    private final String[] imagesExtensions = {"jpeg", "jpg", "png", "gif", "bmp", "wbmp"};

    /**
     * Keyed by absolute file path, sized in kilobytes; created in initCache().
     */
    private LruCache<String, Bitmap> bitmapsCache;


    /**
     * The single list behind the adapter, the count label and every check below; getAttachments()
     * returns this same instance, so changes made by callers show up in the list view after the
     * next notify.
     */
    @NonNull
    private List<AttachmentObject> mAttachments = new ArrayList<>();


    public AttachmentDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIsDel = false;
        mContext = context;

        // The attribute array must be recycled right after reading, as done below.
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.pe_sdk_AttachmentDisplayLayout);
        mIsShow = mTypedArray.getBoolean(0, false);
        mTypedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children are inflated into this layout before init() so its findViewById calls can
        // resolve them; setClickListener() in turn relies on init() having set the fields.
        inflater.inflate(R.layout.pe_sdk_attachment_display_layout, this);


        init();
        initCache();
        setClickListener();
    }

    public void setIsoperation(boolean isoperation) {
        mIsoperation = isoperation;
    }

    /**
     * Must be set before a camera or voice tap, since onActionClick calls it without a null check.
     */
    public PermissionHelper mPermissionHelper;

    public void setPermissionHelper(PermissionHelper permissionHelper) {
        this.mPermissionHelper = permissionHelper;

    }

    /**
     * 判断是否进入了删除状态
     */
    public boolean isIsDel() {
        return mIsDel;
    }

    /**
     * 设置Activity
     *
     * @param activity 宿主Activity
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        mFragment = null;
    }

    /**
     * 设置Fragment
     *
     * @param fragment 宿主Fragment
     */
    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
        mActivity = null;
    }

    /**
     * 获取相机拍照图片的文件名
     *
     * @return String 文件名
     */
    public String getCameraName() {
        return cameraName;
    }


    /**
     * 获取已选附件
     */
    @NonNull
    public List<AttachmentObject> getAttachments() {
        // Returns the live list, not a copy.
        return mAttachments;
    }

    /**
     * 判断宿主是否为Activity
     *
     * @return true：为Activity
     */
    private boolean isActivity() {
        return mActivity != null;
    }

    /**
     * 初始化缓存
     */
    private void initCache() {
        // Heap limit in kilobytes so it matches the units of sizeOf below.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // One eighth of the heap; with a 256 MB limit this is 262144 / 8 = 32768 KB of thumbnails.
        final int cacheSize = maxMemory / 8;

        bitmapsCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, @NonNull Bitmap bitmap) {
                // Integer division in KB: a 100x100 ARGB_8888 bitmap is 40000 bytes and counts as
                // 39.
                return getBitmapSize(bitmap) / 1024;
            }
        };

    }

    /**
     * 将Bitmap加入缓存
     */
    private void addBitmapToCache(@NonNull String key, @NonNull Bitmap bitmap) {
        // The first bitmap stored for a path is kept; a later decode for the same path is dropped.
        if (getBitmapFromCache(key) == null) {
            bitmapsCache.put(key, bitmap);
        }
    }

    /**
     * 从缓存中获取Bitmap
     */
    private Bitmap getBitmapFromCache(@NonNull String key) {
        return bitmapsCache.get(key);
    }

    /**
     * 获取Bitmap所占内存的大小
     */
    private int getBitmapSize(@NonNull Bitmap bitmap) {
        // getByteCount() only exists from API 12, so it is reached through OldApiHelper; older
        // devices compute row bytes times height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            return new OldApiHelper().getBtimapSize(bitmap);
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    private void init() {
        mAttachLayout = (RelativeLayout) findViewById(R.id.attach_display_attach);
        mAttachCount = (TextView) findViewById(R.id.attach_display_count);
        FontSizes.getInstance().setViewTextSize(mAttachCount, FontSizes.getInstance().getMessageComposeInput());
        mCameraLayout = (RelativeLayout) findViewById(R.id.attach_display_camera);
        mPhotoLayout = (RelativeLayout) findViewById(R.id.attach_display_photo);
        mFileLayout = (RelativeLayout) findViewById(R.id.attach_display_file);
        mVoiceLayout = (RelativeLayout) findViewById(R.id.attach_display_voice);

        mVoiceImg = (ImageView) findViewById(R.id.attach_display_voice_img);


        mAttachListView = (HorizontalListView) findViewById(R.id.attach_display_list);

        DrawableUtil.setViewSimpleSelector(mContext, mCameraLayout);
        DrawableUtil.setViewSimpleSelector(mContext, mPhotoLayout);
        DrawableUtil.setViewSimpleSelector(mContext, mFileLayout);
        DrawableUtil.setViewSimpleSelector(mContext, mVoiceLayout);

        if (!mIsShow) {
            mAttachLayout.setVisibility(View.GONE);
        } else {
            mAttachLayout.setVisibility(View.VISIBLE);
            // The count starts at the current list size, 0 right after construction.
            mAttachCount.setText("" + mAttachments.size());
        }
        mAdapter = new HListViewAdapter();

        // Long press posts a delete event every time, even while mIsoperation blocks the toggle
        // itself.
        mAttachListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LayoutChangeEvent event = new LayoutChangeEvent();
                event.isDelete = true;
                EventBus.getDefault().post(event);
                if (mIsoperation)
                    return true;
                // Repeated long presses switch delete mode on and off; the notify redraws all
                // items so their delete icons follow.
                mIsDel = !mIsDel;
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
        mAttachListView.setAdapter(mAdapter);
    }

    private void setClickListener() {
        mAttachLayout.setOnClickListener(this);
        mCameraLayout.setOnClickListener(this);
        mPhotoLayout.setOnClickListener(this);
        mFileLayout.setOnClickListener(this);
        mVoiceLayout.setOnClickListener(this);
    }

    /**
     * Adds one item unless an item with the same name is already present, in which case a toast is
     * shown and no event is posted. Names are compared exactly, so "a.jpg" and "A.jpg" both get
     * in.
     */
    public void addAttachment(@NonNull AttachmentObject obj) {
        //防止选择附件时 重复选择相同附件
        if (mAttachments != null && mAttachments.size() > 0) {
            for (AttachmentObject AttachmentObject : mAttachments) {
                if (AttachmentObject.name.equals(obj.name)) {
                    ToastUtils.show("文件\"" + obj.name + "\"已经存在,请勿重复添加");
                    return;
                }
            }
        }
        // No limit check here; the 10-item limit is only enforced before launching pickers in
        // onActionClick.
        mAttachments.add(obj);
        mAttachCount.setText("" + mAttachments.size());
        mAdapter.notifyDataSetChanged();
        LayoutChangeEvent event = new LayoutChangeEvent();
        // The event carries the new count and the added name so listeners can react to this
        // specific file.
        event.attCount = mAttachments.size();
        event.attName = obj.name;
        EventBus.getDefault().post(event);
    }

    /**
     * Bulk add appends every item without the name check, then updates count and list once and
     * posts a single event without a name.
     */
    public void addAttachment(@NonNull ArrayList<AttachmentObject> objs) {
        for (AttachmentObject attachment : objs) {
            mAttachments.add(attachment);
        }
        mAttachCount.setText("" + mAttachments.size());
        mAdapter.notifyDataSetChanged();
        LayoutChangeEvent event = new LayoutChangeEvent();
        event.attCount = mAttachments.size();
        EventBus.getDefault().post(event);
    }

    /**
     * Empties the list and refreshes the count and list view; no event is posted.
     */
    public void delAll() {
        mAttachments.clear();
        mAttachCount.setText("" + mAttachments.size());
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(@NonNull View v) {
        if (mIsoperation)
            return;
        // Any tap on the strip leaves delete mode first.
        cancelDelState();

        int id = v.getId();
        if (id == R.id.attach_display_attach) {
            // The close/count area hands the current count to listeners instead of launching
            // anything.
            EventBus.getDefault().post(new CloseLayoutEvent(mAttachments.size()));
        } else if (id == R.id.attach_display_camera) {
            onActionClick(ClickAction.CAMERA);
        } else if (id == R.id.attach_display_photo) {
            onActionClick(ClickAction.PIC);
        } else if (id == R.id.attach_display_file) {
            onActionClick(ClickAction.FILE);
        } else if (id == R.id.attach_display_voice) {
            onActionClick(ClickAction.VOICE);
        }
    }

    private void onActionClick(@NonNull ClickAction action) {
        // At 10 or more items a toast is shown and nothing is launched.
        if (isMaxCount()) {
            return;
        }
        // For voice, once the record permission is granted the list is hidden and the voice icon
        // switches to its pressed drawable; the switch below then also runs the voice branch.
        if (action == ClickAction.VOICE) {
            mPermissionHelper.requestAndExecute(PermissionHelper.RECORD_AUTHORITY, new SimplePermissionTask(getResources().getString(R.string.pe_sdk_perm_hint_audio_1)) {
                @Override
                public void run() {
                    mAttachListView.setVisibility(View.GONE);
                    mVoiceImg.setImageDrawable(AppInfo.getApp().getResources().getDrawable(R.drawable.pe_sdk_attachment_display_voice_pre));
                }
            });

        }

        switch (action) {
            case CAMERA:
                // The camera opens only from the permission task, after the camera permission is
                // granted.
                mPermissionHelper.requestAndExecute(PermissionHelper.PERMISSON_CAMERA, new SimplePermissionTask(getResources().getString(R.string.pe_sdk_perm_hint_camera_3)) {
                    @Override
                    public void run() {
                        onCilckCamera();
                    }
                });
                break;
            case PIC:
                onClickPic();
                break;
            case FILE:
                onClickFile();
                break;

            case VOICE:
                onClickVoice();
                break;

        }
    }

    /**
     * 取消删除状态
     */
    public void cancelDelState() {
        if (mIsDel) {
            mIsDel = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断附件是否已达上限
     */
    public boolean isMaxCount() {
        // Limit is inclusive: with exactly 10 items this returns true and shows the toast.
        if (mAttachments.size() >= 10) {
            ToastUtils.showShort("最多添加10个附件");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断所有附件中是否有超大文件
     *
     * @return true：有超大文件
     */
    public boolean isHasLargrFolder() {
        // Resets every isLarge flag and then recomputes them, so getLargeName() should be called
        // after this.
        boolean result = false;
        if (mAttachments != null && mAttachments.size() > 0) {
            //统计本地所有的附件大小
            long size = 0;
            for (int i = 0; i < mAttachments.size(); i++) {
                mAttachments.get(i).isLarge = false;
                String path = mAttachments.get(i).path;
                // Items whose content type is exactly "cloud:" are skipped entirely and are never
                // marked large.
                if ("cloud:".equals(mAttachments.get(i).object.contentType)) {
                    //如果是云附件，不进行判断超大附件
                    continue;
                } else {
                    // Other types containing "cloud" stay in the scan but add nothing to the
                    // total; every entry must have a non-null object and content type here.
                    if (mAttachments.get(i).object.contentType.contains("cloud")) {
                        //如果是云附件，不累计大小
                        size += 0;
                    } else {
                        size += AndroidUtil.formatsSize(mAttachments.get(i).size);
                    }
                    //累计达到50M判断为超大文件
                    if (size >= 50 * 1024 * 1024) {
                        //如果是云附件，不判断为超大文件
                        if ("cloud:".equals(mAttachments.get(i).object.contentType)) {
                            continue;
                        }
                        mAttachments.get(i).isLarge = true;
                        result = true;
                    }
                }


            }
        }
        return result;
    }

    /**
     * 获取所有超大文件的文件名
     *
     * @return String 文件名（每个文件名最多显示前24个字符，多余字符以点点点显示）
     */
    @NonNull
    public String getLargeName() {
        // Builds one line per item flagged by isHasLargrFolder(); returns "" when none are flagged
        // or the list is empty.
        String name = "";
        if (mAttachments != null && mAttachments.size() > 0) {
            for (int i = 0; i < mAttachments.size(); i++) {
                if (mAttachments.get(i).isLarge) {
                    String attachName = mAttachments.get(i).name;
                    // A 30-character name becomes its first 24 characters plus "..."; names of 24
                    // or fewer are kept whole.
                    if (attachName.length() > 24) {
                        attachName = attachName.substring(0, 24) + "...";
                    }
                    name += attachName + "\n";
                }
            }
        }
        return name;
    }

    /**
     * 判断已选附件中是否有云附件
     */
    public boolean hasCloudAttr() {
        // True if any entry's content type is exactly "cloud:"; entries with a null object are
        // skipped.
        boolean result = false;
        if (mAttachments != null && mAttachments.size() > 0) {
            for (int i = 0; i < mAttachments.size(); i++) {
                MessageCompose.Attachment attachment = mAttachments.get(i).object;
                if (attachment != null && "cloud:".equals(attachment.contentType)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 判断当前附件是否大于5M
     * 云附件不进行大小判断
     *
     * @return true：超大
     */
    public boolean is5MFolder() {
        // Sums the on-disk length of every non-cloud item that has a path and returns true once
        // the running sum reaches 5242880 bytes; a missing file adds 0 by File.length().
        boolean result = false;
        long size = 0;


        for (int i = 0; i < mAttachments.size(); i++) {
            String path = mAttachments.get(i).path;
            if ("cloud:".equals(mAttachments.get(i).object.contentType)) {
                //如果是云附件 不判断
                continue;
            }

            if (path != null) {
                File file = new File(path);
                size += file.length();
                if (size >= 5 * 1024 * 1024) {
                    //如果是云附件，不判断为超大文件
                    if ("cloud:".equals(mAttachments.get(i).object.contentType)) {
                        continue;
                    }
                    result = true;
                }

            }
        }
        return result;
    }

    /**
     * Creates the photo folder on external storage if needed, names the target file by the current
     * second, and asks a camera app to write the picture there.
     */
    public void onCilckCamera() {
        Uri imageFileUri;
        Intent intent = new Intent();
        PasswordManager.getInstance().setAppOpenOther(true);
        File filef = new File(Environment.getExternalStorageDirectory() + "/139LannoVo" + "/" + "pic");
        if (!filef.exists()) {
            filef.mkdirs();
        }
        // Uses the default locale and second precision, e.g. 20240105093012.jpg; two shots within
        // the same second get the same name.
        cameraName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg";
        File uploadFile = new File(filef, cameraName);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            imageFileUri = FileProvider.getUriForFile(mContext, AppInfo.getApp().getPackageName() + ".lannoVoFileProvider", uploadFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            imageFileUri = Uri.fromFile(uploadFile);
        }
        intent.putExtra("orientation", 0);
        // EXTRA_OUTPUT tells the camera to save the full-size image at this Uri rather than return
        // a small bitmap.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("camerasensortype", 1);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        if (isActivity()) {
            // Request code 2; the host must handle it in onActivityResult and can read the file
            // name from getCameraName(). With neither host set, the Fragment branch is taken on a
            // null reference.
            mActivity.startActivityForResult(intent, 2);
        } else {
            mFragment.startActivityForResult(intent, 2);
        }


    }

    public void onClickPic() {
        if (isActivity()) {
            // Request code 1; the current count is passed along to the picker.
            PicturePickerActivity.actionResultFilePickerActivity(mActivity, 1, "添加到邮件", mAttachments.size(), null);
        } else {
            PicturePickerActivity.actionResultFilePickerActivity(mFragment, 1, "添加到邮件", mAttachments.size());
        }
    }

    private void onClickFile() {
        if (isActivity()) {
            // Request code 100, again with the current count.
            AttachmentSelectActivity.actionResultAttachmentSelectActivity(mActivity, 100, "添加到邮件", mAttachments.size());
        } else {
            AttachmentSelectActivity.actionResultAttachmentSelectActivity(mFragment, 100, "添加到邮件", mAttachments.size());
        }
    }

    private String getFileExtension(@NonNull String name) {
        // Uses the last dot: "archive.tar.gz" gives "gz", "Photo.JPG" gives "jpg", and a name with
        // no dot gives "".
        int i = name.lastIndexOf(".");
        if (i == -1) {
            return "";
        } else {
            return name.substring(i + 1, name.length()).toLowerCase(Locale.getDefault());
        }
    }

    private void onClickVoice() {

    }

    enum ClickAction {
        CAMERA, PIC, FILE, VOICE
    }

    /**
     * Adapter over mAttachments; item ids are simply positions, so they shift when an earlier item
     * is removed.
     */
    class HListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAttachments.size();
        }

        @Override
        public Object getItem(int position) {
            return mAttachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int location, View convertView, ViewGroup parent) {

            AttachmentObject attachment = mAttachments.get(location);
            // A fresh item view and holder are inflated on every call; convertView is not reused.
            View view = View.inflate(mContext, R.layout.pe_sdk_attachment_dispaly_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.attachDel = (ImageView) view.findViewById(R.id.attach_item_del);
            holder.attachThumbnail = (ImageView) view.findViewById(R.id.attach_item_thumbnail);
            holder.attachName = (AttachmentMarqueeTextView) view.findViewById(R.id.attach_item_name);
            FontSizes.getInstance().setViewTextSize(holder.attachName, FontSizes.getInstance().getMessageComposeInput());
            holder.attachSize = (TextView) view.findViewById(R.id.attach_item_size);
            FontSizes.getInstance().setViewTextSize(holder.attachSize, FontSizes.getInstance().getMessageComposeInput());
            view.setTag(holder);

            if (mIsDel) {
                holder.attachDel.setVisibility(View.VISIBLE);
            } else {
                holder.attachDel.setVisibility(View.GONE);
            }

            // Only type 3 items whose extension is in the video or image lists get a real
            // thumbnail, looked up by absolute path and loaded in the background on a cache miss.
            if (attachment.type == 3 && (Arrays.asList(videoExtensions).contains(getFileExtension(attachment.name)) || Arrays.asList(imagesExtensions).contains(getFileExtension(attachment.name)))) {
                File file = new File(attachment.path);
                Bitmap bitmap = getBitmapFromCache(file.getAbsolutePath());
                if (bitmap == null) {
                    ThumbnailLoader thumbnailLoader = new ThumbnailLoader(holder.attachThumbnail);

                    thumbnailLoader.execute(file);
                } else {
                    holder.attachThumbnail.setImageBitmap(bitmap);
                }
            } else {
                // All other items get a fixed 40dp icon chosen from the file name.
                ViewGroup.LayoutParams layoutParams = holder.attachThumbnail.getLayoutParams();
                layoutParams.width = AndroidUtil.dp2px(mContext, 40);
                layoutParams.height = AndroidUtil.dp2px(mContext, 40);
                holder.attachThumbnail.setLayoutParams(layoutParams);
                holder.attachThumbnail.setImageDrawable(AttachmentUtils.getAttachmentIconDrawable(mContext, attachment.name));

            }
            holder.attachName.setText(attachment.name);
            holder.attachSize.setText(attachment.size);
            holder.attachDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A removed "forward_cloud" item is first reported as a LargeAttachment built
                    // from its id, name, size and Uri, read before the entry is removed from the
                    // list.
                    if (!TextUtils.isEmpty(mAttachments.get(location).object.contentType) && mAttachments.get(location).object.contentType.equals("forward_cloud")) {
                        LargeAttachment largeAttachment = new LargeAttachment();
                        largeAttachment.setAttId(mAttachments.get(location).object.fileID);
                        largeAttachment.setAttName(mAttachments.get(location).object.name);
                        largeAttachment.setAttSize(AndroidUtil.formatsSize(mAttachments.get(location).object.fileSize) + "");
                        largeAttachment.setAttUrl(mAttachments.get(location).object.uri.toString());
                        EventBus.getDefault().post(largeAttachment);
                    }
                    // location is the position captured when this view was built; the notify below
                    // rebuilds every item, so positions stay aligned with the list.
                    mAttachments.remove(location);
                    mAttachCount.setText("" + mAttachments.size());
                    notifyDataSetChanged();
                    LayoutChangeEvent event = new LayoutChangeEvent();
                    event.attCount = mAttachments.size();
                    event.isDelete = true;
                    EventBus.getDefault().post(event);
                }
            });
            return view;
        }
    }

    class ViewHolder {
        ImageView attachDel;
        ImageView attachThumbnail;
        AttachmentMarqueeTextView attachName;
        TextView attachSize;
    }

    /**
     * Loads one thumbnail off the UI thread and sets it on the ImageView only if the view still
     * exists.
     */
    class ThumbnailLoader extends AsyncTask<File, Void, Bitmap> {
        @NonNull
        private final WeakReference<ImageView> imageViewReference;


        public ThumbnailLoader(ImageView attachThumbnail) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<>(attachThumbnail);
        }

        // Decode image in background.
        @TargetApi(Build.VERSION_CODES.ECLAIR)
        @Override
        protected Bitmap doInBackground(File... params) {
            Bitmap thumbnail = null;
            File file = params[0];
            if (file == null) {
                return null;
            }
            try {
                ContentResolver mCr = mContext.getContentResolver();
                if (Arrays.asList(videoExtensions).contains(getFileExtension(file.getName()))) {
                    // Videos are looked up in MediaStore by their file path; only an indexed video
                    // gets a micro thumbnail, otherwise the result stays null.
                    Cursor cursor = mCr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.VideoColumns._ID}, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int videoId = cursor.getInt(0);
                            thumbnail = MediaStore.Video.Thumbnails.getThumbnail(mCr, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        }
                        cursor.close();
                    }
                } else if (Arrays.asList(imagesExtensions).contains(getFileExtension(file.getName()))) {
                    // Indexed images use MediaStore's mini thumbnail; unindexed ones are decoded
                    // from the file below.
                    Cursor cursor = mCr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int imageId = cursor.getInt(0);
                            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(mCr, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                        } else {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            // With inJustDecodeBounds the decode returns no bitmap and only fills
                            // outWidth and outHeight.
                            thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                            ImageView refIV = imageViewReference.get();
                            double width = (refIV == null) ? 0 : refIV.getWidth();
                            double height = (refIV == null) ? 0 : refIV.getHeight();
                            // Example: a 4000x3000 image for a 100x75 view gives scaleX 40 and
                            // scaleY 40, so inSampleSize becomes 40. If the view has no size yet,
                            // width is 0, the guard below fails, and the file is decoded at full
                            // size.
                            int scaleX = (int) Math.ceil((double) opts.outWidth / width);
                            int scaleY = (int) Math.ceil((double) opts.outHeight / height);
                            // Sampling is applied only when both axes are more than twice... more
                            // than one view-size larger, and the larger ratio is used so the
                            // bitmap fits both dimensions.
                            if (width > 0 && height > 0 && scaleX > 1 && scaleY > 1) {
                                if (scaleX > scaleY) {
                                    opts.inSampleSize = scaleX;
                                } else {
                                    opts.inSampleSize = scaleY;
                                }
                            }
                            opts.inJustDecodeBounds = false;
                            thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                        }
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            if (thumbnail != null) {
                // Cached here on the worker thread so later getView calls for the same path skip
                // the load.
                addBitmapToCache(file.getAbsolutePath(), thumbnail);
            }
            return thumbnail;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    if (bitmap == null) {
                        // A failed load shows the generic photo icon instead of leaving the view
                        // blank.
                        imageView.setImageDrawable(AppInfo.getApp().getResources().getDrawable(R.drawable.pe_sdk_ic_file_photo));
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    private class OldApiHelper {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        private int getBtimapSize(@NonNull Bitmap bitmap) {
            // Wrapped in its own class so this API 12 call is only reached from the
            // version-checked branch.
            return bitmap.getByteCount();
        }
    }

}
