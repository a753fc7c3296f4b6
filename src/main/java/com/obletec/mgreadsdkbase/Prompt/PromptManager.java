/*
 * Turns numeric response codes into text for the user. It first checks a local prompt database
 * filled from downloaded JSON, and falls back to strings bundled as Android resources. One shared
 * instance holds a current prompt version, a newest prompt version and a data address; all three
 * are read from MgReadSdkPreference when the instance is built and written back whenever they
 * change. Callers set the newest version and the address, ask needUpdate whether the newest
 * version parses to a larger number than the current one, then pass the fetched JSON to
 * updateDaoWithJsonData. That method marks the newest version current and fills the database on
 * BackgroundThread, and the shared isUpdating flag makes lookups skip the database while the fill
 * runs. Lookups for code 7029, or for database text containing a fixed phrase, also send the
 * caller's stack trace to CMTrackLog.
 */
package com.obletec.mgreadsdkbase.Prompt;

import android.text.TextUtils;
import android.util.Log;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.entity.Prompt;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 提示语管理。<br/>
 *
 */
public class PromptManager {


    /**
     * Version used when a stored part is empty or cannot be split out, and when setNewestVersion
     * receives null. When both fields hold it, needUpdate sees no gap until a different newest
     * version is set.
     */
    private static final String NO_VERSION = "0";
    /**
     * Log tag passed to every NLog call in this class.
     */
    public static final String TAG ="PromptManager";
    /**
     * Version of the prompt data last accepted into the database. It becomes equal to
     * mNewestVersion as soon as updateDaoWithJsonData is called, before the JSON is parsed, and it
     * is persisted together with the newest version as one preference value.
     */
    private String mCurrentVersion;// 当前提示语版本（version）
    /**
     * Version most recently announced through setNewestVersion or restored from preferences.
     * needUpdate reports true only while this parses to a larger float than mCurrentVersion.
     */
    private String mNewestVersion;// 最新提示语版本
    /**
     * Address the prompt JSON comes from. This class never fetches it itself, but an empty value
     * makes needUpdate return false whatever the versions are.
     */
    private String mDataUrl;// 获取提示语数据地址
    /**
     * Lazily created single instance. It is volatile so that a thread seeing a non-null reference
     * in the unlocked first check also sees the fields the constructor wrote.
     */
    private static volatile PromptManager instance;

    /**
     * Double-checked creation. The outer null test avoids taking the lock on every call. The
     * second test inside the lock stops two threads that both saw null from building two
     * instances, each of which would load and later rewrite the same preference keys.
     */
    public static PromptManager getInstance() {
        if (instance == null) {
            synchronized (PromptManager.class) {
                if (instance == null) {
                    // The private constructor runs only here, so preferences are read once, on the
                    // thread of the first caller.
                    instance = new PromptManager();
                }
            }
        }
        // Every later call returns this same object, so version and address changes made through
        // it are seen by all callers.
        return instance;
    }
    /**
     * Raised by the background task in updateDaoWithJsonData for the whole database fill and
     * lowered in its finally block, so a failing parse still clears it. While it is true,
     * findPromptByCode does not query the database at all.
     */
    private boolean isUpdating = false;

    /**
     * Restores state from preferences. The tip URL is taken as stored, and the two versions come
     * from a single string in the form current#newest, written by updateVersionLocalData.
     */
    private PromptManager() {
        // The URL is restored unchanged. If the stored value is empty, needUpdate returns false
        // until setDataUrl supplies one.
        mDataUrl = MgReadSdkPreference.getTipUrl();
        String version = MgReadSdkPreference.getTipVersion();
        try {
            // String.split drops trailing empty strings, which gives three cases. "3#5" gives
            // current 3 and newest 5. "#5" gives ["", "5"], so current falls back to 0 and newest
            // is 5. "3#" or "3" gives a one-element array, so reading index 1 throws and the catch
            // block resets both versions to 0.
            String[] versionArray = version.split("#");
            // An empty first part, as in "#5", is replaced by NO_VERSION, so this path never
            // leaves an empty current version.
            if (TextUtils.isEmpty(versionArray[0])) {
                mCurrentVersion = NO_VERSION;
            } else {
                mCurrentVersion = versionArray[0];
            }

            // Because trailing empties are dropped, the second part is empty only when more parts
            // follow it. For example, "3##7" yields current 3 and newest 0, and any parts after
            // the second are ignored.
            if (TextUtils.isEmpty(versionArray[1])) {
                mNewestVersion = NO_VERSION;
            } else {
                mNewestVersion = versionArray[1];
            }
        } catch (Exception e) {
            NLog.e(TAG, e.getMessage());
            mCurrentVersion = NO_VERSION;
            mNewestVersion = NO_VERSION;
        }
    }

