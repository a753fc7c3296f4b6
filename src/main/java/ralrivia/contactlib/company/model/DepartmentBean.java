/*
 * Models a result that holds status text fields, a list of departments and a list of contact
 * items, each reached through getters and setters. Department adds parent, sort, version and depth
 * strings to the name and id fields it inherits from BaseDepartment. ItemsBean is the concrete
 * AbstractContactItem. It keeps name and regMobile as stored and hands ContactHolder their
 * decrypted forms through getNamePlain and getPhonePlain, while its other contract methods return
 * fields as they are. Each toString builds JSON-style text by hand.
 */
package ralrivia.contactlib.company.model;

import ralrivia.contactlib.company.utils.CryptoUtils;

import java.util.List;

public class DepartmentBean {


    /**
     * errorMessage, optCode and version are kept as raw strings; nothing here parses or checks
     * them.
     */
    private String errorMessage;
    private String optCode;
    private String version;
    /**
     * items holds the contact entries and departments holds the department entries; both stay null
     * until a setter runs.
     */
    private List<ItemsBean> items;
    private List<Department> departments;
    /**
     * departmentId is stored alongside the lists but is not part of the toString output.
     */
    private String departmentId;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getOptCode() {
        return optCode;
    }

    public void setOptCode(String optCode) {
        this.optCode = optCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }


    /**
     * String fields are wrapped in quotes, and the two lists are appended through their own
     * toString. A null field becomes the text null, quoted for strings and bare for lists. For
     * example, errorMessage null, optCode 0, version 3, items empty and departments null give
     * {"errorMessage":"null","optCode":"0","version":"3","items":[],"departments":null}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"errorMessage\":\""
                + errorMessage
                + '\"' +
                ",\"optCode\":\""
                + optCode
                + '\"' +
                ",\"version\":\""
                + version
                + '\"' +
                ",\"items\":"
                + items +
                ",\"departments\":"
                + departments +
                '}';
    }

    /**
     * Department entries reuse BaseDepartment's name, enterpriseId and departmentId fields, which
     * toString reads directly.
     */
    public static class Department extends BaseDepartment {

        /**
         * parentId, sort, dVersion, cVersion and depth are all plain strings; no numeric
         * conversion is done here.
         */
        private String parentId;
        private String sort;
        private String dVersion;

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getDVersion() {
            return dVersion;
        }

        public void setDVersion(String dVersion) {
            this.dVersion = dVersion;
        }

        private String cVersion;
        private String depth;

        public String getCVersion() {
            return cVersion;
        }

        public void setCVersion(String cVersion) {
            this.cVersion = cVersion;
        }

        public String getDepth() {
            return depth;
        }

        public void setDepth(String depth) {
            this.depth = depth;
        }


        /**
         * Uses the same hand-built format as the outer toString, mixing its own fields with the
         * inherited name, enterpriseId and departmentId. Null values print as the quoted text
         * null.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"parentId\":\""
                    + parentId
                    + '\"' +
                    ",\"sort\":\""
                    + sort
                    + '\"' +
                    ",\"dVersion\":\""
                    + dVersion
                    + '\"' +
                    ",\"name\":\""
                    + name
                    + '\"' +
                    ",\"cVersion\":\""
                    + cVersion
                    + '\"' +
                    ",\"enterpriseId\":\""
                    + enterpriseId
                    + '\"' +
                    ",\"departmentId\":\""
                    + departmentId
                    + '\"' +
                    ",\"depth\":\""
                    + depth
                    + '\"' +
                    '}';
        }
    }

    /**
     * Concrete contact item. Most fields are raw strings; name and regMobile are the values that
     * the plain getters at the end of this class decrypt.
     */
    public static class ItemsBean extends AbstractContactItem{

        private String euserId;
        private String regMobile;
        private String modifyTime;
        /**
         * contactLevel is the only int field, so it defaults to 0 and prints unquoted in toString.
         */
        private int contactLevel;
        private String vNumber;
        private String createUserId;
        /**
         * department and departmentRenderNames are both lists of lists of strings. Only
         * departmentRenderNames is exposed through the contract, and ContactHolder uses the last
         * entry of its first inner list as the department label in search mode.
         */
        private List<List<String>> department;
        /**
         * position backs both getPosition and getPositionList, so both return the same list
         * object.
         */
        private List<String> position;
        private List<String> departmentIds;
        private List<List<String>> departmentRenderNames;

        private String leaderPhoneVisibility;
        private String createTime;
        private String sex;
        private String sort;
        private String enterpriseName;

        private String groupCode;
        private String enterpriseId;
        private String sameGroup;
        private String contactUserId;
        private String contactId;
        private String modifyUserId;
        private String name;

        public String getLeaderPhoneVisibility() {
            return leaderPhoneVisibility;
        }

        public void setLeaderPhoneVisibility(String leaderPhoneVisibility) {
            this.leaderPhoneVisibility = leaderPhoneVisibility;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        /**
         * Contract getter that ContactHolder reads as the start of the search-mode position label.
         */
        @Override
        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }



