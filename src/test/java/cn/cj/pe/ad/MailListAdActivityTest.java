package cn.cj.pe.ad;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralrivia.common.MessageListAd;
import ralrivia.mail139.common.view.webview.ProgressBarWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** An ad of the mail list opens under M9 with its title and its page, addressed with the account's number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class MailListAdActivityTest
{
    private GreenMailAccount mail;

    @After
    public void tearDown()
    {
        if (mail != null)
        {
            mail.stop();
        }
    }

    @Test
    public void adOpensItsPageForTheAccountsNumber() throws Exception
    {
        mail = GreenMailAccount.start();
        mail.account.setPhoneNum("13800000000");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageListAd ad = new MessageListAd();
        ad.setTitle("Spring offer");
        ad.setUrl("http://127.0.0.1:1/ad.html");
        ad.setFromType("");
        MailListAdActivity.actionMailListAdActivity(from, ad);
        MailListAdActivity activity = Robolectric.buildActivity(MailListAdActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("Spring offer",
                ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());
        ProgressBarWebView web = (ProgressBarWebView) activity.findViewById(R.id.progressBarWebView);
        assertEquals("http://127.0.0.1:1/ad.html?mobile=13800000000", shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void adOpensItsPageWhenNoAccountIsSignedIn() throws Exception
    {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageListAd ad = new MessageListAd();
        ad.setTitle("Spring offer");
        ad.setUrl("http://127.0.0.1:1/ad.html");
        ad.setFromType("");
        MailListAdActivity.actionMailListAdActivity(from, ad);
        MailListAdActivity activity = Robolectric.buildActivity(MailListAdActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ProgressBarWebView web = (ProgressBarWebView) activity.findViewById(R.id.progressBarWebView);
        assertEquals("http://127.0.0.1:1/ad.html?mobile=", shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void adPageLoadsTheNextPageItAsksForButAPageALinkLeadsToCannot() throws Exception
    {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageListAd ad = new MessageListAd();
        ad.setTitle("Spring offer");
        ad.setUrl("http://127.0.0.1:1/ad.html");
        ad.setFromType("");
        MailListAdActivity.actionMailListAdActivity(from, ad);
        MailListAdActivity activity = Robolectric.buildActivity(MailListAdActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = ((ProgressBarWebView) activity.findViewById(R.id.progressBarWebView)).getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        MailListAdActivity.JsUrl bridge = (MailListAdActivity.JsUrl) shadowOf(web).getJavascriptInterface("webview");
        client.onPageStarted(web, "http://127.0.0.1:1/ad.html?mobile=", null);
        bridge.refreshUrl("http://127.0.0.1:1/ad.html?page=2");
        assertEquals("http://127.0.0.1:1/ad.html?page=2", shadowOf(web).getLastLoadedUrl());

        String outside = "http://outside.example/page.html";
        assertFalse(client.shouldOverrideUrlLoading(web, outside));
        client.onPageStarted(web, outside, null);
        bridge.refreshUrl("http://outside.example/chosen.html");
        assertEquals("http://127.0.0.1:1/ad.html?page=2", shadowOf(web).getLastLoadedUrl());
    }
}
