/*
 * Hosts an MGSVWidgetsList under a transparent, translucent status bar. onCreate reads the
 * "pageId" extra, falls back to a fixed id when it is missing or empty, and asks the list for that
 * page's widget data before adding the list to the program_list frame. onResume, onPause and
 * onDestroy forward to the list. The back button finishes the activity. The static getSHA1 turns
 * the app's first signing certificate into a colon-separated, uppercase hex SHA-1 string.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.zendarel.video.components.widgets.MGSVWidgetsList;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MGSVWidgetTestActivity extends Activity implements View.OnClickListener {
    private MGSVWidgetsList mWidgetsList;
    private ImageButton mFinishButton;
    private LinearLayout mStatusBar;
    private FrameLayout mListLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_test_migu_video);
        // The translucent-status flag, the light-mode call, the status_bar height setting and a
        // fully transparent color together let the page draw under the system status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The result of the one-argument StatusBarLightMode call is passed as the second argument
        // of the two-argument call.
        StatusBarUtil.StatusBarLightMode(this,
                StatusBarUtil.StatusBarLightMode(this));
        mStatusBar=(LinearLayout) findViewById(R.id.status_bar);
        StatusBarUtil.setStatusBarHeight(this, mStatusBar);
        StatusBarUtil.setColorNoTranslucent(
                MGSVWidgetTestActivity.this, Color.parseColor("#00000000"));

        mFinishButton = findViewById(R.id.title_btn_back);
        mListLayout = findViewById(R.id.program_list);
        String pageId = null;
        if (getIntent() != null) {
            pageId = getIntent().getStringExtra("pageId");
        }
        // A missing intent, a missing extra and an empty string all end in the same fixed page id.
        if (TextUtils.isEmpty(pageId)) {
          pageId = "d2d60ed78edf47efba275a2cd5bcfbca";
        }

        // Data is requested before the list is attached to the layout.
        mWidgetsList = new MGSVWidgetsList(this, MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL,true);
        mWidgetsList.requestWidgetsData(pageId);
        mListLayout.addView(mWidgetsList);
        mFinishButton.setOnClickListener(this);
    }

    /**
     * Reads the signatures with GET_SIGNATURES and digests the first certificate. Each byte is
     * masked with 0xFF so a negative byte such as -1 prints as "FF", and a single digit is padded,
     * so 0x0A gives "0A". The trailing colon is cut, so a 20-byte digest gives 59 characters. It
     * returns null when the package lookup or the SHA1 algorithm fails.
     */
    public static String getSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover lifecycle calls that arrive without the list having been created
        // in onCreate.
        if (mWidgetsList != null) {
            mWidgetsList.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWidgetsList != null) {
            mWidgetsList.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWidgetsList != null) {
            mWidgetsList.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
        }
    }
}
