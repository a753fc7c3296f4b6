/*
 * Carries a group list, set and read whole through one accessor pair, on top of the result fields
 * from ResultBase; the two tag constants are not read in this class.
 */
package ralrivia.contactlib.contacts.apimodel.version2.response;

import ralrivia.contactlib.contacts.apimodel.ResultBase;

import java.util.List;

public class ContactNewGroupResult extends ResultBase {


    public static final String TAG_GROUPS = "groups";
    public static final String TAP_GROUP = "group";


    /**
     * No default list here, so the getter returns null until setGroupInfoList is called.
     */
    private List<GroupInfoV2> groupInfoList;

    public ContactNewGroupResult() {
    }

    public void setGroupInfoList(List<GroupInfoV2> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }

    public List<GroupInfoV2> getGroupInfoList() {
        return groupInfoList;

    }

}
