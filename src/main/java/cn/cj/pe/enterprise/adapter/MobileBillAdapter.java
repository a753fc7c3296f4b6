/*
 * Feeds a two-type list of mailbox entries. Entries that carry a message render through
 * MessageHolder; the rest are treated as mobile bills, whose plain-text summary is parsed into a
 * MobileBean and rendered through MobileBillHolder. Two summary layouts are handled: text with
 * carriage returns goes through setElseInfo and getElseValue, and semicolon-separated key/value
 * text goes through getValue and getPeriod. The service name, icon URL and card menus from the
 * setters are copied into each bill bean when it is bound, so they must be set before the list is
 * shown, or the list refreshed afterwards. setMenuDatas keeps the bottom menu for getMenu and the
 * detail screen, and the card menu that becomes each bill's menu list.
 */
package cn.cj.pe.enterprise.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.BillMessageDetailActivity;
import cn.cj.pe.enterprise.holder.MessageHolder;
import cn.cj.pe.enterprise.holder.MobileBillHolder;
import cn.cj.pe.enterprise.modle.BillPageDataBean;
import cn.cj.pe.enterprise.modle.EmailEntity;
import cn.cj.pe.enterprise.modle.MobileBean;
import cn.cj.pe.enterprise.modle.MobileBillPageBottom;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.view.messagelistitem.IItemViewClickListener;

