package ralrivia.contactlib.contacts.biz;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ralrivia.contactlib.contacts.apiadapter.ContactDataAdapter;
import ralrivia.contactlib.contacts.apiadapter.ContactRequestAdapter;
import ralrivia.contactlib.contacts.apimodel.ResultBase;
import ralrivia.contactlib.contacts.apimodel.version2.response.AddInfoV2;
import ralrivia.contactlib.contacts.apimodel.version2.response.ContactSynResultV2;
import ralrivia.contactlib.contacts.netaccess.ContactHttp;

/**
 * The calls of the web address book for one signed-in session (sid, rmkey, user number): each
 * builds its request, posts it to the address book service and parses the answer. Null when no
 * answer came.
 */
public class ContactBiz {

    private final ContactRequestAdapter mRequest;
    private final ContactDataAdapter mParser = new ContactDataAdapter();

    public ContactBiz(String sid, String rmKey, String userNumber) {
        mRequest = new ContactRequestAdapter(rmKey, sid, userNumber);
    }

    /** The contacts changed since lastSyncTime (all of them when it is empty). */
    public ContactSynResultV2 getIncrement(String lastSyncTime) {
        InputStream stream = ContactHttp.requestStream(ContactRequestAdapter.API_URL,
                mRequest.createIncrementSynAllFeid(lastSyncTime));
        if (stream == null) {
            return null;
        }
        try {
            return mParser.getAllContactFromStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public ContactSynResultV2 addContact(AddInfoV2 info) {
        String answer = ContactHttp.requestString(ContactRequestAdapter.API_URL, mRequest.createAddContactRequest(info));
        return answer.isEmpty() ? null : mParser.getAddContactResult(answer);
    }

    public ContactSynResultV2 editContact(AddInfoV2 info) {
        String answer = ContactHttp.requestString(ContactRequestAdapter.API_URL, mRequest.createEditContactRequest(info));
        return answer.isEmpty() ? null : mParser.getModifyCotactResult(answer);
    }

    public ResultBase deleteContacts(List<String> contactIds) {
        String answer = ContactHttp.requestString(ContactRequestAdapter.API_URL,
                mRequest.createDelContactRequest(contactIds));
        return answer.isEmpty() ? null : mParser.getBaseResult(answer);
    }
}
