package ralrivia.contactlib.contacts.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ralrivia.common.IDataAction;
import ralrivia.contactlib.contacts.syn.ContactSynType;
import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LoadContactServiceTest {

    static final List<Integer> RUNS = new ArrayList<>();

    static class RecordingAction implements IDataAction {
        @Override
        public Object execute(Object dataObj, int position) {
            RUNS.add(position);
            return null;
        }
    }

    private Intent started(int type) {
        Application app = RuntimeEnvironment.getApplication();
        LoadContactService.startService(app, type, new RecordingAction());
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void queuedActionRunsOnceWithItsType() {
        RUNS.clear();
        Intent intent = started(ContactSynType.OTHER_ACTION);
        LoadContactService service = Robolectric.buildService(LoadContactService.class, intent).create().get();
        service.onHandleIntent(intent);
        // The action is taken from the queue when it runs, so a second delivery runs nothing.
        service.onHandleIntent(intent);
        assertEquals(1, RUNS.size());
        assertEquals(ContactSynType.OTHER_ACTION, (int) RUNS.get(0));
    }

    @Test
    public void otherTypesDoNotRunTheAction() {
        RUNS.clear();
        Intent intent = started(3);
        LoadContactService service = Robolectric.buildService(LoadContactService.class, intent).create().get();
        service.onHandleIntent(intent);
        assertEquals(0, RUNS.size());
    }
}
