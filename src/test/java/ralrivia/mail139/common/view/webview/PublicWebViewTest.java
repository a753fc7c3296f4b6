package ralrivia.mail139.common.view.webview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.cj.pe.R;
import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class PublicWebViewTest {

    @Test
    public void pageOpensWithTheTitleItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicWebView.class);
        intent.putExtra("url", "http://127.0.0.1/help.html");
        intent.putExtra("titleName", "帮助");
        PublicWebView activity = Robolectric.buildActivity(PublicWebView.class, intent).setup().get();
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());
    }
}
