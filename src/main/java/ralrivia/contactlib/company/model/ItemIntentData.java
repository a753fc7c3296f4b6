package ralrivia.contactlib.company.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What opens a department screen: the enterprise, and the department inside it (null for the
 * enterprise's top level), or the ids found by a search.
 */
public class ItemIntentData implements Serializable {

    /** A department: its name and id. */
    public static class DepartmentData implements Serializable {
        private final String name;
        private final String departmentId;

        public DepartmentData(String name, String departmentId) {
            this.name = name;
            this.departmentId = departmentId;
        }

        public String getName() {
            return name;
        }

        public String getDepartmentId() {
            return departmentId;
        }
    }

    private final String name;
    private final String enterpriseId;
    private final DepartmentData bean;
    private ArrayList<String> searchIds;

    public ItemIntentData(String name, String enterpriseId, DepartmentData bean) {
        this.name = name;
        this.enterpriseId = enterpriseId;
        this.bean = bean;
    }

    /** The enterprise name. */
    public String getName() {
        return name;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public DepartmentData getBean() {
        return bean;
    }

    public ArrayList<String> getSearchIds() {
        return searchIds;
    }

    public void setSearchIds(ArrayList<String> searchIds) {
        this.searchIds = searchIds;
    }
}
