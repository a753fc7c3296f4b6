/*
 * Turns IMAP and SMTP login failure text into a prompt rule from a bundled JSON asset, then reacts
 * by sending app broadcasts. requestImapSmtpErrorData has to fill mErrorDatas first. Until it
 * does, getErrorMaping returns null and errorHandle does nothing. errorHandle picks the
 * ErrorMaping whose email suffix occurs in the account address. It then finds an ErrorData, either
 * by the errno that convertError2Object parses or by matching the message text, and the rule's
 * prompt mode decides which broadcast goes out. The nested classes are the shapes Gson fills from
 * the JSON.
 */
package cn.cj.pe.mail;

import android.app.Application;
import android.content.Intent;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ImapSmtpErrorHandle {
    private static ImapSmtpErrorHandle instance;
    private static final String Error_DATA_NAME_IMAP = "imapError";
    private static final String Error_DATA_NAME_SMTP = "smtpError";
    /**
     * Rule groups from the asset in JSON order; filled by cacheAssetsErrorData and read by
     * getErrorMaping through a copy.
     */
    private List<ErrorMaping> mErrorDatas = new ArrayList<>();

    public static ImapSmtpErrorHandle getInstance() {
        if (null == instance) {
            synchronized (ImapSmtpErrorHandle.class) {
                if (null == instance) {
                    instance = new ImapSmtpErrorHandle();
                }
            }
        }
        return instance;
    }

    private ImapSmtpErrorHandle() {

    }

    /**
     * Appends lines without separators, so the JSON arrives as one line; if an IOException occurs,
     * whatever was read before it is returned, which may be an empty string.
     */
    private String getAssetsJson() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream imapSmtpError = BaseApp.app.getAssets().open("ImapSmtpError.json");// 本地
            InputStreamReader inputStreamReader = new InputStreamReader(imapSmtpError);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the first group, in list order, that has any suffix occurring anywhere in the
     * address, since contains is used rather than endsWith. It loops over a copy of the shared
     * list instead of the field itself, and returns null when nothing matches or nothing is loaded
     * yet.
     */
    public ErrorMaping getErrorMaping(String email) {
        List<ErrorMaping> errorDatas = new ArrayList<>(mErrorDatas);
        for (ErrorMaping errorMaping : errorDatas) {
            if (null == errorMaping) continue;
            List<String> emailEnds = errorMaping.getEmailEnds();
            if (null == emailEnds || emailEnds.isEmpty()) continue;
            for (String emailEnd : emailEnds) {
                if (email.contains(emailEnd)) {
                    return errorMaping;
                }
            }
        }
        return null;
    }

    /**
     * On the main thread the asset read and parse go to the pool, so the data may still be absent
     * right after this returns. On a worker thread they run inline and are done on return. The
     * isEmpty check makes later calls do nothing once data is loaded.
     */
    public void requestImapSmtpErrorData() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (mErrorDatas.isEmpty()) {
                    cacheAssetsErrorData();
                }
            }
        };
        if (ThreadUtil.isMainThread()) {
            CommonThreadPool.getInstance().submit(task);
        } else {
            task.run();
        }
    }

    /**
     * Gson parses the top-level JSON array into ErrorMaping objects; the TypeToken subclass keeps
     * the List element type that erasure would otherwise lose.
     */
    private void cacheAssetsErrorData() {
        String errorData = getAssetsJson();
        Gson gson = new Gson();
        Type type = new TypeToken<List<ErrorMaping>>() {
        }.getType();
        List<ErrorMaping> errorMapings = gson.fromJson(errorData, type);
        mErrorDatas.addAll(errorMapings);
    }

    /**
     * Matches any single non-digit character, so replaceAll("") keeps only the digits.
     */
    Pattern mNumberPattern = Pattern.compile("[^0-9]");

    /**
     * Takes the text after the first start, cuts it at the first end after that if one exists, and
     * strips non-digits. For example, value "NO errno:1412, status=7," with start "errno:" and end
     * "," gives "1412". If start is absent the result is "", and if end is absent the whole tail
     * is used.
     */
    private String siphonNumValue(String value, String start, String end) {
        String result = "";
        if (value.contains(start)) {
            int indexStart = value.indexOf(start) + start.length();
            String subSteing = value.substring(indexStart);
            if (subSteing.contains(end)) {
                int indexEnd = subSteing.indexOf(end);
                subSteing = subSteing.substring(0, indexEnd);
            }
            String pureSpecial = mNumberPattern.matcher(subSteing).replaceAll("");
            result = pureSpecial;
        }
        return result;
    }

    /**
     * Worked example: "NO errno:1459 (3)" gives errorNo "1459", then the parentheses are searched
     * from "errno:" onward, giving extraCode "3". On null or empty input both fields stay null;
     * otherwise both are non-null strings, possibly empty.
     */
    public ImapLoginResult convertError2Object(String error) {
        ImapLoginResult result = new ImapLoginResult();
        if (null == error || error.length() == 0) return result;
        result.errorNo = siphonNumValue(error, "errno:", ",");
        // Starting the parenthesis search at "errno:" ignores any parentheses that come before the
        // errno in the message.
        String errorNoStr = error;
        if (errorNoStr.contains("errno:")) {
            int indexStart = errorNoStr.indexOf("errno:");
            errorNoStr = errorNoStr.substring(indexStart);
        }
        result.extraCode = siphonNumValue(errorNoStr, "(", ")");
        // For errno 1412 the extra code comes from the status= value instead; for example
        // "errno:1412, status=7," gives extraCode "7".
        if (result.errorNo.equals("1412")) {
            result.extraCode = siphonNumValue(error, "status=", ",");
        }
        return result;
    }

    /**
     * Parsed pieces of a login error; isSucc is only given its default here.
     */
    public static class ImapLoginResult {
        public boolean isSucc = false;
        public String errorNo;
        public String extraCode;

        /**
         * Gives "1459 - 3" when both parts are present, "1459" when only errorNo is set, and " -
         * 3" when only extraCode is set.
         */
        public String toErrorString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (errorNo != null && errorNo.length() > 0) {
                stringBuilder.append(errorNo);
            }
            if (extraCode != null && extraCode.length() > 0) {
                stringBuilder.append(" - " + extraCode);
            }

            return stringBuilder.toString();
        }
    }


    /**
     * The four mode names are tested by substring and independently, so a single promptMode string
     * can trigger several branches in errorHandle.
     */
    private static final String PROMPT_MODE_ERROR_PASSWORD_DIALOG = "ErrorPasswordDialog";
    private static final String PROMPT_MODE_ERROR_TEXT_DIALOG = "ErrorTextDialog";
    private static final String PROMPT_MODE_ERROR_TOAST = "ErrorToast";
    private static final String PROMPT_MODE_ERROR_ACTION_ACTIVITY = "Activity";

    /**
     * 按邮箱后缀匹配错误配置并处理登录错误
     */
    public void errorHandle(AuthenticationFailedException caught, Account account, boolean is139Account) {
        // Uses the message of the deepest cause in the chain, which is what the errno and text
        // matching read.
        String error = getRootCauseMessage(caught);
        errorHandle(error, account, is139Account);
    }

    public void errorHandle(String error, Account account, boolean is139Account) {
        // A null or unmatched email domain ends handling here with no broadcast.
        ErrorMaping errorMaping = getErrorMaping(account.getEmail());
        if (null == errorMaping) {
            return;
        }

        ErrorData errorData = null;
        ErrorDataBase subErrorData = null;
        String errno = ""; //通用错误码
        // The errno route needs both the caller's flag and the account's own is139Account to be
        // true; otherwise errno stays "" and only text matching is tried.
        if (is139Account && account.is139Account()) {
            ImapLoginResult result = convertError2Object(error);
            errno = result.errorNo;
            errorData = errorMaping.getErrorDataByErrno(errno);
            if (null != errorData) {
                if (errorData.hasSubError()) {
                    // A sub error is chosen only when the errno match succeeded and the parsed
                    // extraCode exactly equals a sub error code.
                    subErrorData = errorData.findSubError(result.extraCode);
                }
            }
        }

        String mode = "";
        String errorName = "";
        String showText = null;
        String subText = null;

        if (null == errorData) {
            // Text fallback: used when the errno route was skipped or found nothing, and if it
            // also finds nothing, handling stops.
            errorData = errorMaping.getErrorData(error);
            if (null == errorData) {
                return;
            }
        }

        mode       = errorData.getPromptMode();
        errorName  = errorData.getErrorName();
        // For example, content "Wrong password" with code "1459" gives "Wrong password [ 1459 ]";
        // a sub error with code "3" gives a bracket of "1459-3".
        showText   = errorData.getPromptContent() + " [ " + errorData.getErrorCode() + " ]";  // 加一个errorCode的
        if (null != subErrorData) {
            // A matched sub error's prompt mode replaces the parent's mode, so it decides which
            // branches below run.
            mode = subErrorData.getPromptMode();
            subText = subErrorData.getPromptContent() + " [ " + errorData.getErrorCode()+"-"+subErrorData.getErrorCode() + " ]";
        }


        //Error dialog
        if ((mode + "").contains(PROMPT_MODE_ERROR_PASSWORD_DIALOG)) {
            // Rules named "smtpError" take the SMTP broadcast path. Any other name goes to the
            // SMS-login path for 139 accounts, or to the generic IMAP password broadcast.
            if (Error_DATA_NAME_SMTP.equals(errorName)) { //smtp 压制情况
                sendSmtpPasswordErrorBroadcast(account);
            } else {
                if (account.is139Account()) {
                    sendSMLoginBroadcast(account);
                } else {
                    sendBroadcast(account, ImapSmtpErrorCode.imapPasswordError);
                }
            }
        }

        //Error text dialog
        if ((mode + "").contains(PROMPT_MODE_ERROR_TEXT_DIALOG)) {
        }

        //Error toast
        if ((mode + "").contains(PROMPT_MODE_ERROR_TOAST)) {

        }

        //Error Activity
        if ((mode + "").contains(PROMPT_MODE_ERROR_ACTION_ACTIVITY)) {
            // Dispatch uses the parent rule's code, not the sub error's. 1459 and 1460 send the
            // umc.error action with the code and phone number, 1458 sends umc.recover, and 1455
            // and 1412 send nothing from here.
            String code = errorData.getErrorCode();
            if (code.equals("1455") || code.equals("1412")) {
            } else if (code.equals("1459") || code.equals("1460")) {
                Intent intent = new Intent();
                intent.setAction("action.imap.login.umc.error");
                intent.putExtra("errorCode", code);
                intent.putExtra("phoneNum",account.getPhoneNum());
                BaseApp.app.sendBroadcast(intent);
            } else if (code.equals("1458")) {
                Intent intent = new Intent();
                intent.setAction("action.imap.login.umc.recover");
                intent.putExtra("phoneNum",account.getPhoneNum());
                BaseApp.app.sendBroadcast(intent);
            }
        }
    }

    /**
     * For SMS-login accounts it reads an expiry time stored under "expired_time_" plus the phone
     * number, defaulting to 0, and compares it with the current time. Other accounts get the
     * smtpPasswordError broadcast carrying the account uuid.
     */
    private void sendSmtpPasswordErrorBroadcast(Account account) {
        Application app = AppInfo.getApp();
        if (account.isSMLogin()) {
            String expired_time = "expired_time_" + account.getPhoneNum();
            long lTime = SharedPreferencesUtil.getDynamicPwdPreference(AppInfo.getApp()).getLong(expired_time, 0);
            long nowTime = System.currentTimeMillis();
            if (nowTime >= lTime) {
            }
        } else {
            //密码过期操作
            Intent intent = new Intent();
            intent.setAction(ImapSmtpErrorCode.smtpPasswordError);
            intent.putExtra("pwd", "error");
            intent.putExtra("uuid", account.getUuid());
            app.sendBroadcast(intent);
        }
    }

    /**
     * Same expiry lookup for SMS-login accounts; all other accounts fall through to the generic
     * IMAP password broadcast.
     */
    private void sendSMLoginBroadcast(Account account) {
        Application app = AppInfo.getApp();
        if (account.isSMLogin()) {
            String expired_time = "expired_time_" + account.getPhoneNum();
            long lTime = SharedPreferencesUtil.getDynamicPwdPreference(AppInfo.getApp()).getLong(expired_time, 0);
            long now = System.currentTimeMillis();
            if (now >= lTime) {
            }
        } else {
            sendBroadcast(account, ImapSmtpErrorCode.imapPasswordError);
        }
    }

    /**
     * Sends the imapAuthError action with the account email and an int error code from
     * ImapSmtpErrorCode.
     */
    private void sendBroadcast(Account account, int errCode) {
        Intent intent = new Intent();
        intent.setAction(ImapSmtpErrorCode.imapAuthError);
        intent.putExtra("AccountEmail", account.getEmail());
        intent.putExtra("errorCode", errCode);
        AppInfo.getApp().sendBroadcast(intent);
    }

    /**
     * Public entry that broadcasts the imapLoginPasswordHandle action with the account uuid and
     * the password-error flag.
     */
    public void imapLoginHandle(Account account, boolean isPasswordError) {
        Intent intent = new Intent();
        intent.setAction(ImapSmtpErrorCode.imapLoginPasswordHandle);
        intent.putExtra("accountUuid", account.getUuid());
        intent.putExtra("isPasswordError", isPasswordError);
        AppInfo.getApp().sendBroadcast(intent);
    }


    // 把异常信息（或异常描述）提炼到一行字符串
    private String getRootCauseMessage(Throwable t) {
        // Follows getCause until it is null, so the deepest exception in the chain supplies the
        // text.
        Throwable rootCause = t;
        while (true) {
            Throwable cause = rootCause.getCause();
            if (cause != null) {
                rootCause = cause;
                continue;
            }
            break;
        }
        String message;
        // A MessagingException returns its raw message, which may be null, so the server's errno
        // text reaches the parser unchanged. Any other type is prefixed with its simple class
        // name, for example "SocketTimeoutException: Read timed out".
        if (rootCause instanceof MessagingException) {
            return rootCause.getMessage();
        } else {
            String errorMessage = rootCause.getLocalizedMessage();
            if (errorMessage != null) {
                message = rootCause.getClass().getSimpleName() + ": " + errorMessage;
            } else {
                message = rootCause.getClass().getSimpleName();
            }
        }
        return message;
    }

    /**
     * 构建基类 用来复用参数
     */
    public class ErrorDataBase {

        /**
         * Compared as a string, both against the parsed errno and as a substring of the raw error
         * text.
         */
        private String errorCode;//错误码
        private String promptMode;//错误提示方式  Activity处理方式 就是修密码那种 其他提示方式
        private  String promptContent;

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getPromptMode() {
            return promptMode;
        }

        public void setPromptMode(String promptMode) {
            this.promptMode = promptMode;
        }


        public String getPromptContent() {
            return promptContent;
        }

        public void setPromptContent(String promptContent) {
            this.promptContent = promptContent;
        }

        /**
         * Substring test, so a mode like "ErrorToast,Activity" matches both names; a null mode
         * gives false.
         */
        public boolean isPromptMode(String mode) {
            return promptMode != null && promptMode.contains(mode);
        }

        @Override
        public boolean equals(Object o) {
            // Equal when prompt mode, content and code all match, with two nulls counting as
            // equal.
            ErrorDataBase d = (ErrorDataBase) o;
            if (promptMode != null ? !promptMode.equals(d.promptMode) : d.promptMode != null) {
                return false;
            }
            if (promptContent != null ? !promptContent.equals(d.promptContent) : d.promptContent != null) {
                return false;
            }
            if (errorCode != null ? !errorCode.equals(d.errorCode) : d.errorCode != null) {
                return false;
            }
            return true;
        }
    }

    /**
     * One configured error; only the first errorMessage entry is used for text matching, and
     * subError holds finer rules keyed by extraCode.
     */
    public class ErrorData extends ErrorDataBase {
        private String errorName;
        private List<String> errorMessage;
        private List<ErrorDataBase> subError;

        public boolean hasSubError() {
            return null != subError && subError.size() > 0;
        }

        /**
         * Exact match of the given code against each sub error code; a null list gives null.
         */
        public ErrorDataBase findSubError(String code) {
            if (null == subError) return null;
            for (ErrorDataBase item : subError) {
                if (item.errorCode.equals(code)) return item;
            }
            return null;
        }

        public String getErrorName() {
            return errorName;
        }

        public void setErrorName(String errorName) {
            this.errorName = errorName;
        }

        public List<String> getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(List<String> errorMessage) {
            this.errorMessage = errorMessage;
        }

        public List<ErrorDataBase> getSubError() {
            return subError;
        }

        public void setSubError(List<ErrorDataBase> arg) {
            subError = arg;
        }

        /**
         * Checks name and message list here, then the three base fields; subError takes no part in
         * equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ErrorData errorData = (ErrorData) o;

            if (errorName != null ? !errorName.equals(errorData.errorName) : errorData.errorName != null) {
                return false;
            }
            if (errorMessage != null ? !errorMessage.equals(errorData.errorMessage) : errorData.errorMessage != null) {
                return false;
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, leaving out subError.
            int result = getErrorCode() != null ? getErrorCode().hashCode() : 0;
            result = 31 * result + (errorName != null ? errorName.hashCode() : 0);
            result = 31 * result + (errorMessage != null ? errorMessage.hashCode() : 0);
            result = 31 * result + (getPromptMode() != null ? getPromptMode().hashCode() : 0);
            result = 31 * result + (getPromptContent() != null ?  getPromptContent().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ErrorData{" +
                    "errorCode='" + getErrorCode() + '\'' +
                    ", errorName='" + errorName + '\'' +
                    ", errorMessage=" + errorMessage +
                    ", promptMode='" + getPromptMode() + '\'' +
                    ", promptContent='" + getPromptContent() + '\'' +
                    '}';
        }
    }

    /**
     * One group of email suffixes plus its IMAP and SMTP rule lists, as laid out in the asset
     * JSON.
     */
    public class ErrorMaping {
        private List<String> emailEnds;
        private List<ErrorData> smtpErrors;
        private List<ErrorData> imapErrors;

        public List<String> getEmailEnds() {
            return emailEnds;
        }

        public void setEmailEnds(List<String> emailEnds) {
            this.emailEnds = emailEnds;
        }

        public List<ErrorData> getSmtpErrors() {
            return smtpErrors;
        }

        public void setSmtpErrors(List<ErrorData> smtpErrors) {
            this.smtpErrors = smtpErrors;
        }

        public List<ErrorData> getImapErrors() {
            return imapErrors;
        }

        public void setImapErrors(List<ErrorData> imapErrors) {
            this.imapErrors = imapErrors;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ErrorMaping that = (ErrorMaping) o;

            if (emailEnds != null ? !emailEnds.equals(that.emailEnds) : that.emailEnds != null) {
                return false;
            }
            if (smtpErrors != null ? !smtpErrors.equals(that.smtpErrors) : that.smtpErrors != null) {
                return false;
            }
            return imapErrors != null ? imapErrors.equals(that.imapErrors) : that.imapErrors == null;
        }

        @Override
        public int hashCode() {
            int result = emailEnds != null ? emailEnds.hashCode() : 0;
            result = 31 * result + (smtpErrors != null ? smtpErrors.hashCode() : 0);
            result = 31 * result + (imapErrors != null ? imapErrors.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ErrorMaping{" + "emailEnds=" + emailEnds + ", smtpErrors=" + smtpErrors + ", imapErrors=" + imapErrors +
                    '}';
        }

        /**
         * Matches when the error text contains the rule's code or its first message. A missing
         * message list is treated as "", and any later messages are never checked.
         */
        private boolean isErrorMessage(String error, ErrorData errorData) {
            String errorCode = errorData.getErrorCode();
            List<String> errorMessage = errorData.getErrorMessage();

            String errorMessageItem = (null != errorMessage && !errorMessage.isEmpty()) ? errorMessage.get(0) : "";
            if (error.contains(errorCode) || error.contains(errorMessageItem)) {
                return true;
            }
            return false;
        }

        /**
         * Searches IMAP rules before SMTP rules with exact equality, so a code that appears in
         * both lists resolves to the IMAP entry; no match returns null.
         */
        public ErrorData getErrorDataByErrno(String errno) {
            ErrorData errorData = null;
            for (ErrorData error : imapErrors) {
                if (error.getErrorCode().equals(errno)) {
                    return error;
                }
            }

            for (ErrorData error : smtpErrors) {
                if (error.getErrorCode().equals(errno)) {
                    return error;
                }
            }

            return errorData;
        }

        /**
         * Returns the first rule whose code or first message occurs in the text, trying IMAP rules
         * before SMTP rules.
         */
        public ErrorData getErrorData(String error) {
            ErrorData errorData = null;
            for (ErrorData errorMapData : imapErrors) {
                if (isErrorMessage(error, errorMapData)) {
                    errorData = errorMapData;
                    break;
                }
            }

            if (null == errorData) {
                for (ErrorData errorMapData : smtpErrors) {
                    if (isErrorMessage(error, errorMapData)) {
                        errorData = errorMapData;
                        break;
                    }
                }
            }

            return errorData;
        }
    }
}