    /**
     * 设置最新版本号
     * @param newestVersion
     */
    public void setNewestVersion(String newestVersion) {
        // A null argument is stored as NO_VERSION, which keeps the text "null" out of the
        // persisted pair and out of needUpdate's float parsing.
        this.mNewestVersion = newestVersion != null ? newestVersion : NO_VERSION;
        // Writes the pair at once, together with the unchanged current version, so a restart
        // restores exactly what is held in memory.
        updateVersionLocalData();
    }

    /**
     * 获取最新版本号
     */
    public String getNewestVersion() {
        return mNewestVersion;
    }

    /**
     * 设置当前版本号
     * @param version
     */
    private void setCurrentVersion(String version) {
        // Called only from updateDaoWithJsonData. Like setNewestVersion, it writes the pair back
        // immediately.
        mCurrentVersion = version;
        updateVersionLocalData();
    }

    /**
     * 获取当前版本号
     */
    public String getCurrentVersion() {
        return mCurrentVersion;
    }

    /**
     * Stores both versions as one preference value joined by '#'; current 3 and newest 5 become
     * "3#5", the exact form the constructor splits. A version containing '#' would therefore be
     * cut into extra parts on the next load, so versions must not contain it.
     */
    private void updateVersionLocalData() {
        MgReadSdkPreference.setTipVersion(mCurrentVersion + "#" + mNewestVersion);
    }

    /**
     * 设置提示语数据地址
     * @param url
     */
    public void setDataUrl(String url) {
        // The address is kept in memory and persisted under its own preference key, separately
        // from the versions. Setting it to null or an empty value turns needUpdate off.
        this.mDataUrl = url;
        MgReadSdkPreference.setTipUrl(mDataUrl);
    }

    /**
     * 查询提示语数据地址
     */
    public String getDataUrl() {
        return mDataUrl;
    }

    /**
     * 是否要从云端获取提示语数据
     */
    public boolean needUpdate() {
        // Without an address there is nothing to fetch, so the version comparison is skipped
        // entirely.
        if (TextUtils.isEmpty(mDataUrl)) {
            return false;
        }

        try {
            // Versions are compared as numbers through StringUtil.parseFloat, not as strings.
            // Newest "5" against current "3" returns true; equal values or an older newest return
            // false. After updateDaoWithJsonData runs, both fields are equal, so setting the same
            // newest version again does not ask for another update.
            if (StringUtil.parseFloat(mNewestVersion) > StringUtil.parseFloat(mCurrentVersion)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception from parsing is logged with both values and treated as no update
            // needed. A version that does not parse therefore blocks updates until a parsable
            // newest version is set.
            NLog.e(TAG, "biggerThanCurrenVersion error:" + mNewestVersion + "#" + mCurrentVersion);
            return false;
        }
    }

    /**
     * 通过json串更新Dao
     * @param jsonPrompt
     */
    public void updateDaoWithJsonData(String jsonPrompt) {
        // The Runnable reads this final copy later, on the background thread.
        final String result = jsonPrompt;
        // The newest version is marked current and persisted on the calling thread before any
        // parsing. needUpdate turns false at once and stays false even if the JSON later proves
        // malformed, or if the background task has not run yet.
        setCurrentVersion(mNewestVersion);
        // Parsing and database writes run on BackgroundThread, so this method returns before any
        // prompt is stored. Until the task starts, lookups still read the old database rows.
        BackgroundThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Set as the task's first action. From here until the finally block,
                // findPromptByCode serves only bundled strings.
                isUpdating = true;
                try {
                    // The payload must be a flat JSON object mapping code strings to prompt text,
                    // for example {"2004":" text "}. A payload that is not such an object throws
                    // here, and no row is written.
                    JSONObject promptObj = new JSONObject(result);
                    // Each key is visited once and becomes one database row; the visiting order is
                    // whatever JSONObject's key iterator yields.
                    Iterator<String> it = promptObj.keys();
                    String key;
                    // An empty object skips the loop entirely. The database stays unchanged, yet
                    // the version was already marked current above.
                    while (it.hasNext()) {
                        key = it.next();
                        // A fresh Prompt per key. Only its id and content are filled here.
                        Prompt prompt = new Prompt();
                        // The key becomes the row id, so "2004" gives 2004. A key that is not a
                        // valid long throws NumberFormatException, which ends the loop: rows
                        // already written stay in place and all later keys are skipped.
                        prompt.setPromptId(Long.parseLong(key));
                        // getString also returns non-string values in text form. Surrounding
                        // whitespace is removed, so " text " is stored as "text".
                        prompt.setPromptContent(promptObj.getString(key).trim());
                        // One insertOrReplace call per key, inside the same try block, so the
                        // first failure stops the remaining writes.
                        PromptDbHelper.getInstance().insertOrReplace(prompt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are only logged. The version stays marked current from the step
                    // before posting, so this payload is not requested again by needUpdate.
                    NLog.e(TAG,"save prompt failure:" + e.getMessage());
                } finally {
                    // Runs after both success and failure, so lookups return to the database. The
                    // completion message is logged on both outcomes.
                    isUpdating = false;
                    NLog.i(TAG,"提示语数据更新完成");
                }
            }
        });
    }

