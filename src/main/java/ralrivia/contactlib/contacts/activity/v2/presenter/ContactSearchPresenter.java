/*
 * Debounces contact searches from the search view. Each call to startSearch cancels the pending
 * begin message and schedules a new one INTERVAL_TIME ms later. The search itself runs on the
 * common thread pool, and its sorted result comes back as a complete message. That result is
 * flagged with the keyword and shown, unless a stop has been handled since the last begin. The
 * search covers either all cached contacts or a list given to setSearchRange, which is held
 * weakly.
 */
package ralrivia.contactlib.contacts.activity.v2.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.activity.v2.view.IContactSearchView;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate;
import ralrivia.contactlib.contacts.model.ContactInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ContactSearchPresenter {

    public static final int INTERVAL_TIME = 88;

    @NonNull
    private Handler handler = new Handler() {
        private volatile boolean isStop;
        private String keyword ;

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_BEGIN_SEARCH:
                    // Clears the stop flag and remembers the keyword, so the later result is
                    // flagged with the same text.
                    isStop = false;
                    keyword = (String) msg.obj;
                    threadSearchContacts(keyword);
                    break;
                case MSG_COMPLETE_SEARCH:
                    // Results that arrive after a stop are dropped, until the next begin clears
                    // the flag again.
                    if (isStop) {
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    List<ContactsSearchOperate.SearchContactInfoMapping> searchResult =
                            (List<ContactsSearchOperate.SearchContactInfoMapping>) msg.obj;

                    List<ContactInfo>
                            resultList = ContactsSearchOperate.SearchContactInfoMapping.toContactInfoList(
                            searchResult);

                    ContactsEngine.flagSearchInfo(resultList,keyword);
                    view.showSearchResult(searchResult,resultList,keyword);
                    break;
                case MSG_STOP_SEARCH:

                    isStop = true;
                    view.stopSearch();
                    break;
            }
        }
    };

    private IContactSearchView view;
    private WeakReference<List<ContactInfo>> searchFromRef;


    public ContactSearchPresenter(IContactSearchView view) {
        this.view = view;
    }

    private static final int POOL_COUNT = 1;
    public void threadSearchContacts(@NonNull final String key) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                searchContact(key);
            }
        });

    }

    public void startSearch(String keyword) {
        // Does nothing until the contact cache is loaded. Only the latest keyword within the
        // interval survives: typing "a" and then "ab" within 88 ms searches only "ab".
        if(ContactsEngine.getCacheAllContacts() == null){
            return;
        }

        view.startSearch();
        handler.removeMessages(MSG_BEGIN_SEARCH);
        Message msg = Message.obtain();
        msg.obj = keyword;
        msg.what = MSG_BEGIN_SEARCH;
        handler.sendMessageDelayed(msg,INTERVAL_TIME);

    }

    private static final int MSG_BEGIN_SEARCH = 0;
    private static final int MSG_COMPLETE_SEARCH = 1;
    private static final int MSG_STOP_SEARCH = 2;

    public void stopSearch() {
        // Sent after the same delay as a begin. Once it is handled, complete messages are ignored
        // until the next begin.
        handler.sendEmptyMessageDelayed(MSG_STOP_SEARCH,INTERVAL_TIME);
    }


    private synchronized void searchContact(final String keyword) {
        // Synchronized, so pool tasks run one search at a time. An empty keyword sends no result.
        // The keyword is lowercased before matching, and all contacts are searched unless a range
        // has been set and is still reachable.
        if(TextUtils.isEmpty(keyword)){
            return;
        }
        List<ContactsSearchOperate.SearchContactInfoMapping> result;
        if (searchFromRef == null
                || searchFromRef.get() == null) {
           result = ContactsSearchOperate.SearchContactInfoMapping.searchContactInfoByKeyword(keyword.toLowerCase(), false, false);
        }else{
            result = ContactsSearchOperate.SearchContactInfoMapping.searchContactInfoByKeyword(keyword.toLowerCase(), searchFromRef.get(), false);
        }

        ContactsSearchOperate.SearchContactInfoMapping.sortContanctMappingList(result);
        Message message = Message.obtain();
        message.obj = result;
        message.what = MSG_COMPLETE_SEARCH;
        handler.sendMessage(message);
    }
    public void setSearchRange(List<ContactInfo> contactInfoList) {
        // Held through a WeakReference: once the list is no longer referenced elsewhere, searches
        // fall back to all contacts.
        searchFromRef = new WeakReference<>(contactInfoList);
    }

}
