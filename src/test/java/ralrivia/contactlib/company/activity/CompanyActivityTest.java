package ralrivia.contactlib.company.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import cn.cj.pe.R;
import ralrivia.contactlib.company.activity.view.CompanySearchView;
import ralrivia.contactlib.company.model.ItemIntentData;
import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CompanyActivityTest {

    @Test
    public void enterpriseAddressBookOpensOnTheCompanyList() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CompanyActivity.actionContactCompanyActivity(host, "13812345678");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ContactCompanyFragment);
    }

    @Test
    public void clearingTheSearchBeforeTheDepartmentHasLoadedKeepsTheScreen() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CompanyActivity.actionContactCompanyActivity(host, "13812345678");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
        // What a tap on a company row does; the department load has not answered yet.
        activity.openDepartment(new ItemIntentData("研发部", "1001", null));
        activity.getSupportFragmentManager().executePendingTransactions();
        DepartmentFragment fragment = (DepartmentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        EditText search = ((CompanySearchView) fragment.getView().findViewById(R.id.action_bar_search))
                .getSearchEditText();

        search.setText("张");
        search.setText("");

        assertTrue(fragment.isAdded());
    }
}
