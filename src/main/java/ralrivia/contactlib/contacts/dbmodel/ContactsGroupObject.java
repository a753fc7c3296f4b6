package ralrivia.contactlib.contacts.dbmodel;

import java.util.ArrayList;
import java.util.List;

import ralrivia.contactlib.contacts.model.ContactInfo;

/**
 * ClassName: ContactsGroupObject <br>
 * Description: 分组及其联系人（界面与缓存用） <br>
 */
public class ContactsGroupObject {

    private String id;
    private String groupId;
    private String name;
    private String title;
    /**
     * 分组类型
     */
    private String groupType;
    private String serialIds;
    private boolean isClicked;
    private boolean vip;
    private List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getSerialIds() {
        return serialIds;
    }

    public void setSerialIds(String serialIds) {
        this.serialIds = serialIds;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public List<ContactInfo> getContactInfoList() {
        return contactInfoList;
    }

    public void setContactInfoList(List<ContactInfo> contactInfoList) {
        this.contactInfoList = contactInfoList;
    }
}
