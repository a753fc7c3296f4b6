package ralrivia.contactlib.company.model;

/**
 * What every department has: its id, its enterprise and its name.
 */
public class BaseDepartment {

    protected String departmentId;
    protected String enterpriseId;
    protected String name;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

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
}
