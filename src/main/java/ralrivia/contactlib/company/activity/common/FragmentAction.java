/*
 * Callbacks toward a fragment's host: finish selection with chosen items keyed by string, cancel
 * it, or open a department.
 */
package ralrivia.contactlib.company.activity.common;

import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.company.model.ItemIntentData;

import java.util.HashMap;

public interface FragmentAction {
    void selectComplete(HashMap<String,AbstractContactItem> data);
    void selectCancel();
    void openDepartment(ItemIntentData itemIntentData);
}
