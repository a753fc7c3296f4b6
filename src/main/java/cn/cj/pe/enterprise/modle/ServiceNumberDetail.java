/*
 * Holds one official-account detail record and derives two views from its raw strings: toMap
 * splits the text body into ordered key/value pairs, and getMenuObjList parses the menu JSON into
 * Menu objects with Gson. Both views are built on first call and kept in their own fields, so
 * later calls return the same object. equals, hashCode and toString use only the seven plain
 * string fields; data and the two derived views take no part in them.
 */
package cn.cj.pe.enterprise.modle;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 公众号详情
 */
public class ServiceNumberDetail {
    /**
     * 文本
     **/
    private String orderConten;
    /**
     * 公众号账号
     **/
    private String uid;
    /**
     * 标题
     **/
    private String subject;
    private String sendId;
    private String uuid;
    /**
     * 二级菜单标题
     **/
    private String detailSubSubject;
    /**
     * 菜单 json
     */
    private String menu;
    /**
     * 外层json
     */
    private String data;

    /**
     * 菜单对象
     */
    private List<Menu> menuObjList;

    public String getOrderConten() {
        return orderConten;
    }

    public void setOrderConten(String orderConten) {
        this.orderConten = orderConten;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDetailSubSubject() {
        return detailSubSubject;
    }

    public void setDetailSubSubject(String detailSubSubject) {
        this.detailSubSubject = detailSubSubject;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    /**
     * Parses menu only when no list is held yet and menu is non-empty; otherwise it returns the
     * held list, or null when menu is null or empty and nothing was parsed before. Once built, the
     * list is returned without reading menu again.
     */
    public List<Menu> getMenuObjList() {
        if (menuObjList == null&&!TextUtils.isEmpty(menu)) {
            menuObjList = convertToMenuList(menu);
        }
        return menuObjList;
    }

    /**
     * Compares the seven string fields with null-aware checks, so two records that differ only in
     * data or in their derived views are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceNumberDetail detail = (ServiceNumberDetail) o;

        if (orderConten != null ? !orderConten.equals(detail.orderConten) : detail.orderConten != null) return false;
        if (uid != null ? !uid.equals(detail.uid) : detail.uid != null) return false;
        if (subject != null ? !subject.equals(detail.subject) : detail.subject != null) return false;
        if (sendId != null ? !sendId.equals(detail.sendId) : detail.sendId != null) return false;
        if (uuid != null ? !uuid.equals(detail.uuid) : detail.uuid != null) return false;
        if (detailSubSubject != null ? !detailSubSubject.equals(detail.detailSubSubject) : detail.detailSubSubject != null) return false;
        return menu != null ? menu.equals(detail.menu) : detail.menu == null;

    }

    /**
     * Folds the same seven fields that equals uses with the usual 31 multiplier, null counting as
     * 0, so equal records always hash alike.
     */
    @Override
    public int hashCode() {
        int result = orderConten != null ? orderConten.hashCode() : 0;
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (sendId != null ? sendId.hashCode() : 0);
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (detailSubSubject != null ? detailSubSubject.hashCode() : 0);
        result = 31 * result + (menu != null ? menu.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "ServiceNumberDetail{" +
                "orderConten='" + orderConten + '\'' +
                ", uid='" + uid + '\'' +
                ", subject='" + subject + '\'' +
                ", sendId='" + sendId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", detailSubSubject='" + detailSubSubject + '\'' +
                ", menu='" + menu + '\'' +
                '}';
    }

    /**
     * Holds the result of toMap; it stays null until toMap first runs with non-empty text.
     */
    private LinkedHashMap<String, String> map;

    /**
     * Returns null for null or empty text, otherwise the held map. Example: text
     * "name:Tom\ntime:10:30" gives {name=Tom, time=10:30} in line order, because limit 2 keeps any
     * later colons in the value.
     */
    public LinkedHashMap<String, String> toMap() {
        if (TextUtils.isEmpty(orderConten)) {
            return null;
        }
        if (map == null) {
            map = new LinkedHashMap<>();
            try {
                String[] strArray = orderConten.split("\n");
                for (String str : strArray) {
                    // Blank lines, such as the one after a trailing newline, are skipped.
                    if (!TextUtils.isEmpty(str)) {
                        String[] strings = str.split(":", 2);
                        // A repeated key keeps its first position but takes the later value, and
                        // "key:" maps to an empty string. A non-empty line with no colon leaves
                        // one element, so strings[1] throws; the catch ends parsing, and the pairs
                        // read so far stay in the held map.
                        map.put(strings[0], strings[1]);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The anonymous TypeToken subclass keeps the List<Menu> element type at runtime for Gson.
     * Malformed JSON throws from fromJson, and getMenuObjList does not catch it.
     */
    public static List<Menu> convertToMenuList(String json) {
        TypeToken<List<ServiceNumberDetail.Menu>> typeToken = new TypeToken<List<ServiceNumberDetail.Menu>>() {
        };
        Gson gson = new Gson();
        List<ServiceNumberDetail.Menu> list = gson.fromJson(json, typeToken.getType());
        return list;
    }


    /**
     * Gson fills these public fields by matching JSON keys to their names; a missing key leaves
     * null, or 0 for authentication.
     */
    public static class Menu {
        public String menuId;
        public String menuName;
        public String iconUrl;
        public String url;
        public int authentication;
        public String moduleId;

    }

}
