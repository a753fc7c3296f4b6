/*
 * Adds a single group id, read and written through one accessor pair, to the result fields of
 * ResultBase.
 */
package ralrivia.contactlib.contacts.apimodel.version2.response;

import ralrivia.contactlib.contacts.apimodel.ResultBase;

public class EditorGroupRelative extends ResultBase {

    private String GroupId;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

}
