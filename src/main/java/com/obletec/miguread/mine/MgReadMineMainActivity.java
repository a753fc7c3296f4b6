/*
 * Hosts a single fragment: the activity inflates its layout and, on a fresh start, puts a new
 * MgReadMineMainFragment into the container view.
 */
package com.obletec.miguread.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment;

public class MgReadMineMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_mine_main_activity);
        // A restored activity skips this because the fragment manager brings back the fragment it
        // already held, and replacing it would throw that state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MgReadMineMainFragment.newInstance())
                    .commitNow();
        }
    }
}
