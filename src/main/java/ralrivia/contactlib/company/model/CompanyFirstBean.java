package ralrivia.contactlib.company.model;

import java.util.List;

/**
 * The enterprises of the user (first level of the enterprise address book).
 */
public class CompanyFirstBean {

    private List<Enterprise> enterprises;

    public List<Enterprise> getEnterprises() {
        return enterprises;
    }

    public void setEnterprises(List<Enterprise> enterprises) {
        this.enterprises = enterprises;
    }

    /**
     * An enterprise, with the contacts found in it and the department paths of the user in it.
     */
    public static class Enterprise {

        private String enterpriseId;
        private String name;
        private List<ItemList> itemList;
        /** Each entry is one department path, top department first. */
        private List<List<DepartmentOfUser>> departmentListOfUser;

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ItemList> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemList> itemList) {
            this.itemList = itemList;
        }

        public List<List<DepartmentOfUser>> getDepartmentListOfUser() {
            return departmentListOfUser;
        }

        public void setDepartmentListOfUser(List<List<DepartmentOfUser>> departmentListOfUser) {
            this.departmentListOfUser = departmentListOfUser;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Enterprise)) {
                return false;
            }
            Enterprise other = (Enterprise) o;
            return enterpriseId == null ? other.enterpriseId == null : enterpriseId.equals(other.enterpriseId);
        }

        @Override
        public int hashCode() {
            return enterpriseId == null ? 0 : enterpriseId.hashCode();
        }

        /** A contact of the enterprise: the same record as a department's contact. */
        public static class ItemList extends DepartmentBean.ItemsBean {
        }

        /** A department on the user's path in the enterprise. */
        public static class DepartmentOfUser extends BaseDepartment {
        }
    }
}