import com.google.gson.Gson;
import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonThreadPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MobileBillAdapter extends BaseAdapter {
    private static final String TAG = "CardInfoNewAdapter";

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, BILL (0) and MESSAGE
        // (1); the framework expects every type to lie in 0 to count-1.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final int BILL = 0;
    private static final int MESSAGE = 1;
    /**
     * Never reassigned after construction, so the null branch in getCount never runs; setData
     * replaces the contents in place.
     */
    private List<EmailEntity> mobileCardInfoList = new ArrayList<>();
    private Handler handler = AppInfo.mainHandler;
    private Context context;
    private Account account;
    private LayoutInflater inflater;

    private Gson gson;
    private IItemViewClickListener listener;
    private String name;
    @NonNull
    private String iconUrl;
    /**
     * Filled by setMenuDatas from the entry typed "bottom"; returned by getMenu and passed to the
     * bill detail screen.
     */
    private List<MobileBillPageBottom> menu;
    /**
     * Filled from the entry typed "card"; converted into ServiceNumberDetail.Menu objects for
     * every bill on each bind.
     */
    private List<MobileBillPageBottom> cardMenu;

    public MobileBillAdapter(Context context, Account account, IItemViewClickListener listener) {
        this.context = context;
        this.account = account;
        inflater = LayoutInflater.from(context);
        gson = new Gson();
        this.listener = listener;
    }

    public List<MobileBillPageBottom> getMenu() {
        return menu;
    }

    /**
     * Copies the entries rather than keeping the caller's list, and notifies no observers, so the
     * caller must call notifyDataSetChanged afterwards; a null argument throws from addAll.
     */
    public void setData(List<EmailEntity> listdata) {
        mobileCardInfoList.clear();
        mobileCardInfoList.addAll(listdata);
    }

    @Override
    public int getCount() {
        if (mobileCardInfoList != null) {
            return mobileCardInfoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mobileCardInfoList.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // An entry with a message object is shown as a mail card; every other entry is parsed as
        // bill text.
        if (mobileCardInfoList.get(position).getMessage() != null) {
            return MESSAGE;
        }

        return BILL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a fresh layout, so the holder always
        // matches the row type without checking the recycled view.
        int type = getItemViewType(position);
        if (type == BILL) {
            convertView = inflater.inflate(R.layout.pe_sdk_card_mobile_bill, parent, false);
            MobileBillHolder billHolder = (MobileBillHolder) convertView.findViewById(R.id.card_mobile_bill);
            MobileBean mobileBean = loadMobileBill(position, billHolder);
            billHolder.setData(mobileBean);
        } else if (type == MESSAGE) {
            convertView = inflater.inflate(R.layout.pe_sdk_card_message, parent, false);
            MessageHolder messageHolder = (MessageHolder) convertView.findViewById(R.id.card_message);
            messageHolder.setData((EmailEntity) getItem(position), listener);

        }

        return convertView;
    }

    /**
     * Marks the bill's mail as seen in INBOX on the shared thread pool, then posts to the main
     * thread to open the bill detail screen with the bill's period and the bottom menu, so the
     * flag call is made before the screen opens.
     */
    private void actionToMessage(final MobileBean bb) {
        // Shadows the field: the flag is set on the default account from AccountManager, not on
        // the one passed to the constructor.
        Account account = AccountManager.getInstance().getDefaultAccount(context);
        final MessageReference ref = new MessageReference();
        ref.accountUuid = account.getUuid();
        ref.folderName = "INBOX";
        ref.uid = bb.getUid();
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                MessagingController.getInstance(AppInfo.getApp()).setFlag(account, ref.folderName, ref.uid, Flag.SEEN, true);
                AppInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        BillMessageDetailActivity.actionDisplay(context, ref, bb.getPeriod(), menu);
                    }
                });

            }
        });

    }


    /**
     * Parses the entry's summary, attaches the card menus and the adapter-wide name and icon, and
     * binds the holder; the bean's uid is the entry's IMAP id converted to text.
     */
    private MobileBean loadMobileBill(final int position, final MobileBillHolder billHolder) {
        final EmailEntity emailEntity = mobileCardInfoList.get(position);
        String summary = emailEntity.getSummary();

        final MobileBean mobileBean = parseMobile(summary);
        List<ServiceNumberDetail.Menu> mMenu = new ArrayList<>();

        if (cardMenu != null) {
            for (MobileBillPageBottom menu : cardMenu) {
                ServiceNumberDetail.Menu m = new ServiceNumberDetail.Menu();
                m.iconUrl = menu.getAd_img();
                m.url = menu.getUrl();
                m.menuName = menu.getTitle();
                m.menuId = menu.getId() + "";
                m.moduleId = menu.getModularId();
                m.authentication = menu.getAuthentication();
                mMenu.add(m);
            }
        }



        mobileBean.setServiceName(name);
        mobileBean.setType(6);
        mobileBean.setIconURL(iconUrl);
        mobileBean.setUid(emailEntity.getImapId()+"");

        mobileBean.setMenus(mMenu);

        billHolder.setData(mobileBean);

        // Stores the bean as the tag of the header and middle views, so code handling those views
        // can read the bound bill from them.
        billHolder.rlHead.setTag(mobileBean);
        billHolder.llMiddle.setTag(mobileBean);

        return mobileBean;
    }

    /**
     * A summary containing a carriage return is read as the long-form notice: its lines become
     * ';'-separated segments and full-width colons become ASCII ones before setElseInfo reads
     * them. Any other summary is already ';'-separated key:value pairs. A null summary throws at
     * contains.
     */
    public MobileBean parseMobile(String summary) {
        MobileBean mobileBean = new MobileBean();
        if (summary.contains("\r")) {
            String[] msgs = summary.trim().replace("\r", ";").replace("：", ":").split(";");
            mobileBean = setElseInfo(msgs);
        } else {
            String[] msgs = summary.trim().split(";");


            mobileBean.setName(getValue("客户姓名", msgs));
            mobileBean.setNumber(getValue("手机号码", msgs));


            String value = getValue("计费周期", msgs);
            mobileBean.setTime(value);


            // Only this layout derives the period through getPeriod; setElseInfo stores the raw
            // billing-cycle text as the period.
            String period = getPeriod(value);

            mobileBean.setPeriod(period);


            mobileBean.setConsum(getValue("本期消费", msgs));
            mobileBean.setBlance(getValue("本期余额", msgs));
            mobileBean.setIntergal(getValue("积分余额", msgs));
        }


        return mobileBean;
    }

    /**
     * Reduces billing-cycle text to a four-character period. For '1234年56月' the year, month and
     * day characters are stripped to give '123456', which is padded to '12345601'; the part before
     * the first '-' then loses two characters at each end, giving '3456'. For '123456', which has
     * none of those characters, the trimmed part is '34'; that is shorter than 4, so the result is
     * empty.
     */
    private String getPeriod(String semment) {
        String period = "";
        if (!TextUtils.isEmpty(semment)) {
            // 计费周期含年月日时，去掉这些字
            if (semment.contains("年") ||
                    semment.contains("月") ||
                    semment.contains("日")) {
                semment = semment.replace("年", "").replace("月", "").replace("日", "");
                if (semment.length() < 7) {
                    semment += "01";
                }
            }

            // Appending '-' gives split a separator even when the text has no range. split drops
            // trailing empty strings, so a missing value '-' leaves no parts at all, which the
            // length check covers.
            semment += "-";
            String[] split = semment.split("-");
            if (split.length > 0) {
                period = split[0];
                int length = period.length();
                if (period.length() > 3) {
                    period = period.substring(2, length - 2);
                }

            }


            if (period.length() < 4) {
                period = "";
            }
        }
        return period;
    }


    /**
     * Reads the long-form notice. The name follows the greeting and the number follows the
     * owner-number key. All amounts sit in one segment, the last one containing the total-charge
     * phrase. Units are stripped from it and it is split on full-width semicolons:
     * '本期您的费用合计为12.34元；本月末结余5元' gives consum '12.34' and balance '5'. Any amount not found becomes
     * '-'.
     */
    public MobileBean setElseInfo(String[] msgs) {
        MobileBean temp = new MobileBean();
        temp.setName(getValue("您好！", msgs));

        String value = getValue("计费周期", msgs);
        temp.setTime(value);
        temp.setPeriod(value);
        temp.setNumber(getValue("机主号码", msgs));


        String temp2 = "";
        for (String value1 : msgs) {
            if (value1.trim().contains("本期您的费用合计为")) {
                temp2 = value1.replace("元", "").replace("分。", "");

            }
        }


        String[] info = temp2.split("；");

        temp.setConsum(getElseValue("本期您的费用合计为", info));

        temp.setBlance(getElseValue("本月末结余", info));
        temp.setIntergal(getElseValue("本月末剩余积分", info));
        return temp;

    }

    /**
     * Unlike getValue, this neither trims nor drops a colon, and it keeps the last matching
     * segment, because the loop continues after a hit. Returns '-' when nothing matches, when the
     * array is null, or when the key was the whole segment.
     */
    private static String getElseValue(String key, String[] can) {
        String s = "-";
        if (can != null) {
            for (String can2 : can) {
                if (can2.contains(key)) {
                    s = can2.replaceFirst(key, "");
                    continue;
                }
            }

        }
        if (TextUtils.isEmpty(s)) {
            return "-";
        } else {
            return s;
        }
    }

    /**
     * Returns the first trimmed segment containing key, with key and then the first ':' removed:
     * '手机号码:12345' with key '手机号码' gives '12345'. replaceFirst treats key as a regular expression.
     * Returns '-' when nothing matches or only the key was present.
     */
    private static String getValue(String key, String[] can) {
        String s = "-";
        if (can != null) {
            for (String can2 : can) {
                if (can2.trim().contains(key)) {
                    s = can2.trim().replaceFirst(key, "");
                    if (s.contains(":")) {
                        s = s.replaceFirst(":", "");
                    }
                    break;
                }
            }

        }
        if (TextUtils.isEmpty(s)) {
            return "-";
        } else {
            return s;
        }
    }


    /**
     * The character read is always the ':' found by indexOf, so this returns the text between the
     * first and second colon. It throws when there is no colon or nothing follows it.
     */
    private String parseElement(String elment) {
        char c = elment.charAt(elment.indexOf(":"));
        String[] split = elment.split(String.valueOf(c));
        return split[1];
    }

    /**
     * Gson parses the JSON as an array of T; Arrays.asList wraps that array in a fixed-size list,
     * so elements cannot be added or removed.
     */
    private <T> List<T> jsonToList(String json, Class<T[]> cls) {
        T[] array = gson.fromJson(json, cls);
        return Arrays.asList(array);
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(@NonNull String iconUrl) {
        this.iconUrl = iconUrl;
    }


    /**
     * Scans every entry; when several share a type the last one wins. Entries of other types are
     * ignored, and a menu whose type is absent keeps its previous value.
     */
    public void setMenuDatas(List<BillPageDataBean> datas) {
        for (BillPageDataBean data : datas) {
            if ("bottom".equals(data.getType())) {
                menu = data.getContent();
            }
            if ("card".equals(data.getType())) {
                cardMenu = data.getContent();
            }
        }
    }
}