    /**
     * Forwards an error code and log text to CMTrackLog.eMsgLog. The report is dropped when either
     * argument is empty and skipped when CMTrackLog.getInstance returns null.
     */
    private void CMTrackErrorMsg(String msg, String log){
        // TextUtils.isEmpty treats null and "" alike, so a null code or log is dropped silently
        // rather than throwing.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(log)){
            return;
        }
        if (CMTrackLog.getInstance() != null) {
            CMTrackLog.getInstance().eMsgLog(msg, log);
        }
    }

    /**
     * Reports the given content plus the current call stack under a fixed error code. It never
     * throws: a failure while building or sending the report is caught, and a second report
     * carrying that failure's trace is attempted.
     */
    private void track7029(String msgContent){
        try {
            // The exception is created but never thrown. It only captures where track7029 was
            // called from, and Log.getStackTraceString turns that into text for the report.
            Throwable t = new RuntimeException();
            // The Throwable constructor has already recorded the stack. Calling fillInStackTrace
            // again re-records it at this point, so the captured frames begin inside track7029.
            t.fillInStackTrace();
            String stackTrace = Log.getStackTraceString(t);
            // The inner sum of EXCEPTION_CODE_BASE_30000 and 22 is evaluated before it is combined
            // with LOG_IN. The same expression is used on the failure path below, so both reports
            // carry the same code.
            CMTrackErrorMsg(ModuleNum.LOG_IN +(ModuleNum.EXCEPTION_CODE_BASE_30000 + 22), "track7029 >>  " + msgContent +" >>>stackTrace:"+ stackTrace);
        } catch (Exception e) {
            // If building or sending the report throws, that failure's own trace is sent instead
            // under the same code, with the text marked as failed.
            e.printStackTrace();
            try {
                String stackTrace = Log.getStackTraceString(e);
                CMTrackErrorMsg(ModuleNum.LOG_IN +(ModuleNum.EXCEPTION_CODE_BASE_30000 + 22), "track7029 >> "+ "failed!  " + stackTrace);
            } catch (Exception e2) {
                // An error in the fallback report is printed and dropped, so tracking never
                // disturbs the prompt lookup that called it.
                e2.printStackTrace();
            }
        }

    }

    /**
     * 根据提示语code从提示语数据库中读取提示语，这个接口的效果跟下面的接口的效果是一样的，
     * findPromptByCode(int code)
     * @param strCode
     * @return
     */
    public String findPromptByCode(String strCode){
        // Converts the text code with StringUtil.parseInt and reuses the int overload. Both entry
        // points therefore share the database check, the tracking and the bundled fallback.
        int code = StringUtil.parseInt(strCode);
        return findPromptByCode(code);
    }

    /**
     * Returns the text for a code in two stages. A non-empty database entry wins unless an update
     * is running; otherwise the bundled string for the code is used. Every switch branch, default
     * included, assigns a resource string, so the result is never null.
     */
    public String findPromptByCode(int code) {

        // Stays null when the database is skipped or holds no text. An empty database value is
        // treated the same as a missing one.
        String prompt = null;
        if(!isUpdating){
            // For example, with a stored row 2004 → "abc" and no update running, the call returns
            // "abc". The same call during an update returns the bundled server_response_2004 text
            // instead.
            prompt = PromptDbHelper.getInstance().queryPrompt(code);
            if (!TextUtils.isEmpty(prompt)) {
                // 添加远程提示语的埋点
                if(7029 == code || prompt.contains("昵称今日修改次数")){
                    // Fires for code 7029, or for any database text containing the fixed phrase in
                    // the literal, so such a prompt is reported whatever code it is stored under.
                    // The report carries both the code and the text.
                    track7029("responseCode="+code+",prompt="+prompt);
                }
                return prompt;
            }
        }else{
            // Only logs. Execution continues to the bundled strings below, exactly as it does when
            // the database has no entry.
            NLog.d(TAG, "提示语数据库更新中，直接取本地数据");
        }

        // Each case assigns this once and then breaks. Every resource is read through the
        // application context's getString, so the text follows the device's current locale.
        String info = null;
        // Case order does not matter in a Java switch. Codes without a case go to default, which
        // still returns a message that contains the code.
        switch (code) {
            case 0: // success
                // Code 0 has its own bundled text, so a success code looked up here returns a real
                // message rather than the generic fallback.
                info = ApplicationUtil.getApplication().getString(R.string.server_response_success);
                break;

            case -1:// 本地断网错误
            case -2: // wap网络异常无法连接服务器
                // Both codes share one hint, and neither code is appended to it.
                info = ApplicationUtil.getApplication().getString(R.string.network_error_hint);
                break;
            case -3:
                // The third negative code has its own resource, separate from the shared hint;
                // none of these three negative codes is appended to its text.
                info = ApplicationUtil.getApplication().getString(R.string.sendRequest_wap2net_error);
                break;

            case 2004:
                // From here on, most cases read a resource named after the code itself, with no
                // code appended. The exceptions are noted where they occur.
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2004);
                break;

            case 2006:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2006);
                break;

            case 2009:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2009);
                break;

            case 2010:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2010);
                break;

            case 2013:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2013);
                break;

            case 2016:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2016);
                break;

            case 2017:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2017);
                break;

            case 2019:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2019);
                break;

            case 2020:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2020);
                break;

            case 2021:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2021);
                break;

            case 2022:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2022);
                break;

            case 2023:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2023);
                break;

            case 2024:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2024);
                break;

            case 2025:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2025);
                break;

            case 2026:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2026);
                break;

            case 2027:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2027);
                break;

            case 2028:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2028);
                break;

            case 2029:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2029);
                break;

            case 2030:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2030);
                break;

            case 2031:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2031);
                break;

            case 2033:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2033);
                break;

            case 2034:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2034);
                break;

            case 2040:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2040);
                break;

            case 2041:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2041);
                break;

            case 2042:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2042);
                break;

            case 2043:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2043);
                break;

            case 2044:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2044);
                break;

            case 2045:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2045);
                break;

            case 2046:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2046);
                break;

            case 2048:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2048);
                break;

            case 2049:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2049);
                break;

            case 2051:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2051);
                break;

            case 2052:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2052);
                break;

            case 2053:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2053);
                break;

            case 2054:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2054);
                break;

            case 2055:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2055);
                break;

            case 2108:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2108);
                break;

            case 2114:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2114);
                break;

            case 2120:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2120);
                break;

            case 2134:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_2134);
                break;

            case 3103:
            case 3104:
            case 3105:
                // Three codes fall through to one label and read the same resource, whose name
                // lists all of them, so the returned text does not tell them apart.
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3103_3104_3105);
                break;

            case 3106:
            case 3107:
                // The same shared-resource pattern for a pair of codes.
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3106_3107);
                break;


            case 3115:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3115);
                break;

            case 3119:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3119);
                break;

            case 3123:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3123);
                break;

            case 3124:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3124);
                break;

            case 3125:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3125);
                break;

            case 3232:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3232);
                break;

            case 3233:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3233);
                break;

            case 3234:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_3234);
                break;

            case 3999:
                // 3999 reuses the default branch's resource and appends a fixed "(3999)". The
                // result is the same text the default branch would build for this code.
                info = ApplicationUtil.getApplication().getString(R.string.server_response_404)+"(3999)";
                break;

            case 4001:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4001);
                break;

            case 4002:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4002);
                break;

            case 4008:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4008);
                break;

            case 4009:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4009);
                break;

            case 4013:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4013);
                break;

            case 4014:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4014);
                break;

            case 4017:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4017);
                break;

            case 4018:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4018);
                break;

            case 4020:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4020);
                break;

            case 4021:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4021);
                break;

            case 4022:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4022);
                break;

            case 4024:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4024);
                break;

            case 4101:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4101);
                break;

            case 4104:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4104);
                break;

            case 4105:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4105);
                break;

            case 4108:
                // 4108 reads the general system_error resource instead of a resource named after
                // the code.
                info = ApplicationUtil.getApplication().getString(R.string.system_error);
                break;

            case 4109:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4109);
                break;

            case 4113:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4113);
                break;

            case 4114:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4114);
                break;

            case 4115:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4115);
                break;

            case 4116:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4116);
                break;

            case 4130:
            case 4131:
            case 4133:
            case 4134:
            case 4163:
                // Five codes share one resource, including 4163, which is far from the others
                // numerically; none of them appends its code.
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4130_4131_4133_4134_4163);
                break;

            case 4150:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4150);
                break;

            case 4151:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4151);
                break;

            case 4153:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4153);
                break;

            case 4162:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4162);
                break;

            case 4164:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4164);
                break;

            case 4180:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4180);
                break;

            case 4181:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_4181);
                break;

            case 4402:
                // 4402 to 4404 read resources that are not named after their codes.
                info = ApplicationUtil.getApplication().getString(R.string.account_bind_conflict);
                break;
            case 4403:
                info = ApplicationUtil.getApplication().getString(R.string.abc_account_binded);
                break;
            case 4404:
                info = ApplicationUtil.getApplication().getString(R.string.account_query_exception);
                break;

            case 5032:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_5032);
                break;

            case 5033:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_5033);
                break;

            case 5034:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_5034);
                break;

            case 5035:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_5035);
                break;

            case 5036:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_5036);
                break;

            case 5107:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_5107);
                break;

            case 5109:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_5109);
                break;

            case 5112:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_5112);
                break;

            case 6000:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6000);
                break;

            case 6100:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6100);
                break;

            case 6101:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6101);
                break;

            case 6102:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6102);
                break;

            case 6105:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6105);
                break;

            case 6201:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6201);
                break;

            case 6301:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6301);
                break;

            case 6403:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6403);
                break;

            case 6404:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6404);
                break;

            case 6405:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6405);
                break;

            case 6406:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6406);
                break;

            case 6407:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_6407);
                break;

            case 7000:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7000);
                break;

            case 7004:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7004);
                break;

            case 7005:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7005);
                break;

            case 7006:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7006);
                break;

            case 7009:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7009);
                break;

            case 7010:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7010);
                break;

            case 7011:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7011);
                break;

            case 7012:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7012);
                break;

            case 7013:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7013);
                break;

            case 7015:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7015);
                break;

            case 7016:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7016);
                break;

            case 7018:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7018);
                break;

            case 7019:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7019);
                break;

            case 7020:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7020);
                break;

            case 7021:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7021);
                break;

            case 7022:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7022);
                break;

            case 7023:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7023);
                break;

            case 7028:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7028);
                break;

            case 7029:
                // The bundled 7029 text is reported as well. This path is reached only when the
                // database had no text or was skipped, so each 7029 lookup is reported once, from
                // whichever source produced the text.
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7029);
                // 添加本地提示语的埋点
                track7029("responseCode="+code+",info="+info);
                break;

            case 7031:
            case 7032:
            case 7033:
                // Three codes share one text with no code appended, unlike the 7087 to 7090 group
                // below.
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7031_7032_7033);
                break;

            case 7034:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7034);
                break;

            case 7038:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7038);
                break;

            case 7070:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7070);
                break;

            case 7071:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7071);
                break;

            case 7072:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7072);
                break;

            case 7073:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7073);
                break;

            case 7074:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7074);

                break;

            case 7075:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7075);
                break;

            case 7076:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7076);
                break;
            case 7086:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7086);
                break;
            // 7087 to 7090 share one resource, but each appends its own code in full-width
            // parentheses. For example, 7088 yields the shared text followed by （7088）, so the
            // four codes stay distinguishable.
            case 7087:
                info = ApplicationUtil.getApplication().getString(
                        R.string.server_response_7087_7088_7089_7090)
                        + "（7087）";
                break;
            case 7088:
                info = ApplicationUtil.getApplication().getString(
                        R.string.server_response_7087_7088_7089_7090)
                        + "（7088）";
                break;
            case 7089:
                info = ApplicationUtil.getApplication().getString(
                        R.string.server_response_7087_7088_7089_7090)
                        + "（7089）";
                break;
            case 7090:
                info = ApplicationUtil.getApplication().getString(
                        R.string.server_response_7087_7088_7089_7090)
                        + "（7090）";
                break;
            case 7091:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7091);

                break;
            case 7092:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7092);
                break;
            case 7094:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7094);
                break;
            case 7099:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7099);
                break;
            case 7101:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7101);
                break;

            case 7102:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7102);
                break;

            case 7103:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7103);
                break;

            case 7104:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7104);
                break;

            case 7108:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7108);
                break;

            case 7109:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7109);
                break;

            case 7110:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7110);

                break;
            case 7111:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7111);
                break;

            case 7112:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7112);
                break;

            case 7113:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7113);
                break;

            case 7115:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7115);
                break;

            case 7117:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7117);
                break;

            case 7118:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7118);
                break;

            case 7119:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7119);
                break;

            case 7120:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7120);

                break;

            case 7121:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7121);
                break;

            case 7122:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7122);
                break;

            case 7124:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7124);
                break;

            case 7125:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7125);
                break;

            case 7131:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7131);

                break;

            case 7132:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7132);
                break;

            case 7133:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7133);
                break;

            case 7134:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7134);
                break;

            case 7135:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7135);
                break;

            case 7136:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7136);
                break;

            case 7137:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7137);
                break;

            case 7138:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7138);
                break;

            case 7139:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7139);
                break;

            case 7140:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7140);
                break;

            case 7141:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7141);
                break;

            case 7142:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7142);
                break;

            case 7143:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7143);
                break;

            case 7155:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7155);
                break;

            case 7187:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7187);
                break;
            case 7188:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_7188);
                break;
            case 8002:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8002);
                break;

            case 8010:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8010);
                break;

            case 8011:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8011);
                break;

            case 8012:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8012);
                break;

            case 8013:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8013);
                break;

            case 8014:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8014);
                break;

            case 8015:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8015);
                break;

            case 8016:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8016);
                break;

            case 8017:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8017);
                break;

            case 8018:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8018);
                break;

            case 8019:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8019);
                break;

            case 8020:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8020);
                break;
            case 8021:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8021);
                break;
            case 8022:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8022);
                break;
            case 8023:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8023);
                break;
            case 8024:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8024);
                break;
            case 8025:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8025);
                break;
            case 8026:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8026);
                break;
            case 8027:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8027);
                break;

            case 8109:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8109);
                break;

            case 8300:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8300);
                break;

            case 8304:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8304);
                break;

            case 8305:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8305);
                break;

            case 8307:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8307);
                break;

            case 8308:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8308);
                break;

            case 8309:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_8309);
                break;

            case 9006:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9006);
                break;

            case 9007:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9007);
                break;

            case 9009:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9009);
                break;

            case 9011:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9011);
                break;

            case 9046:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9046);
                break;

            case 9047:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9047);
                break;

            case 9048:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9048);
                break;

            case 9110:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9110);
                break;

            case 9112:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9112);
                break;

            case 9113:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9113);
                break;

            case 9114:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9114);
                break;

            case 9120:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9120);
                break;
            case 9121:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_9121);
                break;

            case 20003:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20003);
                break;

            case 20006:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20006);
                break;

            case 20007:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20007);
                break;

            case 20009:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20009);
                break;

            case 20010:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20010);
                break;

            case 20012:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20012);
                break;

            case 20013:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20013);
                break;

            case 20014:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20014);
                break;

            case 20015:
                info = ApplicationUtil.getApplication().getString(R.string.server_response_20015);
                break;

            // These four codes share a resource and append the looked-up code in ASCII
            // parentheses. For example, 20023 yields the shared text followed by (20023), a
            // different bracket style from the 7087 group.
            case 20021:
            case 20022:
            case 20023:
            case 20024:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20021_22_23_24)+"("+code+")";
                break;

            case 20025:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20025);
                break;

            case 20027:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20027);
                break;

            case 20029:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20029);
                break;

            case 20030:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20030);
                break;

            case 20031:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20031);
                break;

            case 20032:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20032);
                break;

            case 20033:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20033);
                break;

            case 20034:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20034);
                break;

            case 20035:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20035);
                break;

            case 20036:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20036);
                break;

            case 20037:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20037);
                break;

            case 20041:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20041);
                break;

            case 20042:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20042);
                break;

            case 20044:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20044);
                break;

            case 20045:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20045);
                break;

            case 20046:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20046);
                break;

            case 20047:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20047);
                break;

            case 20058:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20058);
                break;

            case 20059:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20059);
                break;

            case 20061:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20061);
                break;

            case 20063:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20063);
                break;

            case 20064:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20064);
                break;

            case 20065:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20065);
                break;

            case 20066:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20066);
                break;

            case 20067:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20067);
                break;

            case 20068:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20068);
                break;

            case 20070:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20070);
                break;

            case 20072:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20072);
                break;

            case 20078:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20078);
                break;

            case 20079:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20079);
                break;

            case 20080:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20080);
                break;

            case 20081:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20081);
                break;

            case 20082:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20082);
                break;

            case 20083:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20083);
                break;

            case 20084:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20084);
                break;

            case 20091:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20091);
                break;

            case 20092:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20092);
                break;

            case 20094:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20094);
                break;

            case 20095:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20095);
                break;

            case 20096:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20096);
                break;

            case 20097:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20097);
                break;

            case 20098:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20098);
                break;

            case 20100:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20100);
                break;

            case 20101:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20101);
                break;

            case 20102:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20102);
                break;

            case 20103:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20103);
                break;

            case 20104:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20104);
                break;

            case 20117:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20117);
                break;

            case 20119:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20119);
                break;

            case 20121:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_20121);
                break;

            case 22000:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_22000);
                break;
            case 26926:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_26926);
                break;

            case 30001:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30001);
                break;

            case 30011:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30011);
                break;

            case 30016:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30016);
                break;

            case 30017:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30017);
                break;

            case 30018:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30018);
                break;

            case 30019:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30019);
                break;

            case 30022:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30022);
                break;

            case 30023:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30023);
                break;

            case 30024:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_30024);
                break;

            // 31020119 falls through to the resource named for 31022500, so both codes return
            // identical text.
            case 31020119:
            case 31022500:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_31022500);
                break;

            case 32004:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_32004);
                break;

            case 32008:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_32008);
                break;

            case 32011:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_32011);
                break;

            // Longer codes are matched the same way, and their resource names again carry the
            // code.
            case 103212:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_103212);
                break;

            case 104227:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_104227);
                break;

            case 104228:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_104228);
                break;

            case 104229:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_104229);
                break;

            case 104230:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_104230);
                break;

            case 3104002:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_3104002);
                break;

            case 31029173:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_31029173);
                break;

            case 31029174:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_31029174);
                break;

            // Any code without a case gets the generic message with the code appended. For
            // example, 12345 yields the server_response_404 text followed by (12345), and a
            // negative code such as -5 yields the same text followed by (-5).
            default:
                info =ApplicationUtil.getApplication().getString(R.string.server_response_404)+"("+code+")";
                break;
        }
        // Reached only after the switch, so this is bundled text. It is returned only when the
        // database supplied nothing non-empty or was skipped during an update.
        return info;
    }

    @Override
    public String toString() {
        // Lists the two versions and the data address for logging; the isUpdating flag is not
        // included.
        return "PromptManager{" +
                "mCurrentVersion='" + mCurrentVersion + '\'' +
                ", mNewestVersion='" + mNewestVersion + '\'' +
                ", mDataUrl='" + mDataUrl + '\'' +
                '}';
    }

}
