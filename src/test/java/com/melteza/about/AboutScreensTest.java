package com.melteza.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

/**
 * The about screens of the mail app's settings: customer service, debug tools, feedback mail and the
 * marketing contacts, each started through its own start method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class AboutScreensTest extends MailScreens {
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void customerServiceOpensTheSignedChatPage() throws Exception {
        mail = GreenMailAccount.start();
        CustomerServiceActivity.actionCustomerServiceActivity(from);
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class, started())
                .setup().get();
        assertEquals(getString(activity, R.string.pe_sdk_menu_customerservice),
                ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());

        idle(600);
        WebView web = (WebView) activity.findViewById(R.id.pe_sdk_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, url.contains("/onlines/service/chat.do?c=80&a="));
        assertTrue(url, url.contains("&s="));
        assertEquals(View.GONE, activity.findViewById(R.id.error_alert).getVisibility());
    }

    @Test
    public void customerServiceChatWebViewReadsNoLocalFiles() throws Exception {
        mail = GreenMailAccount.start();
        CustomerServiceActivity.actionCustomerServiceActivity(from);
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class, started())
                .setup().get();
        idle(600);
        WebView web = (WebView) activity.findViewById(R.id.pe_sdk_webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    @Test
    public void debugToolsCreateTheDevConfigFile() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        File cfg = new File(activity.getExternalCacheDir(), "dev.cfg");
        cfg.delete();

        activity.findViewById(R.id.btn_make_debug).performClick();
        idle(100);

        assertTrue(cfg.exists());
        assertTrue(((TextView) activity.findViewById(R.id.msg)).getText().toString().contains("dev.cfg 创建成功"));
    }

    @Test
    public void feedbackIsMailedFromTheDefaultAccount() throws Exception {
        mail = GreenMailAccount.start();
        FeedBackActivity.actionFeedBackActivity(from);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, started()).setup().get();
        EditText body = (EditText) activity.findViewById(R.id.body);
        assertTrue(body.getText().toString().contains("本邮件发自139邮箱APP"));

        ((EditText) activity.findViewById(R.id.text)).setText("crash");
        body.setText("it stops on start");
        activity.findViewById(R.id.actionbar_right_view).performClick();

        assertTrue(mail.greenMail.waitForIncomingEmail(10000, 1));
        MimeMessage sent = mail.greenMail.getReceivedMessages()[0];
        assertEquals("bug-report@mail.example", sent.getAllRecipients()[0].toString());
        assertTrue(sent.getSubject(), sent.getSubject().startsWith("crash"));
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void marketingShowsThePhoneAndDialsIt() {
        MarketingActivity.actionMarketingActivity(from);
        MarketingActivity activity = Robolectric.buildActivity(MarketingActivity.class, started()).setup().get();
        TextView phone = (TextView) activity.findViewById(R.id.tv_contact2);
        assertEquals("电话: 5550100", phone.getText().toString());
        assertEquals("邮箱: team@mail.example",
                ((TextView) activity.findViewById(R.id.tv_contact3)).getText().toString());

        phone.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getData().toString());
    }

    private static String getString(Activity activity, int id) {
        return activity.getString(id);
    }
}
