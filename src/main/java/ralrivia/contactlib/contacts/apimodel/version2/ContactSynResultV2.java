/*
 * Models a second response layout for contact sync. Contacts (AddInfoV2) keep their scalar fields
 * set through setValue, while phones, emails and birthdays sit in separate Items containers of
 * typed Item entries. Groups (GroupInfoV2) and group-to-contact links (GroupContactRelative) are
 * held in separate lists, with no join step here. Every nested bean extends BaseBean and takes
 * values through setValue(key, text), where an unrecognised key changes nothing. Item reads its
 * accepted keys from the public constants declared here.
 */
package ralrivia.contactlib.contacts.apimodel.version2;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.apimodel.ResultBase;

import java.util.ArrayList;
import java.util.List;

public class ContactSynResultV2 extends ResultBase {
    private String usernumber;
    private String uin;
    private String subretcode;

    public static final String KEY_Field_Key = "k";

    /**
     * KEY_ITEM_ID, KEY_ITEM_Type and TAG_Item are also the keys Item.setValue accepts, and
     * KEY_ITEM_Type is the one Items.setValue accepts, so editing these values changes what those
     * beans store.
     */
    public static final String KEY_ITEM_ID = "id";

    public static final String KEY_ITEM_Type = "t";

    public static final String TAG_Item = "i";

    public static final String TAG_Items = "is";

    public static final String TAG_Field = "f";

    /**
     * Unlike the tags of the first-version result, these tags are all lower case.
     */
    public static final String TAG_GroupListInfo = "grouplistinfo";

    public static final String TAG_GroupInfo = "groupinfo";

    public static final String TAG_ADDRINFO = "info";

    /**
     * These start as empty lists, but each has a setter that can replace it, even with null, so
     * readers should not assume a non-null list.
     */
    private List<AddInfoV2> addInfoV2List = new ArrayList<>();

    private List<GroupInfoV2> groupInfoV2List = new ArrayList<>();

    private List<GroupContactRelative> groupContactRelativeList = new ArrayList<>();

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setSubretcode(String subretcode) {
        this.subretcode = subretcode;
    }

    public List<AddInfoV2> getAddInfoV2List() {
        return addInfoV2List;
    }

    public void setAddInfoV2List(List<AddInfoV2> addInfoV2List) {
        this.addInfoV2List = addInfoV2List;
    }

    public List<GroupInfoV2> getGroupInfoV2List() {
        return groupInfoV2List;
    }

    public void setGroupInfoV2List(List<GroupInfoV2> groupInfoV2List) {
        this.groupInfoV2List = groupInfoV2List;
    }

    public List<GroupContactRelative> getGroupContactRelativeList() {
        return groupContactRelativeList;
    }

    public void setGroupContactRelativeList(List<GroupContactRelative> groupContactRelativeList) {
        this.groupContactRelativeList = groupContactRelativeList;
    }

    /**
     * A container for one kind of repeated contact value: dataType names the kind and itemList
     * holds the entries.
     */
    public static class Items extends BaseBean {

        private String dataType;

        private List<Item> itemList;

        /**
         * Stores the given list by reference, null included; only the no-argument constructor
         * guarantees a fresh empty list.
         */
        public Items(String dataType, List<Item> itemList) {
            this.dataType = dataType;
            this.itemList = itemList;
        }

        public Items() {
            itemList = new ArrayList<>();
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public List<Item> getItemList() {
            return itemList;
        }

        public void setItemList(List<Item> itemList) {
            this.itemList = itemList;
        }

        /**
         * Reads only the KEY_ITEM_Type key, into dataType; because the constant is on the left of
         * equals, a null key is just ignored.
         */
        @Override
        public void setValue(String key, String value) {
            if (KEY_ITEM_Type.equals(key)) {
                dataType = value;
            }
        }
    }

    /**
     * Unlike the flat first-version contact, phone, email and birthday values live in three Items
     * objects, which start null and are set only through their setters.
     */
    public static class AddInfoV2 extends BaseBean{
        //名称
        private String name;
        //昵称
        private String nickname;
        //fetion号码
        private String fetionnumber;
        //性别
        private String sex;
        //公司名称
        private String companyname;
        //职位
        private String position;
        //公司地址
        private String companyaddr;
        //家庭地址
        private String homeaddr;
        //修改时间
        private String modifytime;
        private String sid;

