/*
 * Queues tracking-URL reports in a persistent store and sends them as HTTP GET requests on a
 * background thread. getInstance lazily builds one manager, whose operator wraps the store.
 * addToReport stores a report unless its URL is already stored, and startReport launches a Worker
 * that walks operator.getTargetAll and sends up to 101 entries through requestGet. A response
 * accepted for the report's type deletes the entry; other outcomes go through reportFail, which
 * keeps a disabled entry up to MAX_REPORT_TIMES failures and then deletes it. startClick and
 * currentClickSuccess track a single click report through the static currentClickReportId.
 */
package ralrivia.mail139.common.touch;

import android.text.TextUtils;
import android.webkit.URLUtil;

import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.touch.collect.db.adcode.IReportDataOperator;
import ralrivia.mail139.common.touch.collect.db.adcode.ReportDataOperatorImp;
import ralrivia.mail139.common.touch.vvip.collect.AdCodeLog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;

public class ADCodeStaticManager {

    /**
     * Holds the id that addToReport returned for the latest click report; currentClickSuccess
     * treats -1 as nothing pending.
     */
    public static int currentClickReportId;

    private static ADCodeStaticManager instance;

    private IReportDataOperator operator;

    private ADCodeStaticManager() {
        operator = new ReportDataOperatorImp(BaseApp.app);
    }

    public static ADCodeStaticManager getInstance() {

        // The inner second check stops two threads that both saw null from each building a
        // manager; later callers skip the lock entirely.
        if (instance == null) {
            synchronized (ADCodeStaticManager.class) {
                if (instance == null) {
                    instance = new ADCodeStaticManager();
                }
            }
        }

        return instance;
    }

    private Worker worker;

    /**
     * Synchronized so two callers cannot both start a sweep; a new Worker is created only when
     * none exists or the last one has finished.
     */
    public synchronized void startReport() {
        if (worker == null || !worker.isAlive()) {
            worker = new Worker();
            ThreadUtil.setThreadName(worker,"T_LaunchAdCodeReport");
            worker.start();
        }
    }

    /**
     * 上报失败处理
     *
     * @param report
     */
    public void reportFail(AdCodeReport report){
        // The count is raised before the check, so with MAX_REPORT_TIMES 3 the entry survives
        // failures 1 to 3 (kept disabled, priority lowered) and is deleted on the 4th, when
        // reportedTimes becomes 4; exceptions are logged, not thrown.
        try{
            report.reportedTimes++;
            report.priority--;
            if (report.reportedTimes <= MAX_REPORT_TIMES) { //上报失败次数小于等于3
                report.enable = false;
                operator.update( report);
            } else {//始终上报失败，就放弃
                operator.delete(report);

                LogUtil.writeLaunchAdLog("adCode_report_delete","插码上报失败次数过多，放弃该插码["+report.type+"]:"+report.url);
            }
        } catch (Exception e){
            LogUtil.writeLaunchAdLog("adCode_report_delete","执行reportFail异常了 = " + (e == null ? "reportFail异常了" : e.getMessage()));
        }
    }

    /**
     * 添加到上报清单
     *
     * @param report
     */
    public int addToReport(AdCodeReport report) {
        // Returns -1 for a null report, an empty URL or a URL already stored; otherwise returns
        // the operator's add result, which startClick keeps as the report id.
        if (report == null || TextUtils.isEmpty(report.url)) {
            return -1;
        }
        if (!operator.hasAdCodeReport(report.url)){
            int result = operator.add( report);
            return result;
        }
        return -1;
    }
    /**
     * 点击上报 特殊处理
     * @param url
     */
    public void startClick(String url){
        // The click report is stored disabled, and its id is kept so that currentClickSuccess can
        // delete it directly; a duplicate URL yields -1, leaving nothing to delete.
        AdCodeReport report = AdCodeReport.clickInstanse(url);
        currentClickReportId = getInstance().addToReport(report);
    }

    public void currentClickSuccess(){
        if(currentClickReportId == -1){
            return;
        }
        // A fresh report carrying only the stored id is passed to delete, and the id is then reset
        // so a second call does nothing.
        AdCodeReport report = new AdCodeReport();
        report.id = currentClickReportId;
        operator.delete(report);
        currentClickReportId = -1;
    }


    private class Worker extends Thread {
        @Override
        public void run() {
            // Background priority keeps report traffic from competing with foreground work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            List<AdCodeReport> results = operator.getTargetAll();
            for (int i = 0; i <results.size(); i++) {
                // Indices 0 to 100 are sent, at most 101 per run; later entries stay stored for a
                // following startReport.
                if (i <= 100) {
                    AdCodeReport report = results.get(i);
                    if (report != null) {
                        // An entry without a URL can never be sent, so it is removed rather than
                        // retried.
                        if (TextUtils.isEmpty(report.url)) {
                            operator.delete(report);
                            continue;
                        }
                        // Connectivity is checked before each entry, and losing it ends the whole
                        // sweep, leaving the remaining entries stored.
                        if (!AndroidUtil.isNetworkConnected(BaseApp.app)) {
                            LogUtil.writeLaunchAdLog("adCode_report_display", "网络异常，停止上报该插码，url = " + report.url);
                            break;
                        }
                        LogUtil.i("LaunchAd", "----- 开始上报插码 =  " + report.url);
                        try {
                            requestGet(report);
                        } catch (Exception e) {
                            LogUtil.writeLaunchAdLog("adCode_report_display", MessageFormat.format("插码请求异常，异常信息 = {0}", (e == null ? "插码上报异常了" : e.getMessage())));
                            reportFail(report);
                            e.printStackTrace();
                            log(e == null ? "插码上报异常了" : e.getMessage());
                        } catch (Error e) {
                            LogUtil.writeLaunchAdLog("adCode_report_display", "插码请求错误了");
                            reportFail(report);
                            log("插码上报发生错误了");
                        }
                    }
                } else {
                    break;
                }
            }
        }
    }

