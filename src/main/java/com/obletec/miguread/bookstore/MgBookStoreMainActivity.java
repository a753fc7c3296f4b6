/*
 * Hosts the bookstore main screen by inflating the container layout and placing a new
 * MgReadBookStoreMainFragment into it synchronously with `commitNow`.
 */
package com.obletec.miguread.bookstore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obletec.miguread.bookstore.ui.mgbookstoremain.MgReadBookStoreMainFragment;

/**书城主页面*/
public class MgBookStoreMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mg_read_sdk_book_store_main_activity);
        // On a restore the fragment manager brings back the earlier fragment itself, so adding one
        // here only on first creation avoids a second copy.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MgReadBookStoreMainFragment
                            .newInstance()).commitNow();
        }
    }
}
