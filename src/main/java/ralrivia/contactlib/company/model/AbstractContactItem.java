/*
 * Defines the contact data that ContactHolder reads: plain name and phone, enterprise name,
 * positions and nested department name paths. ItemsBean implements it.
 */
package ralrivia.contactlib.company.model;

import java.util.List;

public abstract class AbstractContactItem {

    public abstract String getNamePlain();

    public abstract String getPhonePlain();

    public abstract List<List<String>> getDepartmentRenderNames();

    public abstract void setDepartmentRenderNames(List<List<String>> departmentRenderNames);

    public abstract String getContactId();

    public abstract String getEnterpriseName();

    public abstract List<String> getPositionList();

    public abstract String getSinglePosition();
}
