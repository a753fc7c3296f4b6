/*
 * Screen built from the activity_wash_car_vouchers layout by xUtils' ContentView, with lv_washCar,
 * btn_right and ll_bottom filled by ViewInject. It shows a list of WashCarShop entries and text
 * views for preferential and free wash vouchers, and its paging state is held in pageNo, pageSize
 * and isFinish. The numbered listener classes in this package hold the activity. The static
 * access$ methods let them read isFinish, read and set handleBusDialog, and run the private
 * shops() and no-argument subscribeRequest(). The activity implements
 * WashCarBusinessDialog.OnConfirmListener through onConfirm. The request result callbacks carry
 * @Override, so BaseActivity or that interface declares them.
 */
package com.lorbemex.huilife.activities.washcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.WashShopAdapter;
import com.lorbemex.huilife.bean.CarWashTicket;
import com.lorbemex.huilife.bean.SubInfo;
import com.lorbemex.huilife.bean.SubscribeWashCarBusRes;
import com.lorbemex.huilife.bean.UnSubInfo;
import com.lorbemex.huilife.bean.UnSubscribeWashCarBusRes;
import com.lorbemex.huilife.bean.WashCarPageInfoRes;
import com.lorbemex.huilife.bean.WashCarShop;
import com.lorbemex.huilife.widget.WashCarBusinessDialog;
import com.lorbemex.huilife.widget.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_wash_car_vouchers)
public class WashCarVouchersActivity extends BaseActivity implements WashCarBusinessDialog.OnConfirmListener{

    /**
     * xUtils assigns this from R.id.lv_washCar when views are injected. Until then, as with any
     * unset field, it is null.
     */
    @ViewInject(R.id.lv_washCar)
    private XRecyclerView lv_washCar;
    /**
     * This and the view fields below carry no ViewInject annotation. They therefore stay null
     * unless some other code assigns them.
     */
    private LinearLayout ll_noHandleBus;
    private Button btn_handleBus;
    private TextView tv_busDes;
    private TextView tv_lastDatePreferentia;
    private TextView tv_carModelPreferentia;
    private TextView tv_voucherPreferentia;
    private TextView tv_carwash_lab;
    private Button btn_getPreferentialWashCarVouchers;
    private Button btn_getFreetialWashCarVouchers;
    private TextView tv_lastDateFree;
    private TextView tv_carModelFree;
    private TextView tv_voucherFree;

    private LinearLayout ll_getPreferentialWashCarVouchers;
    private TextView tv_preferentialResBusDes;
    private LinearLayout ll_getPreferentialWashCarVouchersRes;
    private TextView tv_freeResBusDes;
    private LinearLayout ll_getFreeWashCarVouchersRes;

    private LinearLayout ll_getFreetialWashCarVouchers;
    private TextView tv_freeBusDes;
    private TextView tv_freeChange;

    private TextView tv_preferentialBusDes;
    private TextView tv_preferentialChange;
    @ViewInject(R.id.btn_right)
    private ImageView btn_right;
    /**
     * Ints default to 0 and the boolean to false. Each keeps that value until something assigns
     * it.
     */
    private int pageNo;
    private int pageSize;
    private boolean isFinish;
    /**
     * Starts null; no shown constructor sets the adapter or the list below it.
     */
    private WashShopAdapter washCarStoresAdapter;
    private List<WashCarShop> washCarShopList;
    private WashCarPageInfoRes washCarPageInfoRes;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    /**
     * Holds the business dialog between calls. Besides the instance methods, it can be written
     * through access$5 and read through access$6.
     */
    private WashCarBusinessDialog handleBusDialog;

    static {
        // Binds the native implementations of the methods below
        fixHelper.fixfunc(new int[]{1441, 1442, 1443, 1444, 1445, 1446, 1447, 1448, 1449, 1450, 1451, 1452, 1453, 1454,
                1455, 1456, 1457, 1458, 1459, 1460, 1461, 1462, 1463, 1464, 1465, 1466, 1467, 1468, 1469});
    }

    /**
     * Exposes the private isFinish flag to classes in the same package without widening its
     * visibility.
     */
    static boolean access$2(WashCarVouchersActivity activity) {
        return activity.isFinish;
    }

    /**
     * Replaces the stored dialog with the given one; a null argument clears it.
     */
    static void access$5(WashCarVouchersActivity activity, WashCarBusinessDialog handleBusDialog) {
        activity.handleBusDialog = handleBusDialog;
    }

    static WashCarBusinessDialog access$6(WashCarVouchersActivity activity) {
        return activity.handleBusDialog;
    }

    /**
     * Lets same-package classes trigger the private shops() method.
     */
    static void access$3(WashCarVouchersActivity activity) {
        activity.shops();
    }

    /**
     * Calls the private no-argument subscribeRequest(), not the public subscribeRequest(String)
     * override.
     */
    static void access$4(WashCarVouchersActivity activity) {
        activity.subscribeRequest();
    }

    /**
     * Android creates activities through a public no-argument constructor, so this must stay
     * public and parameterless.
     */
    public WashCarVouchersActivity() {
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native void subscribeConfirm(String wash_provide);

    private native void unsubscribe();

    //已领取优惠券
    private native void setDataToPreferentialWashCarVouchersRes(CarWashTicket carWashTicket,String strState);

    private native void setDataToFreeWashCarVouchersResStateView(CarWashTicket carWashTicket,String strState);

    //优惠洗车券
    private native void setDataToPreferentialWashCarVouchersStateView(String strState);

    private native void setDataToFreetialWashCarVouchersStateView(String strState);

    //未申请状态View
    private native void setDataToNoHandleStateView(UnSubInfo unSubInfo,String strState);

    private native void setSubInfoToView(SubInfo subInfo, String strState);

    private native void setDefault();

    private native void initListener();

    /**
     * This and the next method are the two LayoutInflater factory hooks that Activity provides.
     * This overload also receives the parent view, while the next one does not.
     */
    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    /**
     * Receives the result of any activity this screen started for a result, identified by
     * requestCode.
     */
    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void subscribeRequest(String msg);

    @Override
    public native void subscribeConfirmSuccess(SubscribeWashCarBusRes subscribeWashCarBusRes);

    @Override
    public native void unSubscribeSuccess(UnSubscribeWashCarBusRes unSubscribeWashCarBusRes);

    @Override
    public native void subscribeRequestFailed(String msg);

    @Override
    public native void subscribeConfirmFailed(String msg);

    @Override
    public native void unSubscribeFailed(String msg);

    /**
     * Public and not an override, unlike the callbacks around it, so any class with a reference
     * can call it.
     */
    public native void pageinfo();

    @Override
    public native void pageInfoSuccess(WashCarPageInfoRes washCarPageInfoRes);

    @Override
    public native void shopsSuccess(List<WashCarShop> shops);

    @Override
    public native void shopsFailed(String msg);

    /**
     * Private, so code outside the activity reaches it through access$3.
     */
    private native void shops();

    @Override
    public native void pageInfoFailed(String msg);

    /**
     * Overloads the public subscribeRequest(String). Outside code reaches this private form
     * through access$4.
     */
    private native void subscribeRequest();

    /**
     * The one method of WashCarBusinessDialog.OnConfirmListener, which is the only interface this
     * class names. It receives an int type and a String.
     */
    @Override
    public native void onConfirm(int type, String error);
}
