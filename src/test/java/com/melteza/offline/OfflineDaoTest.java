package com.melteza.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melteza.offline.dao.OfflineDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineDaoTest {

    @Test
    public void offlineMoveIsReadBackFieldByField() {
        OfflineDao dao = OfflineDao.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(dao.insert(new Offline("acc-1", "INBOX", "11", "已删除", "21", "move", 1, 2)));

        List<Offline> rows = dao.queryAll("acc-1");

        assertEquals(1, rows.size());
        Offline row = rows.get(0);
        assertEquals("INBOX", row.getSrcFolder());
        assertEquals("11", row.getSrcUid());
        assertEquals("已删除", row.getDestFolder());
        assertEquals("21", row.getDestUid());
        assertEquals("move", row.getFlag());
        assertEquals(1, row.getSyncState());
        assertEquals(2, row.getState());
        assertTrue(dao.queryAll("acc-2").isEmpty());
    }
}
