package com.obletec.sdk.web;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.obletec.ReaderBackEnd;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.sdk.web.comment.CommentEditActivity;
import com.obletec.sdk.web.comment.CommentEditForWebActivity;
import com.obletec.sdk.web.websearch.WebSearchActivity;
import com.obletec.sdk.web.websearch.WebSearchResultPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's web screens (web page, comment editors, search and its result page), started as the reader starts
 * them after the host has set the SDK up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebScreensTest extends ReaderBackEnd {
    private String mPage;

    @Before
    public void setUp() {
        mPage = address() + "/nap/p/book.jsp?bid=100";
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commonWebPageLoadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebPage.class);
        intent.putExtra("URL", mPage);
        CommonWebPage page = Robolectric.buildActivity(CommonWebPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = findWebView(page.getWindow().getDecorView());
        assertNotNull(webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(mPage));
    }

    @Test
    public void commentEditorPublishesTheComment() throws Exception {
        // signed in, as the login result writes it
        LoginPreferences.setIdentityId("id1");
        LoginPreferences.setMsisdn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class);
        intent.putExtra("pageId", "p1");
        CommentEditActivity activity = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(com.obletec.sdk.web.R.id.edit_comment);
        Button publish = (Button) activity.findViewById(com.obletec.sdk.web.R.id.btn_publish);

        edit.setText("good");
        assertFalse(publish.isEnabled());
        edit.setText("a good book");
        assertTrue(publish.isEnabled());
        publish.performClick();

        // The upload and its reply hop threads; wait for the editor to close.
        waitFor(() -> activity.isFinishing());
        assertTrue(requests.toString().contains("a good book"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentEditorForWebReturnsTheTrimmedComment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditForWebActivity.class);
        intent.putExtra("contentOfRecorded", "  a good book  ");
        CommentEditForWebActivity activity = Robolectric.buildActivity(CommentEditForWebActivity.class, intent).setup().get();

        activity.findViewById(com.obletec.sdk.web.R.id.publish_comment).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(CommentEditForWebActivity.EDIT_COMMENT_SUCCESS, shadow.getResultCode());
        assertEquals("a good book", new JSONObject(shadow.getResultIntent().getStringExtra("json")).getString("comment"));
    }

    @Test
    public void searchOpensTheResultPageForTheKeyword() throws Exception {
        WebSearchActivity activity = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(com.obletec.sdk.web.R.id.etSearch)).setText("three body");
        activity.findViewById(com.obletec.sdk.web.R.id.btn_search_txt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSearchResultPage.class.getName(), started.getComponent().getClassName());
        assertEquals("three body", started.getStringExtra("Keyword"));
        assertTrue(started.getStringExtra("URL").contains("kw=three+body"));
        // the search is kept in the history that the screen lists next time
        assertTrue(activity.getSharedPreferences("history_strs", 0).getString("history", "").contains("three body"));
    }

    @Test
    public void searchResultPageLoadsTheSearchUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSearchResultPage.class);
        intent.putExtra("Keyword", "three body");
        intent.putExtra("URL", mPage + "&kw=three+body");
        WebSearchResultPage page = Robolectric.buildActivity(WebSearchResultPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = findWebView(page.getWindow().getDecorView());
        assertNotNull(webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(mPage + "&kw=three+body"));
        // the title bar carries the keyword for a new search
        assertEquals("three body", ((EditText) page.findViewById(com.obletec.sdk.web.R.id.etSearch)).getText().toString());
    }
}
