/*
 * Holds one parsed contact-sync response: three status strings, a flat list of contact records and
 * two group lists. The nested classes are filled one field at a time through setValue(key, text)
 * calls that match key strings exactly. Success needs both the base result check and a sub-return
 * code of "0". getGroupInfoWithContact joins the two group lists on group id and attaches each
 * matching GroupListInfo to its GroupInfo in place, so the objects held in getGroupInfos change
 * too. AddrInfo gathers its non-empty email and phone fields into fresh lists in a fixed order.
 */
package ralrivia.contactlib.contacts.apimodel;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("UnusedDeclaration")
public class ContactSynResult extends ResultBase {

    /**
     * Compared against "0" in isResultSucc, so a null value makes the response count as failed.
     */
    private String subretcode;

    private String usernumber;

    private String uin;

    /**
     * These lists are created empty and have no setters, so callers fill them through the
     * references the getters return; the getters hand out the live lists, not copies.
     */
    private List<AddrInfo> addrInfos = new ArrayList<>();

    private List<GroupInfo> groupInfoBeans = new ArrayList<>();

    private List<GroupListInfo> groupListInfos = new ArrayList<>();

    public static final String TAG_GroupInfo = "GroupInfo";

    public static final String TAG_GroupListInfo = "GroupListInfo";

    public static final String TAG_ADDRINFO = "addrinfo";


    @Override
    public boolean isResultSucc() {
        // Short-circuits, so subretcode is not examined when the base check already fails; putting
        // "0" first avoids a null pointer when subretcode was never set.
        return super.isResultSucc() && "0".equals(subretcode);
    }

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getSubretcode() {
        return subretcode;
    }

    public void setSubretcode(String subretcode) {
        this.subretcode = subretcode;
    }

    public List<AddrInfo> getAddrInfos() {
        return addrInfos;
    }

    /**
     * Returns the groupInfoBeans list, whose entries gain a GroupListInfo link once
     * getGroupInfoWithContact has run.
     */
    public List<GroupInfo> getGroupInfos() {
        return groupInfoBeans;
    }

    public List<GroupListInfo> getGroupListInfos() {
        return groupListInfos;
    }

    /**
     * Returns only the groups that have a GroupListInfo with the same id, in groupListInfos order.
     * Example: groups A(id 1), B(id 1), C(id 2) and list entries L(id 2), M(id 3), N(id 1) give
     * [C, A]; B loses to the earlier A and M has no group. If two list entries share an id, the
     * same GroupInfo is added twice and keeps the last link.
     */
    @NonNull
    public List<GroupInfo> getGroupInfoWithContact() {
        // groups keyed by group id, first occurrence wins
        List<GroupInfo> output = new ArrayList<>();
        // If either list is null the result is empty, never null.
        if (groupInfoBeans == null)
            return output;
        if (groupListInfos == null)
            return output;
        // HashMap accepts a null key, so a group with a null id can still match a list entry whose
        // id is null.
        Map<String, GroupInfo> groupInfoTemp = new HashMap<>();
        for (GroupInfo g : groupInfoBeans) {
            if (groupInfoTemp.containsKey(g.getGroupId()))
                continue;
            groupInfoTemp.put(g.getGroupId(), g);
        }
        for (GroupListInfo mGroupListInfo : groupListInfos) {
            if (groupInfoTemp.containsKey(mGroupListInfo.getGroupId())) {
                GroupInfo g = groupInfoTemp.get(mGroupListInfo.getGroupId());
                // Mutates the shared GroupInfo instead of copying it, so the link stays visible
                // after this call returns.
                g.setGroupListInfo(mGroupListInfo);
                output.add(g);
            }
        }
        return output;
    }

    /**
     * One pair of group id and serial ids; SerialIds is kept as the raw text with no splitting.
     */
    public static class GroupListInfo {
        private String GroupId;
        private String SerialIds;

        public String getGroupId() {
            return GroupId;
        }

        public String getSerialIds() {
            return SerialIds;
        }

        /**
         * Keys match case-sensitively and must be non-null, since equals is called on them;
         * unknown keys are ignored and a repeated key overwrites the earlier text.
         */
        public void setValue(@NonNull String key, String text) {
            if (key.equals("GroupId"))
                GroupId = text;
            else if (key.equals("SerialIds"))
                SerialIds = text;
        }
    }

    public static class GroupInfo {
        private String GroupId;
        private String GroupName;
        private String CntNum;
        private String GroupType;

