/*
 * Shows one mail attachment on its own screen, downloads it with a progress bar and a start/cancel
 * button, and opens it when the download ends. Two static launchers pack a message reference plus
 * either a regular attachment's name, id, content type and size, or a large-attachment object,
 * into the Intent. onCreate reads these back, loads the local message and, for a regular
 * attachment, walks the MIME tree to find the matching body part. On the first resume only,
 * onResume calls the matching startDownload. After that, the inner Listener (regular attachments)
 * and mBroHandler (large attachments and opening) update the shared progress views and the
 * isCancelDownload flag. On success the screen finishes, broadcasts a refresh action and opens the
 * file.
 */
package cn.cj.pe.attachment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConst;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.FetchProfile;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.StorageManager;

import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.File;
import java.util.List;

/**
 * Handles the download button's clicks itself: initView's button gets this activity as its click
 * listener, and onClick overrides the base class's handler.
 */
public class AttachmentDownloadActivity extends ContactBaseActivity {
    //传递的数据key
    private static final String ACTION_MESSAGE_REFERENCE = "message_reference";
    /**
     * The static launchers and onCreate use the same keys, so renaming one side breaks the extras
     * lookup.
     */
    private static final String ACTION_ATTACHMENT_NAME = "attachment_name";
    private static final String ACTION_ATTACHMENT_ID = "attachment_id";
    private static final String ACTION_TYPE = "type";
    private static final String ACTION_ATTACHEMENT_CONTENT_TYPE = "attachement_content_type";
    private static final String ACTION_ATTACHMENT_SIZE = "attachment_size";
    private static final String ACTION_LARGE_ATTACHMENT = "large_attachment";


    /**
     * Builds the reference from account uuid, folder name and message uid, and tags the Intent as
     * ATTACHMENT_TYPE. The id must be a decimal number, because onResume, startDownload and
     * renderAttachments all run Long.parseLong on it.
     */
    public  static  void  actionAttachmentDownload(@NonNull Context context,String uuid,String folderName,String uid,
                                                   String name,String id,String contentType,long attachmentSize){

        MessageReference reference =new MessageReference();
        reference.accountUuid=uuid;
        reference.folderName=folderName;
        reference.uid=uid;


        Intent intent=new Intent(context,AttachmentDownloadActivity.class);
        intent.putExtra(ACTION_MESSAGE_REFERENCE,reference);
        intent.putExtra(ACTION_ATTACHMENT_NAME, name);
        intent.putExtra(ACTION_ATTACHMENT_ID, id);
        intent.putExtra(ACTION_TYPE, ATTACHMENT_TYPE);
        intent.putExtra(ACTION_ATTACHEMENT_CONTENT_TYPE, contentType);
        intent.putExtra(ACTION_ATTACHMENT_SIZE, attachmentSize);

        actionAttachmentDownloadActivity(context,intent);
    }

    /**
     * Carries no name or id extras; onCreate takes both from the LargeAttachment. The object is
     * read back with getSerializableExtra, so it travels as a Serializable.
     */
    public  static  void  actionLargeAttachmentDownload(@NonNull Context context,String uuid,String folderName,String uid,
                                                        @NonNull LargeAttachment largeAttachment){
        MessageReference reference =new MessageReference();
        reference.accountUuid=uuid;
        reference.folderName=folderName;
        reference.uid=uid;


        Intent intent=new Intent(context,AttachmentDownloadActivity.class);
        intent.putExtra(ACTION_MESSAGE_REFERENCE,reference);
        intent.putExtra(ACTION_TYPE, ATTACHMENT_LARGE_TYPE);
        intent.putExtra(ACTION_LARGE_ATTACHMENT, largeAttachment);
        actionAttachmentDownloadActivity(context,intent);

        largeAttachment.getTotalSize();
        largeAttachment.getTotalSize();
        Preferences.getPreferences(context).getAccount(uuid).getEmail();
    }