        public String getGroupCode() {
            return groupCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getSameGroup() {
            return sameGroup;
        }

        public void setSameGroup(String sameGroup) {
            this.sameGroup = sameGroup;
        }

        public String getContactUserId() {
            return contactUserId;
        }

        public void setContactUserId(String contactUserId) {
            this.contactUserId = contactUserId;
        }

        /**
         * contactId is returned as stored, with no decryption, unlike name and regMobile.
         */
        @Override
        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        /**
         * ContactHolder shows the first element of this list as the position in normal mode.
         */
        @Override
        public List<String> getPositionList() {
            return position;
        }

        public List<String> getPosition() {
            return position;
        }

        public void setPosition(List<String> position) {
            this.position = position;
        }

        public String getModifyUserId() {
            return modifyUserId;
        }

        public void setModifyUserId(String modifyUserId) {
            this.modifyUserId = modifyUserId;
        }

        /**
         * Returns name as stored; getNamePlain gives the decrypted display value.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getEuserId() {
            return euserId;
        }

        public void setEuserId(String euserId) {
            this.euserId = euserId;
        }

        /**
         * Stored phone value. getPhonePlain decrypts it, and an empty result disables send and
         * call in ContactHolder.
         */
        public String getRegMobile() {
            return regMobile;
        }

        public void setRegMobile(String regMobile) {
            this.regMobile = regMobile;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public int getContactLevel() {
            return contactLevel;
        }

        public void setContactLevel(int contactLevel) {
            this.contactLevel = contactLevel;
        }

        public String getVNumber() {
            return vNumber;
        }

        public void setVNumber(String vNumber) {
            this.vNumber = vNumber;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public List<List<String>> getDepartment() {
            return department;
        }

        public void setDepartment(List<List<String>> department) {
            this.department = department;
        }


        public List<String> getDepartmentIds() {
            return departmentIds;
        }

        public void setDepartmentIds(List<String> departmentIds) {
            this.departmentIds = departmentIds;
        }

        /**
         * Returns the stored list itself, so a caller that changes it also changes this item.
         */
        @Override
        public List<List<String>> getDepartmentRenderNames() {
            return departmentRenderNames;
        }

        @Override
        public void setDepartmentRenderNames(List<List<String>> departmentRenderNames) {
            this.departmentRenderNames = departmentRenderNames;
        }



        /**
         * Covers all fields in a fixed order. Nested lists print through List.toString, so their
         * strings appear without quotes, as in [[Sales, East]], and contactLevel prints as a bare
         * number.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"leaderPhoneVisibility\":\""
                    + leaderPhoneVisibility
                    + '\"' +
                    ",\"createTime\":\""
                    + createTime
                    + '\"' +
                    ",\"sex\":\""
                    + sex
                    + '\"' +
                    ",\"sort\":\""
                    + sort
                    + '\"' +
                    ",\"enterpriseName\":\""
                    + enterpriseName
                    + '\"' +
                    ",\"groupCode\":\""
                    + groupCode
                    + '\"' +
                    ",\"enterpriseId\":\""
                    + enterpriseId
                    + '\"' +
                    ",\"sameGroup\":\""
                    + sameGroup
                    + '\"' +
                    ",\"contactUserId\":\""
                    + contactUserId
                    + '\"' +
                    ",\"contactId\":\""
                    + contactId
                    + '\"' +
                    ",\"modifyUserId\":\""
                    + modifyUserId
                    + '\"' +
                    ",\"name\":\""
                    + name
                    + '\"' +

                    ",\"euserId\":\""
                    + euserId
                    + '\"' +
                    ",\"regMobile\":\""
                    + regMobile
                    + '\"' +
                    ",\"modifyTime\":\""
                    + modifyTime
                    + '\"' +
                    ",\"contactLevel\":"
                    + contactLevel +
                    ",\"vNumber\":\""
                    + vNumber
                    + '\"' +
                    ",\"createUserId\":\""
                    + createUserId
                    + '\"' +
                    ",\"department\":"
                    + department +

                    ",\"departmentIds\":"
                    + departmentIds +
                    ",\"departmentRenderNames\":"
                    + departmentRenderNames +
                    '}';
        }


        /**
         * Passes the stored name through CryptoUtils.AesDecrypt on every call; the result is not
         * cached.
         */
        @Override
        public String getNamePlain() {
            return CryptoUtils.AesDecrypt(name);
        }

        /**
         * Decrypts regMobile on every call. ContactHolder.setData calls this up to four times per
         * bind and treats an empty result as no phone.
         */
        @Override
        public String getPhonePlain() {
            return CryptoUtils.AesDecrypt(regMobile);
        }

        /**
         * Returns null on every call; ContactHolder reads positions from getPositionList.
         */
        @Override
        public String getSinglePosition() {
            return null;
        }
    }



}
