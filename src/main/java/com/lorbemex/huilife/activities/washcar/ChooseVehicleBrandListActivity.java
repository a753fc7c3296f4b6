/*
 * Lets the user pick a vehicle brand for a car-wash service ticket. onCreate requests both the
 * user's saved car records and the brand list; each reply is sorted by brand name into one shared
 * adapter, and a records reply clears the adapter first. Tapping a brand requests a ticket for
 * Application.carNo, and the reply decides whether to open model selection, open the plate-number
 * screen, or close. A success result from a launched screen also closes this one with success.
 */
package com.lorbemex.huilife.activities.washcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorbemex.huilife.Application;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.VehicleBrandListAdapter;
import com.lorbemex.huilife.bean.CarModel;
import com.lorbemex.huilife.bean.CarRecord;
import com.lorbemex.huilife.bean.CreateTicketRes;
import com.lorbemex.huilife.customerview.SideBar;
import com.lorbemex.huilife.model.WashCarModel;
import com.lorbemex.huilife.util.Result;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ContentView(R.layout.activity_choose_vehicle_brand_list)
public class ChooseVehicleBrandListActivity extends BaseActivity {

    @ViewInject(R.id.lv_vehicleBrand)
    private ListView lv_vehicleBrand;

    @ViewInject(R.id.sidrbar)
    private SideBar sidrbar;

    /**
     * Holds the converted car records; the brands reply goes straight to the adapter instead.
     */
    private List<CarModel> carModels;
    private VehicleBrandListAdapter vehicleBrandListAdapter;
    private PinyinComparator pinyinComparator;

    // 供字母索引回调使用
    static ListView getBrandListView(ChooseVehicleBrandListActivity activity) {
        return activity.lv_vehicleBrand;
    }

    static VehicleBrandListAdapter getBrandListAdapter(ChooseVehicleBrandListActivity activity) {
        return activity.vehicleBrandListAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefault must run first, because both replies write into the adapter it creates.
        setDefault();
        // The two requests go out back to back, so their replies can arrive in either order. A
        // non-empty records reply that arrives after the brands reply clears the brand rows.
        records();
        brand();

    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void setDefault() {
        // 获取数据
        carModels = new ArrayList<CarModel>();
        pinyinComparator = new PinyinComparator();
        vehicleBrandListAdapter = new VehicleBrandListAdapter(this,
                ChooseVehicleBrandListActivity.this, carModels);
        lv_vehicleBrand.setAdapter(vehicleBrandListAdapter);
        sidrbar.setOnTouchingLetterChangedListener(new ChooseVehicleBrandListActivity$1(this));
    }

    /**
     * 车辆品牌
     */
    private void brand() {
        // Sends a null brand and id with 0, whereas ChooseModelsActivity sends strings with 2.
        new WashCarModel(this).brandsRequest(null, null, 0);
    }

    @Override
    public void brandsSuccess(List<CarModel> carModels) {
        // Sorts the reply in place. Brands are added without clearing, so they follow any records
        // already shown.
        Collections.sort((List) carModels, pinyinComparator);
        vehicleBrandListAdapter.addAllTopFindPullToRefresh(carModels);
        vehicleBrandListAdapter.setDataList(carModels);
    }

    @Override
    public void brandsFailed(String errmsg) {
        showToast(errmsg);
    }

    /**
     * 将常用爱车记录转换为车型
     *
     * @param carRecords
     * @return
     */
    private List<CarModel> changeCarRecordToCarModel(List<CarRecord> carRecords) {
        List<CarModel> carModels = new ArrayList<CarModel>();
        // Copies only the brand class, brand id and model from each record into a new CarModel.
        for (int i = 0; i < carRecords.size(); i++) {
            CarModel carModel = new CarModel();
            CarRecord carRecord = carRecords.get(i);
            carModel.setBrandName(carRecord.getVBrandClass());
            carModel.setCarId(carRecord.getVBrandId());
            carModel.setCarModel(carRecord.getVModel());
            carModels.add(carModel);
        }
        return carModels;
    }

    /**
     * 获取常用爱车
     */
    private void records() {
        new WashCarModel(this).recordsRequest(Application.carNo);
    }

    /**
     * 常用爱车
     */
    @Override
    public void recordsSuccess(List<CarRecord> carRecords) {
        carModels = changeCarRecordToCarModel(carRecords);
        // An empty records reply leaves the adapter untouched, so any brand rows already shown
        // stay.
        if (carModels.size() != 0) {
            vehicleBrandListAdapter.clear(); // 必须首先清空数据
            Collections.sort(carModels, pinyinComparator);
            vehicleBrandListAdapter.addAllTopFindPullToRefresh(carModels);
        }
    }

    @Override
    public void recordsFailed(String errmsg) {
        showToast(errmsg);
    }

    @OnItemClick(R.id.lv_vehicleBrand)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String carNo = Application.carNo;
        // Reads the tapped row from the adapter's backing list by position.
        CarModel carModel = vehicleBrandListAdapter.getSingleData().get(position);
        // Application.carNo is sent as the car number and, made null-safe, as the plate number,
        // with an empty remark.
        createTicket(carNo, carModel, "", Application.nullStrToEmpty(Application.carNo));
    }

    /**
     * 请求创建服务单
     */
    private void createTicket(String carNo, CarModel carModel, String remark,
                              String licensePlateNum) {
        new WashCarModel(this).createTicket(carNo, carModel, remark,
                licensePlateNum);
    }

    @Override
    public void createTicketSuccess(CreateTicketRes createTicketRes) {
        // With no brand chosen yet, the user goes to model selection; otherwise an unchecked car
        // goes to the plate screen. This screen closes only when a brand is already chosen and the
        // car is checked.
        if (!createTicketRes.isChooseCarBrand()) {
            // 选择车型
            openActivity(ChooseModelsActivity.class, createTicketRes);
        } else if (!createTicketRes.isCheckXC()) {
            openActivity(CreateLicensePlateNumActivity.class, createTicketRes);
        }
        if (createTicketRes != null && createTicketRes.isChooseCarBrand()
                && createTicketRes.isCheckXC()) {
            finish();
        }
    }

    @Override
    public void createTicketFailed(String errmsg) {
        showToast(errmsg);
    }

    /**
     * Compares brand names with String.compareTo, which orders by character code, so "Audi" sorts
     * before "BMW". A null brand name throws NullPointerException.
     */
    class PinyinComparator implements Comparator {

        @Override
        public int compare(Object obj, Object to) {
            // Connects the raw Comparator interface to the typed overload; an element that is not
            // a CarModel throws ClassCastException.
            return compare((CarModel) obj, (CarModel) to);
        }

        /**
         * 按品牌名比较
         */
        public int compare(CarModel o1, CarModel o2) {
            return o1.getBrandName().compareTo(o2.getBrandName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the success code closes this screen and passes success up; ChooseModelsActivity
        // returns that code every time.
        if (resultCode == Result.SUCCESS_RESULT_CODE) {
            setResult(Result.SUCCESS_RESULT_CODE);
            finish();
        }
    }

}
