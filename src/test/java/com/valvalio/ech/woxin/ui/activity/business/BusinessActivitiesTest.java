package com.valvalio.ech.woxin.ui.activity.business;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.DBController;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business screens on the business rows the test writes into the business tables and a back end on 127.0.0.1: the
 * to-do list shows the types and their businesses, a business needing a login opens the login
 * first; the 4G lists lead to the chosen business; the single and list businesses ask the back end
 * for their state and show it; the meal change shows the user's meal; the flow add-on shows the
 * state of its business.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BusinessActivitiesTest {

    private static final String PATH = "/appsrv/actionDispatcher.do";
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url(PATH);
        // the business tables as the shipped database holds them, emptied for each test
        DBController.getDaoSession().getDatabase().delete("T_BIS", null, null);
        DBController.getDaoSession().getDatabase().delete("T_BIS_TYPE", null, null);
    }

    @After
    public void tearDown() {
        MainApplication.userBean = null;
        DBController.getDaoSession().getDatabase().delete("T_BIS", null, null);
        DBController.getDaoSession().getDatabase().delete("T_BIS_TYPE", null, null);
        server.stop();
    }

    private void login() throws Exception {
        LoggedInBackEnd.logIn(server);
    }

    private static Bis bis(int bid, String sid, String name, String vName, String type, int fbfid, String rate) {
        Bis bis = new Bis(bid);
        bis.setSid(sid);
        bis.setBName(name);
        bis.setBDes(name + "说明");
        bis.setBIntroduce("【介绍】" + name);
        bis.setBRate(rate);
        bis.setVName(vName);
        bis.setBType(type);
        bis.setFbfid(fbfid);
        bis.setBSort(bid);
        bis.setA_usable(0);
        ContentValues row = new ContentValues();
        row.put("B_ID", bid);
        row.put("S_ID", sid);
        row.put("B_NAME", name);
        row.put("B_DES", bis.getBDes());
        row.put("B_INTRODUCE", bis.getBIntroduce());
        row.put("B_RATE", rate);
        row.put("V_NAME", vName);
        row.put("B_TYPE", type);
        row.put("B_F_ID", fbfid);
        row.put("B_SORT", bid);
        row.put("A_USABLE", 0);
        DBController.getDaoSession().getDatabase().insert("T_BIS", null, row);
        return bis;
    }

    private static String state(String bid, String sid, String isOpen) {
        return "{\"queryBusListState_node\":{\"resultCode\":\"1\",\"resultObj\":[{\"sid\":\"" + sid + "\",\"bid\":\""
                + bid + "\",\"openEffectWay\":\"1\",\"closeEffectWay\":\"1\",\"needSMSCode\":\"0\",\"needValiPwd\":\"0\","
                + "\"isOpen\":\"" + isOpen + "\",\"effectTime\":\"2016-01-01\",\"closeTime\":\"2099-12-31\",\"openNum\":\"0\"}]}}";
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 200 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            ok = done.call();
        }
        assertTrue(ok);
    }

    @Test
    public void todoListShowsTheTypeAndItsBusinessesWhichNeedALogin() {
        ContentValues type = new ContentValues();
        type.put("Y_ID", 1);
        type.put("Y_NAME", "套餐");
        type.put("Y_SORT", 1);
        type.put("A_USABLE", 0);
        DBController.getDaoSession().getDatabase().insert("T_BIS_TYPE", null, type);
        bis(101, "S101", "飞享套餐", "simpleOne", "1", 0, "18元#含流量");
        bis(102, "S102", "流量包", "simpleOne", "1,2", 0, "10元#含500M");

        BisTodoActivity todo = Robolectric.buildActivity(BisTodoActivity.class).setup().get();
        assertEquals("套餐", ((TextView) todo.findViewById(R.id.bis_title_tv)).getText().toString());
        ListView list = (ListView) todo.findViewById(R.id.bus_data_lv);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(todo).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void todoListOpensWithNoBusinessTypes() {
        BisTodoActivity todo = Robolectric.buildActivity(BisTodoActivity.class).setup().get();
        assertEquals(0, ((ListView) todo.findViewById(R.id.bus_data_lv)).getAdapter().getCount());
    }

    @Test
    public void fourGListLeadsToTheChosenBusiness() throws Exception {
        Bis father = bis(200, "S200", "4G套餐", "simpleGPRS4GTC", "3", 0, "");
        bis(4, "S4", "4G飞享58元", "simpleOne", "3", 200, "58元#含1G");
        bis(6, "S6", "4G飞享88元", "simpleOne", "3", 200, "88元#含2G");
        login();

        Business4GListActivity fourG = Robolectric.buildActivity(Business4GListActivity.class,
                new Intent().putExtra("Child_Bis4GList", father)).setup().get();
        ListView list = (ListView) fourG.findViewById(R.id.bis_4g_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(fourG).getNextStartedActivity();
        assertEquals(ChoosedMultiBusinessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("choosed_index", -1));
        assertTrue(next.getBooleanExtra("is4GBis", false));
    }

    @Test
    public void chosenBusinessShowsItsNameAndAction() {
        Bis father = bis(200, "S200", "4G套餐", "simpleGPRS4GTC", "3", 0, "");
        List<Bis> children = new ArrayList<Bis>();
        children.add(bis(4, "S4", "4G飞享58元", "simpleOne", "3", 200, "58元#含1G"));
        children.add(bis(6, "S6", "4G飞享88元", "simpleOne", "3", 200, "88元#含2G"));
        Intent intent = new Intent().putExtra("isChoosed", false).putExtra("is4GBis", true)
                .putExtra("choosed_index", 0).putExtra("choosed_simple_one", (Serializable) children)
                .putExtra("fatherBis", father);
        ChoosedMultiBusinessActivity chosen = Robolectric.buildActivity(ChoosedMultiBusinessActivity.class, intent)
                .setup().get();
        View content = chosen.findViewById(R.id.cMulti_business_preferential_content);
        assertEquals("4G飞享58元", ((TextView) content.findViewById(R.id.p_item_content_tv00)).getText().toString());
        assertEquals("办理", ((Button) chosen.findViewById(R.id.btn_cMulti_business_todo)).getText().toString());
        assertEquals(View.GONE, chosen.findViewById(R.id.cMulti_business_btn_left).getVisibility());
    }

    @Test
    public void pagingToTheNextBusinessShowsItsDescriptionAndAction() {
        Bis father = bis(200, "S200", "4G套餐", "simpleGPRS4GTC", "3", 0, "");
        List<Bis> children = new ArrayList<Bis>();
        children.add(bis(4, "S4", "4G飞享58元", "simpleOne", "3", 200, "58元#含1G"));
        children.get(0).setBDes("");
        children.add(bis(6, "S6", "4G飞享88元", "simpleOne", "3", 200, "88元#含2G"));
        Intent intent = new Intent().putExtra("isChoosed", true).putExtra("is4GBis", true)
                .putExtra("choosed_index", 0).putExtra("choosed_simple_one", (Serializable) children)
                .putExtra("fatherBis", father);
        ChoosedMultiBusinessActivity chosen = Robolectric.buildActivity(ChoosedMultiBusinessActivity.class, intent)
                .setup().get();
        chosen.findViewById(R.id.cMulti_business_btn_right).performClick();
        View content = chosen.findViewById(R.id.cMulti_business_preferential_content);
        TextView des = (TextView) content.findViewById(R.id.p_item_content_tv01);
        assertEquals(View.VISIBLE, des.getVisibility());
        assertEquals("4G飞享88元说明", des.getText().toString());
        assertEquals("变更", ((Button) chosen.findViewById(R.id.btn_cMulti_business_todo)).getText().toString());
    }

    @Test
    public void singleBusinessAsksItsStateAndOffersIt() throws Exception {
        Bis one = bis(301, "S301", "来电提醒", "simpleOne", "1", 0, "2元/月#来电提醒说明");
        login();
        server.answer(PATH, state("301", "S301", "1"));
        SimpleOneBusinessActivity screen = Robolectric.buildActivity(SimpleOneBusinessActivity.class,
                new Intent().putExtra("simple_one", one)).setup().get();
        View title = screen.findViewById(R.id.view_item_preferential_content);
        assertEquals("来电提醒", ((TextView) title.findViewById(R.id.p_item_content_tv00)).getText().toString());
        final TextView desc = (TextView) screen.findViewById(R.id.tv_business_optional_desc);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return desc.getText().length() > 0;
            }
        });
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("\"busiNum\":\"S301\""));
        assertEquals("来电提醒说明", desc.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.business_include_llayout02).getVisibility());
    }

    @Test
    public void listBusinessShowsItsOpenedState() throws Exception {
        Bis list = bis(401, "S401", "彩铃", "simpleList", "1", 0, "5元/月#彩铃说明");
        login();
        server.answer(PATH, state("401", "S401", "2"));
        SimpleListBusinessActivity screen = Robolectric.buildActivity(SimpleListBusinessActivity.class,
                new Intent().putExtra("simple_list", list)).setup().get();
        final TextView effect = (TextView) screen.findViewById(R.id.tv_list_business_effectTime);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return effect.getText().length() > 0;
            }
        });
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("\"busiNum\":\"S401\""));
        assertEquals("2016-01-01", effect.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.business_list_include_llayout00).getVisibility());
    }

    @Test
    public void mealChangeListsTheMealsAndShowsTheUsersMeal() throws Exception {
        Bis father = bis(500, "S500", "4G套餐", "simpleGPRS4GTC", "3", 0, "");
        bis(501, "S501", "4G飞享", "simpleGPRS4GTC", "3", 500, "");
        bis(502, "S502", "4G上网", "simpleGPRS4GTC", "3", 500, "");
        login();
        server.answer(PATH, "{\"getMyCombo_node\":{\"resultCode\":\"1\",\"errorCode\":\"\",\"resultObj\":"
                + "{\"prodprcName\":\"4G飞享58元\",\"offerDesc\":\"含1G\"}}}");
        MealChangeActivity meal = Robolectric.buildActivity(MealChangeActivity.class,
                new Intent().putExtra("Bis4GTC", father)).setup().get();
        assertEquals(2, ((android.widget.GridView) meal.findViewById(R.id.four_meal_gv)).getAdapter().getCount());
        final TextView mine = (TextView) meal.findViewById(R.id.my_meal_name_tv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "4G飞享58元".equals(mine.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, meal.findViewById(R.id.meal_layout).getVisibility());
    }

    @Test
    public void flowAddOnShowsItsBusinessState() throws Exception {
        bis(601, "S601", "流量加油包", "simpleGPRSDJB", "2", 0, "10元#加油包说明");
        login();
        server.answer(PATH, state("601", "S601", "1"));
        AddFlowBusActivity add = Robolectric.buildActivity(AddFlowBusActivity.class,
                new Intent().putExtra("bid", "601")).setup().get();
        View title = add.findViewById(R.id.view_item_preferential_content);
        assertEquals("流量加油包", ((TextView) title.findViewById(R.id.p_item_content_tv00)).getText().toString());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.nextBodyNow() != null;
            }
        });
        final TextView desc = (TextView) add.findViewById(R.id.tv_business_optional_desc);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "加油包说明".equals(desc.getText().toString());
            }
        });
    }

    @Test
    public void flowAddOnShowsTheCostOfARateWithoutDescription() throws Exception {
        bis(602, "S602", "流量加油包", "simpleGPRSDJB", "2", 0, "10元");
        login();
        server.answer(PATH, state("602", "S602", "1").replace("\"openNum\":\"0\"", "\"openNum\":\"1\""));
        AddFlowBusActivity add = Robolectric.buildActivity(AddFlowBusActivity.class,
                new Intent().putExtra("bid", "602")).setup().get();
        final TextView cost = (TextView) add.findViewById(R.id.tv_business_opened_cost);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "10元".equals(cost.getText().toString());
            }
        });
    }
}
