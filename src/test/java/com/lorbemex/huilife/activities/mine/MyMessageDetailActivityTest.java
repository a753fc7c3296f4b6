package com.lorbemex.huilife.activities.mine;

import android.content.Intent;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.MyMessage;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A push message opened from the notification: its detail screen shows title, time and content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class MyMessageDetailActivityTest {

    @Test
    public void showsTheMessageItIsGiven() {
        MyMessage msg = new MyMessage("m1", "停水通知", "明天停水", "2026-12-14 10:00", 0, 0, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessageDetailActivity.class);
        intent.putExtra("model", msg);
        MyMessageDetailActivity activity = Robolectric.buildActivity(MyMessageDetailActivity.class, intent)
                .setup().get();

        assertEquals("停水通知", ((TextView) activity.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals("2026-12-14 10:00", ((TextView) activity.findViewById(R.id.tv_msg_time)).getText().toString());
        assertEquals("       明天停水",
                ((TextView) activity.findViewById(R.id.tv_msg_content)).getText().toString());
    }
}
