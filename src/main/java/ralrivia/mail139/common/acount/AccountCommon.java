package ralrivia.mail139.common.acount;

import ralrivia.common.PEAccountManager;
import ralrivia.contactlib.contacts.PEContactLib;

/**
 * The accounts of the mail app, for the shared code: the account manager the app handed to
 * AccountRalriVia (or to the contact library).
 */
public class AccountCommon {

    public static PEAccountManager getInstance() {
        PEAccountManager manager = AccountRalriVia.get().getAccountManager();
        return manager != null ? manager : PEContactLib.get().getAccountManager();
    }
}
