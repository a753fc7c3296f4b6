/*
 * Implements every SelectCheckBoxListener method with an empty body. A subclass overrides only the
 * callbacks it needs, and the rest do nothing.
 */
package ralrivia.contactlib.contacts.interfaces;

import android.view.View;
import android.widget.CheckBox;

/**
 * 文件名称: SelectCheckBoxBase.java
 *
 * 类描述: 对checkbox的单个或者两个或者多个操作
 *
 */
public class SelectCheckBoxBase implements SelectCheckBoxListener{

    /**
     * The parameter is named position here, but it receives what the interface declares as the
     * group position.
     */
    @Override
    public void doGroupCheckbox(CheckBox mCheckBox, int position) {

    }

    @Override
    public void doChildCheckbox(CheckBox mCheckBox, int groupPosition, int childPosition) {

    }

    @Override
    public void doCheckbox1(CheckBox mAllCheckBox, CheckBox mCheckBox, int groupPosition, int childPosition) {

    }

    @Override
    public void doCheckbox2(CheckBox mAllCheckBox, CheckBox mCheckBox, int groupPosition, int childPosition) {

    }

    @Override
    public void doCheckboxN(CheckBox mAllCheckBox, CheckBox mCheckBox, int groupPosition, int childPosition, int childSizePosition) {

    }

    @Override
    public void doChildClick(View v, int groupPosition, int childPosition) {

    }
}
