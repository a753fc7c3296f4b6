package com.zendarel.video.components.widgets;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.MGSVWidgetTestActivity;
import com.zendarel.video.components.widgets.network.MGSVServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's video widget screen asks the video server (MGSVServer.sServerUrl, here 127.0.0.1) for
 * its page's display components and shows them with the SDK's display components.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MGSVWidgetsListTest {

    private static final String PAGE = "{\"code\":\"200\",\"body\":{\"comps\":["
            + "{\"compType\":\"LABEL\",\"compStyle\":\"LABEL_01\",\"extraData\":{\"labels\":[{\"title\":\"热播推荐\"}]}},"
            + "{\"compType\":\"SLIDER_IMG\",\"compStyle\":\"SLIDER_IMG_08\",\"displayCount\":6,\"extraData\":{},"
            + "\"data\":[{\"name\":\"山海情\",\"pics\":{\"lowResolutionH\":\"\"}},{\"name\":\"觉醒年代\"}]},"
            + "{\"compType\":\"LEFT_TXT_RIGHT_IMG\",\"compStyle\":\"LEFT_TXT_RIGHT_IMG_01\",\"displayCount\":4,"
            + "\"data\":[{\"name\":\"人世间\",\"pID\":\"p1\",\"updateTimeDesc\":\"更新至58集\"}]},"
            + "{\"compType\":\"NAV_BAR\",\"compStyle\":\"NAV_BAR_01\",\"extraData\":{\"menus\":[{\"name\":\"体育\",\"pageId\":\"sports\"}]}},"
            + "{\"compType\":\"NAV_BAR\",\"compStyle\":\"NAV_BAR_03\",\"displayCount\":5,\"data\":[{\"name\":\"电视剧\"}]},"
            + "{\"compType\":\"SLIDER_IMG\",\"compStyle\":\"SLIDER_IMG_05\",\"displayCount\":6,\"data\":[{\"name\":\"繁花\"}]},"
            + "{\"compType\":\"SLIDER_SCORE\",\"extraData\":{\"matches\":[{\"round\":\"3\","
            + "\"teams\":[{\"teamName\":\"北京国安\",\"score\":\"2\"},{\"teamName\":\"上海申花\",\"score\":\"1\"}]}]}}]}}";

    private HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final String SUB_PAGE = "{\"body\":{\"comps\":["
            + "{\"compType\":\"LABEL\",\"extraData\":{\"labels\":[{\"title\":\"体育频道\"}]}}]}}";

    private volatile int status;
    private volatile String body;
    private MGSVWidgetTestActivity host;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String answer = exchange.getRequestURI().toString().contains("pageId=sports") ? SUB_PAGE : body;
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        MGSVServer.sServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsThePageProgrammesTheServerAnswers() throws Exception {
        status = 200;
        body = PAGE;
        List<String> texts = open("page-1", "体育频道");
        assertEquals("/getDisplayLayoutComps?pageId=page-1", requests.get(0));
        assertTrue(requests.contains("/getDisplayLayoutComps?pageId=sports"));
        for (String shown : new String[]{"热播推荐", "山海情", "觉醒年代", "人世间", "更新至58集", "体育", "电视剧", "繁花",
                "北京国安", "第3轮"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aSliderEightTitleIsShownAtNineSp() throws Exception {
        status = 200;
        body = PAGE;
        open("page-3", "山海情");
        ArrayList<View> found = new ArrayList<>();
        host.getWindow().getDecorView().findViewsWithText(found, "山海情", View.FIND_VIEWS_WITH_TEXT);
        // 9sp at xhdpi (density 2) is 18 px
        assertEquals(18f, ((TextView) found.get(0)).getTextSize(), 0.01f);
    }

    @Test
    public void aFailedAnswerLeavesTheListEmpty() throws Exception {
        status = 500;
        body = "error";
        List<String> texts = open("page-2", null);
        assertEquals(1, requests.size());
        assertTrue(texts.toString(), texts.isEmpty());
    }

    /**
     * Opens the screen as the host does and lays out its list until it shows {@code expected}, or
     * (when null) until the server's answer has been handled; 10 s at most. Returns the texts shown.
     */
    private List<String> open(String pageId, String expected) throws Exception {
        Intent intent = new Intent().putExtra("pageId", pageId);
        host = Robolectric.buildActivity(MGSVWidgetTestActivity.class, intent).setup().get();
        ViewGroup programs = host.findViewById(R.id.program_list);
        ViewGroup list = (ViewGroup) programs.getChildAt(programs.getChildCount() - 1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            boolean answered = !requests.isEmpty() && !requestThreadAlive();
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            texts.clear();
            texts(list, texts);
            if (expected == null ? answered : texts.contains(expected)) {
                break;
            }
            Thread.sleep(25);
        }
        assertFalse(host.isFinishing());
        return texts;
    }

    private static boolean requestThreadAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("MGSVServer".equals(t.getName()) && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