    private static final int MAX_REPORT_TIMES = 3;//最大上报次数

    /**
     * 上报插码
     *
     * @throws Exception
     */
    private void requestGet(AdCodeReport adCodeReport) throws Exception {
        // A URL that is not http or https returns here without deletion or a failure count, so the
        // entry stays stored and is seen again on every sweep.
        if (!URLUtil.isNetworkUrl(adCodeReport.url))
            return;

        // The suffix is joined with "&", so the stored URL must already have a query string, e.g.
        // "...?a=1" becomes "...?a=1&random=" plus 32 hex characters, making each request URL
        // unique.
        String random = UUID.randomUUID().toString().replace("-", "");
        String url = adCodeReport.url + "&random=" + random;

        LogUtil.writeLaunchAdLog("adCode_report_display", MessageFormat.format("开始启动上报请求，上报类型={0}，时间点为={1}，随机数={2}",
                adCodeReport.type, DateUtil.getTimestampDatetime(System.currentTimeMillis()), random));

        LogUtil.writeLaunchAdLog("adCode_report_display", MessageFormat.format("开始启动上报请求，插码url={0}", url));

        HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
        httpConn.setConnectTimeout(20 * 1000);//20秒
        // getResponseCode sends the request and blocks until a status arrives; only a connect
        // timeout of 20 seconds is set.
        int code = httpConn.getResponseCode();
        // Success depends on type: an impression accepts 200 or 304, while a click or list
        // exposure accepts 200 or 302. Any other pair, such as an impression answered with 302 or
        // an unknown type, is counted as a failure.
        if (adCodeReport.type == AdCodeReport.LUACH_AD_IMPRESSION && (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_MODIFIED)) {//只针对启动页展现上报
            LogUtil.i("ad_code_count", "插码上报成功--->" + adCodeReport.url);
            operator.delete(adCodeReport);

            LogUtil.writeLaunchAdLog("adCode_report_display", "上报【展示】成功,code:" + code + "," + adCodeReport.type + ",url:" + url + ",timestamp" + adCodeReport.timeStamp + "-" + DateUtil.getTimestampDatetime(System.currentTimeMillis()));
        } else if (adCodeReport.type == AdCodeReport.LUACH_AD_CLICK && (code == HttpURLConnection.HTTP_OK || code == 302)) {//只针对启动页点击上报
            operator.delete(adCodeReport);

            LogUtil.writeLaunchAdLog("adCode_report_click", "上报【点击】成功,code:" + code + "," + adCodeReport.type + ",url:" + url + ",timestamp" + adCodeReport.timeStamp + "-" + DateUtil.getTimestampDatetime(System.currentTimeMillis()));
        } else if (adCodeReport.type == AdCodeReport.MAIL_LIST_AD_EXPOSURE && (code == HttpURLConnection.HTTP_OK || code == 302)) {//信息流滑动上报
            operator.delete(adCodeReport);

            LogUtil.writeLaunchAdLog("mail_list_ad_exposure", "信息流滑动上报成功,code:" + code + "," + adCodeReport.type + ",url:" + url + ",timestamp" + adCodeReport.timeStamp + "-" + DateUtil.getTimestampDatetime(System.currentTimeMillis()));
        } else {
            LogUtil.i("ad_code_count", "插码上报失败--->" + adCodeReport.url);
            reportFail(adCodeReport);

            LogUtil.writeLaunchAdLog("adCode_report_fail", "上报【插码】失败,code:" + code + "," + adCodeReport.type + ",url:" + url + ",timestamp" + adCodeReport.timeStamp + "-" + DateUtil.getTimestampDatetime(System.currentTimeMillis()));
        }
    }

    /**
     * Delegates to the operator; this is the counterpart to the enable = false set by reportFail
     * and clickInstanse.
     */
    public void enableAll() {
        operator.enableAll();
    }

    /**
     * 上报插码日志
     */
    private void log(String error) {
        // Sends the error text with the default account's phone number, or an empty string when
        // there is no account; exceptions are logged and swallowed.
        try{
            AdCodeLog adCodeLog = new AdCodeLog(BaseApp.app);
            PEAccount account = AccountCommon.getInstance().getDefaultAccount(BaseApp.app);
            String number = account == null ? "" : account.getPhoneNum();
            adCodeLog.collectData(number, "1234567890123", error);
        } catch (Exception e){
            LogUtil.writeLaunchAdLog("adCode_report_display", "上报插码日志Exception = " + (e == null ? "上报插码日志异常" : e.getMessage()));
        }

    }
}
