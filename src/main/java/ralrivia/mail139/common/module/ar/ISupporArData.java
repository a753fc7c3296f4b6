/*
 * Data the AR module pulls from the host: auth results, logging, an account-state code, and
 * opening mail.
 */
package ralrivia.mail139.common.module.ar;

import android.content.Context;

public interface ISupporArData {
    /**
     * Named codes for account state: passed, no CMCC account, account null.
     */
    int STATE_ACCOUNT_PASS = 0;

    int STATE_NO_CMCC_ACCOUNT = 1;

    int STATE_ACCOUNT_NULL = 2;

    String[] getLoginAccountAuthResult();

    String[] getAuthResult(String host, String bizType);

    void writeArLog(String s);

    int checkAccountState();

    void toLookEmail(Context context);
}
