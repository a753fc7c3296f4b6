/*
 * Base for the VIP diagnostic collectors: the constructor captures device and client details, and
 * a subclass's collectData calls writeLog. When the account or remote config allows it, writeLog
 * queues uploadRun on a shared pool. That task builds the record from the common fields plus
 * initTempBean and appends its JSON locally via VvipWriteLog. Then, if no upload from this
 * instance is running, it sends all stored entries as one array and, once per day, starts a
 * multi-file upload.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.touch.vvip.VvipHttpManger;
import ralrivia.mail139.common.touch.vvip.VvipWriteLog;
import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class VvipBaseLog {
    private Context mContext;
    protected String platform = "Android_Pushemail_SDK";
    protected String device_id;
    protected String os_ver;
    protected String manufactor;
    protected String model;
    protected String client_ver;
    protected String channel_id;
    /**
     * Formatted once in the constructor, so every record from one instance carries its creation
     * time, not the event time.
     */
    protected String report_time;
    protected String account;
    protected String deviceType;


    public VvipBaseLog(Context context) {
        this.mContext = context;
        initBaseData();
    }

    private void initBaseData() {
        report_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());//上报时间
        os_ver = Build.VERSION.RELEASE;//手机os版本
        manufactor = Build.MANUFACTURER;//手机生产厂家
        client_ver = AndroidUtil.getClientName();//邮箱版本
        channel_id = AndroidUtil.getChannel();//渠道编号
        device_id = AndroidUtil.getUniqueID(mContext);
        model = Build.MODEL;
        deviceType = manufactor + " " + model;
    }

    protected VvipCollectBean assemblyCommonBean() {
        VvipCollectBean bean = new VvipCollectBean();
        bean.setChannelId(channel_id);
        bean.setClient_ver(client_ver);
        bean.setDeviceId(device_id);
        bean.setDeviceType(deviceType);
        bean.setManufactor(manufactor);
        bean.setOs_ver(os_ver);
        bean.setPlatform(platform);
        bean.setReport_time(report_time);

        // Called last so the subclass's type, account and data are set after the common fields.
        initTempBean(bean);
        return bean;
    }

    abstract protected void initTempBean(VvipCollectBean vvipCollectBean);


    /**
     * Synchronized only around the gate check and submit; the upload itself runs later on the pool
     * thread. Either a per-account permission or the upload-all config flag opens the gate;
     * otherwise not even the local write happens.
     */
    protected synchronized void writeLog(String account) {
        if (VvipHttpManger.getInstance().isCanUploadVipLog(account) || ConfigSp.isUploadAllUserLog()) {
            CommonThreadPool.getInstance().submit(uploadRun);
        }
    }


    private Object uploadLock = new Object();

    Runnable uploadRun = new Runnable() {
        // One flag per instance, used together with uploadLock, so only uploads from the same log
        // object are kept from overlapping.
        volatile AtomicBoolean isRuning = new AtomicBoolean(false);

        @Override
        public void run() {
            VvipCollectBean bean = assemblyCommonBean();
            String content = converToJsonString(bean);
            // The local write comes before the busy check, so each event is persisted even when
            // this run skips uploading.
            VvipWriteLog.getInstance().writeLog(content);

            if (isRuning.get()) {
                LogicLog.i("压缩日志上传", "正在操作中,不重复运行");
                return;
            }
            // The lock-free check is a fast exit; the re-check under the lock covers two tasks
            // that both saw false.
            synchronized (uploadLock) {
                if (!isRuning.get()) {
                    try {
                        isRuning.set(true);
                        LogicLog.i("压缩日志上传", "上报vvip 错误信息1  ");
                        uploadData();
                        LogicLog.i("压缩日志上传", "上报vvip 错误信息2  完成");
                        VvipHttpManger.UploadedHistory history = new VvipHttpManger.UploadedHistory();
                        if (history.isTodayCanUploadForError()) {
                            history.setTodayCannotUploadForError();
                            VvipHttpManger.getInstance().setUploadFileToServerListener(new VvipHttpManger.IUploadFileToServerListener() {
                                @Override
                                public void success() {
                                    LogicLog.i("压缩日志上传", "压缩日志上传成功");
                                }

                                @Override
                                public void fail(int errCode) {
                                    LogicLog.i("压缩日志上传", "压缩日志上传失败，错误码:" + errCode);
                                }
                            });
                            VvipHttpManger.getInstance().uploadMultiFile();
                        }
                    } catch (Exception e) {
                        LogUtil.i("zipLogUpload", "上传VVIP异常 2 : " + e.getMessage());
                    } finally {
                        // Cleared in finally so an exception in uploadData does not leave later
                        // runs skipping the upload.
                        isRuning.set(false);
                    }
                } else {
                    LogicLog.i("压缩日志上传", "正在操作中,不重复运行 特殊情况");
                }

            }
        }
    };

    public void uploadData() {
        ArrayList<File> fileList = new ArrayList<>();
        List<String> list = VvipWriteLog.getInstance().getAllFileContent(fileList);
        boolean flag = false;
        // An empty store skips the request, leaving flag false and deleting nothing.
        if (list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            // Entries are joined as a JSON array; two stored objects A and B become "[A,B]" with
            // no trailing comma.
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("]");
            String json = sb.toString();
            flag = VvipHttpManger.getInstance().upLoadVvipData(json);
        }
        // Files are removed only after a successful upload, so after a failure the next run reads
        // and sends them again.
        if (flag)
            VvipWriteLog.getInstance().deletFile(fileList);
    }


    public String converToJsonString(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return json;
    }
}
