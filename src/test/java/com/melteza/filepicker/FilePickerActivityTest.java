package com.melteza.filepicker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The attachment file picker as the compose screen opens it: it lists the storage folders, opens a folder
 * on a tap and counts the files ticked for the mail on its confirm button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class FilePickerActivityTest {

    @Test
    public void openAFolderAndTickAFile() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        new File(storage, "note.txt").createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class)
                .putExtra("file_picker_origin", "添加到邮件").putExtra("file_picker_already_count", 0);
        FilePickerActivity activity = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
        TextView path = (TextView) activity.findViewById(R.id.currentPath);
        ListView list = activity.getListView();
        assertEquals(storage.getParentFile().getAbsolutePath(), path.getText().toString());

        List<String> folders = new ArrayList<>();
        for (File f : storage.getParentFile().listFiles()) {
            if (f.isDirectory() && !f.getName().startsWith(".")) {
                folders.add(f.getName().toLowerCase());
            }
        }
        Collections.sort(folders);
        int index = folders.indexOf(storage.getName().toLowerCase());
        list.performItemClick(null, index, index);
        assertEquals(storage.getAbsolutePath(), path.getText().toString());

        list.performItemClick(null, 0, 0);
        assertEquals("添加到邮件(1)", ((Button) activity.findViewById(R.id.check_button)).getText().toString());
    }
}
