/*
 * Shows a month calendar of promotional activities inside a pull-to-refresh scroll view, with a
 * list of the selected day's activities beneath the grid. onCreate builds the views and calls
 * initData, which lays out today's month and posts the month-activity query; the resolver reports
 * back through handler, whose success branch stores actList and calls refreshActivity to sort
 * activities into day cells and redraw grid and list. calist, currIndex and actPosition are shared
 * state: grid clicks set currIndex, list clicks and subscriptions set actPosition, and
 * dealLoginResult reuses both after a login detour. Subscribing clears isClearList so the refetch
 * that follows keeps the chosen day selected.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.ActivityConcernBean;
import com.valvalio.ech.woxin.model.CalenderBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherListView;
import com.valvalio.ech.woxin.ui.adapter.ActivityMonthGridAdapter;
import com.valvalio.ech.woxin.ui.adapter.ActivityMonthListAdapter;
import com.valvalio.ech.woxin.ui.parse.AcitivityMonthNewResolver;
import com.valvalio.ech.woxin.ui.parse.AttentActResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullInit;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.MapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({"ShowToast", "InflateParams", "ClickableViewAccessibility", "HandlerLeak"})
public class ActivitysMonthActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    
    // Replaced by addGridView on every month change; the flipper holds this grid as its only
    // child.
    private VoucherGridView gridView;
    private VoucherListView listView;
    private LinearLayout list_lay;
    private LinearLayout iv_lay;
    private ImageView img_tip;
    private LinearLayout desc_lay;
    // Tracks whether desc_lay is expanded; showDesc sets it explicitly and getDesc toggles it.
    private boolean isShowDesc;
    private ActivityMonthListAdapter listAdapter;
    private ActivityMonthGridAdapter adapter;
    // Day cells of the shown month in grid order, 35 or 42 entries; cells outside the month carry
    // empty year, month and day strings.
    private List<CalenderBean> calist = new ArrayList<CalenderBean>();
    // Activities from the last successful query for all dates; initActivity distributes them into
    // calist by start date.
    private List<ActivityConcernBean> actList = new ArrayList<ActivityConcernBean>();
    ViewFlipper flipper;
    // Index at which addGridView inserts the new grid into the flipper; every assignment in this
    // class sets it to 0.
    private int gvFlag = 0;
    private TextView year;
    private TextView month;
    private Button left_arrow;
    private Button right_arrow;
    // Year and 1-based month the calendar shows, set by initCalendar and compared with today's
    // month to allow or block arrow navigation.
    int currentYear = 0;
    int currentMonth = 0;
    private TitleWidget titleWidget;
    private PullInit pullInit;
    private PullToRefreshScrollView top;
    // Position of the selected day in calist, or -1 when none is selected; list clicks are ignored
    // at -1.
    private int currIndex = -1;    
    // Stays 0 until the first refreshActivity, so only that first refresh auto-selects today.
    private int isInit = 0;
    private JudgeUrlLogic judgeUrlLogic;
    // Position of the activity last clicked or subscribed to, kept so dealLoginResult can finish
    // the action after login.
    int actPosition = 0;
    // False only between attenAct and the next refreshActivity, which then keeps the selected
    // day's list instead of clearing it; initCalendar resets it to true.
    boolean isClearList = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_month_layout);
        
        initTitle();
        
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Clears the flipper so it holds only the grid that addGridView adds below.
        flipper.removeAllViews();   
        
        listView = (VoucherListView) findViewById(R.id.activity_list);
        year = (TextView) findViewById(R.id.year);
        month = (TextView) findViewById(R.id.month);
        top = (PullToRefreshScrollView)findViewById(R.id.scroll);
        
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.user_info_charge_loading);
        
        // The second and third listener slots both get onClickListener, which finishes the
        // activity.
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
        
        pullInit = new PullInit(top);
        
        left_arrow = (Button) findViewById(R.id.left_arrow);
        right_arrow = (Button) findViewById(R.id.right_arrow);
        list_lay=(LinearLayout)findViewById(R.id.list_lay);
        iv_lay=(LinearLayout)findViewById(R.id.iv_lay);
        img_tip=(ImageView)findViewById(R.id.img_tip);
        desc_lay=(LinearLayout)findViewById(R.id.desc_lay);
        judgeUrlLogic = new JudgeUrlLogic(this);
        System.out.println("location=="+MapUtils.getLocation(this));
        // addGridView must run before initData, which sets the adapter on gridView.
        addGridView(); 
        initEvent();
        initData();   
        
    }
    
    // Sets the description panel and its arrow icon to the given state: up icon and visible panel
    // when true, down icon and hidden panel when false.
    private void showDesc(boolean pFlag){
    	isShowDesc = pFlag;
    	if(isShowDesc){
    		img_tip.setBackgroundResource(R.drawable.voucher_new_icon_up);
    		desc_lay.setVisibility(View.VISIBLE);
    	}else{
    		img_tip.setBackgroundResource(R.drawable.voucher_new_icon_down);
    		desc_lay.setVisibility(View.GONE);
    	}
    }
    // Toggles the description panel, flipping isShowDesc together with the icon and visibility.
    private void getDesc(){

        		if(isShowDesc){
        			img_tip.setBackgroundResource(R.drawable.voucher_new_icon_down);
        			desc_lay.setVisibility(View.GONE);
        			isShowDesc = false;
        		}else{
        			isShowDesc = true;
        			img_tip.setBackgroundResource(R.drawable.voucher_new_icon_up);
        			desc_lay.setVisibility(View.VISIBLE);
        		}
    	
    }
    
    // Hides the list container for null or empty input; the adapter is created once and afterwards
    // only handed the new list.
    private void refreshListView(List<ActivityConcernBean> pList){
    	if(pList!=null && !pList.isEmpty()){
    		list_lay.setVisibility(View.VISIBLE);
    	}else{
    		list_lay.setVisibility(View.GONE);
    	}
    	if(listAdapter!=null){
        	listAdapter.setLs(pList);
        	listAdapter.notifyDataSetChanged();
        }else{
        	listAdapter = new ActivityMonthListAdapter(pList, ActivitysMonthActivity.this);
        	listView.setAdapter(listAdapter);
        }
    }
    
    private void initEvent(){
    	  top.setOnRefreshListener(this);
    	  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

  			@Override
  			public void onItemClick(AdapterView<?> parent, View view,
  					int position, long id) {
  				// With no day selected there is no activity list to index into.
  				if(currIndex==-1){
  					return;
  				}
  				actPosition = position;
  				// When logged out, the position stays in actPosition and dealLoginResult opens the
  				// link once login succeeds under ACTI_SEND_CODE.
  				if(MainApplication.getIns().isLogin()){
  	  		        String fLinkUrl = calist.get(currIndex).getActivityList().get(position).getfLink();  	  		        
  	  		        String fTitle = calist.get(currIndex).getActivityList().get(position).getfTitle();  	  		   
  	  		      judgeUrlLogic.jumpUrl(fLinkUrl, fTitle, null, false);  
  	  		    }else{
  	  		      jumpLoginActivty(ACTI_SEND_CODE);   
  	  		    }
  			 }
  		});
        left_arrow.setOnClickListener(new View.OnClickListener() {        

            @Override
            public void onClick(View v) {
                enterPrevMonth();
            }
        });

        right_arrow.setOnClickListener(new View.OnClickListener() {         

            @Override
            public void onClick(View v) {
                enterNextMonth();
            }
        });
        iv_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDesc();				
			}
		});
    }
    
    private void initTitle(){
    	 titleWidget = (TitleWidget)findViewById(R.id.top);
         titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
             
             @Override
             public void doTitleBtnEvent(View v) {
                 if(v.getId()==R.id.title_btn_back){
                     finish();
                 }
             }
         });
    }
    
    // Builds today's month before any data arrives, so the grid shows bare days under the loading
    // layout; the query result is delivered to handler.
    private void initData(){
        initCalendar(Calendar.getInstance());
        adapter = new ActivityMonthGridAdapter(calist, this,currIndex);
        gridView.setAdapter(adapter);
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);    	
    	if (HttpUtils.isNetOK()) {
        	HttpRequestClient.postMyServer(this, "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryMonthActivity\"},\"dynamicDataNodeName\":\"youhuiAct_node\"}]", new AcitivityMonthNewResolver(handler));
        } else {
              mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
        }          
    }
    // Runs after each successful query and each month change: redistributes actList into the
    // cells, then resets or keeps the selection and redraws the grid.
    private void refreshActivity() {
    	initActivity();
    	// Set by attenAct: keep the selected day and show its refreshed activities, then restore
    	// the flag for later refreshes.
    	if(!isClearList){
    		isClearList = true;
    		List<ActivityConcernBean> ls = calist.get(currIndex).getActivityList();
    		refreshListView(calist.get(currIndex).getActivityList());
    	}else{
    		// Otherwise drop the selection, as after a month change or a pull refresh.
    		currIndex = -1;
    		refreshListView(new ArrayList<ActivityConcernBean>());
    	}  	
    	
    	if(adapter!=null){
    		adapter.setLs(calist);
    		adapter.setCurIndex(currIndex);
    		adapter.notifyDataSetChanged();  
    	}else{
    		adapter = new ActivityMonthGridAdapter(calist, this,currIndex);
    	    gridView.setAdapter(adapter);
    	}   	
    	// On first load only, selects today's cell and shows its list, or expands the description
    	// when today has no activities.
    	if(isInit==0){
    	   for(int i = 0; i < calist.size(); i++){
    	       // Type 2 is assigned by initActivity to the cell matching today's date.
    	       if(calist.get(i).getType()==2){ 
    	    	   System.out.println("dadadadada");
    	          currIndex=i;
    	          adapter.setCurIndex(currIndex);
    	          if(calist.get(i).getActivityList()!=null&&!calist.get(i).getActivityList().isEmpty()){
    	        	  showDesc(false);
    	        	  refreshListView(calist.get(i).getActivityList());
    	          }else{
    	        	  showDesc(true);
    	        	  refreshListView(new ArrayList<ActivityConcernBean>());
    	          }
    	          
    	       }    	       
    	    }
    	   isInit = 1;
    	}
	}
   
    // For each cell, collects the activities whose start date falls on that day, marks attention,
    // and assigns a type code relative to today.
    private void initActivity(){
    	for(CalenderBean bean:calist){
    		List<ActivityConcernBean> list = new ArrayList<ActivityConcernBean>();
    		 if(actList != null && !actList.isEmpty()){
    		  for (ActivityConcernBean activity : actList) {
    			  Date fStartTime = activity.getfStartTime();
    			  Calendar a = Calendar.getInstance();
    			  a.setTime(fStartTime); 
    			  int year = a.get(Calendar.YEAR);
    			  int month = a.get(Calendar.MONTH) + 1;
    			  int day = a.get(Calendar.DAY_OF_MONTH);
    			  // Padding cells have empty date strings and skip the match, so they never
    			  // receive activities.
    			  if(bean.getYear()!=null&&!"".equals(bean.getYear())
    					  &&bean.getMonth()!=null&&!"".equals(bean.getMonth())
    					  &&bean.getDay()!=null&&!"".equals(bean.getDay()))
    			  if(year==Integer.parseInt(bean.getYear())
    					  &&month==Integer.parseInt(bean.getMonth())
    					  &&day==Integer.parseInt(bean.getDay())){
    				  // A cell is marked attended when any of its activities carries a concern id.
    				  if(activity.getfActivityConcernPkid()!=null){
    					  bean.setAttion(true);
    				  }
    				  list.add(activity);
    			  }
    		  }
    		  }
    		  // Codes from the branches below: with activities, 2 for today, 1 for an earlier day
    		  // of the current month, 4 for a later day or any other month or year; without
    		  // activities, 2 for today and 0 otherwise. On the 10th, a cell for the 15th with
    		  // activities gets 4 and one for the 3rd gets 1.
    		  Calendar c= Calendar.getInstance();
    		  String curYear=c.get(Calendar.YEAR)+"";
    		  String curMonth=(c.get(Calendar.MONTH) + 1)+"";
    		  String curDay=c.get(Calendar.DAY_OF_MONTH)+"";
    		  if(list!=null&&!list.isEmpty()){
    			   bean.setActivityList(list);
    			   if(curYear.equals(bean.getYear())){
    				   if(curMonth.equals(bean.getMonth())){
    					   Integer a1=Integer.parseInt(curDay);
    					   Integer a2=Integer.parseInt(bean.getDay());
    					   if(a1==a2)
    						   bean.setType(2);
    					   else if(a1<a2){
    						   bean.setType(4);
    					   }else
    						   bean.setType(1);
    				   }else{
    					   bean.setType(4);
    				   }
    			   }else{
    				   bean.setType(4);
    			   }
    		  }
    		  else{
    			  bean.setType(0);
    			  if(curYear.equals(bean.getYear())){
    				  if(curMonth.equals(bean.getMonth())){   
    					  Integer a1=Integer.valueOf(Integer.parseInt(curDay));   					  
    					  Integer a2=Integer.valueOf(Integer.parseInt(bean.getDay()));
    					  if(a1==a2)
        					  bean.setType(2);
    				  }    				  
        		  }      	  		  
    			  bean.setAttion(false);
    		  }    		  
    	}
    }
    
    // Builds the cell list for curDate's month and updates the year and month labels, replacing
    // calist with a new list.
    private void initCalendar(Calendar curDate) {

        List<CalenderBean> ls = new ArrayList<CalenderBean>();        
        Calendar mCalendarStartDate = Calendar.getInstance();
        mCalendarStartDate.setTimeInMillis(curDate.getTimeInMillis());
        mCalendarStartDate = updateStartDateForMonth(mCalendarStartDate);      
        currentYear = curDate.get(Calendar.YEAR);
        currentMonth = curDate.get(Calendar.MONTH) + 1;
        year.setText(currentYear+"年");
        month.setText(currentMonth+"月");
        // Fills six weeks of cells from the grid start date, one day per step, blanking days
        // outside curDate's month.
        for (int i = 0; i < 42; i++) {
             
        	CalenderBean m = new CalenderBean();
            if (mCalendarStartDate.get(Calendar.MONTH) == curDate.get(Calendar.MONTH)) {             	
            	m.setYear(mCalendarStartDate.get(Calendar.YEAR)+"");
            	m.setMonth((mCalendarStartDate.get(Calendar.MONTH) + 1)+"");
            	m.setDay(mCalendarStartDate.get(Calendar.DAY_OF_MONTH)+"");
                m.setType(0);    
            } else {
            	m.setYear("");
            	m.setMonth("");
            	m.setDay("");
                m.setType(0);
            }
            ls.add(m);
            mCalendarStartDate.add(Calendar.DATE, 1);
        }
        calist = new ArrayList<CalenderBean>();
        isClearList = true;
        // When the first cell of the sixth row is already past the month, that whole row is
        // padding, so only the first 35 cells are kept.
        boolean bo = ls.get(35).getDay().equals("");
        if(bo){
        	for(int i=0;i<35;i++){
        		calist.add(ls.get(i));
        	 }
        }else{
        	calist = ls;
        }     
      
    }
    
    // Moves to the 1st, then back to the Monday on or before it, then one more day to the
    // preceding Sunday. If the 1st is a Wednesday, weekday is 2, giving Monday and then Sunday; if
    // the 1st is a Sunday, weekday becomes 6 and the whole first row of seven cells is in the
    // previous month.
    private Calendar updateStartDateForMonth(Calendar mCalendarStartDate) {
    	mCalendarStartDate.set(Calendar.DATE, 1);
    	int weekday = mCalendarStartDate.get(Calendar.DAY_OF_WEEK) - 2;
    	if (weekday < 0) {
    		weekday = 6;
    	} 
    	mCalendarStartDate.add(Calendar.DAY_OF_WEEK, -weekday);  
    	mCalendarStartDate.add(Calendar.DATE, -1);
    	return mCalendarStartDate;
    }
    
    public static final int ACTI_NOTITY_CODE=408;
    public static final int ACTI_SEND_CODE=816;    
    // Receives the month-activity query result; success redraws the calendar and shows the scroll
    // view, any other code shows the error layout and toasts msg.obj as text.
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==AcitivityMonthNewResolver.QUERY_OPEN_SER_SUC){
                actList=(List<ActivityConcernBean>)msg.obj;
                refreshActivity();
                mLoadingLayout.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);            
                // completeTimes gets 1 here and 2 on failure, with the last refresh time from
                // obtainTimes.
                pullInit.completeTimes(1, obtainTimes());
            }else{
            	 mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);  
                 mLoadingLayout.setVisibility(View.VISIBLE);
                 top.setVisibility(View.GONE);
                 pullInit.completeTimes(2, obtainTimes());
                Toast.makeText(ActivitysMonthActivity.this, (String)msg.obj, 1000).show();
            }
        }
    };
    /**
     * 返回监听器
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    // Receives the subscription result from AttentActResolver and tips the user for each outcome.
    Handler attenHandler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case AttentActResolver.ATTENT_ACT_SUC:
				MainApplication.getIns().tip("订阅成功！");
				// Reloads the month activities through handler so the new subscription state
				// appears; since attenAct cleared isClearList, the selected day stays selected.
				HttpRequestClient.postMyServer(ActivitysMonthActivity.this, "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryMonthActivity\"},\"dynamicDataNodeName\":\"youhuiAct_node\"}]", new AcitivityMonthNewResolver(handler,ActivitysMonthActivity.this));		
				break;
			case AttentActResolver.ATTENT_ACT_FAIL:							
					MainApplication.getIns().tip("订阅接口错误！");
					break;
			case HttpJsonResolver.NET_ERR:
				MainApplication.getIns().tip("网络失败!");
			break;
			case HttpJsonResolver.NET_TIME_OUT:
				// Shows the server-supplied text when msg.obj is a String, else the
				// acti_notity_fail resource.
				if (msg.obj != null && msg.obj instanceof String) {
					String pContent = (String) msg.obj;
					MainApplication.getIns().tip(pContent);
				} else {
					MainApplication.getIns().tip(ActivitysMonthActivity.this.getString(R.string.acti_notity_fail));			 
				}			
				break;
				
			default:
				break;
			}
    	};
    };
    /**
     * 监听手机上的返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 下一个月
     */
    public void enterNextMonth() {
    	
        // Runs only when the shown month equals today's month, moving to the month after it.
        Calendar mCalendar= Calendar.getInstance();  
        if(mCalendar.get(Calendar.MONTH)+1 == currentMonth){
        flipper.removeViewAt(0);
        // Setting the day to 1 before moving the month keeps 31 January from rolling past
        // February; the lenient Calendar carries month 12 into January of the next year.
        mCalendar.set(Calendar.DATE, 1);
        mCalendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH) + 1);
        gvFlag = 0;
        addGridView();
        initCalendar(mCalendar);        
        // Cleared so refreshActivity attaches a new adapter to the freshly inflated grid.
        adapter = null;  
        // initCalendar left isClearList true, so the new month opens with no day selected; isInit
        // is already 1, so no day is auto-selected.
        refreshActivity();
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        }

    }
    /**
     * 上一个月
     */
    public void enterPrevMonth() {
        // Runs only when the shown month differs from today's month, and rebuilds the grid from
        // today's date, returning to the current month.
        Calendar mCalendar= Calendar.getInstance();  
        // only the current month and the one after it are reachable
        if(mCalendar.get(Calendar.MONTH)+1 != currentMonth){
        mCalendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH));
        flipper.removeViewAt(0);
        gvFlag = 0;
        addGridView();
        initCalendar(mCalendar);        
        adapter = null;
        refreshActivity();        
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        flipper.showPrevious();
        }
    }
    // Inflates a grid from month_gridview, routes cell clicks to showMonth, and inserts it into
    // the flipper at gvFlag.
    private void addGridView() {

        gridView = new VoucherGridView(this, null);
        gridView = (VoucherGridView) LayoutInflater.from(this).inflate(R.layout.month_gridview, null);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                
               showMonth(position);
               
        }
         });      

        flipper.addView(gridView, gvFlag);
    }
    
   
    // Ignores padding cells; for a real day, selects it, shows its activities or an empty list,
    // and redraws the grid with the new currIndex.
    private void showMonth(int pos) {
    	CalenderBean entry = calist.get(pos);
    	if(!(TextUtils.isEmpty(entry.getYear())||TextUtils.isEmpty(entry.getMonth())||TextUtils.isEmpty(entry.getDay()))){
    		currIndex=pos;
    		adapter.setCurIndex(currIndex);
    		List<ActivityConcernBean> list = entry.getActivityList();
    		if(list!=null&&!list.isEmpty()){
    			refreshListView(entry.getActivityList());
    		}else{
    			refreshListView(new ArrayList<ActivityConcernBean>());
    		}
    		adapter.notifyDataSetChanged();
    	}
    }
    
    // Posting defers the scroll until queued layout work has run; the Handler binds to the calling
    // thread's Looper, so the call must come from a thread that has one, and scroll must be a
    // ScrollView.
    public static void scrollToBottom(final View scroll) {
        Handler mHandler = new Handler(); 
        mHandler.post(new Runnable(){ 
        @Override 
        public void run() { 
            ((ScrollView) scroll).fullScroll(ScrollView.FOCUS_DOWN); 

        }
        });
    }
    /**
	 * 点击订阅
	 */	
    public void attenAct(int pPosition){
    	// Lets the following refetch keep the selected day instead of clearing it.
    	isClearList = false;
    	
    	ActivityConcernBean pConcernBean = actList.get(pPosition);
    	actPosition = pPosition;
		 if(MainApplication.getIns().isLogin()){
			 System.out.println("ttt="+calist.get(currIndex).getActivityList().get(pPosition).getfPkid());
			 System.out.println("ttt=tt="+actList.get(pPosition).getfActivityConcernPkid());
	  		 // The activity id sent is the fPkid of the entry at pPosition in the selected day's
	  		 // list, supplied for the @1 placeholder.
	  		 HttpRequestClient.postMyServer(this,HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"attentionActivity\",\"activityId\":\"@1\"},\"dynamicDataNodeName\":\"queryActNode\"}]",calist.get(currIndex).getActivityList().get(pPosition).getfPkid()+""),new AttentActResolver(attenHandler, ActivitysMonthActivity.this));	
	  		}else{
	  			// Logged-out users log in first; dealLoginResult then sends the same request for
	  			// actPosition.
	  			jumpLoginActivty(ACTI_NOTITY_CODE);
	  		}
	}
    
    /**
   	 * 下拉刷新回调
   	 */
   	@Override
   	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {    		
   		// Same query as initData; when offline, shows the error layout and ends the pull with code
   		// 2.
   		if (HttpUtils.isNetOK()) {
        	HttpRequestClient.postMyServer(this, "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryMonthActivity\"},\"dynamicDataNodeName\":\"youhuiAct_node\"}]", new AcitivityMonthNewResolver(handler));
        } else {
              mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);  
              mLoadingLayout.setVisibility(View.VISIBLE);
              top.setVisibility(View.GONE);
              pullInit.completeTimes(2, obtainTimes());
        }    	
   	}
   	
	 /**
	 * 返回自动刷新布局最后刷新时间
	 * @return long
	 */
    private long obtainTimes(){
    	
  		// Returns the timestamp cached under the user's mobile plus myCenter when logged in and
  		// parseable as a long; otherwise the current time.
  		if(MainApplication.getIns().isLogin()){
  			String mobile = MainApplication.getIns().getMainAppMobile();
  			String acache=ACache.get(this).getAsString(mobile+"myCenter");	
  			if (!TextUtils.isEmpty(acache)) {
  				try {
  					return Long.parseLong(acache);
  				}catch(NumberFormatException e){
  					return System.currentTimeMillis();
  				}
  			}
  		}
  		return System.currentTimeMillis();

    }
   	 // Resumes the action that required login, using currIndex and actPosition saved before the
   	 // login screen opened.
   	 @Override
    	protected void dealLoginResult(UserBean pBean, int pRequestCode,
    			int pResultCode) {
    		super.dealLoginResult(pBean, pRequestCode, pResultCode);
    		// Nothing is resumed when login returns no user.
    		if(pBean!=null){
    			switch (pRequestCode) {
    			
    			case ACTI_NOTITY_CODE:
  			  		 HttpRequestClient.postMyServer(this,HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"attentionActivity\",\"activityId\":\"@1\"},\"dynamicDataNodeName\":\"queryActNode\"}]",calist.get(currIndex).getActivityList().get(actPosition).getfPkid()+""),new AttentActResolver(attenHandler, ActivitysMonthActivity.this));	
    				break;
    			case ACTI_SEND_CODE:
					String link = calist.get(currIndex).getActivityList().get(actPosition).getfLink();				
      		        String title = calist.get(currIndex).getActivityList().get(actPosition).getfTitle();
      		      judgeUrlLogic.jumpUrl(link, title, null, false); 	
    				break;
    			default:
    				break;
    			}
    		}
    	}
}
