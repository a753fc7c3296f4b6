/*
 * A service account record, made of an id, display name, int status, icon URL, senders, sender id
 * and a menu list of ServiceNumberMenu, that can cross Android Parcels. writeToParcel writes the
 * fields in a fixed sequence and the Parcel constructor reads them back in that same sequence. The
 * menu goes through ServiceNumberMenu's own CREATOR. equals and hashCode cover all seven fields,
 * including the menu list. toString prints them all, the menu through the list's own toString.
 */
package cn.cj.pe.enterprise.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

public class ServiceNumber implements Parcelable {
    /**
     * 服务号id
     */
    private String serviceNumberId;

    /**
     * 显示的名称
     */
    private String serviceNumberName;

    /**
     * 状态
     */
    private int status;

    /**
     * 图标链接
     */
    private String iconUrl;

    /**
     * 标识服务号的发送方
     */
    private String senders;
    private String sendId;
    /**
     * 服务号菜单对象
     */
    private List<ServiceNumberMenu> menu;

    public ServiceNumber() {
    }

    /**
     * Reads in the order writeToParcel writes: the id, name, status, icon URL, senders, sendId,
     * and finally the menu. Adding a field means inserting it at the same position on both sides.
     */
    protected ServiceNumber(@NonNull Parcel in) {
        serviceNumberId = in.readString();
        serviceNumberName = in.readString();
        status = in.readInt();
        iconUrl = in.readString();
        senders = in.readString();
        sendId = in.readString();
        // Depends on ServiceNumberMenu.CREATOR to rebuild each entry. A null menu written by
        // writeTypedList comes back as null, not as an empty list.
        menu = in.createTypedArrayList(ServiceNumberMenu.CREATOR);
    }


    public String getServiceNumberId() {
        return serviceNumberId;
    }

    public void setServiceNumberId(String serviceNumberId) {
        this.serviceNumberId = serviceNumberId;
    }

    public String getServiceNumberName() {
        return serviceNumberName;
    }

    public void setServiceNumberName(String serviceNumberName) {
        this.serviceNumberName = serviceNumberName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public String getSenders() {
        return senders;
    }

    public void setSenders(String senders) {
        this.senders = senders;
    }

    public List<ServiceNumberMenu> getMenu() {
        return menu;
    }

    public void setMenu(List<ServiceNumberMenu> menu) {
        this.menu = menu;
    }

    /**
     * Looked up by Android under the exact name CREATOR. Both methods delegate to the Parcel
     * constructor or plain array allocation.
     */
    public static final Creator<ServiceNumber> CREATOR = new Creator<ServiceNumber>() {
        @Override
        @NonNull
        public ServiceNumber createFromParcel(@NonNull Parcel in) {
            return new ServiceNumber(in);
        }

        @NonNull
        @Override
        public ServiceNumber[] newArray(int size) {
            return new ServiceNumber[size];
        }
    };

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceNumber that = (ServiceNumber) o;

        // Compares the int status first, then each string null-safely. menu equality uses
        // List.equals, which checks size and each element's equals in order.
        if (status != that.status) return false;
        if (serviceNumberId != null ? !serviceNumberId.equals(that.serviceNumberId) : that.serviceNumberId != null)
            return false;
        if (serviceNumberName != null ? !serviceNumberName.equals(that.serviceNumberName) : that.serviceNumberName != null)
            return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        if (senders != null ? !senders.equals(that.senders) : that.senders != null) return false;
        if (sendId != null ? !sendId.equals(that.sendId) : that.sendId != null) return false;
        return menu != null ? menu.equals(that.menu) : that.menu == null;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals with the usual multiplier of 31. Any change to
        // menu contents therefore changes the hash, so an instance kept in a hash set should not
        // have its menu mutated.
        int result = serviceNumberId != null ? serviceNumberId.hashCode() : 0;
        result = 31 * result + (serviceNumberName != null ? serviceNumberName.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (senders != null ? senders.hashCode() : 0);
        result = 31 * result + (sendId != null ? sendId.hashCode() : 0);
        result = 31 * result + (menu != null ? menu.hashCode() : 0);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // Plain concatenation, so null fields, including a null menu, print as null.
        return "ServiceNumber{" +
                "serviceNumberId='" + serviceNumberId + '\'' +
                ", serviceNumberName='" + serviceNumberName + '\'' +
                ", status=" + status +
                ", iconUrl='" + iconUrl + '\'' +
                ", senders='" + senders + '\'' +
                ", sendId='" + sendId + '\'' +
                ", menu=" + menu +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(serviceNumberId);
        dest.writeString(serviceNumberName);
        dest.writeInt(status);
        dest.writeString(iconUrl);
        dest.writeString(senders);
        dest.writeString(sendId);
        // Written last to match the constructor, which reads the list last. Each element is
        // written through its own writeToParcel.
        dest.writeTypedList(menu);
    }
}
