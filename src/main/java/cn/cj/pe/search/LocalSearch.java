package cn.cj.pe.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A search of the local store: accounts, allowed folders and conditions, and the query of a
 * manual search.
 */
public class LocalSearch implements SearchSpecification
{
    private String mName;
    private boolean mPredefined;
    private boolean mManualSearch = false;

    /** The query text and the search type of a manual search. */
    private String mExtraQuery;
    private int mExtraType;

    private Set<String> mAccountUuids = new HashSet<String>();
    private ConditionsTreeNode mConditions = null;
    private List<String> mFolderNames = new ArrayList<String>();

    public LocalSearch()
    {
    }

    public LocalSearch(String name)
    {
        this.mName = name;
    }

    public LocalSearch(String name, ConditionsTreeNode searchConditions, String accounts, boolean predefined)
    {
        this(name);
        mConditions = searchConditions;
        mPredefined = predefined;
        if (accounts != null)
        {
            for (String account : accounts.split(","))
            {
                mAccountUuids.add(account);
            }
        }
    }

    public void setName(String name)
    {
        this.mName = name;
    }

    public String getName()
    {
        return mName == null ? "" : mName;
    }

    public boolean isPredefined()
    {
        return mPredefined;
    }

    public boolean isManualSearch()
    {
        return mManualSearch;
    }

    public void setManualSearch(boolean manualSearch)
    {
        mManualSearch = manualSearch;
    }

    public void setExtraParams(String query, int searchType)
    {
        mExtraQuery = query;
        mExtraType = searchType;
    }

    public String getExtraQuery()
    {
        return mExtraQuery;
    }

    public int getExtraType()
    {
        return mExtraType;
    }

    /** Adds an account; {@link #ALL_ACCOUNTS} stands for all of them. */
    public void addAccountUuid(String uuid)
    {
        if (uuid.equals(ALL_ACCOUNTS))
        {
            mAccountUuids.clear();
        }
        mAccountUuids.add(uuid);
    }

    public ConditionsTreeNode and(Searchfield field, String value, Attribute attribute)
    {
        return and(new SearchCondition(field, attribute, value));
    }

    public ConditionsTreeNode and(SearchCondition condition)
    {
        return and(new ConditionsTreeNode(condition));
    }

    public ConditionsTreeNode and(ConditionsTreeNode node)
    {
        mConditions = (mConditions == null) ? node : mConditions.and(node);
        mConditions = mConditions.getRoot();
        return mConditions;
    }

    public ConditionsTreeNode or(SearchCondition condition)
    {
        return or(new ConditionsTreeNode(condition));
    }

    public ConditionsTreeNode or(ConditionsTreeNode node)
    {
        mConditions = (mConditions == null) ? node : mConditions.or(node);
        mConditions = mConditions.getRoot();
        return mConditions;
    }

    /** Limits the search to the folder. */
    public void addAllowedFolder(String name)
    {
        mFolderNames.add(name);
        and(new SearchCondition(Searchfield.FOLDER, Attribute.EQUALS, name));
    }

    public List<String> getFolderNames()
    {
        return mFolderNames;
    }

    public Set<ConditionsTreeNode> getLeafSet()
    {
        if (mConditions == null)
        {
            return new HashSet<ConditionsTreeNode>();
        }
        return mConditions.getLeafSet();
    }

    /** The text of the first SUBJECT or SENDER condition, which a server search looks for. */
    public String getRemoteSearchArguments()
    {
        for (ConditionsTreeNode node : getLeafSet())
        {
            if (node.mCondition.field == Searchfield.SUBJECT || node.mCondition.field == Searchfield.SENDER)
            {
                return node.mCondition.value;
            }
        }
        return mExtraQuery;
    }

    @Override
    public String[] getAccountUuids()
    {
        if (mAccountUuids.isEmpty())
        {
            return new String[] { ALL_ACCOUNTS };
        }
        return mAccountUuids.toArray(new String[mAccountUuids.size()]);
    }

    public boolean searchAllAccounts()
    {
        return mAccountUuids.isEmpty() || mAccountUuids.contains(ALL_ACCOUNTS);
    }

    @Override
    public ConditionsTreeNode getConditions()
    {
        return mConditions;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mName);
        dest.writeByte((byte) (mPredefined ? 1 : 0));
        dest.writeByte((byte) (mManualSearch ? 1 : 0));
        dest.writeString(mExtraQuery);
        dest.writeInt(mExtraType);
        dest.writeStringList(new ArrayList<String>(mAccountUuids));
        dest.writeStringList(mFolderNames);
        dest.writeParcelable(mConditions, flags);
    }

    public static final Parcelable.Creator<LocalSearch> CREATOR = new Parcelable.Creator<LocalSearch>()
    {
        @Override
        public LocalSearch createFromParcel(Parcel in)
        {
            return new LocalSearch(in);
        }

        @Override
        public LocalSearch[] newArray(int size)
        {
            return new LocalSearch[size];
        }
    };

    public LocalSearch(Parcel in)
    {
        mName = in.readString();
        mPredefined = in.readByte() == 1;
        mManualSearch = in.readByte() == 1;
        mExtraQuery = in.readString();
        mExtraType = in.readInt();
        List<String> uuids = new ArrayList<String>();
        in.readStringList(uuids);
        mAccountUuids.addAll(uuids);
        in.readStringList(mFolderNames);
        mConditions = in.readParcelable(LocalSearch.class.getClassLoader());
    }
}
