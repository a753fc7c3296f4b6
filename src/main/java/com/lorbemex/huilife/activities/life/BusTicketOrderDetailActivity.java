/*
 * Order detail screen bound to activity_busticket_orderdetail through xUtils, with text views for
 * order number and time, departure time, cities and stations, ticket pickup details and the fare,
 * service, premium and total lines. A BusTicketOrder field and a service_fee double sit beside
 * them, and clicks on tv_order_no and tv_ticket_note go to onClickBtn.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BusTicketOrder;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_busticket_orderdetail)
public class BusTicketOrderDetailActivity extends BaseActivity {

    static {
        // Runs once at class initialization, passing a fixed list of ints to fixHelper.fixfunc.
        fixHelper.fixfunc(new int[]{2514, 2515, 2516, 2517, 2518, 2519, 2520});
    }

    @ViewInject(R.id.tv_station)
    private TextView tv_station;
   @ViewInject(R.id.tv_explain)
   private TextView tv_explain;
   @ViewInject(R.id.tv_order_no)
   private TextView tv_order_no;
   @ViewInject(R.id.tv_order_time)
   private TextView tv_order_time;
   @ViewInject(R.id.tv_start_bus_time)
   private TextView tv_start_bus_time;
   @ViewInject(R.id.tv_start_city)
   private TextView tv_start_city;
   @ViewInject(R.id.tv_to_city)
   private TextView tv_to_city;
   @ViewInject(R.id.tv_start_station)
   private TextView tv_start_station;
   @ViewInject(R.id.tv_to_station)
   private TextView tv_to_station;
   @ViewInject(R.id.tv_ticket_address)
   private TextView tv_ticket_address;
   @ViewInject(R.id.tv_passengers_title)
   private TextView tv_passengers_title;
   @ViewInject(R.id.tv_fare)
   private TextView tv_fare;
   @ViewInject(R.id.tv_ser)
   private TextView tv_ser;
   @ViewInject(R.id.tv_premium)
   private TextView tv_premium;
    @ViewInject(R.id.tv_total_price)
    private TextView tv_total_price;
    /**
     * Fields named edi_ are typed TextView; injection still works if the layout puts an EditText
     * there, since EditText extends TextView, but only TextView methods are reachable without a
     * cast.
     */
    @ViewInject(R.id.edi_get_tickets_people)
    private TextView edi_get_tickets_people;
    @ViewInject(R.id.ticket_psd)
    private TextView ticket_psd;
    @ViewInject(R.id.edi_take_ticket_persons_phone)
    private TextView edi_take_ticket_persons_phone;
    @ViewInject(R.id.img_phone)
    private ImageView img_phone;
    @ViewInject(R.id.edi_get_tickets_no)
    private TextView edi_get_tickets_no;
    @ViewInject(R.id.tv_seatno)
    private TextView tv_seatno;
    @ViewInject(R.id.tv_ticket_tel)
    private  TextView tv_ticket_tel;
    @ViewInject(R.id.tv_part_ticket_price)
    private  TextView tv_part_ticket_price;

    /**
     * Package-private, unlike the view fields, so other classes in this package can read or set it
     * directly.
     */
    BusTicketOrder busTicketOrder;
    /**
     * Held as a double, the type mul takes and returns.
     */
    private double service_fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    /**
     * tv_ticket_note has no injected field, yet xUtils still finds it by id in the content layout
     * to bind the click.
     */
    @OnClick({R.id.tv_order_no,R.id.tv_ticket_note})
    public void onClickBtn(View v){

    }

    public void setData() {

    }

    /**
     * 0.00f is a float literal widened to double on return, so the method yields 0.0 whatever v1
     * and v2 are.
     */
    public double mul(double v1, double v2) {
        return 0.00f;
    }
}
