package com.valvalio.ech.woxin.utils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.db.dao.localdb.MsgType;
import com.valvalio.ech.woxin.model.UiMsgTypeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message center's store: push messages as they are saved, counted and marked read per user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DbLogicTest {

    @Before
    public void emptyTables() {
        // The session is process-wide, so rows of an earlier test are cleared here.
        LocalDBController.getDaoSession().getMessageDao().deleteAll();
        LocalDBController.getDaoSession().getMsgTypeDao().deleteAll();
    }

    private static MsgType type(String id, String name, long order) {
        MsgType type = new MsgType();
        type.setTypeId(id);
        type.setName(name);
        type.setOrder(order);
        return type;
    }

    private static Message message(String mid, String type, String mobile, int status, String receiveTime) {
        Message message = new Message();
        message.setMid(mid);
        message.setId("c" + mid);
        message.setMsgType(type);
        message.setMobile(mobile);
        message.setStatus(status);
        message.setReceiveTime(receiveTime);
        return message;
    }

    @Test
    public void messageCenterCountsUnreadOfTheUserAndOfEveryoneAndShowsTheNewest() {
        LocalDBController.getDaoSession().getMsgTypeDao().insert(type("1", "通知", 1));
        DbLogic.insertOrReplaceMsg(message("m1", "1", "13800000001", 0, "100"));
        DbLogic.insertOrReplaceMsg(message("m2", "1", "", 0, "300"));
        DbLogic.insertOrReplaceMsg(message("m3", "1", "13800000002", 0, "200"));
        DbLogic.insertOrReplaceMsg(message("m4", "1", "13800000001", 1, "150"));

        List<UiMsgTypeModel> center = DbLogic.getMsgCenterFromMsgDb("13800000001");
        assertEquals(1, center.size());
        assertEquals("通知", center.get(0).getName());
        assertEquals(2, center.get(0).getUnReadMsgNumByType());
        assertEquals("m2", center.get(0).getMsg().getMid());

        assertEquals(1, DbLogic.getUnReadMsg(""));
        assertEquals(2, DbLogic.getUnReadMsg("13800000001"));
    }

    @Test
    public void pushMessageWithAnImageIsFiledAsTypeTwoAndReadStatusIsStored() {
        DbLogic.addPushMessageToDb("42", "标题", "内容", "http://127.0.0.1/x", "c", 0, "13800000001", "5",
                "http://127.0.0.1/a.png", "cmd");
        Message stored = LocalDBController.getDaoSession().getMessageDao().loadAll().get(0);
        assertEquals("2", stored.getMsgType());
        assertEquals("cmd", stored.getReadTime());
        assertTrue(DbLogic.queryContentIdMobileIsExist("13800000001", "42"));
        assertFalse(DbLogic.queryContentIdMobileIsExist("13800000002", "42"));

        DbLogic.updateMessageStatus(stored.getMid(), 1);
        LocalDBController.getDaoSession().clear();
        assertEquals(1, LocalDBController.getDaoSession().getMessageDao().load(stored.getMid()).getStatus());
        assertNull(DbLogic.isHaveMsgTypeByTypeId("5"));
    }
}
