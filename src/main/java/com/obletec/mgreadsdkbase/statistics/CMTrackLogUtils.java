/*
 * Turns network action names, HTTP status codes and payment flags into log message IDs, and sends
 * each ID with a text line to the CMTrackLog singleton, using the application from
 * MgReadApplicationUtils. Each ID joins a ModuleNum module value with a base-plus-offset
 * expression, so every action or case gets its own fixed code. The methods are static and share no
 * fields. A call is logged only when the input matches one of the hard-coded names or codes;
 * anything else is dropped, except that an unknown payment flag is still logged under an empty ID.
 * sendResponseBody checks isSendLog before it reads the response file, and the other methods stand
 * alone.
 */
package com.obletec.mgreadsdkbase.statistics;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;

public class CMTrackLogUtils 
{
    /**
     * For a known action, reads the response file into one string and logs it at debug level under
     * that action's response code. A null or empty cmd, or a null file, does nothing at all.
     */
    public static void sendResponseBody(String cmd, File rep) {
        if (!StringUtil.isNullOrEmpty(cmd) && rep != null) {

            // rspXml stays empty when the action is not whitelisted or the file cannot be opened
            // or read. The log line then carries an empty ResponseXML part.
            String rspXml = "";
            // isSendLog matches authenticate4 and getPluginList exactly and the rest ignoring
            // case. For example, "AUTHENTICATE4" skips the read here but still gets a log code
            // below, so it is logged with an empty body.
            if (isSendLog(cmd)) {
                BufferedReader bis = null;
                try {
                    bis = new BufferedReader(new FileReader(rep));

                    String line = "";
                    StringBuilder sb = new StringBuilder();

                    try {
                        // readLine drops line terminators, so a file with the lines "<a>" and
                        // "</a>" becomes "<a></a>".
                        while ((line = bis.readLine()) != null) {
                            sb.append(line);
                        }

                        rspXml = sb.toString();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // any read errors should not impact populating
                        // the
                        // statistics.

                        e.printStackTrace();
                    } finally {
                        // bis was assigned before this inner try began, so it is non-null here.
                        // Closing in finally releases the reader even when reading throws.
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
            // Each response action maps to one fixed code, matched ignoring case except
            // getPluginList. These response codes differ from the request codes in sendCMTrackLog
            // for the same action: getToken is offset 14 here and 10 there.
            String logCode = "";
            if ("getToken".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 14);
            }
            else if ("authenticate4".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 15);
            }
            else if ("getDescriptions".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 16);
            }
            else if ("checkReaderUser".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 32);
            }
            else if ("getNewBookMark".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 22);
            }
            else if ("getReloadChapterInfo".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 14);
            }
            else if ("subscribeContent2".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 15);
            }
            else if ("addUserBookmark".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 16);
            }
            else if ("downloadContent".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9004);
            }
            else if ("batchDownloadChapter".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9005);
            }
            else if ("batchDownloadFascicle".equalsIgnoreCase(cmd)) {
                logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9006);
            }
            else if ("getPluginList".equals(cmd)) {
                logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9103);
                // getPluginList also writes the action and body to NLog, besides the CMTrackLog
                // entry below.
                NLog.i("getPluginList", "Action : " + cmd
                        + "---ResponseXML : " + rspXml);
            }
            // An action outside the chain leaves logCode empty and produces no log, even if the
            // body was read.
            if (!logCode.equals("")) {
                // Logged as a Service entry with no web URL and no interface info.
                CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(), 
                        new LogBaseInfo("Service", logCode, null), null, "Action : " + cmd
                        + "---ResponseXML : " + rspXml);
            }
        }
    }

    /*
     * 请求接口白名单
     */
    public static boolean isSendLog(String action) {
        // Returns true for the twelve actions whose response bodies sendResponseBody reads. A null
        // action gives false, because each comparison is called on a string literal.
        return "getToken".equalsIgnoreCase(action) || "authenticate4".equals(action) || "getDescriptions".equalsIgnoreCase(action)
                || "checkReaderUser".equalsIgnoreCase(action) || "getNewBookMark".equalsIgnoreCase(action)
                || "getReloadChapterInfo".equalsIgnoreCase(action) || "subscribeContent2".equalsIgnoreCase(action)
                || "addUserBookmark".equalsIgnoreCase(action) || "downloadContent".equalsIgnoreCase(action)
                || "batchDownloadChapter".equalsIgnoreCase(action) || "batchDownloadFascicle".equalsIgnoreCase(action) || "getPluginList".equals(action);
    }

    /**
     * 服务器HTTP 404/500错误
     * */
    public static void trackLogForRequest(int responseCode) {
        // Logs only HTTP 404 and 500 responses, each under its own download-module code with a
        // fixed message.
        String logCode = "";
        // Any other status, success included, falls to default and logs nothing.
        switch (responseCode) {
        case HttpURLConnection.HTTP_NOT_FOUND:
            logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 7007);
            CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),
                    new LogBaseInfo("Service", logCode, null), null,
                    "CM_HttpResponseCode getResponseCode entered : responseCode = 404");
            break;
        case HttpURLConnection.HTTP_INTERNAL_ERROR:
            logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 7006);
            CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),
                    new LogBaseInfo("Service", logCode, null), null,
                    "CM_HttpResponseCode getResponseCode entered : responseCode = 500");
            break;
        default:
            break;
        }

    }

    /*
     * VIP模块使用的打点日志,log等级INFO
     */
    public static boolean sendCMTrackLogForVip(String action, String errorCode, int httpResponseCode, String errMsg) {
        // Returns true only when at least one info-level log was sent. The debug line is written
        // on every call, before any filtering.
        NLog.d("CMTrackLogUtils", "sendCMTrackLogForVip NetworkManager.sendXmlReponse action = "
                + action + " statusCode:" + httpResponseCode + " errorMsg:" + errMsg);
        // A 206 partial-content reply returns false at once, before any tracking log.
        if (httpResponseCode == 206) {
            return false;
        }
        // The InterfaceInfo has empty params and the status as text, such as "404", and both
        // branches below use it.
        InterfaceInfo info = new InterfaceInfo(action, "", String.valueOf(httpResponseCode));
        // && binds tighter than ||, so this reads as "below 200, or above 299 and not 416". Thus
        // 199 and 404 are logged here, while 200 and 416 go on to the errorCode check.
        if ((httpResponseCode < 200) || (httpResponseCode > 299) && (httpResponseCode != 416)) {
            CMTrackLog.getInstance().infoLog(MgReadApplicationUtils.getApplication(),
                    new LogBaseInfo("Service", ModuleNum.NETWORK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1), null), info,
                    "NetworkManager.sendXmlReponse " +
                            "action = " + action +
                            " statusCode:" + httpResponseCode +
                            " errorMsg:" + errMsg);
            // A 400 adds a second log whose text is errMsg alone, under the next sequence number
            // after the first entry.
            if (httpResponseCode == 400) {
                CMTrackLog.getInstance().infoLog(MgReadApplicationUtils.getApplication(),
                        new LogBaseInfo("Service", ModuleNum.NETWORK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 2), null), info,
                        errMsg);
            }
            return true;
        } else {
            // For 2xx and 416, errorCode "0" and the five listed codes count as no error, and the
            // method returns false. Any other code is logged, and so is a null errorCode, since it
            // matches none of the literals.
            if (!("0".equals(errorCode) || "2016".equals(errorCode) || "2017".equals(errorCode) || "3124".equals(errorCode) || "9229".equals(errorCode) || "9230".equals(errorCode))) {
                // If the singleton is null, this branch returns false without logging.
                if (CMTrackLog.getInstance() == null) {
                    return false;
                }
                CMTrackLog.getInstance().infoLog(MgReadApplicationUtils.getApplication(),
                        new LogBaseInfo("Service", ModuleNum.NETWORK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1), null), info,
                        "NetworkManager.sendXmlReponse " +
                                "action = " + action +
                                " errorCode:" + errorCode +
                                " statusCode:" + httpResponseCode +
                                " errorMsg:" + errMsg);
                return true;
            }
        }
        return false;
    }

    /*
     * 按交易标识记录成功或失败日志
     */
    public static void sendCMTrackLog(String transactionFlag, boolean isSucess, String messageInfo) {
        // msgId stays empty for any flag outside these five, and the message is still passed on
        // under that empty ID.
        String msgId = "";
        if ("unifypaycancel".equalsIgnoreCase(transactionFlag)) {
            msgId = ModuleNum.UNIFYPAYSDK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
        }
        else if ("unifypaysuccess".equalsIgnoreCase(transactionFlag)) {
            msgId = ModuleNum.UNIFYPAYSDK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 2);
        }
        else if ("unifypayfailed".equalsIgnoreCase(transactionFlag)) {
            msgId = ModuleNum.UNIFYPAYSDK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 3);
        }
        else if ("networkerror9229".equalsIgnoreCase(transactionFlag)) {
            msgId = ModuleNum.SUBSCRIBE + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
        }
        else if ("networkerror9040".equalsIgnoreCase(transactionFlag)) {
            msgId = ModuleNum.SUBSCRIBE + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 2);
        }
        // isSucess picks the level: an info message on success, an error message on failure.
        if (isSucess) {
            CMTrackLog.getInstance().iMsgLog(msgId, messageInfo);
        }
        else {
            CMTrackLog.getInstance().eMsgLog(msgId, messageInfo);
        }
    }

    /**
     * Logs a request or response for a known action at debug level. flag 0 means a response, and
     * any other value means a request.
     */
    public static void sendCMTrackLog(String action, int flag, Object requestEntity, InterfaceInfo interfaceInfo) {
        int typeFlag = 1; //请求日志
        if (flag == 0) { // 响应日志
            typeFlag = 0;
        }
        // Actions outside this chain leave logCode empty, and nothing is logged. Names are matched
        // ignoring case.
        String logCode = "";
        if ("register".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 22);
        }
        else if ("modifyPassword".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 23);
        }
        else if ("resetPassword".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 24);
        }
        else if ("validateMySecurityQuestion".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 25);
        }
        else if ("setMySecurityQuestion".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 26);
        }
        else if ("checkReaderUser".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 27);
        }
        else if ("chkAccountInUse".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 28);
        }
        else if ("getVerifications".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 29);
        }
        else if ("getSMSVerifyCode".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30);
        }
        else if ("getMySecurityQuestion".equalsIgnoreCase(action)) {
            logCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 31);
        }
        else if ("getToken".equalsIgnoreCase(action)) {
            logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 10);
        }
        else if ("authenticate4".equalsIgnoreCase(action)) {
            logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 11);
        }
        else if ("regUserByThirdParty".equalsIgnoreCase(action)) {
            logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 12);
        }
        else if ("getDescriptions".equalsIgnoreCase(action)) {
            logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 13);
        }
        else if ("getNewBookMark".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 21);
        }
        else if ("getChapterInfo2".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 5);
        }
        else if ("addSystemBookMark".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 6);
        }
        else if ("getReloadChapterInfo".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 7);
        }
        else if ("subscribeContent2".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 8);
        }
        else if ("getChapterList".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 9);
        }
        else if ("getContentBookmark".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 10);
        }
        else if ("getContentNotes".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 11);
        }
        else if ("addUserBookmark".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 12);
        }
        else if ("addUserNotes".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 13);
        }
        else if ("downloadContent".equalsIgnoreCase(action)) {
            logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9001);
        }
        else if ("batchDownloadChapter".equalsIgnoreCase(action)) {
            logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9002);
        }
        else if ("batchDownloadFascicle".equalsIgnoreCase(action)) {
            logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9003);
        }
        else if ("getPluginList".equalsIgnoreCase(action)) {
            logCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9100);
        }
        else if ("PartDownloadContent".equalsIgnoreCase(action)) {
            logCode = ModuleNum.LISTEN_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 9);
        }
        else if ("bakCloudBookShelf".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30);
        }
        else if ("syncCloudBookShelf".equalsIgnoreCase(action)) {
            logCode = ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 31);
        }
        else if ("getUserInfo".equalsIgnoreCase(action)) {
            logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 17);
        }
        else if ("modifyUserInfo".equalsIgnoreCase(action)) {
            logCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 18);
        }
        if (!logCode.equals("")) {
            // requestEntity.toString() is appended only for request logs with a non-null entity.
            // Responses and null entities log just the action name.
            if (typeFlag == 0  || requestEntity == null) {
                CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),
                        new LogBaseInfo("Service", logCode, null), interfaceInfo, "Action : " + action);
            }
            else {
                CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),
                        new LogBaseInfo("Service", logCode, null), interfaceInfo, "Action : " + action + "  " + "Request Entity : "
                                + requestEntity.toString());
            }
        }
    }
    /**
     * VIP文件夹同步
     * */
    public static void sendCMTrackVipLogForFolderUpdate(String errorMsg, String errorCode) {
        // Logs folder sync at info level with no interface info. errorMsg fills the "type" slot of
        // the text and errorCode fills the "list" slot.
        CMTrackLog.getInstance().infoLog(MgReadApplicationUtils.getApplication(),
                new LogBaseInfo("Service", ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 23), null), null,
                "FolderUpdate type = " + errorMsg + ",list:" + errorCode);
    }
}
