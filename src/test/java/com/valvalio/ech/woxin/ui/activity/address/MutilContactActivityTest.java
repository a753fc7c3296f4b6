package com.valvalio.ech.woxin.ui.activity.address;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.PhoneContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multi-number picker on the phone's address book: it lists the contacts, lets pick up to the
 * given count and hands the picked numbers back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MutilContactActivityTest {

    @Test
    public void picksUpToTheCountAndHandsTheNumbersBack() throws Exception {
        PhoneContactsProvider.install(new String[] {"张三", "139-0000-0002"}, new String[] {"李四", "+86 13900000003"},
                new String[] {"王五", "13900000004"});
        final List<String> picked = new ArrayList<String>();
        MutilContactActivity.setOnSelectedMutilMobileListener(new MutilContactActivity.OnSelectedMutilMobile() {
            @Override
            public void setSelectedMutilMobile(List<String> list) {
                picked.addAll(list);
            }
        });
        MutilContactActivity picker = Robolectric.buildActivity(MutilContactActivity.class,
                new Intent().putExtra("count", 2)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.lvfriendring);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(3, list.getAdapter().getCount());
        TextView count = (TextView) picker.findViewById(R.id.muti_num);
        assertEquals("0/2", count.getText().toString());

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        assertEquals("2/2", count.getText().toString());
        count.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(2, picked.size());
        assertTrue(picked.contains("13900000002"));
        assertTrue(picked.contains("13900000003"));
    }
}
