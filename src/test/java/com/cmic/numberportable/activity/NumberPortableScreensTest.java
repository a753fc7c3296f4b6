package com.cmic.numberportable.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.adapter.CalledListAdapter;
import com.cmic.numberportable.bean.SmsInfo;
import com.cmic.numberportable.net.retrofit.RetrofitManager;
import com.cmic.numberportable.sdk.HdhSDK;
import com.cmic.numberportable.ui.component.ContactsEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberPortableScreensTest {

    @Before
    public void setUp() {
        // The host starts the SDK before any of its screens; nothing listens on this port, so
        // registration fails at once.
        RetrofitManager.baseUrl = "http://127.0.0.1:9/";
        HdhSDK.init(RuntimeEnvironment.getApplication(), "appAn", "13800000000", "pw");
    }

    private static <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtras(extras);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void smsPopupShowsTheNewMessage() {
        // As SmsContentObserver opens it for a message from a stranger.
        SmsInfo info = new SmsInfo();
        info.threadId = 3;
        info.address = "13800000000";
        info.body = "你好";
        Bundle extras = new Bundle();
        extras.putParcelable("smsinfo", info);
        SmsPopupActivity popup = open(SmsPopupActivity.class, extras);
        assertEquals("你好", ((TextView) popup.findViewById(R.id.textBody)).getText().toString());
        assertEquals("13800000000", ((TextView) popup.findViewById(R.id.onlyNumber)).getText().toString());
        assertEquals("To:主号", ((TextView) popup.findViewById(R.id.textViceName)).getText().toString());
    }

    @Test
    public void callDetailOfACallRecord() {
        // As CalledListAdapter opens it for a number that is no contact.
        Bundle extras = new Bundle();
        extras.putInt("contactId", 0);
        extras.putString("call_detail_from", CalledListAdapter.class.getSimpleName());
        extras.putInt("showType", 0);
        extras.putString("number", "13800000000");
        extras.putString("originNumber", "138-0000-0000");
        CallDetailActivity detail = open(CallDetailActivity.class, extras);
        assertEquals("通话详情", ((TextView) detail.findViewById(R.id.title_txt)).getText().toString());
    }

    @Test
    public void createMessageTakesTheRecipient() {
        // As ContactOperate.GotoMessage opens it for one number.
        Bundle extras = new Bundle();
        extras.putString("address", "13800000000");
        extras.putBoolean("showKeyBroad", true);
        CreateMessageActivity create = open(CreateMessageActivity.class, extras);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ContactsEditText to = (ContactsEditText) create.findViewById(R.id.et_linkers);
        ArrayList<ContactsEditText.MyContact> chosen = to.getChoosedContacts();
        assertEquals(1, chosen.size());
        assertEquals("13800000000", chosen.get(0).number);
    }

    @Test
    public void showMessageOfAConversation() {
        Bundle extras = new Bundle();
        extras.putLong("threadId", 3);
        extras.putString("address", "13800000000");
        // As the message list opens a conversation with a stranger: the number is the only title line.
        ShowMessageActivity show = open(ShowMessageActivity.class, extras);
        TextView onlyName = (TextView) show.findViewById(R.id.tv_top_only_name);
        assertEquals(View.VISIBLE, onlyName.getVisibility());
        assertEquals("13800000000", onlyName.getText().toString());
    }

    @Test
    public void contactPickerForANewMessage() {
        // As CreateMessageActivity opens it to pick recipients.
        Bundle extras = new Bundle();
        extras.putStringArrayList("idNumberName", new ArrayList<String>());
        extras.putBoolean("isFromCreateMessage", true);
        extras.putBoolean("isBatchMSG", true);
        extras.putString("titleName", "选择联系人");
        extras.putString("selectBtnName", "下一步");
        extras.putString("contactidsstr", "");
        ContactGroupAddContactActivity picker = open(ContactGroupAddContactActivity.class, extras);
        assertEquals("选择联系人", ((TextView) picker.findViewById(R.id.title_txt)).getText().toString());
    }
}
