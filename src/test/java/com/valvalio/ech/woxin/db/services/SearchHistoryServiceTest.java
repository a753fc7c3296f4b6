package com.valvalio.ech.woxin.db.services;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.localdb.History;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The search screen's history: each key once, newest first, at most ten shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SearchHistoryServiceTest {

    @Before
    public void setUp() {
        LocalDBController.getDaoSession().getHistoryDao().deleteAll();
    }

    private static History history(String key) {
        History history = new History();
        history.setKey_name(key);
        return history;
    }

    @Test
    public void repeatedKeyMovesToTheTopAndOnlyTenAreShown() {
        SearchHistoryService service = SearchHistoryService.getIns();
        for (int i = 0; i < 12; i++) {
            service.insertHistory(history("k" + i), false);
        }
        service.insertHistory(history("k3"), false);

        List<History> all = service.queryAllHistory();
        assertEquals(12, all.size());
        assertEquals("k3", all.get(0).getKey_name());
        assertEquals(10, service.queryBeforeFiveHistory().size());

        service.delSearchHistory("k3");
        assertFalse(service.isHaveSeachEntyByName("k3"));
        assertEquals("k11", service.queryAllHistory().get(0).getKey_name());
    }
}
