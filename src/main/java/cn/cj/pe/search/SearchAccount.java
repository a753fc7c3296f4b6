package cn.cj.pe.search;

import android.content.Context;

import cn.cj.pe.BaseAccount;

/**
 * A pseudo account that stands for a search over all accounts: the unified inbox or all
 * messages.
 */
public class SearchAccount implements BaseAccount
{
    public static final String ALL_MESSAGES = "all_messages";
    public static final String UNIFIED_INBOX = "unified_inbox";

    public static SearchAccount createAllMessagesAccount(Context context)
    {
        LocalSearch tmpSearch = new LocalSearch();
        tmpSearch.addAccountUuid(SearchSpecification.ALL_ACCOUNTS);
        return new SearchAccount(ALL_MESSAGES, tmpSearch, "All messages", null);
    }

    public static SearchAccount createUnifiedInboxAccount(Context context)
    {
        LocalSearch tmpSearch = new LocalSearch();
        tmpSearch.addAccountUuid(SearchSpecification.ALL_ACCOUNTS);
        tmpSearch.and(SearchSpecification.Searchfield.INTEGRATE, "1", SearchSpecification.Attribute.EQUALS);
        return new SearchAccount(UNIFIED_INBOX, tmpSearch, "Unified Inbox", null);
    }

    private String mId;
    private String mEmail;
    private String mDescription;
    private LocalSearch mSearch;

    public SearchAccount(String id, LocalSearch search, String description, String email)
    {
        if (search == null)
        {
            throw new IllegalArgumentException("Provided LocalSearch was null");
        }
        mId = id;
        mSearch = search;
        mDescription = description;
        mEmail = email;
    }

    public String getId()
    {
        return mId;
    }

    @Override
    public synchronized String getEmail()
    {
        return mEmail;
    }

    @Override
    public synchronized void setEmail(String email)
    {
        this.mEmail = email;
    }

    @Override
    public String getDescription()
    {
        return mDescription;
    }

    @Override
    public void setDescription(String description)
    {
        this.mDescription = description;
    }

    public LocalSearch getRelatedSearch()
    {
        return mSearch;
    }

    @Override
    public String getUuid()
    {
        return mId;
    }
}
