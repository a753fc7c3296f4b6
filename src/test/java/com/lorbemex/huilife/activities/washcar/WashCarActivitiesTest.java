package com.lorbemex.huilife.activities.washcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.adapter.VehicleBrandListAdapter;
import com.lorbemex.huilife.bean.CarModel;
import com.lorbemex.huilife.util.MyApplaction;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car-wash screens. The licence-plate screen asks the back end (config.properties' url, 127.0.0.1:18084 in the
 * tests) for the car's number and books the wash with the number typed; the request addresses are among what the
 * outside hot-fix packer holds (UrlHelper), instrumented here as in MainAcitivityTest, so the requests go to the back
 * end's base address. So are the car-model beans and the models' adapter, whose accessors and rows the packer holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = {"com.lorbemex.huilife.common.UrlHelper",
        "com.lorbemex.huilife.bean.CreateTicketRes", "com.lorbemex.huilife.bean.CarModel",
        "com.lorbemex.huilife.bean.CarRecord", "com.lorbemex.huilife.adapter.CarModelsAdapter"})
public class WashCarActivitiesTest {

    private HttpServer server;
    private volatile String query;
    private String body;
    private int status = 200;

    @Before
    public void startBackEnd() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18084), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopBackEnd() {
        server.stop(0);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void licencePlateIsFilledFromTheBackEndAndBooksTheWash() throws Exception {
        body = "{\"carNo\":\"云A12345\",\"chooseCarBrand\":true}";
        final CreateLicensePlateNumActivity activity =
                Robolectric.buildActivity(CreateLicensePlateNumActivity.class).setup().get();
        final EditText plate = (EditText) activity.findViewById(R.id.et_licensePlateNum);
        waitFor(() -> plate.length() > 0);
        assertEquals("云A12345", plate.getText().toString());

        plate.setText("云A54321");
        query = null;
        activity.findViewById(R.id.tv_createLicensePlateNum).performClick();
        waitFor(activity::isFinishing);
        assertTrue(query.contains("carNo=云A54321"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalIsShownAndABookingWithoutABrandStays() throws Exception {
        status = 500;
        body = "{\"errmsg\":\"未绑定车辆\"}";
        final CreateLicensePlateNumActivity activity =
                Robolectric.buildActivity(CreateLicensePlateNumActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(body, ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((EditText) activity.findViewById(R.id.et_licensePlateNum)).length());

        status = 200;
        body = "{\"chooseCarBrand\":false}";
        query = null;
        activity.findViewById(R.id.tv_createLicensePlateNum).performClick();
        waitFor(() -> query != null);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void brandListShowsTheCarsByBrandAndBooksTheOneChosen() throws Exception {
        body = "{\"data\":[{\"brandName\":\"奥迪\",\"carId\":\"b2\",\"vBrandClass\":\"奥迪\",\"vBrandId\":\"b2\"},"
                + "{\"brandName\":\"大众\",\"carId\":\"b1\",\"vBrandClass\":\"大众\",\"vBrandId\":\"b1\"}]}";
        final ChooseVehicleBrandListActivity activity =
                Robolectric.buildActivity(ChooseVehicleBrandListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_vehicleBrand);
        final VehicleBrandListAdapter adapter = (VehicleBrandListAdapter) list.getAdapter();
        waitFor(() -> adapter.getCount() == 2);
        assertEquals(2, adapter.getCount());
        assertEquals("大众", adapter.getSingleData().get(0).getBrandName());
        assertEquals("奥迪", adapter.getSingleData().get(1).getBrandName());
        assertEquals(1, adapter.getPositionForSection('A'));
        assertEquals(0, adapter.getPositionForSection('D'));

        body = "{\"chooseCarBrand\":false}";
        query = null;
        list.performItemClick(null, 1, 1);
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(query.contains("carId=b2"));
        assertEquals(ChooseModelsActivity.class.getName(), next[0].getComponent().getClassName());
        ChooseModelsActivity models = Robolectric.buildActivity(ChooseModelsActivity.class, next[0]).setup().get();
        assertFalse(models.isFinishing());
    }

    @Test
    public void modelsAskForTheBrandsModelsAndCloseOnceThePlateIsDone() throws Exception {
        body = "{\"data\":[{\"brandName\":\"大众\",\"carId\":\"m1\",\"carModel\":2}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseModelsActivity.class);
        intent.putExtra("model", new CarModel());
        final ChooseModelsActivity activity = Robolectric.buildActivity(ChooseModelsActivity.class, intent).setup().get();
        waitFor(() -> query != null && query.contains("type=2"));
        assertTrue(query.contains("type=2"));
        assertFalse(activity.isFinishing());

        CarModel chosen = new CarModel();
        activity.startActivityInCarModel(chosen);
        Intent plate = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateLicensePlateNumActivity.class.getName(), plate.getComponent().getClassName());
        shadowOf(activity).receiveResult(plate, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
