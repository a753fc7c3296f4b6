/*
 * Links a group id to a string of contact ids, filled by the two-argument constructor or key by
 * key through setValue. There, "id" sets the group id, "grouplistinfo" sets the contact ids and
 * other keys are ignored. ContactSynResultV2.getGroupInfoWithContact attaches it to the
 * GroupInfoV2 with the same id.
 */
package ralrivia.contactlib.contacts.apimodel.version2.response;

import ralrivia.contactlib.contacts.apimodel.version2.BaseBean;

public class GroupContactRelative extends BaseBean {


    private String groupId;
    /**
     * Kept as one unparsed string; nothing here splits it into separate ids.
     */
    private String contactIds;

    public GroupContactRelative() {
    }

    public GroupContactRelative(String groupId, String idsList) {
        this.groupId = groupId;
        this.contactIds = idsList;

    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContactIds() {
        return contactIds;
    }

    public void setContactIds(String contactIds) {
        this.contactIds = contactIds;
    }

    @Override
    public void setValue(String k, String v) {
        if ("id".equals(k)) {
            this.groupId = v;
        } else if ("grouplistinfo".equals(k)) {
            this.contactIds = v;
        }
    }
}
