/*
 * Callbacks for checkbox and click events in a grouped list, addressed by group and child
 * positions. Several also take a second checkbox for all items. SelectCheckBoxBase supplies empty
 * defaults.
 */
package ralrivia.contactlib.contacts.interfaces;

import android.view.View;
import android.widget.CheckBox;

/**
 * 文件名称: SelectCheckBoxListener.java
 *
 * 类描述: 选择联系人接口
 *
 */
public interface SelectCheckBoxListener {

    void doGroupCheckbox(CheckBox mCheckBox, int groupPosition);

    void doChildCheckbox(CheckBox mCheckBox, int groupPosition, int childPosition);

    void doCheckbox1(CheckBox mAllCheckBox, CheckBox mCheckBox, int groupPosition, int childPosition);

    void doCheckbox2(CheckBox mAllCheckBox, CheckBox mCheckBox, int groupPosition, int childPosition);

    void doCheckboxN(CheckBox mAllCheckBox, CheckBox mCheckBox, int groupPosition, int childPosition, int childSizePosition);

    void doChildClick(View v, int groupPosition, int childPosition);
}
