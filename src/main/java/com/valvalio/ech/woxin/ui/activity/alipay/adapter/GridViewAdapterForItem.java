/*
 * Builds the cells of a grid of recharge amounts for one row of an outer list. Each VoucherTicket
 * in ls becomes either a fixed-amount cell or a free-entry "other" cell, depending on its isEdit
 * flag. getView inflates a fresh layout on every call and marks the cell whose grid position
 * equals index as selected. A selected entry cell is prefilled from money and given a TextWatcher.
 * The watcher filters the typed text, caps it at the hosting VoucherClientActivity's maxMoney,
 * writes a payment, discount and bonus summary into the outer row's tail view, and reports the
 * amount through editMoneyiMoney with the outer row position.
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
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.VoucherTicket;
import com.valvalio.ech.woxin.ui.activity.alipay.view.GridViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Grid adapter for a single outer row; it keeps that row's position and holder so that input typed
 * into its entry cell updates the outer row rather than the grid itself.
 */
@SuppressLint("InflateParams")
public class GridViewAdapterForItem extends BaseAdapter implements
        VoucherClientActivity.ClearFocus {
    /**
     * Used to inflate layouts, and cast to VoucherClientActivity on the entry-cell paths for
     * maxMoney, getReward, getSacle, getSacleIndex, getMoney and editMoneyiMoney, so for those
     * paths it must be that activity.
     */
    private Context context;
    private ArrayList<VoucherTicket> ls;// 面值列表
    /**
     * View holder of the enclosing outer row; the entry cell's watcher writes only its tail text
     * view.
     */
    private VoucherPhoneAdapter.ViewHolder holder;
    /**
     * The pattern "0" prints a grade value with no fraction digits, so 30.0 becomes "30" before
     * "元" is appended.
     */
    private DecimalFormat df = new DecimalFormat("0");
    private EditListener listener;
    /**
     * Position within this grid of the selected cell; getView compares it with its own position to
     * choose the checked background and, for the entry cell, to swap the label for the EditText.
     */
    private int index;
    /**
     * Row position in the outer list, passed to editMoneyiMoney. getView's parameter of the same
     * name shadows it, which is why the watcher writes GridViewAdapterForItem.this.position.
     */
    private int position;
    private int indexs = -1;
    /**
     * Amount to prefill into the entry cell when that cell is selected; only its integer part is
     * shown.
     */
    double money;

    /**
     * Stores every argument as given. ls and context must be non-null, because getCount and
     * getView dereference them without checks.
     */
    public GridViewAdapterForItem(Context context,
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
        // One cell per ticket in ls, the entry cell included; an empty list gives an empty grid.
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

        // A new holder is made on each call and stored as the view's tag; because convertView is
        // ignored, the tag is never read back here.
        final GridViewHolder viewHolder = new GridViewHolder();

        if (ls.get(position).isEdit()) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.voucher_gv_edit_item, null);
            viewHolder.setEt((EditText) view.findViewById(R.id.ed_money));
            viewHolder.setTv((TextView) view.findViewById(R.id.tv_money));
            viewHolder.setDes((TextView) view.findViewById(R.id.des));
            view.setTag(viewHolder);
            // The entry cell starts in its unselected look: both views unchecked, the "其他" label
            // visible, the EditText hidden and blank, and no range hint. The selected branch below
            // overrides all of these.
            viewHolder.getEt().setBackgroundResource(R.drawable.voucher_new_check);
            viewHolder.getTv().setBackgroundResource(
                    R.drawable.voucher_new_check);
            viewHolder.getTv().setText("其他");
            viewHolder.getTv().setVisibility(View.VISIBLE);
            viewHolder.getEt().setVisibility(View.GONE);
            viewHolder.getEt().setText("");
            viewHolder.getDes().setText("");
            // Selection depends on grid position alone. If index does not point at the entry cell,
            // that cell keeps the unselected look and gets no watcher.
            if (position == index) {// 其他选中
                viewHolder.getEt().setBackgroundResource(
                        R.drawable.voucher_new_checkon);
                viewHolder.getTv().setBackgroundResource(
                        R.drawable.voucher_new_checkon);
                viewHolder.getTv().setVisibility(View.GONE);
                viewHolder.getEt().setVisibility(View.VISIBLE);
                // The hint reads the activity's maxMoney when the cell binds, so a later change to
                // maxMoney appears only after the grid binds again.
                viewHolder.getDes().setText("输入1-"
                        + ((VoucherClientActivity) context).maxMoney + "的整数");
                // Only the integer part of money is used. 50.0 becomes "50.0", which splits on the
                // literal dot into "50", and "50" is shown. 0.0 gives "0", which is skipped, so
                // the field stays empty. The text is set before the watcher is added, so this
                // prefill does not fire it.
                String mon = money + "";
                if (mon != null && !"".equals(mon)) {
                    String[] strings = mon.split("\\.");
                    String s = strings[0];
                    if (!s.equals("0")) {
                        viewHolder.getEt().setText(s);
                    }
                }
                // Only afterTextChanged acts, once the edit has been applied; the other two hooks
                // are empty.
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
                        // Non-empty text is validated and priced here. Empty text falls through to
                        // the final else, which resets the tail and reports "0".
                        if (s != null && !"".equals(s.toString())) {
                            // The pattern accepts digits only, so "12a" or "1.5" fails. Clearing
                            // the field re-enters this watcher with empty text, which writes the
                            // zero tail and reports "0" first; only then does getMoney(0.0) run
                            // and this call return.
                            if (!match("^[0-9]*$", s.toString())) {
                                viewHolder.getEt().setText("");
                                ((VoucherClientActivity) context).getMoney(0.0);
                                return;
                            }
                            // Amounts above maxMoney are capped. Replacing the field's text with
                            // maxMoney's text re-enters this watcher, and afterwards this call
                            // writes the tail and reports maxMoney itself, so the last tail write
                            // and report come from this outer call.
                            if (Double.parseDouble(s.toString()) > ((VoucherClientActivity) context).maxMoney) {
                                viewHolder.getEt().setText(
                                        ((VoucherClientActivity) context).maxMoney
                                                + "");
                                // getReward gives the bonus for the amount. Zero selects the short
                                // summary: top-up amount, payment from getSacle and discount from
                                // getSacleIndex. Any other value adds a second line with the
                                // bonus.
                                double result = ((VoucherClientActivity) context)
                                        .getReward(((VoucherClientActivity) context).maxMoney);
                                if (result == 0) {
                                    // In this no-bonus summary the line break sits inside the
                                    // highlighted font just before the discount figure, so that
                                    // figure starts a new line.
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
                                    // Bonus case: the same summary, then a line break and a "充
                                    // amount 送 bonus 元" line built from maxMoney and result.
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

                                ((VoucherClientActivity) context).editMoneyiMoney(
                                        GridViewAdapterForItem.this.position,
                                        "" + ((VoucherClientActivity) context).maxMoney);
                            } else {
                                // Within range, the text is parsed again for each helper call.
                                // Typed "100" reaches getReward, getSacle and getSacleIndex as
                                // 100.0, while the summary shows the raw text "100".
                                double result = ((VoucherClientActivity) context)
                                        .getReward(Double.parseDouble(s.toString()));
                                if (result == 0) {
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
                                                            + "</font>" + "<br/>"));
                                } else {
                                    // The bonus line prints the amount through Double.parseDouble,
                                    // so typed "100" appears there as "100.0", although the first
                                    // line shows "100".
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

                                ((VoucherClientActivity) context).editMoneyiMoney(
                                        GridViewAdapterForItem.this.position,
                                        s.toString());

                            }
                        } else {
                            // Empty text, including the re-entry caused by clearing invalid input:
                            // the tail shows only getSacle(0.0) followed by 元, and "0" is reported
                            // for this row.
                            holder.tail
                                    .setText(((VoucherClientActivity) context)
                                            .getSacle(0.0) + "元");
                            ((VoucherClientActivity) context).editMoneyiMoney(
                                    GridViewAdapterForItem.this.position, "0");
                        }

                    }
                });

                // Attached only to the selected entry cell's EditText.
                viewHolder.getEt().setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Focus is requested when the finger lifts. Returning false leaves the
                        // touch to the EditText itself, so cursor placement and the keyboard still
                        // work.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            viewHolder.getEt().requestFocus();
                            viewHolder.getEt().setFocusable(true);
                        }
                        return false;
                    }
                });
            } else {
                // An entry cell that is not selected clears focus on its hidden EditText.
                viewHolder.getEt().clearFocus();
            }
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.voucher_gv_item, null);
            viewHolder.setTv((TextView) view.findViewById(R.id.tv_money));
            view.setTag(viewHolder);
            // Fixed cells use one unchecked background when the ticket has no reward and another
            // when it has one. The selected cell then switches to the checked background, whatever
            // its reward.
            if (ls.get(position).getRewardValue() == 0) {
                viewHolder.getTv().setBackgroundResource(
                        R.drawable.voucher_new_check);
            } else {
                viewHolder.getTv().setBackgroundResource(
                        R.drawable.voucher_check_unsong);
            }

            String pri = df.format(ls.get(position).getGradeValue());

            viewHolder.getTv().setText(pri + "元");
            // Applied after the reward-based background so that selection always takes precedence.
            if (position == index) {
                viewHolder.getTv().setBackgroundResource(
                        R.drawable.voucher_new_checkon);
            }
        }
        return view;
    }

    /**
     * Compiles the pattern on each call and requires the whole string to match, not just a prefix.
     */
    private boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    @Override
    public void clear() {
    }

    /**
     * Callback contract handed in through the constructor and kept in listener; it receives a
     * money string and two int values.
     */
    public interface EditListener {
        void changeEdit(String money, int position, int x);
    }

}
