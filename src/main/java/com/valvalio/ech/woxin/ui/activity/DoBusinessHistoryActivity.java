/*
 * Shows the user's business-handling history for the last six months as swipeable month tabs.
 * sendLastMonthReq rebuilds monthList and titleList for those months, oldest first, then
 * sendBisHisReq posts a request whose resolver reports through mHandler. On success,
 * onQueryBisHistoryResp splits the returned entries by month into one DoBusinessFragment per
 * month. It installs them in a ViewPagerAdapter tied to the TabPageIndicator, whose tab titles
 * come from titleList. The tabs line up only while monthList, titleList and fragments come from
 * the same sendLastMonthReq run, and taps on the error layout retry from sendLastMonthReq.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.DoBusinessHistoryEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.fragments.DoBusinessFragment;
import com.valvalio.ech.woxin.ui.parse.QueryBisHistoryResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.TabPageIndicator;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DoBusinessHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView mTitleTxt;

    /**
     * Latest entries from the server, replaced on each response.
     */
    private List<DoBusinessHistoryEntity> list_data = new ArrayList<DoBusinessHistoryEntity>();
    private RelativeLayout mTitleContainer;
    private ImageButton mTitleBackImb;
    private ImageButton mTitleOnlineImb;
    private ViewPager pager;
    private TabPageIndicator indicator;

    private UiLoadingLayout mLoadingLayout;
    private List<String> titleList = new ArrayList<String>();
    /**
     * monthList holds keys made of the year, a '0' and the month number, which are matched against
     * entry dates; titleList holds the tab label for the same index.
     */
    private List<String> monthList = new ArrayList<String>();

    /**
     * Filled by getFragmentList, which appends to this field, so it must be reset before each
     * build.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private void sendLastMonthReq() {
        mLoadingLayout.setLoadingState(LoadingState.LOADING);

        // Both lists are rebuilt on every call, so repeated retries do not add more months.
        monthList = new ArrayList<String>();
        titleList = new ArrayList<String>();
        Calendar c1 = Calendar.getInstance();
        // Going back six months and then adding one month per loop run gives six months ending at
        // the current one; if the current month is the seventh, the entries run from the second
        // through the seventh.
        c1.add(Calendar.MONTH, -6);// 当前时间减六个月
        for (int i = -5; i <= 0; i++) {
            c1.add(Calendar.MONTH, 1);
            // The key is the year, then '0', then the 1-based month; for the third month of a year
            // it ends in '03'.
            String month_str = c1.get(Calendar.YEAR) + "0" + (c1.get(Calendar.MONTH) + 1);
            monthList.add(month_str);
            titleList.add(getMonth(month_str));
        }

        sendBisHisReq();
    }

    private String getMonth(String month) {
        // Keys shorter than six characters get an empty title.
        if (month.length() < 6) {
            return "";
        }
        // The last two characters are read as the month, so a key ending in '03' becomes 3 and is
        // formatted with fee_bill_unit.
        String mon = getMonthFormat(month);
        // A non-digit suffix yields an empty title rather than a parse error.
        if (TextUtils.isDigitsOnly(mon)) {
            int needmonth = Integer.parseInt(mon);
            String m = String.format(getResources().getString(R.string.fee_bill_unit),
                    String.valueOf(needmonth));
            return m;
        }
        return "";
    }

    private String getMonthFormat(String month) {
        return month.substring(month.length() - 2, month.length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_records);

        initView();
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.recharge_charge_loading);
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
        // Sent on create; dealLoginResult also calls sendLastMonthReq once a user is returned.
        sendLastMonthReq();
        Util.wTEvent(new HashMap<>(), "业务办理历史查询", "ywbllscx");
    }

    @Override
    protected void dealLoginResult(UserBean user) {
        super.dealLoginResult(user);
        if (user != null) {
            sendLastMonthReq();
        }
    }

    private void initView() {
        mTitleContainer = (RelativeLayout) findViewById(R.id.recharge_records_title);
        mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
        mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
        mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
        mTitleTxt.setText("话费收支明细");// 标题

        mTitleBackImb.setOnClickListener(this);
        mTitleOnlineImb.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.chaMaEvent = "业务办理历史查询";
        indicator.chaMaLogic = "ywbllscx";
        // A limit of 6 keeps every month page alive once created, so swiping between the six pages
        // does not rebuild fragments.
        pager.setOffscreenPageLimit(6);
        // No adapter is set yet at this point; onQueryBisHistoryResp selects the page again after
        // installing one.
        pager.setCurrentItem(6);
    }

    /**
     * 近6个月业务办理历史查询请求
     * @return void
     */
    private void sendBisHisReq() {
        mLoadingLayout.setLoadingState(LoadingState.LOADING);
        // Offline, the error state is shown after 1000 ms rather than at once.
        if (HttpUtils.isNetOK()) {
            // Form body jsonParam=[{...}] with method queryBisHistory; the resolver sends its
            // results back to mHandler.
            String org_name = "{\"dynamicURI\":\"" + "/business"
                    + "\",\"dynamicParameter\":{\"method\":" + "\"queryBisHistory\""
                    + "},\"dynamicDataNodeName\":\"bis_his_node\"}";
            String head = "jsonParam=[";
            String end = "]";
            org_name = head + org_name + end;
            HttpRequestClient.postMyServer(this, org_name, new QueryBisHistoryResolver(mHandler));
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setLoadingState(LoadingState.ERROR);
                }
            }, 1000);
        }
    }

    @SuppressWarnings("unchecked")
    protected void onQueryBisHistoryResp(Object object) {
        // A null or non-List payload leaves list_data empty, which still yields one empty page per
        // month.
        list_data = new ArrayList<DoBusinessHistoryEntity>();
        if (object != null && object instanceof List) {
            List<DoBusinessHistoryEntity> templist = (List<DoBusinessHistoryEntity>) object;
            if (!templist.isEmpty()) {
                list_data.addAll(templist);
            }
        }
        // fragments is reset here because getFragmentList appends to this field and returns it.
        fragments = new ArrayList<Fragment>();
        fragments = getFragmentList(list_data, monthList);

        // getFragmentList returns the non-null field, so this list is empty only when monthList is
        // empty, and then the error tip is shown.
        if (fragments != null && !fragments.isEmpty()) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
            // Index 6 is one past the last of six pages; ViewPager clamps it to the last page, so
            // the newest month is selected.
            pager.setCurrentItem(6);
            mLoadingLayout.setLoadingState(LoadingState.FINISH);
        } else if (fragments == null || fragments.isEmpty()) {
            tip("获取数据异常！");
            mLoadingLayout.setLoadingState(LoadingState.ERROR);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private ArrayList<Fragment> getFragmentList(List<DoBusinessHistoryEntity> list, List<String> monthlist) {
        int length = monthlist.size();
        for (int i = 0; i < length; i++) {
            // Each pass adds exactly one fragment, so the page count equals the size of monthList
            // even with no entries.
            if (list != null && !list.isEmpty()) {
                List<DoBusinessHistoryEntity> listByMonth = new ArrayList<DoBusinessHistoryEntity>();
                for (DoBusinessHistoryEntity entity : list) {
                    // Dates must match yyyy-MM-dd HH:mm:ss, and each entry is parsed once per
                    // month; an entry that fails to parse is logged and left out of every month.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = sdf.parse(entity.getOperateDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Uses the same key format as sendLastMonthReq, so an entry dated in the
                        // third month of a year matches the key ending in '03' and lands on that
                        // month's page.
                        String month_str = calendar.get(Calendar.YEAR) + "0"
                                + (calendar.get(Calendar.MONTH) + 1);
                        if (month_str.equals(monthlist.get(i))) {
                            listByMonth.add(entity);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                DoBusinessFragment fragment = DoBusinessFragment.newInstance(listByMonth);
                fragments.add(fragment);
            } else {
                DoBusinessFragment fragment = DoBusinessFragment
                        .newInstance(new ArrayList<DoBusinessHistoryEntity>());
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_btn_back) {
            finish();
        } else if (id == R.id.title_btn_online) {
            // The configured online-service URL is used when it is set; otherwise a fixed web page
            // opens through WebViewUtil.
            if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                new JudgeUrlLogic(this).jumpUrl(MainApplication.getIns().onlineCustomerUrl,
                        "在线客服", " ", true);
            } else {
                WebViewUtil.jumpWap(this, "在线客服", "http://wap.operator.example/chat.html", true, " ");
            }
        }
    }

    /**
     * On success this handler does not set FINISH itself; onQueryBisHistoryResp picks FINISH or
     * ERROR after building the pages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == HttpJsonResolver.NET_TIME_OUT) {
                mLoadingLayout.setLoadingState(LoadingState.ERROR);
            } else if (what == HttpJsonResolver.NET_ERR) {
                mLoadingLayout.setLoadingState(LoadingState.ERROR);
            } else if (what == QueryBisHistoryResolver.RESP_FAILURE) {
                // Failure text is shown only for a non-empty String payload; the loading layout
                // goes to ERROR either way.
                if (msg.obj != null && !"".equals(msg.obj)) {
                    if (msg.obj instanceof String) {
                        tip((String) msg.obj);
                    }
                }
                mLoadingLayout.setLoadingState(LoadingState.ERROR);
            } else if (what == QueryBisHistoryResolver.RESP_QUERY_BIS_HISTORY_SUCCESS) {
                onQueryBisHistoryResp(msg.obj);
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sendLastMonthReq();
        }
    };

    /**
     * Pages come from the fragment list passed in, while titles are read from the activity's
     * titleList at call time.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        /**
         * Without a list, getCount returns 0, so no page is ever requested.
         */
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            if (titleList == null || titleList.isEmpty()) {
                return "";
            }
            return titleList.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
