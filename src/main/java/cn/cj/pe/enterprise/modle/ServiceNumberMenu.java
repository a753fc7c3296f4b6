/*
 * Parcelable value object for one official-account menu entry, so it can be placed in an Intent or
 * Bundle and rebuilt on the other side. writeToParcel and the Parcel constructor must handle the
 * six fields in the same order, because a Parcel is read back by position. CREATOR is the static
 * hook Android uses to rebuild instances. equals and hashCode cover all six fields, including
 * status.
 */
package cn.cj.pe.enterprise.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 公众号菜单
 */
public class ServiceNumberMenu implements Parcelable {
    /**
     * 菜单编码
     **/
    private String menuId;
    /**
     * 菜单名称
     **/
    private String menuName;
    /**
     * 菜单排序编码
     **/
    private String menuSortId;
    /**
     * 链接
     **/
    private String url;
    /**
     * 公众号账号
     **/
    private String sendId;
    private int status;

    /**
     * No-arg constructor for building an entry through the setters; every field starts null, or 0
     * for status.
     */
    public ServiceNumberMenu() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: five strings, then the int. A new field must
     * go at the same position in both methods, or every later field is read shifted.
     */
    protected ServiceNumberMenu(@NonNull Parcel in) {
        menuId = in.readString();
        menuName = in.readString();
        menuSortId = in.readString();
        url = in.readString();
        sendId = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(menuId);
        dest.writeString(menuName);
        dest.writeString(menuSortId);
        dest.writeString(url);
        dest.writeString(sendId);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Creator<ServiceNumberMenu> CREATOR = new Creator<ServiceNumberMenu>() {
        @NonNull
        @Override
        public ServiceNumberMenu createFromParcel(@NonNull Parcel in) {
            return new ServiceNumberMenu(in);
        }

        @NonNull
        @Override
        public ServiceNumberMenu[] newArray(int size) {
            return new ServiceNumberMenu[size];
        }
    };

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuSortId() {
        return menuSortId;
    }

    public void setMenuSortId(String menuSortId) {
        this.menuSortId = menuSortId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceNumberMenu that = (ServiceNumberMenu) o;

        // status is compared first as a cheap int check, before the null-aware string comparisons.
        if (status != that.status) return false;
        if (menuId != null ? !menuId.equals(that.menuId) : that.menuId != null)
            return false;
        if (menuName != null ? !menuName.equals(that.menuName) : that.menuName != null)
            return false;
        if (menuSortId != null ? !menuSortId.equals(that.menuSortId) : that.menuSortId != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        return sendId != null ? sendId.equals(that.sendId) : that.sendId == null;
    }

    @Override
    public int hashCode() {
        // Folds the five strings with the usual 31 multiplier, null counting as 0, then adds
        // status last.
        int result = menuId != null ? menuId.hashCode() : 0;
        result = 31 * result + (menuName != null ? menuName.hashCode() : 0);
        result = 31 * result + (menuSortId != null ? menuSortId.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (sendId != null ? sendId.hashCode() : 0);
        result = 31 * result + status;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // status is printed inside quotes like the strings, even though it is an int.
        return "ServiceNumberMenu{" +
                "menuId='" + menuId + '\'' +
                ", menuName='" + menuName + '\'' +
                ", menuSortId='" + menuSortId + '\'' +
                ", url='" + url + '\'' +
                ", sendId='" + sendId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
