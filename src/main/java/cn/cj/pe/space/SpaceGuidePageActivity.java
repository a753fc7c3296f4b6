/*
 * Shows a guide screen of three images; tapping the middle image opens AccountSpaceActivity and
 * finishes this one, so back does not return to the guide.
 */
package cn.cj.pe.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

public class SpaceGuidePageActivity extends Activity {
    private ImageView top, middle, bottom;

    public static void actionSpaceGuidePageActivity(@NonNull Activity activity) {
        Intent intent = new Intent(activity, SpaceGuidePageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_jzh_mail_space_guide_page);
        top = (ImageView) findViewById(R.id.iv_top);
        middle = (ImageView) findViewById(R.id.iv_middle);
        middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSpaceActivity.actionAccountSpaceActivity(SpaceGuidePageActivity.this);
                finish();
            }
        });
        bottom = (ImageView) findViewById(R.id.iv_bottom);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus does nothing; each gain of focus schedules the height read.
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    /**
     * 读取布局的测量高度
     */
    private void setHeight() {
        // Posted to the main handler so the read runs after the message now being handled; the
        // measured height is read but not stored.
        AppInfo.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.layout).getMeasuredHeight();
            }
        });
    }
}
