package cn.cj.pe.search.view;

import android.content.Intent;
import android.widget.EditText;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/** The search screen opens on the folder it is given with its search box and result list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class MessageSearchActivityTest
{
    @Test
    public void opensWithTheSearchBoxAndTheResultList()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSearchActivity.class)
                .putExtra("folderName", "INBOX");
        MessageSearchActivity activity = Robolectric.buildActivity(MessageSearchActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.message_search_container_edit);
        assertNotNull(edit);
        assertNotNull(activity.findViewById(R.id.message_list));
    }
}
