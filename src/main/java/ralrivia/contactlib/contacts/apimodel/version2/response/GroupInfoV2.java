/*
 * Holds one contact group: its id, name, member count, type, a groupIds string and an optional
 * attached GroupContactRelative. setValue fills id, name, count and type from response keys.
 * groupIds and the relation are set only through their setters, the relation usually by
 * ContactSynResultV2.getGroupInfoWithContact. toString writes the five plain fields as JSON and
 * leaves out the relation.
 */
package ralrivia.contactlib.contacts.apimodel.version2.response;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.apimodel.version2.BaseBean;

import org.json.JSONException;
import org.json.JSONStringer;

public class GroupInfoV2 extends BaseBean {

    private String groupId;
    private String groupName;

    /**
     * Kept as the raw string from key "cntnum"; nothing here parses it as a number.
     */
    private String cntNum;
    private String groupType;

    private String groupIds;

    /**
     * Null until a relation with the same group id is attached by
     * ContactSynResultV2.getGroupInfoWithContact or by the setter.
     */
    private GroupContactRelative groupContactRelative;

    /**
     * Null fields become JSON null; on a JSONException the trace is printed and the partly built
     * text is returned.
     */
    @Override
    public String toString() {
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.object();
            stringer.key("groupId").value(getGroupId());
            stringer.key("groupName").value(getGroupName());
            stringer.key("cntNum").value(getCntNum());
            stringer.key("groupType").value(getGroupType());
            stringer.key("groupIds").value(getGroupIds());
            stringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringer.toString();
    }

    public GroupInfoV2() {
    }

    public GroupInfoV2(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * k must be non-null because equals is called on it. Keys are case-sensitive, the group name
     * comes from the key "groupinfo", and unknown keys are ignored.
     */
    @Override
    public void setValue(@NonNull String k, String v) {
        if (k.equals("id")) {
            this.groupId = v;
        } else if (k.equals("groupinfo")) {
            this.groupName = v;
        } else if (k.equals("cntnum")) {
            this.cntNum = v;
        } else if (k.equals("type")) {
            this.groupType = v;
        }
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
     * Compares with "0".equals, so a null type gives false, and so do "00" or " 0".
     */
    public boolean isVip() {
        return "0".equals(getGroupType());
    }

    public GroupContactRelative getGroupContactRelative() {
        return groupContactRelative;
    }

    public void setGroupContactRelative(GroupContactRelative groupContactRelative) {
        this.groupContactRelative = groupContactRelative;
    }
}
