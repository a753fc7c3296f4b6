/*
 * Collects a licence plate number for a service ticket. On opening, it clears Application.carNo
 * and asks the server for the user's plate, filling the field when one comes back. Tapping next
 * sends a ticket request with the typed text, and the screen closes only when the reply says a
 * brand is already chosen.
 */
package com.lorbemex.huilife.activities.washcar;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.lorbemex.huilife.Application;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.CarModel;
import com.lorbemex.huilife.bean.CreateTicketRes;
import com.lorbemex.huilife.model.WashCarModel;
import com.lorbemex.huilife.util.Utils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 创建车牌号界面<br/>
 */
@ContentView(R.layout.activity_create_license_plate_num)
public class CreateLicensePlateNumActivity extends BaseActivity {
    @ViewInject(R.id.et_licensePlateNum)
    private EditText et_licensePlateNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefault();
        getCarno();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * 设置默认
     */
    private void setDefault() {

    }

    /**
     * 获取车牌号
     */
    public void getCarno() {
        if (Utils.netWeightEnableShowToast(this)) {
            // Cleared only when the network check passes, right before the request. onClickBtn
            // later sends this field as the plate argument.
            Application.carNo = null;
            new WashCarModel(this).getCarno();
        }
    }

    @Override
    public void getCarNoSuccess(String licensePlateNum) {
        // Set even when the returned plate is empty, which marks that the lookup finished.
        Application.hasGotCarNo = true;
        if (!"".equals(Application.nullStrToEmpty(licensePlateNum))) {
            et_licensePlateNum.setText(licensePlateNum);
            // Puts the cursor after the filled-in text, so typing continues from the end.
            et_licensePlateNum.setSelection(licensePlateNum.length());
        }
    }

    @Override
    public void getCarNoFailed(String errmsg) {
        showToast(errmsg);
    }

    /**
     * 点击下一步
     *
     * @param view
     */
    @OnClick(R.id.tv_createLicensePlateNum)
    public void onClickBtn(View view) {
        // The typed text goes in as carNo and Application.carNo as the plate argument, with no car
        // model. The brand list screen passes Application.carNo in both places.
        createTicket(et_licensePlateNum.getText().toString(), null, "", Application.carNo);
    }

    @Override
    public void createTicketSuccess(CreateTicketRes createTicketRes) {
        // A null reply, or one without a chosen brand, keeps the screen open and shows no message.
        if ((createTicketRes != null) && (createTicketRes.isChooseCarBrand())) {
            finish();
        }
    }

    @Override
    public void createTicketFailed(String errmsg) {
        showToast(errmsg);
    }

    /**
     * 请求创建服务单
     *
     * @param carNo
     * @param carModel
     * @param remark
     * @param licensePlateNum
     */
    private void createTicket(String carNo, CarModel carModel, String remark,
                              String licensePlateNum) {
        new WashCarModel(this).createTicket(carNo, carModel, remark,
                licensePlateNum);
    }

}
