/*
 * Shows the shelf screen: sets the activity layout and, only on a fresh start, places a new
 * MgReadShelfMainFragment in the container with commitNow; after recreation the restored fragment
 * is kept.
 */
package com.obletec.miguread.shelf;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment;

public class MgReadShelfActivity extends MiguReadBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_shelf_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MgReadShelfMainFragment.newInstance())
                    .commitNow();
        }
    }
}