        private Items phoneItems;

        private Items emailItems;

        private Items birthdayItems;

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

        public String getFetionnumber() {
            return fetionnumber;
        }

        public void setFetionnumber(String fetionnumber) {
            this.fetionnumber = fetionnumber;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCompanyaddr() {
            return companyaddr;
        }

        public void setCompanyaddr(String companyaddr) {
            this.companyaddr = companyaddr;
        }

        public String getHomeaddr() {
            return homeaddr;
        }

        public void setHomeaddr(String homeaddr) {
            this.homeaddr = homeaddr;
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

        public Items getPhoneItems() {
            return phoneItems;
        }

        public void setPhoneItems(Items phoneItems) {
            this.phoneItems = phoneItems;
        }

        public Items getEmailItems() {
            return emailItems;
        }

        public void setEmailItems(Items emailItems) {
            this.emailItems = emailItems;
        }

        public Items getBirthdayItems() {
            return birthdayItems;
        }

        public void setBirthdayItems(Items birthdayItems) {
            this.birthdayItems = birthdayItems;
        }

        /**
         * Sets only the scalar fields and never touches the three Items containers; a null key
         * throws, because equals is called on it.
         */
        @Override
        public void setValue(@NonNull String key, String text) {
            if (key.equals("name"))
                name = text;
            else if (key.equals("nickname"))
                nickname = text;
            else if (key.equals("fetionnumber"))
                fetionnumber = text;
            else if (key.equals("sex"))
                sex = text;
            else if (key.equals("companyname"))
                companyname = text;
            else if (key.equals("position"))
                position = text;
            else if (key.equals("companyaddr"))
                companyaddr = text;
            else if (key.equals("homeaddr"))
                homeaddr = text;
            else if (key.equals("modifytime"))
                modifytime = text;
            else if (key.equals("sid"))
                sid = text;
        }
    }

    /**
     * A group record of the second layout, matched by lower-case keys instead of the mixed-case
     * keys used in the first version.
     */
    public static class GroupInfoV2 extends BaseBean {
        private String groupId;
        private String groupName;
        private String cntNum;
        private String groupType;
        private String groupIds;

        /**
         * Maps "id" to groupId and "groupinfo", the same text as TAG_GroupInfo, to groupName;
         * "cntnum" and "type" fill the count and the type. No key reaches groupIds, which is set
         * only through setGroupIds.
         */
        @Override
        public void setValue(@NonNull String key, String text) {
            if (key.equals("id"))
                groupId = text;
            else if (key.equals("groupinfo"))
                groupName = text;
            else if (key.equals("cntnum"))
                cntNum = text;
            else if (key.equals("type"))
                groupType = text;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getCntNum() {
            return cntNum;
        }

        public void setCntNum(String cntNum) {
            this.cntNum = cntNum;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public String getGroupIds() {
            return groupIds;
        }

        public void setGroupIds(String groupIds) {
            this.groupIds = groupIds;
        }

        /**
         * A group type of "0" gives true; null or any other value gives false.
         */
        public boolean isVip() {
            return "0".equals(getGroupType());
        }
    }

    /**
     * Links one group id to a contactIds string, which is kept raw and not split.
     */
    public static class GroupContactRelative extends BaseBean {
        private String groupId;
        private String contactIds;

        public GroupContactRelative() {
        }

        public GroupContactRelative(String groupId, String contactIds) {
            this.groupId = groupId;
            this.contactIds = contactIds;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getContactIds() {
            return contactIds;
        }

        /**
         * "id" sets groupId and "grouplistinfo", the TAG_GroupListInfo text, sets contactIds; null
         * and other keys leave both fields as they were. There are no setters, so after
         * construction this method is the only way to change them.
         */
        @Override
        public void setValue(String key, String text) {
            if ("id".equals(key)) {
                groupId = text;
            } else if ("grouplistinfo".equals(key)) {
                contactIds = text;
            }
        }
    }

}
