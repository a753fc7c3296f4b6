/*
 * Builds the amount grid for one row of an outer list. Tickets flagged isEdit become a free-entry
 * cell, and the rest become cells showing each ticket's title and subtitle. getView inflates a new
 * view on every call and highlights the cell whose grid position equals index; only a selected
 * entry cell is prefilled from money and gets a TextWatcher and a touch listener. The watcher
 * keeps input to digits, caps it at the VoucherClientActivity's maxMoney, writes a top-up,
 * payment, discount and bonus summary into the outer row holder's tail, and passes the amount to
 * editMoneyiMoney with the outer row position.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.VoucherTicket;
import com.valvalio.ech.woxin.ui.activity.alipay.view.GridViewHolderByZc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Grid adapter for a single outer row; it keeps that row's position and holder so that its entry
 * cell can update the outer row's summary and report amounts against that row.
 */
@SuppressLint("InflateParams")
public class GridViewAdapterForItemByZc extends BaseAdapter implements
        VoucherClientActivity.ClearFocus {
    /**
     * Used to inflate layouts and read colour resources, and cast to VoucherClientActivity on the
     * entry-cell paths for otherMinMoney, maxMoney and the pricing and reporting methods.
     */
    private Context context;
    private ArrayList<VoucherTicket> ls;// 面值列表
    /**
     * View holder of the enclosing outer row; only its tail text view is written, and only from
     * the entry cell's watcher.
     */
    private VoucherPhoneAdapter.ViewHolder holder;
    private DecimalFormat df = new DecimalFormat("0");
    private EditListener listener;
    /**
     * Grid position of the selected cell; it decides which cell gets the checked look and whether
     * the entry cell shows its EditText.
     */
    private int index;
    /**
     * Row position in the outer list. getView's parameter shadows it, so the watcher refers to it
     * as GridViewAdapterForItemByZc.this.position when reporting.
     */
    private int position;
    private int indexs = -1;
    /**
     * Amount prefilled into the selected entry cell; its fraction is dropped when shown.
     */
    double money;

    /**
     * Keeps every argument as given. context and ls are used unchecked in getCount and getView, so
     * both must be non-null.
     */
    public GridViewAdapterForItemByZc(Context context,
                                      ArrayList<VoucherTicket> ls, EditListener listener, double money,
                                      int position, VoucherPhoneAdapter.ViewHolder holder, int index) {
        this.context = context;
        this.money = money;
        this.ls = ls;
        this.listener = listener;
        this.position = position;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public int getCount() {
        // One cell per ticket, the entry cell included.
        return ls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A new holder per call, set as the tag but not read back here.
        final GridViewHolderByZc viewHolder = new GridViewHolderByZc();
        if (ls.get(position).isEdit()) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.voucher_gv_edit_item, null);
            viewHolder.setEt((EditText) view.findViewById(R.id.ed_money));
            viewHolder.setTv((TextView) view.findViewById(R.id.tv_money));
            viewHolder.setDes((TextView) view.findViewById(R.id.des));
            view.setTag(viewHolder);
            // Unselected entry-cell defaults: both views unchecked, the "请输入金额" label shown, the
            // EditText hidden and blank, and the hint empty. The selected branch overrides them.
            viewHolder.getEt().setBackgroundResource(R.drawable.voucher_new_check);
            viewHolder.getTv().setBackgroundResource(
                    R.drawable.voucher_new_check);
            viewHolder.getTv().setText("请输入金额");
            viewHolder.getTv().setVisibility(View.VISIBLE);
            viewHolder.getEt().setVisibility(View.GONE);
            viewHolder.getEt().setText("");
            viewHolder.getDes().setText("");
            // Only the entry cell whose grid position equals index is made editable. If index
            // points elsewhere, the entry cell stays a plain label with no watcher.
            if (position == index) {// 其他选中
                viewHolder.getEt().setBackgroundResource(
                        R.drawable.voucher_new_checkon);
                viewHolder.getTv().setBackgroundResource(
                        R.drawable.voucher_new_checkon);
                viewHolder.getTv().setVisibility(View.GONE);
                viewHolder.getEt().setVisibility(View.VISIBLE);
                // The hint is built from the activity's otherMinMoney and maxMoney as they are
                // when the cell binds.
                viewHolder.getDes().setText(
                        "输入" + ((VoucherClientActivity) context).otherMinMoney
                                + "-"
                                + ((VoucherClientActivity) context).maxMoney
                                + "的整数");
                // Keeps the text before the first dot of money: 80.0 gives "80", which is shown,
                // while 0.0 gives "0", which leaves the field blank. This happens before the
                // watcher is attached, so it does not fire the watcher.
                String mon = money + "";
                if (mon != null && !"".equals(mon)) {
                    String[] strings = mon.split("\\.");
                    if (!strings[0].equals("0")) {
                        viewHolder.getEt().setText(strings[0]);
                    }
                }
                // Only afterTextChanged does work, running once the edit is in place.
                viewHolder.getEt().addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Non-empty text is checked and priced; empty text goes to the final else,
                        // which shows the zero payment and reports "0".
                        if (s != null && !"".equals(s.toString())) {
                            // The whole text must be digits, so "5.5" or "-3" is rejected.
                            // Clearing it re-enters this watcher with empty text, which updates
                            // the tail and reports "0" before getMoney(0.0) runs and this call
                            // returns.
                            if (!match("^[0-9]*$", s.toString())) {
                                viewHolder.getEt().setText("");
                                ((VoucherClientActivity) context).getMoney(0.0);
                                return;
                            }
                            // Input above maxMoney is replaced by maxMoney's text. That setText
                            // re-enters the watcher, then this call continues, writes the summary
                            // for maxMoney and reports it, so the outer call has the final say.
                            if (Double.parseDouble(s.toString()) > ((VoucherClientActivity) context).maxMoney) {
                                viewHolder.getEt().setText(
                                        ((VoucherClientActivity) context).maxMoney
                                                + "");
                                // A zero reward selects the summary without a bonus line; any
                                // other reward appends a "充 amount 送 bonus 元" line.
                                double result = ((VoucherClientActivity) context)
                                        .getReward(((VoucherClientActivity) context).maxMoney);
                                if (result == 0) {
                                    // This variant opens the highlighted discount figure with a
                                    // line break, so the discount starts on its own line.
                                    holder.tail
                                            .setText(Html
                                                    .fromHtml("<font color=\"#9f9f9f\">"
                                                            + "充值"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context).maxMoney
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元"
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "支付"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context)
                                                            .getSacle(((VoucherClientActivity) context).maxMoney)
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元（已享受"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\"><br/>"
                                                            + ((VoucherClientActivity) context)
                                                            .getSacleIndex(((VoucherClientActivity) context).maxMoney)
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "折扣）"
                                                            + "</font>"));
                                } else {
                                    // Same top-up, payment and discount text for maxMoney,
                                    // followed by a break and the bonus line using result.
                                    holder.tail
                                            .setText(Html
                                                    .fromHtml("<font color=\"#9f9f9f\">"
                                                            + "充值"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context).maxMoney
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元"
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "支付"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context)
                                                            .getSacle(((VoucherClientActivity) context).maxMoney)
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元（已享受"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context)
                                                            .getSacleIndex(((VoucherClientActivity) context).maxMoney)
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "折扣）"
                                                            + "</font>"
                                                            + "<br/>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "充"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context).maxMoney
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "送"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + result
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元" + "</font>"));
                                }

                                ((VoucherClientActivity) context)
                                        .editMoneyiMoney(
                                                GridViewAdapterForItemByZc.this.position,
                                                ""
                                                        + ((VoucherClientActivity) context).maxMoney);
                            } else {
                                // In range: the text is parsed separately for getReward, getSacle
                                // and getSacleIndex, so typed "200" is priced as 200.0 by each.
                                double result = ((VoucherClientActivity) context)
                                        .getReward(Double.parseDouble(s
                                                .toString()));
                                if (result == 0) {
                                    // The summary shows the raw typed text as the top-up amount
                                    // and ends with a line break even though no bonus line
                                    // follows.
                                    holder.tail
                                            .setText(Html
                                                    .fromHtml("<font color=\"#9f9f9f\">"
                                                            + "充值"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + s.toString()
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元"
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "支付"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context)
                                                            .getSacle(Double.parseDouble(s.toString()))
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元（已享受"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context)
                                                            .getSacleIndex(Double.parseDouble(s.toString()))
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "折扣）"
                                                            + "</font>"
                                                            + "<br/>"));
                                } else {
                                    // The bonus line prints Double.parseDouble of the text, so
                                    // "200" shows there as "200.0", while the first line keeps
                                    // "200".
                                    holder.tail
                                            .setText(Html
                                                    .fromHtml("<font color=\"#9f9f9f\">"
                                                            + "充值"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + s.toString()
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元"
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "支付"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context)
                                                            .getSacle(Double.parseDouble(s.toString()))
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元（已享受"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + ((VoucherClientActivity) context)
                                                            .getSacleIndex(Double.parseDouble(s.toString()))
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "折扣）"
                                                            + "</font>"
                                                            + "<br/>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "充"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + Double.parseDouble(s
                                                            .toString())
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "送"
                                                            + "</font>"
                                                            + "<font color=\"#e25044\">"
                                                            + result
                                                            + "</font>"
                                                            + "<font color=\"#9f9f9f\">"
                                                            + "元" + "</font>"));
                                }

                                ((VoucherClientActivity) context)
                                        .editMoneyiMoney(
                                                GridViewAdapterForItemByZc.this.position,
                                                s.toString());

                            }
                        } else {
                            // Empty field, including the re-entry after invalid input is cleared:
                            // the tail becomes getSacle(0.0) plus 元, and "0" is reported for the
                            // outer row.
                            holder.tail
                                    .setText(((VoucherClientActivity) context)
                                            .getSacle(0.0) + "元");
                            ((VoucherClientActivity) context)
                                    .editMoneyiMoney(
                                            GridViewAdapterForItemByZc.this.position,
                                            "0");
                        }

                    }
                });

                // Present only on the selected entry cell's EditText.
                viewHolder.getEt().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Requests focus when the finger lifts. Returning false still lets the
                        // EditText process the touch itself, so it can place the cursor and open
                        // the keyboard.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            viewHolder.getEt().requestFocus();
                            viewHolder.getEt().setFocusable(true);
                        }
                        return false;
                    }
                });
            } else {
                // An unselected entry cell only clears focus on its hidden EditText.
                viewHolder.getEt().clearFocus();
            }
        } else {
            // Fixed cells use their own layout, with a container, a title and a subtitle, instead
            // of a single amount text.
            view = LayoutInflater.from(context).inflate(
                    R.layout.voucher_gv_item_by_zc, null);
            viewHolder
                    .setContainer((LinearLayout) view
                            .findViewById(R.id.money_ll));
            viewHolder.setTv((TextView) view.findViewById(R.id.tv_money));
            viewHolder.setSubTitle((TextView) view
                    .findViewById(R.id.yh_money_txt));
            view.setTag(viewHolder);
            // The background goes on the container rather than the text. Every fixed cell starts
            // unchecked, with no reward-based variant.
            viewHolder.getContainer().setBackgroundResource(
                    R.drawable.voucher_new_check);
            // Title and subtitle come straight from the ticket rather than from a formatted grade
            // value.
            viewHolder.getTv().setText(
                    ls.get(position).getTitle());
            viewHolder.getSubTitle().setText(
                    ls.get(position).getSubtitled());
            // The selected fixed cell gets the checked container background.
            if (position == index) {
                viewHolder.getContainer()
                        .setBackgroundResource(
                                R.drawable.voucher_new_checkon);
                // The selected cell also recolours both texts with the orange colour resource,
                // while unselected cells keep the layout's own colours.
                viewHolder.getTv().setTextColor(
                        context.getResources().getColor(R.color.home_title_bg_color_orange));
                viewHolder.getSubTitle().setTextColor(
                        context.getResources().getColor(R.color.home_title_bg_color_orange));
            }
        }
        return view;
    }

    /**
     * Compiles the pattern on each call and tests the whole string against it.
     */
    private boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    @Override
    public void clear() {
    }

    /**
     * Callback contract passed in through the constructor and stored in listener; it takes a money
     * string and two int values.
     */
    public interface EditListener {
        void changeEdit(String money, int position, int x);
    }

}
