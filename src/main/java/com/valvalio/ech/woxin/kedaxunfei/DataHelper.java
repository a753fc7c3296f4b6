/*
 * Answers in-chat queries for data usage, balance and bill, and stores and loads chat history.
 * setFlowFareString picks a query from the item's answer text, keeps that item, and posts a
 * request whose resolver sends a Message to mHandler. The handler fills a text field on the kept
 * item and passes it to the listener's response. History goes through DeerHistoryManager on new
 * background threads. One shared instance holds the listener and the three pending items, so
 * setListener must be called before results arrive or they are dropped.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.model.BillofAccountEntity;
import com.valvalio.ech.woxin.model.MonthBalanceEntity;
import com.valvalio.ech.woxin.model.flowandbill.CurMonthInfoBean;
import com.valvalio.ech.woxin.model.flowandbill.DashboardBean;
import com.valvalio.ech.woxin.model.flowandbill.PhoneBillBoardBean;
import com.valvalio.ech.woxin.ui.parse.BillAndDetailResolver;
import com.valvalio.ech.woxin.ui.parse.GetFlowBalaneResolverNew;
import com.valvalio.ech.woxin.ui.parse.GetPhoneBillResolverNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DataHelper {
    /**
     * Created lazily by getHelper and then reused for every caller.
     */
    private static DataHelper helper;
    private OnDataBackListener listener;
    /**
     * Items of the latest flow, fee and bill query. A second query of the same kind before the
     * first answers replaces the item, so both responses write into the newer one.
     */
    private GuideDataItem flowItem,feeItem,feeBillItem;

    private DataHelper(){}
    public static DataHelper getHelper(){
        if(helper==null){
            helper=new DataHelper();
        }
        return helper;
    }

    public void setListener(OnDataBackListener listener) {
        this.listener = listener;
    }

    /**
     * Only the three answers "查流量", "查话费" and "查账单" start a request, each with refresh set to
     * true. A null item or any other answer does nothing.
     */
    public void setFlowFareString(GuideDataItem bean){
        if(bean==null){
            return;
        }
        if("查流量".equals(bean.getAnswer())){
            flowItem=bean;
            sendFlowQueryInfoRequest(true);
        }else if("查话费".equals(bean.getAnswer())){
            feeItem=bean;
            sendPhoneBillRequest(true);
        }else if("查账单".equals(bean.getAnswer())){
            feeBillItem=bean;
            // The bill query asks for the current month, written as four digits of year followed
            // by two of month.
            SimpleDateFormat format=new SimpleDateFormat("yyyyMM");
            String date=format.format(new Date());
            sendBillReqIsRefresh(true,date);
        }
    }



    // 业务相关
    public void saveMessage(final GuideDataItem item){

        // Null items and items whose ui_type is "1" are never stored.
        if(item==null||"1".equals(item.getUi_type())){
            return;
        }
        Thread thread=new Thread(){
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    DeerHistoryManager.getManager().insertDeer(item);
                }
            }
        };
        thread.start();
        return;


    }

    public void getAllHistory(){

        // The load runs on a new thread, so allHistory is called off the calling thread. It is not
        // called at all when the result is null or empty.
        Thread thread=new Thread(){
            @Override
            public void run() {
                super.run();
                List<GuideDataItem> result = DeerHistoryManager.getManager().getDeerHistory();
                if (listener != null && result != null) {
                    if (result.size() > 0) {
                        listener.allHistory(result);
                    }
                }
            }
        };
        thread.start();

    }

    public void sendViolation(GuideDataItem item){

    }



    public void getActiveData(final GuideDataItem item){

    }

    public void getAroundShop(String latitude, String longitude, String name, final GuideDataItem item){

    }

    public void sendComment(String memo, String feelingType, final GuideDataItem item){

    }

    public void searchData(GuideDataItem guideDataItem, String start){

    }


    public void searchData(final String pageNum, final String keyword){
    }

    // 以上是业务


    // 以下是流量，话费查询
    private void sendFlowQueryInfoRequest(boolean isRefresh) {
        // Each request posts a jsonParam body naming a server URI, a method and a result node. The
        // resolver passed last receives the reply and messages mHandler.
        HttpRequestClient.postMyServer(MainApplication.getIns(), "jsonParam=" + "[{" + "\"dynamicURI" + "\":\"" + "/queryGprs" + "\",\"dynamicParameter\":{\"method\":\"queryTotalAndUsedGprsC\"},\"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"" + "}]", 900000L, isRefresh, new GetFlowBalaneResolverNew(mHandler));
    }

    // 查询话费余额网络请求
    private void sendPhoneBillRequest(boolean isRefresh) {
        HttpRequestClient.postMyServer(MainApplication.getIns(), "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":"+"{\"method\":\"getSimpleConsumeBillU\"},"+"\"dynamicDataNodeName\":\"XFMXQuery_node\"" + "}]", 900000L, isRefresh, new GetPhoneBillResolverNew(mHandler));
    }

    private void sendBillReqIsRefresh(boolean isRefresh,String billDate) {


        // The "@1" placeholder in the template is replaced with billDate.
        String billRequest = ("jsonParam=[{" + "\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getAccountBillU\",\"busiNum\":\"ZDCX\"," + "\"beginDate\":\"@1\"},\"dynamicDataNodeName\":\"getAccountBill_node\"" + "}]").replace("@1", billDate);
        HttpRequestClient.postMyServer(MainApplication.getIns(), billRequest, 900000L, isRefresh, new BillAndDetailResolver(mHandler));
    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first built the helper, and the result methods run there. Only the what codes 10022,
     * 11078 and 1003 lead to work; any other code, 72 included, is dropped.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10022://流量查询
                    setFlowInfo(msg.obj);

                    break;
                case 11078:
                    onGetPhoneBillSuc(msg.obj);
                    break;
                case 1003:
                    setBillInfo(msg.obj);
                    break;
                case 72:
                    break;
                default:
                    break;
            }

        }
    };
    private void setFlowInfo(Object obj) {
        if(obj==null){
            return;
        }
        Bundle bundle = (Bundle) obj;
        DashboardBean dashboardBean = (DashboardBean) bundle.getSerializable("flowinfo");
        // Empty strings count as "0" before parsing, so a missing field is treated as zero here.
        double sumFlow=Double.parseDouble(TextUtils.isEmpty(dashboardBean.getTotalFlow())?"0":dashboardBean.getTotalFlow());
        double useFlow=Double.parseDouble(TextUtils.isEmpty(dashboardBean.getUsedFlow())?"0":dashboardBean.getUsedFlow());
        double sumHighFlow=Double.parseDouble(TextUtils.isEmpty(dashboardBean.getHighSpeedTotalFlow())?"0":dashboardBean.getHighSpeedTotalFlow());
        double useHighFlow=Double.parseDouble(TextUtils.isEmpty(dashboardBean.getHighSpeedUsedFlow())?"0":dashboardBean.getHighSpeedUsedFlow());
        double exceeding= Double.parseDouble(TextUtils.isEmpty(dashboardBean.getExceeding())?"0":dashboardBean.getExceeding());
        String unit=dashboardBean.getUnit();
        // Usage is normal plus high-speed usage. With unit "G", total 10, used 3, high-speed total
        // 2 and high-speed used 1, and no excess, usage is 4 and the remainder is 10+2-3-1 = 8,
        // giving "4.00GB" and "8.00GB". With an excess above 0, the second part reports the excess
        // instead.
        if (exceeding > 0) {
            flowItem.flow="您本月已使用"+showRemainFlow(useFlow + useHighFlow, unit) +"，超出流量"+ showRemainFlow(exceeding, unit)+"。";
        } else {
            flowItem.flow="您本月已使用"+ showRemainFlow(useFlow + useHighFlow, unit) +"，剩余流量"+ showRemainFlow(sumFlow + sumHighFlow - useFlow - useHighFlow, unit)+"。";
        }
        if (listener != null) {
            listener.response(flowItem);
        }

    }
    private void onGetPhoneBillSuc(Object obj) {
        if(obj==null){
            return;
        }
        Bundle bundle = (Bundle) obj;
        // The bundle key must match the one the phone bill resolver writes.
        PhoneBillBoardBean bean = (PhoneBillBoardBean) bundle.get("phoneBillBoardBean");

        CurMonthInfoBean curMonthInfoBean = bean.getCurMonthInfo();
        feeItem.fee="您话费剩余"+curMonthInfoBean.getCurMonthBlance()+"元。";
        if (listener != null) {
            listener.response(feeItem);
        }
    }

    private void setBillInfo(Object obj) {
        if(obj==null){
            return;
        }
        // A payload of any other type is ignored without a callback.
        if (obj instanceof BillofAccountEntity) {
            BillofAccountEntity bill = (BillofAccountEntity) obj;
            List<MonthBalanceEntity> monthBalanceEntities = bill.getMonthBalanceEntityList();
            String lastMonthUsed = "";
            // The last entry of the month list is read as last month's consumption. An empty list
            // leaves it as an empty string inside the text.
            if (!monthBalanceEntities.isEmpty()) {
                lastMonthUsed = monthBalanceEntities.get(monthBalanceEntities.size() - 1).getMonthConsume();//上月消费
            }
            String curMonthUsed = bill.getMonthUsed();//本月消费
            String curMonthBlance = bill.getUseBalance();//当前余额

            feeBillItem.feeBill="上月消费"+lastMonthUsed+"元，本月消费"+curMonthUsed+"元，当前余额"+curMonthBlance+"元。";
            if (listener != null) {
                listener.response(feeBillItem);
            }
        }
    }
    /**
     * Formats with two decimals and picks the unit. "G" values of 1 or more stay in GB, e.g.
     * "2.50GB" with no space; below 1 they become MB, e.g. 0.5 becomes "512.00 MB". "M" values
     * above 1024 become GB, e.g. 2048 becomes "2.00 GB". Anything else keeps its unit, e.g. 500
     * "M" becomes "500.00 MB".
     */
    private String showRemainFlow(double remainFlow, String unit) {

        if (unit.equals("G") && remainFlow >= 1) {
            return String.format("%.2f", remainFlow) + unit + "B";
        }

        if (unit.equals("G") && remainFlow < 1) {
            return String.format("%.2f", remainFlow * 1024) + " MB";
        }

        if (unit.equals("M") && remainFlow > 1024) {
            return String.format("%.2f", remainFlow / 1024) + " GB";
        }
        return String.format("%.2f", remainFlow) + " " + unit + "B";
    }

    // 返回数据
    public interface OnDataBackListener{
        /**
         * Receives the filled query item. In this class only response and allHistory are ever
         * called.
         */
        void response(GuideDataItem item);
        void commentChange(GuideDataItem item);
        void allHistory(List<GuideDataItem> history);
        void onError();
    }
}