    private static  void  actionAttachmentDownloadActivity(@NonNull Context context,Intent intent){
        context.startActivity(intent);
    }
    /**
     * onCreate reads the type with a default of 0, which matches neither code, so an Intent
     * without a type leaves both type branches unrun.
     */
    private static final int ATTACHMENT_TYPE=1;
    private static final int ATTACHMENT_LARGE_TYPE=2;//大附件

    private int type;
    private MessageReference messageReference;


    private LocalStore.LocalMessage message;
    private cn.cj.pe.Account account;
    private String attachmentName;
    private String attachmentId;
    private String attachementContentType;

    /**
     * The size the caller passed in. It is the base for the shown total and for the downloaded
     * amount worked out from a progress percentage.
     */
    private  long attachmentSizeNoZip;

    private LargeAttachment largeAttachment;

    /**
     * Set only by renderAttachments when a part with the matching id is found. startDownload
     * refuses to create a task while it is still null.
     */
    private LocalStore.LocalAttachmentBodyPart inputPart;




    private ProgressBar progressBar;
    private TextView progressTv;
    private ImageView downloadIv;
    /**
     * True means a download counts as running, so the next tap cancels it. onClick flips the flag
     * after it acts, and failure and cancel callbacks set it back to false.
     */
    private boolean isCancelDownload;//是否取消下载，默认false；

    /**
     * These are the what codes that mBroHandler switches on. Large-attachment messages carry a
     * LargeAttachment or a failure text in obj.
     */
    private static final int OPEN_ATTACHMENT=100;
    private  static final int DOWNLOAD_FAIL=3;
    private  static final int UPDATE_LARGE_ATTACHMENT=7;

    private  static final  int UPDATE_LARGE_ATTACHMENT_SUCCESS=8;
    private  static  final  int  UPDATE_LARGE_ATTACHMENT_FAIL=9;
    private  static final int UPDATE_LARGE_ATTACHMENT_CANCEL=10;

