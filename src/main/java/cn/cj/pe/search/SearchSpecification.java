package cn.cj.pe.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a message search asks for: the accounts and a tree of conditions.
 */
public interface SearchSpecification extends Parcelable
{
    /** The uuid that stands for every account. */
    String ALL_ACCOUNTS = "allAccounts";

    String[] getAccountUuids();

    ConditionsTreeNode getConditions();

    enum Attribute
    {
        CONTAINS, NOT_CONTAINS, EQUALS, NOT_EQUALS, STARTSWITH, NOT_STARTSWITH, ENDSWITH, NOT_ENDSWITH,
        /** The value is a comma separated list of quoted values, as in SQL's IN (...). */
        IN_LIST
    }

    enum Searchfield
    {
        SUBJECT, DATE, UID, FLAG, SENDER, SENDER_EMAIL, TO, CC, BCC, FOLDER, MESSAGE_CONTENTS,
        ATTACHMENT_COUNT, ATTACHMENT_NAME, DELETED, THREAD_ID, ID, INTEGRATE, READ, FLAGGED,
        DISPLAY_CLASS, GRAND, BILLS
    }

    /**
     * One condition: a field, how it is compared, and the value.
     */
    class SearchCondition implements Parcelable
    {
        public final String value;
        public final Attribute attribute;
        public final Searchfield field;

        public SearchCondition(Searchfield field, Attribute attribute, String value)
        {
            this.value = value;
            this.attribute = attribute;
            this.field = field;
        }

        private SearchCondition(Parcel in)
        {
            this.value = in.readString();
            this.attribute = Attribute.values()[in.readInt()];
            this.field = Searchfield.values()[in.readInt()];
        }

        @Override
        public SearchCondition clone()
        {
            return new SearchCondition(field, attribute, value);
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof SearchCondition)
            {
                SearchCondition tmp = (SearchCondition) o;
                return tmp.attribute == attribute && tmp.field == field
                        && (value == null ? tmp.value == null : value.equals(tmp.value));
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            int result = 1;
            result = 31 * result + attribute.hashCode();
            result = 31 * result + field.hashCode();
            result = 31 * result + (value == null ? 0 : value.hashCode());
            return result;
        }

        @Override
        public String toString()
        {
            return field.name() + " " + attribute.name() + " " + value;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(value);
            dest.writeInt(attribute.ordinal());
            dest.writeInt(field.ordinal());
        }

        public static final Parcelable.Creator<SearchCondition> CREATOR = new Parcelable.Creator<SearchCondition>()
        {
            @Override
            public SearchCondition createFromParcel(Parcel in)
            {
                return new SearchCondition(in);
            }

            @Override
            public SearchCondition[] newArray(int size)
            {
                return new SearchCondition[size];
            }
        };
    }
}
