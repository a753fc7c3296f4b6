package ralrivia.contactlib.company.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import cn.cj.pe.R;
import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CompanyActivityTest {

    @Test
    public void enterpriseAddressBookOpensOnTheCompanyList() {
        CompanyActivity.actionContactCompanyActivity(RuntimeEnvironment.getApplication(), "13812345678");
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ContactCompanyFragment);
    }
}
