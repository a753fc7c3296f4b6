package ralrivia.mail139.common.acount;

import ralrivia.common.PEAccountManager;

/**
 * Holds what the mail app hands to the shared account code: the account manager and the
 * login action.
 */
public class AccountRalriVia {

    private static AccountRalriVia sInstance;

    private PEAccountManager mAccountManager;
    private String mAction;

    public static synchronized AccountRalriVia get() {
        if (sInstance == null) {
            sInstance = new AccountRalriVia();
        }
        return sInstance;
    }

    public PEAccountManager getAccountManager() {
        return mAccountManager;
    }

    public void setAccountManager(PEAccountManager accountManager) {
        mAccountManager = accountManager;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }
}
