/*
 * Checks whether the signed-in mail accounts are VVIP and uploads zipped diagnostic logs, all
 * through one lazily created singleton. checkVvipAccount sends the encoded list of bound accounts
 * to the check endpoint and caches the raw reply in main preferences and in an in-memory map.
 * isContainVvip reads that cached reply, and isCanUploadVipLog uses it to decide whether
 * uploadMultiFile may send logs or must delete them. uploadMultiFile lets only one run proceed at
 * a time, zips the log directory (and the database at most once a day), then posts each log_*.zip
 * file asynchronously and reports every result to the optional listener. upLoadVvipData separately
 * posts gzip-compressed JSON with an authorization header derived from the request time.
 */
package ralrivia.mail139.common.touch.vvip;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralrivia.afinal.FinalHttp;
import ralrivia.common.PEAccount;
import ralrivia.common.PointStepWatcher;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.config.OneActionPreferences;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.touch.vvip.bean.VvipAccountInfoBean;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DES2;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.FileDeleteUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class VvipHttpManger {

    private final String CHECKVIP_URL = NetURL.Vvip.CHECK_VVIP_URL;

    private final String REPORT_URL = NetURL.Vvip.VVIP_REPORT_URL;
    /**
     * Joined after postTime and a colon before hashing in upLoadVvipData's Authorization header;
     * the method writes the same literal inline.
     */
    private static final String PWD_IN_HTTP_HEADER = "5f4dcc3b5aa765d61d8327deb882cf99";
    /**
     * Fallback identity for getCurAccount when no default account exists; stays null until
     * setTempPhone is called.
     */
    private String phoneOrPassid;
    /**
     * Written by assembleURL and read by upLoadVvipData's header, so both carry the same timestamp
     * only if assembleURL runs first.
     */
    private String postTime;
    private final String REPORT_ERROR_FILE_URL = NetURL.Vvip.VVIP_UPLOAD_TARGET_URL;
    private IUploadFileToServerListener listener;
    private static VvipHttpManger instance = null;
    private Object lockObj = new Object();
    /**
     * Set for the whole of an uploadMultiFile run so overlapping calls return at once instead of
     * zipping and sending the same files twice.
     */
    private volatile AtomicBoolean mIsUploading = new AtomicBoolean(false);
    public ILimitNumber mILimitNumber;
    /**
     * Tracks, in the send-error preferences, the day the database was last zipped for upload.
     */
    private UploadedHistory mUploadedHistory = new UploadedHistory();
    /**
     * Mirrors preference strings by key: saveJSON fills it, and getVvipJson fills it on first
     * read, so preferences are read at most once per key until saveJSON replaces the entry.
     */
    @NonNull
    private Map<String, String> mCacheJsonMap = new HashMap<String, String>();

    private VvipHttpManger() {
    }

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * second test inside the lock stops two racing threads from each building one.
     */
    public static VvipHttpManger getInstance() {
        if (instance == null) {
            synchronized (VvipHttpManger.class) {
                if (instance == null) {
                    instance = new VvipHttpManger();
                }
            }
        }
        return instance;
    }

    public void setTempPhone(String phone) {
        phoneOrPassid = phone;
    }

    /**
     * Prefers the default account's phone number; with no default account it uses phoneOrPassid,
     * and when that is unset the concatenation yields the non-empty text "null".
     */
    private String getCurAccount() {
        PEAccount account = AccountCommon.getInstance().getDefaultAccount(
                BaseApp.app);
        if (account == null) {
            return phoneOrPassid + "";
        } else {
            return account.getPhoneNum();
        }

    }

    /**
     * Builds a comma-terminated list with one entry per account, the phone number for 139 accounts
     * and the email otherwise, so accounts P and E give "P,E,". Returns an empty string when there
     * are no accounts.
     */
    private String getBindAccount() {
        String bindAccount = "";
        PEAccount[] allAccounts = AccountCommon.getInstance().getAllAccounts(
                BaseApp.app);
        if (allAccounts != null) {
            PEAccount[] accounts = allAccounts;
            int count = allAccounts.length;

            for (int index = 0; index < count; ++index) {
                PEAccount account = accounts[index];
                if (account.is139Account()) {
                    bindAccount = bindAccount + account.getPhoneNum() + ",";
                } else {
                    bindAccount = bindAccount + account.getEmail() + ",";
                }
            }
        }

        return bindAccount;
    }

    /**
     * Does nothing when there are no bound accounts or no network, and swallows every failure, so
     * the previously cached reply stays in force.
     */
    public void checkVvipAccount() {
        String bindAccount = this.getBindAccount();
        if (TextUtils.isEmpty(bindAccount) || !AndroidUtil.isNetworkConnected(BaseApp.app)) {
            return;
        }
        // Drops the trailing comma left by getBindAccount; the empty check above guarantees at
        // least one character.
        bindAccount = bindAccount.substring(0, bindAccount.length() - 1);

        Object checkResult = null;
        try {
            // The pattern uses 12-hour hh. The same dateString both seeds the encoding key ("A" +
            // date + "B") and is sent as the Authorization header, so the two always match.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
            String dateString = formatter.format(System.currentTimeMillis());
            String content = (new DES2()).authcode(bindAccount, "ENCODE", "A" + dateString + "B");
            List<OkHttpUtils.Param> header = new ArrayList();
            header.add(new OkHttpUtils.Param("Authorization", dateString));
            List<OkHttpUtils.Param> postParam = new ArrayList();
            postParam.add(new OkHttpUtils.Param("content", content));
            Object strResult = OkHttpUtils.post(CHECKVIP_URL, postParam, header);
            checkResult = strResult.toString();
            // Stores the raw reply under VVIP_ACCOUNT; isContainVvip later searches this text for
            // "vvip client".
            saveJSON("VVIP_ACCOUNT", (String) checkResult);

            LogUtil.i("jank", "VvipHttpManager response=" + strResult.toString());
        } catch (Exception e) {
            return;
        }


    }

    /**
     * Also records postTime as a side effect, using the 24-hour HH pattern.
     */
    @NonNull
    private String assembleURL() {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        this.postTime = simpleFormat.format(new Date());
        String reportURL = this.REPORT_URL + "?timestamp=" + this.postTime;
        return reportURL;
    }

    /**
     * Returns true only when the server answers 200 and its JSON code is "0". Compression
     * failures, network errors and unparsable replies all yield false.
     */
    public boolean upLoadVvipData(String jsonContent) {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(this.assembleURL());
        // Valid only because assembleURL ran in the HttpPost constructor just above and set
        // postTime. The header is "Basic " followed by the 32-character MD5 of
        // "postTime:constant".
        httpPost.setHeader(
                "Authorization",
                "Basic "
                        + AndroidUtil.MD5_32Bit(this.postTime + ":" + "5f4dcc3b5aa765d61d8327deb882cf99"));
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-Encoding", "gzip");


        GZIPOutputStream gout = null;
        ByteArrayOutputStream bais = null;
        try {
            bais = new ByteArrayOutputStream();
            // Copies the UTF-8 bytes of jsonContent into a buffer, then into the gzip stream.
            // finish() writes the gzip trailer, which must happen before baos.toByteArray() or the
            // body would be truncated.
            bais.write(jsonContent.getBytes(Charset.forName("UTF-8")));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            gout = new GZIPOutputStream(baos);
            bais.writeTo(gout);
            gout.finish();

            httpPost.setEntity(new ByteArrayEntity(baos.toByteArray()));

        } catch (IOException e1) {
            return false;
        } finally {
            try {
                if (gout != null) {
                    gout.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean isSuccess = false;

        try {
            HttpResponse response = httpClient.execute(httpPost);


            if (response.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
                JSONObject object = new JSONObject(strResult);
                LogUtil.i("jank", "vvip 日志上传响应" + strResult);
                // Android's JSONObject.getString turns a numeric 0 into "0", so both string and
                // number codes count as success.
                isSuccess = "0".equals(object.getString("code"));
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (httpClient != null) {
                // Runs on every exit path, including the early return in the catch, so each call
                // releases its own client's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return isSuccess;
    }

    /**
     * 清除旧版本遗留的日志，只执行一次
     */
    public void deleteOldVersionLog() {
        // The preference flag makes the directory deletion happen once per install; later calls
        // only read the flag.
        if (!OneActionPreferences.getValue("CLEAR_OLD_VVIPLOG")) {
            FileDeleteUtil.deleteLogZipDirectory();
            OneActionPreferences.setValue("CLEAR_OLD_VVIPLOG", true);
        }


    }

    /**
     * The flag is checked once without the lock as a fast path, then again under lockObj because
     * two callers can both pass the first check. Uploads are enqueued asynchronously, so the flag
     * clears once requests are queued, not when they finish.
     */
    public void uploadMultiFile() {
        if (mIsUploading.get()) {
            LogicLog.i("zipLogUpload", "正在上传中,不再上传了");
            return;
        }

        synchronized (lockObj) {
            if (mIsUploading.get()) {
                LogicLog.i("zipLogUpload", "正在上传中,不再上传了 特殊情况 ");
                return;
            }
            try {
                mIsUploading.set(true);
                PointStepWatcher watcher = PointStepWatcher.newWatcher();
                LogicLog.i("zipLogUpload", "uploadMultiFile1 开始 ");
                uploadMultiFile2();
                watcher.addStep("end");
                LogicLog.i("zipLogUpload", "uploadMultiFile2 完成,用时 : " + watcher.getTotalCostTime());
            } catch (Exception e) {
                LogicLog.i("zipLogUpload", "上传VVIP 日志异常: " + e.getMessage());
            } finally {
                mIsUploading.set(false);
            }
        }

    }

    /**
     * Decides between sending and deleting. If the account may upload, it needs a network and no
     * limit from mILimitNumber; then it zips, optionally adds the database, and enqueues every
     * log_*.zip. If the account may not upload, it only prunes old logs and returns.
     */
    private void uploadMultiFile2() {
        String curAccount = getCurAccount();
        boolean canUpload = false;
        if (!TextUtils.isEmpty(curAccount) && isCanUploadVipLog(curAccount)) {
            canUpload = true;

        }

        // Read before the branch, though it only matters on the upload path.
        boolean isUploadDatabase = ConfigSp.getIsUploadDatabase();
        if (canUpload) {
            if (!AndroidUtil.isNetworkConnected(BaseApp.app)) {
                return;
            }
        } else { // 不允许上传时 直接删除日志
            // 已经超过七天的日志 删除
            FileDeleteUtil.deleteLogFile(VvipWriteLog.getUploadLogPath(), 604800L);
            // Removes every file in the push-email path whose name starts with "log" and ends in
            // ".zip", whatever its age. This filter also matches names without the underscore that
            // the upload filter requires.
            FileDeleteUtil.deleteLogFile(VvipWriteLog.getPushemailPath(), new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isFile() && pathname.getName().startsWith("log") && pathname.getName().endsWith(".zip")) {
                        return true;
                    }
                    return false;
                }
            });
            return;
        }

        // The limit hook is consulted only after permission and network checks pass; when no hook
        // is set, there is no limit.
        if (mILimitNumber != null && mILimitNumber.isLimitNumber()) {
            return;
        }

        LogicLog.i("压缩日志上传", "==>开始压缩日志目录文件");
        // Zipping happens before the database check, so fresh log zips exist even on days the
        // database is skipped.
        VvipWriteLog.zipLogDirectory();

        if (isUploadDatabase) {//数据库文件是否上传
            // The day is marked before zipDatabase runs, so a failed zip still uses up that day's
            // single database upload.
            if (mUploadedHistory.isTodayCanUploadDb()) {// 每天只上传一次
                mUploadedHistory.setTodayHasUploadDb();
                //压缩数据库文件
                VvipWriteLog.zipDatabase();
            }
        }
        //确认存在压缩文件
        boolean isHasZip = VvipWriteLog.isHasZip();
        if (isHasZip) {
            File sendFile = new File(VvipWriteLog.getUploadLogPath());
            if (sendFile.exists()) {
                File[] files = sendFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // Only zips named log_*.zip are sent; other zip files in the folder are
                        // left alone.
                        if (pathname.isFile() && pathname.getName().startsWith("log_") && pathname.getName().endsWith(".zip")) {
                            return true;
                        }
                        return false;
                    }
                });

                if (null != files && files.length > 0) {
                    StringBuilder REPORT_ERROR_FILE_URL_SB = new StringBuilder();
                    REPORT_ERROR_FILE_URL_SB.append(VvipHttpManger.this.REPORT_ERROR_FILE_URL);
                    // The query string carries a fixed token value, and every file in this run
                    // uses the same URL builder.
                    REPORT_ERROR_FILE_URL_SB.append("?token=").append("temp0001");
                    LogUtil.i("zipLogUpload", MessageFormat.format("uploadMultiFile token={0},phone={1},url={2}", "", curAccount, REPORT_ERROR_FILE_URL_SB));
                    // actionUpdate only enqueues, so this loop never waits. The listener can fire
                    // once per file, in any order, after uploadMultiFile has returned.
                    for (File file : files) {
                        LogUtil.i("zipLogUpload", "上传文件1 开始:" + ", size:" + file.length() + " , " + file.getName());
                        actionUpdate(file, REPORT_ERROR_FILE_URL_SB, curAccount);
                        LogUtil.i("zipLogUpload", "上传文件2 完成: " + file.getName());
                    }

                }
            }
        }
    }

    /**
     * A cached VVIP reply allows uploads for any account; otherwise the remote-config decision for
     * this account applies.
     */
    public boolean isCanUploadVipLog(String account) {
        if (getInstance().isContainVvip()) {
            return true;
        } else {
            return ConfigSp.isCanUploadLogFile(account);
        }


    }

    /**
     * 加密生成上传的 content 字段
     *
     * @param phone
     * @param filname
     * @return 加密失败时返回空串
     */
    private String getContentDes(String phone, String filname, String dateString) {
        // Packs {"mobileNum","zipname"} as JSON and encodes it with a key derived from dateString.
        // On any exception it returns the empty string, and the upload still goes ahead with empty
        // content.
        DES2 des = new DES2();
        String contentDate = "";
        try {
            JSONObject myjson = new JSONObject();
            myjson.put("mobileNum", phone);
            myjson.put("zipname", filname);
            contentDate = des.authcode(myjson.toString(), "ENCODE", "A" + dateString + "B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentDate;
    }

    /**
     * Skips missing paths and directories. Each call sends one multipart POST with the raw file
     * and the encoded content field, and results reach the listener later on OkHttp's callback
     * thread.
     */
    private void actionUpdate(final File file, StringBuilder sb, String account) {
        if (file == null || !file.exists() || !file.isFile()) {
            return;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(mediaType, file);


        // Same 12-hour pattern as checkVvipAccount; this dateString seeds getContentDes and is
        // also sent as the Authorization header.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        String dateString = formatter.format(System.currentTimeMillis());
        String contentDes = getContentDes(account, file.getName(), dateString);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                //参数名:file 文件名:file.getName()
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("content", contentDes)
                .build();
        LogUtil.i("zipLogUpload", MessageFormat.format("actionUpdate ContentDes={0},fileName={1}", contentDes, file.getName()));

        // The default User-Agent is removed and replaced with FinalHttp.global_ua.
        Request request = new Request.Builder()
                .url(sb.toString())
                .post(requestBody)
                .addHeader("Authorization",
                        dateString).removeHeader("User-Agent").addHeader("User-Agent", FinalHttp.global_ua)
                .build();


        // A new client is built per file, with a 10-second connect and 40-second write timeout;
        // the read timeout keeps OkHttp's default.
        OkHttpClient client = (new OkHttpClient.Builder())
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(40L, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("zipLogUpload", "" + e.getMessage());
                if (listener != null) {
                    listener.fail(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once; its text is kept in result before parsing.
                String result = response.body().string();

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // A missing or non-numeric code throws, and that exception is only printed, so
                    // the listener hears nothing for that file.
                    int code = jsonObj.getInt("code");
                    if (code == 0) {
                        // Without this switch the zip stays on disk and still matches log_*.zip,
                        // so the next run sends it again.
                        if (DevConfig.isDeleteLogZIPFile) {// 开关打开时 上传成功后删除本地zip文件
                            boolean deleteReaderLog = FileDeleteUtil.deleteAppLog(file);

                            LogUtil.i("zipLogUpload", "上传成功之后 删除log文件 ==> " + deleteReaderLog + "  , name:" + file.getName());
                        }


                        if (listener != null) {
                            listener.success();
                        }
                    } else {
                        if (listener != null) {
                            listener.fail(code);
                        }
                        LogUtil.i("zipLogUpload", "上传日志失败,code:" + code + " , file:" + file.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns an empty list for null or empty input; otherwise Gson parses a JSON array of
     * VvipAccountInfoBean.
     */
    List<VvipAccountInfoBean> converToBean(String jsonString) {
        List<VvipAccountInfoBean> vvipAccountInfoBeen = new ArrayList<>();

        Gson gson = new Gson();
        if (!TextUtils.isEmpty(jsonString)) {
            vvipAccountInfoBeen = gson.fromJson(jsonString, new TypeToken<List<VvipAccountInfoBean>>() {
            }.getType());
        }
        return vvipAccountInfoBeen;
    }

    /**
     * A plain substring test on the cached check reply; an empty cache or a failed check means
     * false.
     */
    public boolean isContainVvip() {
        boolean isContain = false;
        String vvipJson = getVvipJson("VVIP_ACCOUNT");

        if (!TextUtils.isEmpty(vvipJson) && vvipJson.contains("vvip client")) {
            isContain = true;
        }
        return isContain;
    }

    /**
     * commit() writes preferences synchronously before the cache is updated, so a later cold read
     * of preferences matches the cached value.
     */
    private void saveJSON(@NonNull String key, String json) {
        SharedPreferencesUtil.getMainPreference(BaseApp.app).edit().putString(key, json).commit();
        mCacheJsonMap.put(key, json);
    }

    /**
     * When the key is absent from preferences, the empty default is cached, so later reads return
     * "" without touching preferences until saveJSON stores a value.
     */
    public String getVvipJson(@NonNull String key) {
        String vvipJson = null;

        if (mCacheJsonMap.containsKey(key)) {
            vvipJson = mCacheJsonMap.get(key);
        }

        if (vvipJson == null) {
            vvipJson = SharedPreferencesUtil.getMainPreference(BaseApp.app).getString(key, "");
            mCacheJsonMap.put(key, vvipJson);
        }
        return vvipJson;
    }

    public void setUploadFileToServerListener(IUploadFileToServerListener listener) {
        this.listener = listener;
    }

    public void setILimitNumber(ILimitNumber iLimitNumber) {
        this.mILimitNumber = iLimitNumber;

    }

    /**
     * Called from OkHttp's callback thread, once per uploaded file: success for code 0, fail(-1)
     * for transport errors, fail(code) for any other server code.
     */
    public interface IUploadFileToServerListener {
        void success();

        void fail(int code);
    }

    /**
     * Returning true stops uploadMultiFile2 before any zipping or sending.
     */
    public interface ILimitNumber {
        boolean isLimitNumber();
    }


    /**
     * 记录当天上传历史
     * 数据库：一天一次
     * 异常后：一天最多一次
     */
    public static class UploadedHistory {
        private static final String KEY_UPLOAD_DB = "key_upload_db";
        private static final String KEY_UPLOAD_FOR_ERROR = "key_upload_for_error";

        /**
         * A key is allowed on a given day only if its stored date string differs from today's
         * AndroidUtil.getPerDayStr(); an empty key is never allowed.
         */
        boolean isTodayCanDo(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            String date = AndroidUtil.getPerDayStr();
            return !date.equals(SharedPreferencesUtil.getSendErrorLogPreference(BaseApp.app).getString(key, ""));
        }

        /**
         * apply() writes asynchronously, but the in-memory preferences object reflects the new
         * date at once, so an immediate isTodayCanDo already sees it.
         */
        void setTodayHistory(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            String perDayStr = AndroidUtil.getPerDayStr();
            SharedPreferencesUtil.getSendErrorLogPreference(BaseApp.app).edit().putString(key, perDayStr).apply();
        }

        boolean isTodayCanUploadDb() {
            return isTodayCanDo(KEY_UPLOAD_DB);
        }

        void setTodayHasUploadDb() {
            setTodayHistory(KEY_UPLOAD_DB);
        }

        /**
         * Uses its own key, separate from the database key, so it has its own once-per-day
         * allowance.
         */
        public boolean isTodayCanUploadForError() {
            return isTodayCanDo(KEY_UPLOAD_FOR_ERROR);
        }

        public void setTodayCannotUploadForError() {
            setTodayHistory(KEY_UPLOAD_FOR_ERROR);
        }

    }


}