        private GroupListInfo mGroupListInfo;

        public void setValue(@NonNull String key, String text) {
            if (key.equals("GroupId"))
                GroupId = text;
            else if (key.equals("GroupName"))
                GroupName = text;
            else if (key.equals("CntNum"))
                CntNum = text;
            else if (key.equals("GroupType"))
                GroupType = text;
        }

        public String getGroupId() {
            return GroupId;
        }

        public String getGroupName() {
            return GroupName;
        }

        public String getCntNum() {
            return CntNum;
        }

        public String getGroupType() {
            return GroupType;
        }

        /**
         * A group type of "0" gives true; any other value, null included, gives false.
         */
        public boolean isVip() {
            return "0".equals(getGroupType());
        }

        public GroupListInfo getGroupListInfo() {
            return mGroupListInfo;
        }

        public void setGroupListInfo(GroupListInfo groupListInfo) {
            mGroupListInfo = groupListInfo;
        }
    }

    public static class AddrInfo {
        private String name;
        private String nickname;
        private String email;
        private String mobilenumber;
        private String businessemail;
        private String businessmobile;
        private String fixednumber;
        private String officenumber;
        private String fetionnumber;
        private String sex;
        private String birthday;
        private String companyname;
        private String faxnumber;
        private String position;
        private String companyaddr;
        private String homeaddr;
        private String modifytime;
        private String sid;

        /**
         * Follows the same rules as the group setValue methods: exact, case-sensitive keys,
         * unknown keys dropped, last write wins, and a null key throws.
         */
        public void setValue(@NonNull String key, String text) {
            if (key.equals("name"))
                name = text;
            else if (key.equals("nickname"))
                nickname = text;
            else if (key.equals("email"))
                email = text;
            else if (key.equals("mobilenumber"))
                mobilenumber = text;
            else if (key.equals("businessemail"))
                businessemail = text;
            else if (key.equals("businessmobile"))
                businessmobile = text;
            else if (key.equals("fixednumber"))
                fixednumber = text;
            else if (key.equals("officenumber"))
                officenumber = text;
            else if (key.equals("fetionnumber"))
                fetionnumber = text;
            else if (key.equals("sex"))
                sex = text;
            else if (key.equals("birthday"))
                birthday = text;
            else if (key.equals("companyname"))
                companyname = text;
            else if (key.equals("faxnumber"))
                faxnumber = text;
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

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getBusinessemail() {
            return businessemail;
        }

        /**
         * Reads the businessmobile field, which the "businessmobile" key fills.
         */
        public String getBusinessnumber() {
            return businessmobile;
        }

        public String getFixednumber() {
            return fixednumber;
        }

        public String getOfficenumber() {
            return officenumber;
        }

        public String getFetionnumber() {
            return fetionnumber;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getFaxnumber() {
            return faxnumber;
        }

        public String getPosition() {
            return position;
        }

        public String getCompanyaddr() {
            return companyaddr;
        }

        public String getHomeaddr() {
            return homeaddr;
        }

        public String getModifytime() {
            return modifytime;
        }

        public String getSid() {
            return sid;
        }

        /**
         * Builds a new list on each call, with the personal email first and the business email
         * second, leaving out null or empty values.
         */
        @NonNull
        public List<String> getEmails() {
            List<String> emailsList = new ArrayList<>();
            setListValue(emailsList,getEmail());
            setListValue(emailsList,getBusinessemail());
            return emailsList;
        }

        /**
         * The order is mobile, business mobile, fax, fetion, fixed, office. Example: mobile "123",
         * fax "" and office "456" with the rest null give ["123", "456"]. The same number in two
         * fields appears twice, because nothing removes duplicates.
         */
        @NonNull
        public List<String> getPhones() {
            List<String> phonesList = new ArrayList<>();
            setListValue(phonesList, getMobilenumber());
            setListValue(phonesList, getBusinessnumber());
            setListValue(phonesList, getFaxnumber());
            setListValue(phonesList, getFetionnumber());
            setListValue(phonesList, getFixednumber());
            setListValue(phonesList, getOfficenumber());
            return phonesList;
        }

        /**
         * Adds the value only when it is non-null and longer than zero characters; a string of
         * only spaces still counts.
         */
        private void setListValue(List<String> list, String value) {
            if (list != null && value != null && value.length() > 0)
                list.add(value);
        }
    }


}
