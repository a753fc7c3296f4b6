package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.ui.widget.gridpwdview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shake screens against a back end on 127.0.0.1: the daily shake shows the shakes left, the
 * on-site activity checks its code and opens the activity's shake page, which shakes for a gift;
 * the market shake offers the meals the back end answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ShakeActivitiesTest {

    private static final String PATH = "/appsrv/actionDispatcher.do";
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url(PATH);
    }

    @After
    public void tearDown() {
        server.stop();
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
    public void dailyShakeShowsTheShakesLeft() throws Exception {
        server.answer(PATH, "{\"shakeCnt_node\":{\"resultCode\":\"1\",\"resultObj\":{\"cnt\":3,\"desc\":\"每日摇奖\",\"descUrl\":\"\"}}}");
        ActShakeActivity shake = Robolectric.buildActivity(ActShakeActivity.class).setup().get();
        final TextView time = (TextView) shake.findViewById(R.id.time);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return time.getText().toString().contains("3");
            }
        });
        assertEquals("今天你还可以摇3次", time.getText().toString());
        assertEquals("每日摇奖", ((TextView) shake.findViewById(R.id.act_desc)).getText().toString());
        assertEquals(View.VISIBLE, shake.findViewById(R.id.shake_bgs).getVisibility());
    }

    @Test
    public void activityCodeIsCheckedThenItsShakePageOpens() throws Exception {
        server.answer(PATH, "{\"precisionMarketing_node\":{\"resultCode\":\"1\",\"resultObj\":"
                + "{\"switch\":\"1\",\"name\":\"现场活动\",\"backGround\":\"\"}}}");
        final ActCurrentActivity current = Robolectric.buildActivity(ActCurrentActivity.class).setup().get();
        ((GridPasswordView) current.findViewById(R.id.gpv_length)).setPassword("123456");
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(current).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("\"code\":\"123456\""));
        assertEquals(ActShake2Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("123456", next[0].getStringExtra("code"));
        assertEquals("现场活动", next[0].getStringExtra("name"));
    }

    @Test
    public void activityShakeAsksForTheGiftOfItsCode() throws Exception {
        SensorManager sensors = (SensorManager) MainApplication.getIns().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(accelerometer);
        server.answer(PATH, "{\"find_node\":{\"resultCode\":\"0\",\"errorMessage\":\"活动已结束\"}}");
        Intent intent = new Intent().putExtra("code", "123456").putExtra("name", "现场活动").putExtra("switch", "1");
        final ActShake2Activity shake = Robolectric.buildActivity(ActShake2Activity.class, intent).setup().get();
        assertEquals("现场活动", ((TextView) shake.findViewById(R.id.desc)).getText().toString());

        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 0}).build());
        Thread.sleep(600);
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {30, 30, 30}).build());
        final TextView error = (TextView) shake.findViewById(R.id.error_txt);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "活动已结束".equals(error.getText().toString());
            }
        });
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("\"code\":\"123456\""));
        assertEquals(View.VISIBLE, shake.findViewById(R.id.error_line).getVisibility());
    }

    @Test
    public void marketShakeOffersTheMealsAnswered() throws Exception {
        server.answer(PATH, "{\"find_node\":{\"resultCode\":\"1\",\"resultObj\":[{\"area\":\"\",\"channel\":\"\","
                + "\"desc\":\"\",\"isLocal\":\"1\",\"name\":\"流量套餐\",\"price\":\"10\",\"url\":\"\",\"validate\":\"\"}]}}");
        MarketSharkActivity market = Robolectric.buildActivity(MarketSharkActivity.class).setup().get();
        market.findViewById(R.id.time).performClick();
        final PopupWindow[] pop = new PopupWindow[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                pop[0] = shadowOf(MainApplication.getIns()).getLatestPopupWindow();
                return pop[0] != null;
            }
        });
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("shakeCombo"));
        assertTrue(pop[0].isShowing());
        TextView meal = (TextView) pop[0].getContentView().findViewById(R.id.pop_des2);
        assertNotNull(meal);
        assertEquals("流量套餐", meal.getText().toString());
    }
}
