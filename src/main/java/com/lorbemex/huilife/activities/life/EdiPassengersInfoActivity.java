/*
 * Activity for a passenger's name and ID-card number, with a delete button, laid out by
 * activity_edi_passengers_info and injected by xUtils. The create, update and delete calls each
 * have a success method that gets an int code and a failed method that gets a String message;
 * those result methods carry @Override, so a supertype declares them. inputCheck returns a
 * boolean, and setDefaultData, passengerInfo and the int fields position and lop hold the screen's
 * state.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.PassengerInfo;
import com.lorbemex.huilife.util.EditTextUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_edi_passengers_info)
public class EdiPassengersInfoActivity extends BaseActivity {
    @ViewInject(R.id.edi_name)
    private EditTextUtils edi_name;  //乘客名称

    @ViewInject(R.id.edi_cardNo)
    private EditText edi_cardNo; //身份证号

    @ViewInject(R.id.tv_city)
    private TextView tv_city;   //完成

    @ViewInject(R.id.btn_del)
    private Button btn_del;

    private PassengerInfo passengerInfo;
    /**
     * Both ints default to 0 until assigned, so an unset value looks the same as a real 0.
     */
    private int position;
    private int lop;

    // binds the native method bodies
    static {
        fixHelper.fixfunc(new int[]{6591, 6592, 6593, 6594, 6595, 6596, 6597, 6598, 6599, 6600, 6601, 6602, 6603, 6604,
                6605, 6606});
    }

    /**
     * Clicks on either listed id come to this one method, and the view argument tells which was
     * pressed.
     */
    @OnClick({2131165275, 2131165468})
    public native void onClickBtn(View v);

    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    /**
     * Create takes name and cardNo; update also takes the record id, and delete takes only the id.
     */
    public native void createPassgener(String name, String cardNo);

    @Override
    public native void createPassgenerSuccess(int resultCode);

    @Override
    public native void createPassgenerFailed(String msg);

    public native void deletePassenger(String id);

    @Override
    public native void deletePassengerSuccess(int result);

    @Override
    public native void deletePassengerFailed(String msg);

    public native void updatePassgener(String name, String cardNo, String id);

    @Override
    public native void updatePassgenerSuccess(int result);

    @Override
    public native void updatePassgenerFailed(String msg);

    public native boolean inputCheck();
    public native void setDefaultData();

}
