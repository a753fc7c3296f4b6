package ralrivia.contactlib.company.model;

import java.util.List;

/**
 * The answer of an enterprise contact search: the contacts found.
 */
public class CompanyQueryBean {

    private List<CompanyFirstBean.Enterprise.ItemList> items;

    public List<CompanyFirstBean.Enterprise.ItemList> getItems() {
        return items;
    }

    public void setItems(List<CompanyFirstBean.Enterprise.ItemList> items) {
        this.items = items;
    }
}
