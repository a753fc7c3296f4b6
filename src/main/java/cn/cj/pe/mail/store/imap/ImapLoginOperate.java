package cn.cj.pe.mail.store.imap;

import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.ImapResponseParser;
import cn.cj.pe.mail.store.PublicImapConnection;

import com.melteza.account.loginThread.CheckSettingThread;
import com.melteza.account.loginThread.CheckSettingTreadListener;
import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogicLog;

import java.util.List;

/**
 * Logs a phone-number account in over IMAP, and exchanges a carrier token for the phone number
 * and a dynamic password on the public IMAP server.
 */
public class ImapLoginOperate
{
    /** The answer of {@link #querySecondPassword}. */
    public static class TempPwd
    {
        public boolean isSucc;
        public String phone;
        public String dynamicPassword;
        public String errorCode;
        public String errorMsg;

        public String toErrorString()
        {
            return TextUtils.isEmpty(errorCode) ? String.valueOf(errorMsg) : errorCode + ":" + errorMsg;
        }
    }

    /**
     * Creates or updates the account of the phone number with the password and checks the incoming
     * settings; a checked account is kept as the app's sign-in keeps it (saved, and the default),
     * and the listener hears the result before this returns.
     */
    public void doCommonLogin(String phone, String password, boolean isSimLogin,
                              final CheckSettingTreadListener listener)
    {
        final Account account = AccountManager.getInstance().getUseLoginAccount(BaseApp.app,
                phone.contains("@") ? phone : phone + "@139.com", password, isSimLogin, 1, true);
        if (account == null)
        {
            listener.onFail(new MessagingException("No account for " + phone));
            return;
        }
        if (!phone.contains("@"))
        {
            account.setPhoneNum(phone);
        }
        new CheckSettingThread(account, true, false, false, new CheckSettingTreadListener()
        {
            @Override
            public void onSucess()
            {
                Preferences preferences = Preferences.getPreferences(BaseApp.app);
                account.save(preferences, account.getUuid());
                preferences.setDefaultAccount(account);
                listener.onSucess();
            }

            @Override
            public void onFail(Throwable t)
            {
                listener.onFail(t);
            }
        }).doWork();
    }

    /**
     * Sends {@code nopassword RM_CHECK_TOKEN "token"}; an OK answer holds the phone number and the
     * password, split by the separator or by spaces.
     */
    public TempPwd querySecondPassword(String token, String separator)
    {
        TempPwd pwd = new TempPwd();
        PublicImapConnection conn = new PublicImapConnection();
        try
        {
            conn.open();
            List<ImapResponseParser.ImapResponse> responses = conn.executeSimpleCommand(
                    "nopassword RM_CHECK_TOKEN \"" + token + "\" \"" + separator + "\"");
            ImapResponseParser.ImapResponse response = responses.get(responses.size() - 1);
            if (response.isOk() && response.size() > 1)
            {
                String[] parts = response.getString(1).replace("\"", "").trim().split(
                        "\\s+|" + java.util.regex.Pattern.quote(separator));
                if (parts.length >= 2)
                {
                    pwd.phone = parts[0];
                    pwd.dynamicPassword = parts[1];
                    pwd.isSucc = true;
                    return pwd;
                }
            }
            pwd.errorCode = response.size() > 0 ? response.getString(0) : "";
            pwd.errorMsg = response.getAlertText();
        } catch (Exception e)
        {
            pwd.errorMsg = e.getMessage();
        } finally
        {
            conn.close();
        }
        return pwd;
    }

    /** Writes a login failure to the log. */
    public static void uploadLoginLog(String phone, String step, String code, String extra, String msg)
    {
        LogicLog.i("FImap_Login", "login log " + phone + " " + step + " " + code + " " + extra + " " + msg);
    }
}
