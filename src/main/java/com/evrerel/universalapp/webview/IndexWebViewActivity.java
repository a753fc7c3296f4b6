/*
 * Hosts a single SmartWebViewFragment and copies the launching intent's extras into the fragment's
 * arguments under the same keys. A fresh launch adds the fragment. After recreation, the fragment
 * manager restores the earlier fragment with its saved arguments instead.
 */
package com.evrerel.universalapp.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.index.BaseWebViewActivity;

public class IndexWebViewActivity extends BaseWebViewActivity {

    public static final String DISCLAIMER_KEY = "disclaimer_key";
    public static final String DISCLAIMER_URLS_KEY = "disclaimer_urls_key";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hejiaqin_layout_fragment_container);

        SmartWebViewFragment fragment = new SmartWebViewFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title",getIntent().getStringExtra("title"));
        // Defaults apply when an extra is absent: title_fixed is false, res_id is 0 (no custom
        // action icon) and display_toolbar is true.
        bundle.putBoolean("title_fixed", getIntent().getBooleanExtra("title_fixed",false));
        bundle.putString("url",getIntent().getStringExtra("url"));
        bundle.putInt("res_id", getIntent().getIntExtra("res_id", 0));
        bundle.putString("content_name",getIntent().getStringExtra("content_name"));
        bundle.putBoolean("display_toolbar",getIntent().getBooleanExtra("display_toolbar",true));
        bundle.putString(DISCLAIMER_KEY,getIntent().getStringExtra(DISCLAIMER_KEY));
        bundle.putString("data",getIntent().getStringExtra("data"));
        bundle.putString("hardware_device_id",getIntent().getStringExtra("hardware_device_id"));

        fragment.setArguments(bundle);

        // Skipping the add on recreation keeps a second fragment from being stacked over the
        // restored one in the same container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_fragment_container, fragment, "tag").commit();
        }

    }
}
