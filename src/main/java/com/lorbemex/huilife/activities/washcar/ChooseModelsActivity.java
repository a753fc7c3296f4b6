/*
 * Lists car models for the user to choose from, starting with an empty list that the brands
 * request fills. Picking a model through the adapter callback opens the plate-number screen for a
 * result. Whatever that screen returns, this screen reports success to its caller and closes. It
 * needs an intent "model" extra and finishes without one.
 */
package com.lorbemex.huilife.activities.washcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.CarModelsAdapter;
import com.lorbemex.huilife.bean.CarModel;
import com.lorbemex.huilife.model.WashCarModel;
import com.lorbemex.huilife.util.Result;
import com.lorbemex.huilife.util.Utils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_choose_models)
public class ChooseModelsActivity extends BaseActivity implements
        CarModelsAdapter.ActivityStartForResult {

    @ViewInject(R.id.lv_models)
    private ListView lv_models;

    private LayoutInflater inflater;
    private CarModelsAdapter carModelsAdapter;
    /**
     * Replaced by each brandsSuccess; before that, the adapter holds the empty list made in
     * setDefault.
     */
    private List<CarModel> carModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefault();
        // Runs even when setDefault has called finish, because finish does not end onCreate early.
        brand(null);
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
        inflater = LayoutInflater.from(this);
        carModels = new ArrayList<CarModel>();
        // This activity is passed twice, once as the context and once as the callback that
        // receives startActivityInCarModel.
        carModelsAdapter = new CarModelsAdapter(ChooseModelsActivity.this,
                this, 2, carModels);
        lv_models.setAdapter(carModelsAdapter);

        // The brand list hands on its CreateTicketRes as "model"; only its presence is checked.
        Object carModel = getIntent().getSerializableExtra("model");
        if (carModel == null) {
            finish();
            return;
        }
    }

    /**
     * 品牌型号
     *
     * @param carModel
     */
    private void brand(CarModel carModel) {
        if (Utils.netWeightEnableShowToast(this)) {
            // A null model sends an empty brand name and car id. Nothing is sent when the network
            // check fails.
            new WashCarModel(this).brandsRequest(carModel == null ? ""
                    : carModel.getBrandName(), (carModel == null ? ""
                    : carModel.getCarId()), 2);
        }
    }

    @Override
    public void brandsSuccess(List<CarModel> carModels) {
        this.carModels = carModels;
        carModelsAdapter.addAllTopFindPullToRefresh(this.carModels);
        carModelsAdapter.setDataList(this.carModels);
    }

    @Override
    public void brandsFailed(String errmsg) {
        showToast(errmsg);
    }

    @Override
    public void startActivityInCarModel(CarModel carModel) {
        // 跳转页面
        Intent intent = new Intent(ChooseModelsActivity.this,
                CreateLicensePlateNumActivity.class);
        intent.putExtra("model", carModel);
        // Request code 0; onActivityResult does not check it.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return, including a cancel, sets the success code and closes. A caller that checks
        // Result.SUCCESS_RESULT_CODE, as ChooseVehicleBrandListActivity does, then treats the flow
        // as done.
        setResult(Result.SUCCESS_RESULT_CODE);
        finish();
    }

}