    /**
     * Cleared at the end of the first onResume, so the automatic start happens only once per
     * activity instance.
     */
    private boolean  isFirstDownLoad=true;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_attachment_download);

        messageReference=getIntent().getParcelableExtra(ACTION_MESSAGE_REFERENCE);
        // The account is looked up by the uuid in the parcelled reference, so the reference extra
        // must be present.
        account= Preferences.getPreferences(getApplicationContext()).getAccount(messageReference.accountUuid);
        try {
            LocalStore.LocalFolder localFolder=account.getLocalStore().getFolder(messageReference.folderName);
            message=localFolder.getMessage(messageReference.uid);
            // Envelope and body are fetched so that part.getBody() is filled in when
            // renderAttachments walks the tree. A failed fetch is ignored, and the walk then just
            // finds nothing.
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.BODY);

            try {
                // Fetch message if necessary
                localFolder.fetch(new cn.cj.pe.mail.Message[] {message}, fp, null);

            } catch (Exception e) {

            }
        } catch (MessagingException me) {
            // If the folder or message lookup throws, message can stay null; renderAttachments
            // then returns at once and startDownload later shows the failure toast.
            me.printStackTrace();
        }
        this.type=getIntent().getIntExtra(ACTION_TYPE, 0);
        if (this.type==ATTACHMENT_TYPE){
            this.attachmentName=getIntent().getStringExtra(ACTION_ATTACHMENT_NAME);
            this.attachmentId=getIntent().getStringExtra(ACTION_ATTACHMENT_ID);
            this.attachementContentType=getIntent().getStringExtra(ACTION_ATTACHEMENT_CONTENT_TYPE);
            // A missing size defaults to 0, so the label then reads 0B for the total.
            this.attachmentSizeNoZip=getIntent().getLongExtra(ACTION_ATTACHMENT_SIZE,0);
            // Tries to find inputPart early. startDownload repeats the search if it is still
            // missing.
            renderAttachments(message, 0);

        }else if (this.type==ATTACHMENT_LARGE_TYPE){
            this.largeAttachment= (LargeAttachment) getIntent().getSerializableExtra(ACTION_LARGE_ATTACHMENT);
            this.attachmentName=largeAttachment.getAttName();
            this.attachmentId=largeAttachment.getAttId();
        }

        // The title comes from attachmentName, which is only set in the two type branches above.
        setTitle(this, attachmentName);
        setTitleMargin(this, AndroidUtil.dp2px(this,40),AndroidUtil.dp2px(this,40));
        setRightIconHide();

        initView();
    }

    private void initView() {
        ImageView iconIv= (ImageView) findViewById(R.id.icon);
        // The icon is picked from the attachment's file name.
        iconIv.setImageDrawable(AttachmentUtils.getAttachmentIconDrawable(this, this.attachmentName, false));

        TextView nameTv = (TextView) findViewById(R.id.name);
        nameTv.setText(attachmentName);

        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        SkinManager.getInstance().setProgressColor(progressBar);

        progressTv = (TextView) findViewById(R.id.progressText);
        // The shown total is the caller's size times 0.73077, cut to a long. For example, 1000
        // gives 730.77, which shows as 730 bytes before formatting.
        progressTv.setText("0B/"+ AttachmentUtils.formatSize((long)(attachmentSizeNoZip*0.73077F)));
        downloadIv = (ImageView) findViewById(R.id.download);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from another app, keep whatever state the download
        // views are in.
        if (!isFirstDownLoad){//只执行一次
            return;
        }
        if (this.type==ATTACHMENT_TYPE){
            try {
                // Looks for a task already running for this account and attachment id, so
                // reopening the screen attaches to it instead of starting a second one. If the id
                // fails to parse, the exception is caught and task keeps its old value.
                task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(account.getUuid(), Long.parseLong(attachmentId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (task!=null){
                progressTv.setText("0B/"+ AttachmentUtils.formatSize((long)(task.getAttachmentSize()*0.73077F)));
                downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_cancel_download);
                // A fresh Listener sends that task's callbacks into this screen's views.
                task.setMessagingListener(new Listener());
            }else{
                progressTv.setText("0B/0B");
                progressBar.setProgress(0);
                downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
            }



        }else if (this.type==ATTACHMENT_LARGE_TYPE){
            if (progressTv != null ) {
                // Large attachments show downloaded/total bytes from the object itself, formatted
                // by Android's Formatter.
                progressTv.setText(Formatter. formatFileSize(AppInfo.getApp(),largeAttachment.getSize())+"/"+Formatter.formatFileSize(AppInfo.getApp(),largeAttachment.getTotalSize()));
            }
            if (progressBar != null){
                int pro  = largeAttachment.getProgress();
                progressBar.setProgress(pro);
            }
        }
        downloadIv.setOnClickListener(this);

        // On the first resume the flag still has its default of false, so the download starts
        // automatically and the flag becomes true, which makes the next tap cancel.
        if (!isCancelDownload){//如果非取消下载状态 点击没下载自动下载
            downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_cancel_download);
            if (this.type==ATTACHMENT_TYPE){
                startDownload();
            }else if (this.type==ATTACHMENT_LARGE_TYPE){
                startDownload(0,largeAttachment);
            }
            isCancelDownload=true;
        }
        isFirstDownLoad=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops later callbacks from touching this destroyed screen's
        // views. The task itself is not cancelled here.
        if (task!=null){
            task.setMessagingListener(null);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        // Fast repeated taps are dropped, so one double tap can't start and then cancel at once.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId()==R.id.download){//点了
            if (!isCancelDownload){//如果非取消下载状态 点击没下载自动下载
                downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_cancel_download);
                if (this.type==ATTACHMENT_TYPE){
                    startDownload();
                }else if (this.type==ATTACHMENT_LARGE_TYPE){
                    startDownload(0,largeAttachment);
                }

            }else{//取消状态 点击没下载就自动取消
                downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                if (this.type==ATTACHMENT_TYPE){//取消下载
                    if (progressTv != null ) {
                        progressTv.setText(AttachmentUtils.formatSize(0)+"/"+AttachmentUtils.formatSize((long)((task != null ? task.getAttachmentSize() : attachmentSizeNoZip)*0.73077F)));
                    }

                    if (progressBar != null ) {
                        progressBar.setProgress(0);
                    }
                    if (task!=null){
                        task.setStatus(AttachmentDownloadTask.AttachmentTaskStatus.Cancle);
                    }
                    if (inputPart != null){
                        AttachmentService.getInstance().stopLoadAttachment(account.getUuid(),inputPart.getAttachmentId());
                    }
                }else if (this.type==ATTACHMENT_LARGE_TYPE){
                    // A group id decides which cancel is used: the group download thread, or the
                    // per-attachment service.
                    if (largeAttachment.getGroupId() != null){
                        LargeAttachmentDownloadThread.cancel(0);
                    }else{
                        LargeAttachmentService.getInstance().cancelDownload(largeAttachment);
                    }

                }
            }
            // Flipped after either branch, so a tap while idle marks the download running and a
            // tap while running marks it idle.
            isCancelDownload=!isCancelDownload;

        }
    }
    private AttachmentDownloadTask task;
    private  boolean isShowCancelToast=false;
    /**
     * Reuses the service's running task for this attachment by setting it back to Downloading;
     * otherwise it creates a new task with this screen's Listener. If the part can't be found or
     * the service rejects the task, the views are reset and the button listener is set again so
     * the user can retry.
     */
    private  void  startDownload(){
        task= AttachmentService.getInstance().getRunningDownloadAttachmentTask(account.getUuid(),Long.parseLong(attachmentId));
        // Reset for each attempt, so the cancel toast shows at most once per download.
        isShowCancelToast=false;
        if (task==null){
            if (inputPart==null){
                // Searches again, because the message body may not have been ready when onCreate
                // searched.
                renderAttachments(message, 0);//查找后再判断一次
            }
            if (inputPart==null) {
                progressTv.setText("0B/"+ AttachmentUtils.formatSize((long)(attachmentSizeNoZip*0.73077F)));
                progressBar.setProgress(0);
                downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                downloadIv.setOnClickListener(this);
                ToastUtils.show("下载失败");
                return;
            }

            task=new AttachmentDownloadTask(account,message,inputPart,this.attachmentName,attachementContentType,attachmentSizeNoZip,new Listener(),null, AttachmentDownloadTask.AttachmentTaskStatus.Downloading);
            if(!AttachmentService.getInstance().downLoadAttachment(task,false)){
                ToastUtils.showLong(R.string.pe_sdk_service_error2);
                progressTv.setText("0B/"+AttachmentUtils.formatSize((long)(attachmentSizeNoZip*0.73077F)));
                progressBar.setProgress(0);
                downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                downloadIv.setOnClickListener(this);
            }

        }else{
            task.setStatus(AttachmentDownloadTask.AttachmentTaskStatus.Downloading);
        }
    }

    /**
     * Depth-first walk: a multipart body recurses into each child with depth + 1, and a leaf
     * LocalAttachmentBodyPart whose id equals the parsed attachmentId is kept as inputPart. The
     * return only ends that branch, so the parent loop still visits later siblings. Any exception,
     * including a failed id parse, quietly ends the walk at that level. depth is passed down but
     * never read.
     */
    public void renderAttachments(Part part, int depth){
        if (part==null){
            return;
        }
        try {
            if (part.getBody() instanceof Multipart) {
                Multipart multipart = (Multipart) part.getBody();
                for (int i = 0; i < multipart.getCount(); i++) {
                    renderAttachments(multipart.getBodyPart(i), depth + 1);

                }
            } else if (part instanceof LocalStore.LocalAttachmentBodyPart) {
                if (part!=null && ((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId()==Long.parseLong(attachmentId)){
                    inputPart= (LocalStore.LocalAttachmentBodyPart) part;
                    return;
                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * Download callbacks may come on a worker thread, so each one posts its view changes with
     * runOnUiThread. Each reads the activity's current task field for the total size and status.
     */
    class Listener extends MessagingListener {

        @Override
        public void loadAttachmentStarted(Account account, cn.cj.pe.mail.Message message, Part part, Object tag, boolean requiresDownload) {
            LogUtil.e("AttachDownload", "loadAttachmentStarted");
            AttachmentDownloadActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressTv != null) {
                        // At start the label resets to 0B over the scaled total.
                        progressTv.setText("0B/"+ AttachmentUtils.formatSize((long)(task.getAttachmentSize()*0.73077F)));
                    }

                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }



                }
            });


        }


        @Override
        public void loadAttachmentFinished(Account account, cn.cj.pe.mail.Message message,
                Part part, Object tag) {
            LogUtil.e("AttachDownload", "loadAttachmentFinished");
            AttachmentDownloadActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressTv != null) {
                        // On finish the label shows total/total, the bar shows 100 and the button
                        // stops taking taps. OPEN_ATTACHMENT is then queued on mBroHandler, so
                        // open runs after this runnable has updated the views.
                        progressTv.setText(AttachmentUtils.formatSize((long)(task.getAttachmentSize()*0.73077F))+"/"+ AttachmentUtils.formatSize((long)(task.getAttachmentSize()*0.73077F)));
                    }

                    if (progressBar != null) {
                        progressBar.setProgress(100);
                    }


                    //不可点击
                    if (downloadIv != null) {
                        downloadIv.setOnClickListener(null);
                        downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                    }

                    Message msg = Message.obtain();
                    msg.what = OPEN_ATTACHMENT;
                    mBroHandler.sendMessage(msg);
                }
            });
        }


        @Override
        public void loadAttachmentFailed(Account account, cn.cj.pe.mail.Message message,
                Part part, Object tag, String reason) {
            LogUtil.e("AttachDownload", "loadAttachmentFailed");
            AttachmentDownloadActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressTv != null) {
                        progressTv.setText(AttachmentUtils.formatSize(0)+"/"+AttachmentUtils.formatSize((long)(task.getAttachmentSize()*0.73077F)));
                    }

                    if (progressBar != null ) {
                        progressBar.setProgress(0);
                    }
                    if (downloadIv != null) {
                        downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                    }
                    // A failure returns the screen to idle. The Cancle status separates a user
                    // cancel, which gets the cancel toast at most once per attempt, from a real
                    // failure, which gets the failure toast.
                    isCancelDownload=false;
                    if (task.getStatus()==AttachmentDownloadTask.AttachmentTaskStatus.Cancle){
                        if (!isShowCancelToast){
                            ToastUtils.show("已取消下载");
                            isShowCancelToast=true;
                        }

                    }else{
                        ToastUtils.show("下载失败");
                    }
                }
            });

        }

        @Override
        public void loadAttachmentProgress(Account account, cn.cj.pe.mail.Message message,
                Part part, final long downloaded, long total, final int progress) {
            AttachmentDownloadActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 进度值2、5、6不更新显示
                    if (progressTv != null) {
                        // The downloaded amount comes from the caller's size, multiplied before
                        // dividing so the integer division loses less. For example, size 2000 at
                        // 37% gives 74000/100 = 740, which shows as 540 after the 0.73077 scaling
                        // (540.77 cut to 540).
                        long haveDown=attachmentSizeNoZip*progress/100;
                        if (progress!=2&&
                                progress!=5&&
                                progress!=6){
                            progressTv.setText(AttachmentUtils.formatSize((long)((haveDown*0.73077F)))+"/"+AttachmentUtils.formatSize((long)(task.getAttachmentSize()*0.73077F)));
                        }

                    }
                    if (progressBar != null&&progress!=2&&
                            progress!=5&&
                            progress!=6) {
                        progressBar.setProgress(progress);
                    }

                    // Progress ticks also check for cancellation. A cancel set from onClick
                    // therefore resets the views and the flag on the next tick, even if no failure
                    // callback arrives.
                    if (task.getStatus()==AttachmentDownloadTask.AttachmentTaskStatus.Cancle){
                        if (!isShowCancelToast){
                            ToastUtils.show("已取消下载");
                            isShowCancelToast=true;
                        }

                        if (progressTv != null) {
                            progressTv.setText(AttachmentUtils.formatSize(0)+"/"+AttachmentUtils.formatSize((long)(task.getAttachmentSize()*0.73077F)));
                        }

                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                        if (downloadIv != null ) {
                            downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                        }
                        isCancelDownload=false;


                    }



                }
            });




        }
    }




    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and every case can touch views directly.
     */
    private Handler mBroHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            switch (msg.what) {
                case OPEN_ATTACHMENT:
                    open();
                    break;

                case DOWNLOAD_FAIL:
                    // DOWNLOAD_FAIL resets the label to 0/0, turns the button back on and returns
                    // the screen to idle.
                    ToastUtils.show("原附件已被删除");
                    if (progressTv != null ) {
                        progressTv.setText(AttachmentUtils.formatSize(0)+"/"+AttachmentUtils.formatSize(0));
                    }
                    if (progressBar != null){
                        progressBar.setProgress(0);
                    }
                    if (downloadIv != null){
                        downloadIv.setOnClickListener(AttachmentDownloadActivity.this);
                        downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                    }
                    isCancelDownload=false;
                    break;

                case UPDATE_LARGE_ATTACHMENT:
                    // The bar uses the progress of the attachment in msg.obj, while the label
                    // reads sizes from the activity's own largeAttachment field.
                    LargeAttachment attachment = (LargeAttachment) msg.obj;
                    if (progressTv != null ) {
                        LogUtil.e("jank",attachment.getSize()+""+largeAttachment.getSize());
                        progressTv.setText(Formatter. formatFileSize(AppInfo.getApp(),largeAttachment.getSize())+"/"+Formatter.formatFileSize(AppInfo.getApp(),largeAttachment.getTotalSize()));
                    }
                    if (progressBar != null){
                        int pro  = attachment.getProgress();
                        progressBar.setProgress(pro);
                    }
                    if (downloadIv == null) {
                        downloadIv.setOnClickListener(null);
                    }
                    break;

                case UPDATE_LARGE_ATTACHMENT_SUCCESS:
                    // On success the label shows total/total from the activity's field and the
                    // button is disabled. The object from msg.obj is then saved to the local
                    // folder, and OPEN_ATTACHMENT is queued behind it.
                    LargeAttachment attachment2 = (LargeAttachment) msg.obj;
                    if (progressTv != null&& attachment2 != null ) {
                        progressTv.setText(Formatter. formatFileSize(AppInfo.getApp(),largeAttachment.getTotalSize())+"/"+Formatter.formatFileSize(AppInfo.getApp(),largeAttachment.getTotalSize()));
                    }
                    if (progressBar != null){
                        progressBar.setProgress(100);
                    }
                    //不可点击
                    if (downloadIv != null) {
                        downloadIv.setOnClickListener(null);
                        downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                    }
                    isCancelDownload=false;
                    updateLargeAttachment(attachment2);

                    android.os.Message msg1 = android.os.Message.obtain();
                    msg1.what = OPEN_ATTACHMENT;
                    mBroHandler.sendMessage(msg1);
                    break;

                case UPDATE_LARGE_ATTACHMENT_FAIL:
                    if (progressTv != null ) {
                        progressTv.setText(Formatter. formatFileSize(AppInfo.getApp(),0)+"/"+Formatter.formatFileSize(AppInfo.getApp(),largeAttachment.getTotalSize()));
                    }
                    if (progressBar != null){
                        progressBar.setProgress(0);
                    }
                    isCancelDownload=false;
                    if (downloadIv != null){
                        downloadIv.setOnClickListener(AttachmentDownloadActivity.this);
                        downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                    }
                    // The failure text comes from msg.obj, so the sender must attach a non-null
                    // object.
                    ToastUtils.show(msg.obj.toString());
                    break;
                case UPDATE_LARGE_ATTACHMENT_CANCEL:
                    LargeAttachment att2 = (LargeAttachment) msg.obj;
                    if (progressTv != null ) {
                        progressTv.setText(Formatter. formatFileSize(AppInfo.getApp(),0)+"/"+Formatter.formatFileSize(AppInfo.getApp(),largeAttachment.getTotalSize()));
                    }
                    if (progressBar != null){
                        progressBar.setProgress(0);
                    }
                    // A cancelled download's file is deleted from the account's attachment
                    // directory under the attachment name. This must be the same path that open()
                    // builds.
                    File file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(att2.getUuid()),att2.getAttName());
                    if (file.isFile()) {
                        file.delete();
                    }
                    isCancelDownload=false;
                    if (downloadIv != null){
                        downloadIv.setImageResource(R.drawable.pe_sdk_attachment_list_download);
                    }
                    if (!isShowCancelToast){
                        ToastUtils.show("已取消下载");
                        isShowCancelToast=true;
                    }
                    break;
                default:
                    break;

            }
        }

    };


    /**
     * Finishes the screen first, then broadcasts "action.refreshView" so other screens can
     * refresh. A regular attachment is handed to the service only if its content type matches the
     * accepted list and is not in the excluded list; otherwise a no-viewer toast is shown. A large
     * attachment is opened from its file in the storage directory.
     */
    private void open(){
        finish();
        Intent intent = new Intent();
        intent.setAction("action.refreshView");
        sendBroadcast(intent);
        if (this.type==ATTACHMENT_TYPE){
            if (MimeUtility.mimeTypeMatches(attachementContentType,
                    AppConst.ACCEPTABLE_ATTACHMENT_VIEW_TYPES) &&
                    !MimeUtility.mimeTypeMatches(attachementContentType,
                            AppConst.UNACCEPTABLE_ATTACHMENT_VIEW_TYPES)) {

                AttachmentService.getInstance().showFile(account,inputPart,attachmentName,attachementContentType);
            } else {
                ToastUtils.show(getString(R.string.pe_sdk_message_view_no_viewer));

            }

        }else if (this.type==ATTACHMENT_LARGE_TYPE){
            File file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(largeAttachment.getUuid()),largeAttachment.getAttName());

            AttachmentUtils.showFile(AppInfo.getApp(), file, largeAttachment.getAttName());
        }
    }

    /**
     * Applies the single-item update to each entry; a null or empty list does nothing.
     */
    private void updateLargeAttachment(List<LargeAttachment> list) {
        if (list != null && !list.isEmpty()) {
            for (LargeAttachment item:list) {
                updateLargeAttachment(item);
            }
        }
    }
    /**
     * Saves a large attachment's state in the local folder that has the current message's folder
     * name, but in the account named by the attachment's uuid. The folder is opened in mode 0 and
     * closed after the write. The id is passed as a string only when it is positive, and null
     * otherwise. Any error, including a null message, is caught and printed.
     */
    private void updateLargeAttachment(@NonNull LargeAttachment attachment) {
        try {
            cn.cj.pe.Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), attachment.getUuid());
            LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder(message.getFolder().getName());
            localFolder.open(0);
            localFolder.updataLargeAttachment(attachment,attachment.getUid(),attachment.getId()>0?""+attachment.getId():null,localFolder.getId());
            localFolder.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void startDownload(@NonNull Object object,@NonNull LargeAttachment attachment) {

        LogicLog.i("FHeCaiyun","这里不正常");

    }
}
