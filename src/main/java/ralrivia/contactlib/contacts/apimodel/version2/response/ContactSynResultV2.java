/*
 * Collects the result of a contact sync: contact records, group records, group-to-contacts
 * relations, a sync time, uin, user number and a sub return code. getGroupInfoWithContact joins
 * the relations onto the groups by group id. getAddinfo and getAddInfo look up contact records.
 * toString serialises the result code, description, contacts and groups.
 */
package ralrivia.contactlib.contacts.apimodel.version2.response;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.contactlib.contacts.apimodel.ResultBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSynResultV2 extends ResultBase {

    /**
     * Public tag and key names; none of them is read within this class.
     */
    public static final String TAG_ADDRINFO = "info";
    public static final String TAG_GroupInfo = "groupinfo";
    public static final String TAG_GroupListInfo = "grouplistinfo";
    public static final String TAG_SYN_TIME = "synctime";

    public static final String TAG_Items = "is";//多标签信息

    public static final String TAG_Item = "i";// 标签组成部分本体

    public static final String TAG_Field = "f";

    public static final String KEY_ITEM_ID = "id";
    public static final String KEY_ITEM_Type = "t";


    public static final String KEY_Field_Key = "k";

    private String uin;
    private String usernumber;
    /**
     * The lists start empty rather than null, so getters return a usable list unless a setter has
     * stored null.
     */
    private List<AddInfoV2> addInfoV2List = new ArrayList<>();

    private List<GroupInfoV2> groupInfoV2List = new ArrayList<>();

    private List<GroupContactRelative> groupContactRelativeList = new ArrayList<>();

    private String syncTime;


    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    private String subretcode;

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
     * 获得包含联系人关系的 组信息，根据 组id 构成的组 id 和联系人信息集合
     */
    public List<GroupInfoV2> getGroupInfoWithContact() {
        // The map keeps the first group seen for each id, so with two groups both with id "5" only
        // the first receives a relation. Each relation with a known id is set on its group, and a
        // later relation for the same id replaces an earlier one. Relations for unknown ids are
        // ignored. The groups are changed in place and the same list is returned, also when either
        // list is null.
        if (null != groupInfoV2List && null != groupContactRelativeList) {
            Map<String, GroupInfoV2> map = new HashMap<>();

            for (GroupInfoV2 groupInfoV2 : groupInfoV2List) {
                if (map.containsKey(groupInfoV2.getGroupId())) {
                    continue;
                } else {
                    map.put(groupInfoV2.getGroupId(), groupInfoV2);
                }
            }

            for (GroupContactRelative groupContactRelative : groupContactRelativeList) {
                if (map.containsKey(groupContactRelative.getGroupId())) {
                    GroupInfoV2 infoV2 = map.get(groupContactRelative.getGroupId());
                    infoV2.setGroupContactRelative(groupContactRelative);
                }
            }
        }

        return groupInfoV2List;
    }


    /**
     * Linear search on sid, which setValue fills from "cid"; the first match wins, and an empty id
     * or no match returns null.
     */
    public AddInfoV2 getAddinfo(@NonNull String id) {
        if (!TextUtils.isEmpty(id) && null != addInfoV2List) {
            for (AddInfoV2 addInfo : addInfoV2List) {
                if (id.equals(addInfo.getSid())) {
                    return addInfo;
                }
            }
        }
        return null;
    }

    /**
     * 获取解析后的第一个联系人信息
     */
    public AddInfoV2 getAddInfo() {
        // Returns the first parsed record, or null when the list is null or empty.
        if (null != addInfoV2List && !addInfoV2List.isEmpty()) {
            return addInfoV2List.get(0);
        }
        return null;
    }


    @Override
    public String toString() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultcode", getResultcode());
            jsonObject.put("resultdesc", getResultdesc());

            // Each child's own toString text is put as a string element, so the arrays hold
            // escaped JSON strings rather than nested objects. Relations, sync time, uin, user
            // number and sub return code are not written.
            JSONArray ArrayAddInfoChild = new JSONArray();
            for (AddInfoV2 addInfo : addInfoV2List) {
                ArrayAddInfoChild.put(addInfo.toString());
            }

            JSONArray ArrayGroupChild = new JSONArray();
            for (GroupInfoV2 groupInfo : groupInfoV2List) {
                ArrayGroupChild.put(groupInfo.toString());
            }
            jsonObject.put("addInfoChild", ArrayAddInfoChild);
            jsonObject.put("groupChild", ArrayGroupChild);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
