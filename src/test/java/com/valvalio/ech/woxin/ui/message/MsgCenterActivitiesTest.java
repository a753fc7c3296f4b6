package com.valvalio.ech.woxin.ui.message;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.db.dao.localdb.MsgType;
import com.valvalio.ech.woxin.model.ShortMessageBean;
import com.valvalio.ech.woxin.ui.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre, logged in as 13800000000: the old centre lists the stored messages of the
 * tab chosen, the new one shows the activities the back end (on 127.0.0.1) answers, and the detail
 * list shows the stored messages of its type under its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MsgCenterActivitiesTest extends LoggedInBackEnd {

    @Before
    public void setUp() throws Exception {
        LocalDBController.getDaoSession().getMessageDao().deleteAll();
    }

    @After
    public void tearDown() {
        LocalDBController.getDaoSession().getMessageDao().deleteAll();
    }

    private static void store(String mid, String type, String title, String mobile) {
        LocalDBController.getDaoSession().getMessageDao().insert(new Message(mid, mid, title, title + "内容", "", "", "",
                mobile, type, 0, "2016-01-0" + mid.length() + " 10:00:00", ""));
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 200 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            ok = done.call();
        }
        assertTrue(ok);
    }

    @Test
    public void centreListsTheStoredNoticesOfTheTabChosen() throws Exception {
        store("n1", "1", "停机公告", "13800000000");
        store("n22", "1", "资费公告", "");
        store("n333", "1", "别人的公告", "13900000000");
        store("a1", "2", "活动", "13800000000");
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        centre.findViewById(R.id.msg_notice_rl).performClick();
        final ListView list = (ListView) centre.findViewById(R.id.id_message_base_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertTrue(centre.findViewById(R.id.msg_notice_rl).isSelected());
    }

    @Test
    public void centreRefreshKeepsTheNoticesOfTheTabChosen() throws Exception {
        store("n1", "1", "停机公告", "13800000000");
        store("n22", "1", "资费公告", "");
        store("a1", "2", "活动", "13800000000");
        LocalDBController.getDaoSession().getMsgTypeDao().insertOrReplace(new MsgType("1", "公告", 1L));
        LocalDBController.getDaoSession().getMsgTypeDao().insertOrReplace(new MsgType("2", "活动", 2L));
        try {
            MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
            centre.findViewById(R.id.msg_notice_rl).performClick();
            final ListView list = (ListView) centre.findViewById(R.id.id_message_base_list);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == 2;
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            final AtomicInteger redraws = new AtomicInteger();
            list.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    redraws.incrementAndGet();
                }
            });
            centre.sendBroadcast(new Intent("com.jsmcc.message_refresh"));
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return redraws.get() > 0;
                }
            });
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            LocalDBController.getDaoSession().getMsgTypeDao().deleteAll();
        }
    }

    @Test
    public void newCentreShowsTheActivitiesAnswered() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"messageCenter_node\":{\"resultCode\":\"1\",\"errorMessage\":\"\","
                + "\"resultObj\":{\"activityMessageList\":[{\"f_id\":\"9\",\"f_subtitle\":\"充值送流量\",\"f_content\":\"活动内容\","
                + "\"f_start_time\":\"201601010000\",\"f_end_time\":\"209901010000\",\"f_image\":\"\",\"f_url\":\"\"}]}}}");
        MsgCenterActivityNew centre = Robolectric.buildActivity(MsgCenterActivityNew.class).setup().get();
        final ListView list = (ListView) centre.findViewById(R.id.msg_tab_act).findViewById(R.id.id_message_base_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        boolean askedActivities = false;
        for (String body = server.nextBodyNow(); body != null; body = server.nextBodyNow()) {
            askedActivities |= LocalHttpServer.jsonParamOf(body).contains("getActivityMessage");
        }
        assertTrue(askedActivities);
        assertTrue(((TextView) centre.findViewById(R.id.act_title)).isSelected());
    }

    @Test
    public void newCentreShowsTheNoticesOfAReplyWithoutErrorMessage() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"messageCenter_node\":{\"resultCode\":\"1\",\"resultObj\":{\"popInfoList\":["
                + "{\"id\":\"7\",\"title\":\"停机公告\",\"content\":\"公告内容\",\"startTime\":\"201601010000\","
                + "\"endTime\":\"209901010000\",\"image\":\"\",\"url\":\"\"}]}}}");
        MsgCenterActivityNew centre = Robolectric.buildActivity(MsgCenterActivityNew.class).setup().get();
        centre.findViewById(R.id.msg_notice_ly).performClick();
        final ListView list = (ListView) centre.findViewById(R.id.msg_tab_notice).findViewById(R.id.id_message_base_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void detailListsTheStoredMessagesOfItsType() throws Exception {
        store("s1", "3", "话费提醒", "13800000000");
        store("s22", "3", "流量提醒", "13800000000");
        store("n1", "1", "公告", "13800000000");
        MsgCenterDetailActivity detail = Robolectric.buildActivity(MsgCenterDetailActivity.class,
                new Intent().putExtra("msg_title", "服务").putExtra("msg_type_id", "3")).setup().get();
        assertEquals("服务", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        final ListView list = (ListView) detail.findViewById(R.id.id_message_base_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void detailLinkOpensThePublicScreenItNamesButNoInternalOne() throws Exception {
        LocalDBController.getDaoSession().getMessageDao().insert(new Message("s1", "s1", "打开应用", "内容", "",
                "yncmccyysh://yn10086/native?json={\"jumpClass\":\"com.valvalio.ech.woxin.LoadingActivity\"}", "",
                "13800000000", "3", 0, "2016-01-02 10:00:00", ""));
        LocalDBController.getDaoSession().getMessageDao().insert(new Message("s22", "s22", "积分", "内容", "",
                "yncmccyysh://yn10086/native?json={\"jumpClass\":\"com.valvalio.ech.woxin.ui.activity.ScoreActivity\"}", "",
                "13800000000", "3", 0, "2016-01-01 10:00:00", ""));
        MsgCenterDetailActivity detail = Robolectric.buildActivity(MsgCenterDetailActivity.class,
                new Intent().putExtra("msg_title", "服务").putExtra("msg_type_id", "3")).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.id_message_base_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        list.performItemClick(null, 0, 0);
        assertEquals("com.valvalio.ech.woxin.LoadingActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void smsOfAMonthConfirmedAfterLoadingMoreStartAtPageOne() throws Exception {
        server.answer(LoggedInBackEnd.PATH, new Function<String, String>() {
            public String apply(String jsonParam) {
                String page = jsonParam.contains("\"page\":\"1\"") ? "第1页" : "第2页";
                return "{\"sms_node\":{\"resultCode\":\"1\",\"resultObj\":{\"data\":[{\"content\":\"" + page
                        + "\",\"sendOjbect\":\"10086\",\"time\":\"2016-01-01 10:00:00\"}]}}}";
            }
        });
        MsgCenterActivityNew centre = Robolectric.buildActivity(MsgCenterActivityNew.class).setup().get();
        centre.findViewById(R.id.msg_msg_ly).performClick();
        View sms = centre.findViewById(R.id.msg_tab_service);
        final XListView list = (XListView) sms.findViewById(R.id.m_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getCount() == 2;
            }
        });
        // The footer, "查看更多", loads the next page.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 3;
            }
        });
        sms.findViewById(R.id.select_month_rl).performClick();
        shadowOf(MainApplication.getIns()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_pop_complet).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        assertEquals("第1页", ((ShortMessageBean) list.getAdapter().getItem(0)).getContent());
    }
}
