package cn.cj.pe.mail;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A message of a folder: a MIME entity with a UID, flags and dates.
 */
public abstract class Message implements Part, Body
{
    public enum RecipientType
    {
        TO, CC, BCC,
    }

    protected String mUid;

    protected Set<Flag> mFlags = new HashSet<Flag>();

    protected Date mInternalDate;

    protected Folder mFolder;

    public boolean olderThan(Date earliestDate)
    {
        if (earliestDate == null)
        {
            return false;
        }
        Date myDate = getSentDate();
        if (myDate == null)
        {
            myDate = getInternalDate();
        }
        return myDate != null && myDate.before(earliestDate);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Message))
        {
            return false;
        }
        Message other = (Message) o;
        return mUid != null && mUid.equals(other.getUid())
                && (mFolder == null ? other.getFolder() == null
                : other.getFolder() != null && mFolder.getName().equals(other.getFolder().getName()));
    }

    @Override
    public int hashCode()
    {
        int result = mFolder == null || mFolder.getName() == null ? 0 : mFolder.getName().hashCode();
        return 31 * result + (mUid == null ? 0 : mUid.hashCode());
    }

    public String getUid()
    {
        return mUid;
    }

    public void setUid(String uid)
    {
        this.mUid = uid;
    }

    public Folder getFolder()
    {
        return mFolder;
    }

    public abstract String getSubject();

    public abstract void setSubject(String subject) throws MessagingException;

    public Date getInternalDate()
    {
        return mInternalDate;
    }

    public void setInternalDate(Date internalDate)
    {
        this.mInternalDate = internalDate;
    }

    public abstract Date getSentDate();

    public abstract void setSentDate(Date sentDate) throws MessagingException;

    public abstract Address[] getRecipients(RecipientType type) throws MessagingException;

    public abstract void setRecipients(RecipientType type, Address[] addresses)
            throws MessagingException;

    public void setRecipient(RecipientType type, Address address) throws MessagingException
    {
        setRecipients(type, new Address[] { address });
    }

    public abstract Address[] getFrom();

    public abstract void setFrom(Address from) throws MessagingException;

    public abstract Address[] getReplyTo();

    public abstract void setReplyTo(Address[] from) throws MessagingException;

    public abstract String getMessageId() throws MessagingException;

    public abstract void setInReplyTo(String inReplyTo) throws MessagingException;

    public abstract String[] getReferences() throws MessagingException;

    public abstract void setReferences(String references) throws MessagingException;

    public abstract Set<String> getHeaderNames() throws MessagingException;

    /** The flags, read only. */
    public Flag[] getFlags()
    {
        return mFlags.toArray(new Flag[mFlags.size()]);
    }

    public Set<Flag> getFlagSet()
    {
        return Collections.unmodifiableSet(mFlags);
    }

    public void setFlag(Flag flag, boolean set) throws MessagingException
    {
        if (set)
        {
            mFlags.add(flag);
        } else
        {
            mFlags.remove(flag);
        }
    }

    public void setFlags(Flag[] flags, boolean set) throws MessagingException
    {
        for (Flag flag : flags)
        {
            setFlag(flag, set);
        }
    }

    public boolean isSet(Flag flag)
    {
        return mFlags.contains(flag);
    }

    public void delete(String trashFolderName) throws MessagingException
    {
    }

    public void destroy() throws MessagingException
    {
    }

    public abstract void saveChanges() throws MessagingException;

    public abstract String getPreview();

    public abstract boolean hasAttachments();

    public abstract long getId();

    /** The tag ids the server sent with the message, comma separated (null when none). */
    public String getXrmFlags()
    {
        return null;
    }

    public int getAdMailFlags()
    {
        return 0;
    }

    public String getmSendId()
    {
        return null;
    }

    public cn.cj.pe.activity.MessageReference makeMessageReference()
    {
        cn.cj.pe.activity.MessageReference ref = new cn.cj.pe.activity.MessageReference();
        ref.accountUuid = mFolder == null || mFolder.getAccount() == null ? null : mFolder.getAccount().getUuid();
        ref.folderName = mFolder == null ? null : mFolder.getName();
        ref.uid = mUid;
        return ref;
    }
}
