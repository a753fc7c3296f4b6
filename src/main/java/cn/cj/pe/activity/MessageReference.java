package cn.cj.pe.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;

/**
 * Points at one message: the account's uuid, the folder's name and the message's uid. It is
 * handed between screens in intents and bundles.
 */
public class MessageReference implements Parcelable {
    public String accountUuid;
    public String folderName;
    public String uid;

    public MessageReference() {
    }

    /** 从本地库中读出这封邮件；账号、文件夹或邮件不存在时为null */
    public Message restoreToLocalMessage(Context context) {
        try {
            Account account = Preferences.getPreferences(context).getAccount(accountUuid);
            if (account != null) {
                LocalStore.LocalFolder folder = account.getLocalStore().getFolder(folderName);
                if (folder != null) {
                    return folder.getMessage(uid);
                }
            }
        } catch (MessagingException e) {
            return null;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageReference)) {
            return false;
        }
        MessageReference other = (MessageReference) o;
        return same(accountUuid, other.accountUuid) && same(folderName, other.folderName) && same(uid, other.uid);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = accountUuid != null ? accountUuid.hashCode() : 0;
        result = 31 * result + (folderName != null ? folderName.hashCode() : 0);
        return 31 * result + (uid != null ? uid.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MessageReference{accountUuid='" + accountUuid + "', folderName='" + folderName + "', uid='" + uid + "'}";
    }

    public static final Creator<MessageReference> CREATOR = new Creator<MessageReference>() {
        @Override
        public MessageReference createFromParcel(Parcel source) {
            MessageReference ref = new MessageReference();
            ref.accountUuid = source.readString();
            ref.folderName = source.readString();
            ref.uid = source.readString();
            return ref;
        }

        @Override
        public MessageReference[] newArray(int size) {
            return new MessageReference[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountUuid);
        dest.writeString(folderName);
        dest.writeString(uid);
    }
}
