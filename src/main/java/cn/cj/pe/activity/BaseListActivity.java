/*
 * A ListActivity base whose onResume only delegates to the superclass.
 */
package cn.cj.pe.activity;

import android.app.ListActivity;

public class BaseListActivity extends ListActivity {

    @Override
    protected void onResume() {
        super.onResume();
    }
}
