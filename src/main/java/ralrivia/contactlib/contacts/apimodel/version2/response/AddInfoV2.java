/*
 * Holds one contact record from a sync response, with plain fields filled by key through setValue
 * and phone, email and birthday item lists filled in bulk by setItemList or one at a time by
 * addItem. contentEquals decides whether two records carry the same content, comparing name, sex,
 * groupids, sid, image URL and the email and phone lists. It ignores nickname, modify time, modify
 * type and birthdays. toString writes a small JSON object with only name, modifytime, groupids and
 * modifyType, so it is not a full dump of the record.
 */
package ralrivia.contactlib.contacts.apimodel.version2.response;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.contactlib.contacts.apimodel.version2.BaseBean;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.apimodel.version2.Items;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class AddInfoV2 extends BaseBean {


    /**
     * 新增联系人
     */
    public static final String MODIFY_TYPE_NEW = "1";
    /**
     * 更新修改联系人
     */
    public static final String MODIFY_TYPE_UPDATE = "2";
    /**
     * 删除联系人
     */
    public static final String MODIFY_TYPE_DELETE = "3";


    /**
     * Data type tags matched against Items.getDataType in setItemList and against the type
     * argument of addItem, where "phone" is also accepted as an alias for ITEM_TYPE_TEL.
     */
    public static final String ITEM_TYPE_TEL = "tel";
    public static final String ITEM_TYPE_EMAIL = "email";
    public static final String ITEM_TYPE_BIRTHDAY = "birth";

    private String name;
    private String nickname;
    private String sex;
    private String modifytime;
    private String groupids;
    /**
     * Filled from the response key "cid" in setValue; ContactSynResultV2.getAddinfo finds records
     * by this value.
     */
    private String sid;
    private String imageUrl;
    /**
     * The three item lists stay null until setItemList, addItem or a setter assigns them; addItem
     * creates them lazily.
     */
    private List<Item> phoneItems;
    private List<Item> emailItems;
    private List<Item> birthdayItems;
    /**
     * Filled from the response key "m" in setValue.
     */
    private String modifyType;


    /**
     * Null fields are written as JSON null; if the stringer throws, the trace is printed and
     * whatever text was built so far is returned.
     */
    @Override
    public String toString() {
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.object();
            stringer.key("name").value(getName());
            stringer.key("modifytime").value(getModifytime());
            stringer.key("groupids").value(getGroupids());
            stringer.key("modifyType").value(getModifyType());
            stringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringer.toString();
    }

    public AddInfoV2() {
    }

    /**
     * Sets only sid, name and modifytime; every other field, including the item lists, starts
     * null.
     */
    public AddInfoV2(String sid, String name, String modifytime) {
        this.name = name;
        this.sid = sid;
        this.modifytime = modifytime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<Item> getPhoneItems() {
        return phoneItems;
    }

    public void setPhoneItems(List<Item> phoneItems) {
        this.phoneItems = phoneItems;
    }

    public List<Item> getEmailItems() {
        return emailItems;
    }

    public void setEmailItems(List<Item> emailItems) {
        this.emailItems = emailItems;
    }

    public List<Item> getBirthdayItems() {
        return birthdayItems;
    }

    public void setBirthdayItems(List<Item> birthdayItems) {
        this.birthdayItems = birthdayItems;
    }

    public String getGroupids() {
        return groupids;
    }

    public void setGroupids(String groupids) {
        this.groupids = groupids;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    /**
     * A null or empty argument leaves the current lists untouched, and unknown data types are
     * skipped. A later entry of a type replaces an earlier one, so for [tel A, tel B] phoneItems
     * ends up as B's list.
     */
    public void setItemList(List<Items> itemsList) {
        if (null != itemsList && !itemsList.isEmpty()) {
            for (Items items : itemsList) {
                if (ITEM_TYPE_TEL.equals(items.getDataType())) {
                    this.phoneItems = items.getItemList();
                } else if (ITEM_TYPE_BIRTHDAY.equals(items.getDataType())) {
                    this.birthdayItems = items.getItemList();
                } else if (ITEM_TYPE_EMAIL.equals(items.getDataType())) {
                    this.emailItems = items.getItemList();
                }
            }
        }
    }

    /**
     * typeItem must be non-null because equals is called on it. A null item is ignored, and an
     * unrecognised type leaves dest null, so the item is dropped without error.
     */
    public void addItem(@NonNull String typeItem, Item item) {
        if (null != item) {
            List<Item> dest = null;
            if (typeItem.equals(ITEM_TYPE_EMAIL)) {
                if (null == emailItems) {
                    emailItems = new ArrayList<>();
                }
                dest = emailItems;
            } else if (typeItem.equals(ITEM_TYPE_TEL) || typeItem.equals("phone")) {
                if (null == phoneItems) {
                    phoneItems = new ArrayList<>();
                }
                dest = phoneItems;
            } else if (typeItem.equals(ITEM_TYPE_BIRTHDAY)) {
                if (null == birthdayItems) {
                    birthdayItems = new ArrayList<>();
                }
                dest = birthdayItems;
            }
            if (null != dest) {
                dest.add(item);
            }
        }
    }

    /**
     * Keys are matched case-sensitively; "cid" goes to sid, "imageurl" to imageUrl and "m" to
     * modifyType. Any other key, groupids included, is ignored, so groupids can only be set
     * through its setter.
     */
    @Override
    public void setValue(@NonNull String k, String v) {
        if (k.equals("name")) {
            this.name = v;
        } else if (k.equals("nickname")) {
            this.nickname = v;
        } else if (k.equals("sex")) {
            this.sex = v;
        } else if (k.equals("modifytime")) {
            modifytime = v;
        } else if (k.equals("cid")) {
            sid = v;
        } else if (k.equals("imageurl")) {
            imageUrl = v;
        } else if (k.equals("m")) {
            modifyType = v;
        }
    }


    /**
     * 进联系人数据内容是否一致
     *
     * @param other 另一联系人实体类
     * @return true 是一样的， false 不一样
     */
    public boolean contentEquals(@NonNull AddInfoV2 other) {
        // TextUtils.equals counts two nulls as equal, so a field unset on both records still
        // matches.
        if (TextUtils.equals(name, other.getName())
                && TextUtils.equals(sex, other.getSex())
                && TextUtils.equals(groupids, other.getGroupids())
                && TextUtils.equals(sid, other.getSid())
                && TextUtils.equals(imageUrl, other.getImageUrl())) {

            // Both lists are compared position by position, so the same phone numbers in a
            // different order make the records differ.
            if (isListItemEqual(emailItems, other.getEmailItems())
                    && isListItemEqual(phoneItems, other.getPhoneItems())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null and empty lists are treated alike despite the annotations: null against [] gives true.
     * Non-empty lists must have the same size and equal getItemValue at each index, so [a, b]
     * against [b, a] gives false.
     */
    private static boolean isListItemEqual(@NonNull List<Item> one, @NonNull List<Item> other) {
        boolean oneNull = isListEmpty(one);
        boolean otherNull = isListEmpty(other);

        if (oneNull && otherNull) {
            return true;
        } else if (!oneNull && !otherNull && one.size() == other.size()) {
            for (int i = 0; i < one.size(); i++) {
                if (!TextUtils.equals(one.get(i).getItemValue(), other.get(i).getItemValue())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static boolean isListEmpty(List list) {
        return null == list || list.isEmpty();
    }


    public String getModifyType() {
        return modifyType;
    }

    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }

}
