package com.melteza.account.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.melteza.account.modle.SendMailTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendMessageProgressReceiverTest {

    private final List<String> calls = new ArrayList<>();

    private SendMessageProgressReceiver register(String key) {
        SendMessageProgressReceiver receiver = new SendMessageProgressReceiver(key) {
            @Override
            public void onProgressChange(int size, int progress) {
                calls.add("progress " + size + "/" + progress);
            }

            @Override
            public void onSendSuccess(SendMailTask task) {
                calls.add("success " + task.uid);
            }

            @Override
            public void onSendLargeFail(SendMailTask task) {
                calls.add("large " + task.uid);
            }
        };
        RuntimeEnvironment.getApplication().registerReceiver(receiver, SendMessageProgressReceiver.getIntentFilter());
        return receiver;
    }

    private void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static Intent result(String key, String result, String uid) {
        SendMailTask task = new SendMailTask();
        task.notifyKey = key;
        task.result = result;
        task.uid = uid;
        return new Intent("cn.cj.pe.sendingmail.result").putExtra("notifyKey", key).putExtra("resultData", task);
    }

    @Test
    public void broadcastsOfTheCurrentSendReachTheCallbacks() {
        register("send-1");
        send(new Intent("cn.cj.pe.sendingmail.progress").putExtra("notifyKey", "send-1")
                .putExtra("size", 100).putExtra("progress", 40));
        send(result("send-1", "success", "7"));
        send(result("send-1", "large_fail", "8"));
        assertEquals("[progress 100/40, success 7, large 8]", calls.toString());
    }

    @Test
    public void otherSendsAreIgnoredUntilAFinishBroadcastSwapsTheKey() {
        register("send-1");
        send(new Intent("cn.cj.pe.sendingmail.progress").putExtra("notifyKey", "send-2").putExtra("size", 1));
        assertSame(0, calls.size());
        send(new Intent("cn.cj.pe.intent.action.finish").putExtra("message_notifyKey", "send-2"));
        send(result("send-2", "success", "9"));
        assertEquals("[success 9]", calls.toString());
    }
}
