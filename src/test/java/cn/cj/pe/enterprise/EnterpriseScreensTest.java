package cn.cj.pe.enterprise;

import android.app.Activity;
import android.content.Intent;

import cn.cj.pe.M9;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.Screens;
import cn.cj.pe.activity.WebViewActivity;
import cn.cj.pe.enterprise.db.dao.ServiceNumberDao;
import cn.cj.pe.enterprise.modle.MobileBillPageBottom;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.search.LocalSearch;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The enterprise screens under M9, for an account whose inbox is on GreenMail (127.0.0.1): a
 * service number's page opened from the message list, the bill list and a bill's detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class EnterpriseScreensTest
{
    private GreenMailAccount mail;
    private Activity from;

    @Before
    public void setUp() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Your bill for November", "fee 38")).syncInbox();
        mail.account.setPhoneNum("13800000000");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        mail.stop();
    }

    private Intent started(Activity activity)
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message list of the inbox, from which the service numbers are opened. */
    private MessageList messageList()
    {
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, search, true, false, false);
        return Robolectric.buildActivity(MessageList.class, started(from)).setup().get();
    }

    @Test
    public void serviceNumberPageShowsTheServiceNumbersName()
    {
        ServiceNumber bank = new ServiceNumber();
        bank.setSendId("1001");
        bank.setServiceNumberName("Bank Service");
        bank.setServiceNumberId("1001");
        bank.setSenders("bank@example.com");
        bank.setIconUrl("http://127.0.0.1:1/bank.png");
        ServiceNumberDao.getInstance(RuntimeEnvironment.getApplication()).insert(bank);
        EnterpriseManager.getInstance().cacheServiceNumber();
        MessageList list = messageList();
        ServiceNumberListActivity.actionDisplay(list, "", "1001");
        ServiceNumberListActivity activity = Robolectric.buildActivity(ServiceNumberListActivity.class,
                started(list)).setup().get();
        assertTrue(Screens.waitForText(activity, "Bank Service"));
    }

    @Test
    public void serviceNumberPageWithoutMenuLoadsOnlyOnce()
    {
        ServiceNumber bank = new ServiceNumber();
        bank.setSendId("1001");
        bank.setServiceNumberName("Bank Service");
        bank.setServiceNumberId("1001");
        bank.setSenders("bank@example.com");
        bank.setIconUrl("http://127.0.0.1:1/bank.png");
        ServiceNumberDao.getInstance(RuntimeEnvironment.getApplication()).insert(bank);
        EnterpriseManager.getInstance().cacheServiceNumber();
        MessageList list = messageList();
        ServiceNumberListActivity.actionDisplay(list, "", "1001");
        ServiceNumberListActivity activity = Robolectric.buildActivity(ServiceNumberListActivity.class,
                started(list)).setup().get();
        assertTrue(Screens.waitForText(activity, "Bank Service"));
        // each load of the page makes it the message view's listener again
        MessageViewFragment.messageViewListener = null;
        for (int i = 0; i < 10; i++)
        {
            Screens.settle();
        }
        assertNull(MessageViewFragment.messageViewListener);
    }

    @Test
    public void billListOpensOnTheBillsOfTheCarrier()
    {
        MessageList list = messageList();
        BillListActivity.actionDisplay(list, "", EnterpriseManager.SENDID_BILL);
        BillListActivity activity = Robolectric.buildActivity(BillListActivity.class, started(list)).setup().get();
        // the account is no 139 one, so its bills are those of the carrier as a whole
        assertTrue(Screens.waitForText(activity, "中国移动"));
    }

    @Test
    public void billListWithoutMenuStopsReloading()
    {
        ServiceNumber bills = new ServiceNumber();
        bills.setSendId(EnterpriseManager.SENDID_BILL);
        bills.setServiceNumberName("Bills");
        bills.setServiceNumberId(EnterpriseManager.SENDID_BILL);
        bills.setSenders("bill@example.com");
        bills.setIconUrl("http://127.0.0.1:1/bill.png");
        ServiceNumberDao.getInstance(RuntimeEnvironment.getApplication()).insert(bills);
        EnterpriseManager.getInstance().cacheServiceNumber();
        MessageList list = messageList();
        BillListActivity.actionDisplay(list, "", EnterpriseManager.SENDID_BILL);
        BillListActivity activity = Robolectric.buildActivity(BillListActivity.class, started(list)).setup().get();
        assertTrue(Screens.waitForText(activity, "中国移动"));
        for (int i = 0; i < 10; i++)
        {
            Screens.settle();
        }
        // each load of the list makes it the message view's listener again
        MessageViewFragment.messageViewListener = null;
        for (int i = 0; i < 10; i++)
        {
            Screens.settle();
        }
        assertNull(MessageViewFragment.messageViewListener);
    }

    @Test
    public void billDetailShowsTheBillAndOpensItsMenuPage() throws Exception
    {
        List<MobileBillPageBottom> menu = new ArrayList<MobileBillPageBottom>();
        menu.add(new Gson().fromJson("{\"id\":7,\"title\":\"Fee details\",\"url\":\"http://127.0.0.1:1/fee\","
                + "\"authentication\":0}", MobileBillPageBottom.class));
        BillMessageDetailActivity.actionDisplay(from, mail.reference("Your bill for November"), "201611", menu);
        BillMessageDetailActivity activity = Robolectric.buildActivity(BillMessageDetailActivity.class, started(from))
                .setup().get();
        assertTrue(Screens.waitForText(activity, "Your bill for November"));
        assertTrue(Screens.waitForText(activity, "Fee details"));
    }
}
