/*
 * Base fragment that starts shared requests (product detail, product tickets, life-cost config,
 * brand, family, city listing and traffic check) and receives each outcome through an overridden
 * success or failure callback. Every method here is native. The Java side only declares the public
 * entry points and creates a Handler for messages aimed at the fragment. Subclasses inherit both
 * the request methods and the clickType field.
 */
package com.lorbemex.huilife.fragment.base;

import android.os.Bundle;
import android.os.Handler;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BrandQueryBean;
import com.lorbemex.huilife.bean.BrandTickets;
import com.lorbemex.huilife.bean.BreakRolsReqBean;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.WashCarPageInfoRes;

import java.util.List;

public class HttpBaseFragment extends BaseFragment {

    /**
     * Public and mutable, so subclasses and other classes can read or set it directly; no Java
     * code shown here changes it.
     */
    public int clickType;
    /**
     * Created during field initialization with the no-argument Handler constructor, so it binds to
     * the Looper of the thread constructing the fragment, and that thread must have one.
     */
    public Handler handler = new HttpBaseFragment$1(this);

    static {
        fixHelper.fixfunc(new int[]{1062, 1063, 1064, 1065, 1066, 1067, 1068, 1069, 1070, 1071, 1072, 1073, 1074, 1075,
                1076, 1077, 1078, 1079, 1080, 1081, 1082, 1083, 1084, 1085, 1086, 1087});
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onResume();

    @Override
    public native void onDestroy();

    public native void queryProductDetail(String productId);

    /**
     * 生活费查询
     */
    public native void checkLifeCostDataConfig();

    /**
     * 查询产品下的卡券信息
     */
    public native void queryTicketByProductId(String productId);

    /**
     * Private, so subclasses cannot call it; only this class's own methods can.
     */
    private native void insterLifeCostDataConfig();

    @Override
    public native void queryProducDetailSuccess(ProductDetail productDetail);

    @Override
    public native void queryProducDetailFailed(String errStr);

    @Override
    public native void queryTicketByProductIdSuccess(
            List<CashTicketInfo> cashTicketInfos);

    @Override
    public native void queryTicketByProductIdFailed(String errStr);

    @Override
    public native void pageInfoSuccess(WashCarPageInfoRes washCarPageInfo);

    @Override
    public native void pageInfoFailed(String errStr);

    public native void brandQuery();

    @Override
    public native void brandQuerySuccess(List<BrandQueryBean> bList);

    @Override
    public native void brandQueryFailed(String errStr);

    public native void familyQuery();

    @Override
    public native void familyQuerySuccess(List<FamilyInfo> familys);

    @Override
    public native void familyQueryFailed(String errStr);

    public native void listByCity();

    @Override
    public native void listByCitySuccess(List<BrandTickets> brands);

    @Override
    public native void listByCityFailed(String errStr);

    public native void gotoTraffic();

    @Override
    public native void checkVehicleSuccess(List<BreakRolsReqBean> breakRolsReqBeans);

    @Override
    public native void checkVehicleFailed(String errStr);
}
