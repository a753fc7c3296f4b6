/*
 * Binds the rows of one SMS conversation cursor into chat-style items. Each row is inbound, sent
 * or pending, or failed, and each gets a timestamp header, a label such as 主 or 副1, and clickable
 * links. newView inflates the row and caches its child views in a HolderCon, and bindView fills
 * them in on every bind. In group mode, tapping a failed row expands a panel built by
 * initFsendFailureView, where one ReSendOnCheckedChangeListener and one ReSendOnClickListener
 * share the set of failed recipients to resend or drop. Results go back to the owning screen
 * through the handler: what 0 carries the selected ids, and what 2 follows a resend or delete.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.utils.CallPhone;
import com.cmic.numberportable.utils.ContactOperate;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.MsgUtilDate;
import com.cmic.numberportable.utils.SmsUtil;
import com.cmic.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps a second reference to the cursor (nowCursor) so bindView can read the previous row's date
 * while the framework's cursor stays on the current row.
 */
public class CreatAndShowMsgAdapter extends CursorAdapter {
    long lastTime = 0;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps a message date in milliseconds to whether its time header has been shown. Only a stored
     * true makes the header stay visible on later binds; a stored false is worked out again each
     * time.
     */
    private HashMap<Long, Boolean> isShowMap;
    /**
     * Kept in step with the adapter's cursor by changeCursor; bindView moves it to find the row
     * before the current one.
     */
    private Cursor nowCursor = null;
    private ArrayList<ViceNumberInfo> viceList;
    /**
     * While true, taps on links in message bodies are ignored (see MyURLSpan.onClick).
     */
    private boolean isEdit = false;
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Holds the _id values of checked rows as strings. The check box listener adds and removes
     * entries and sends the whole list to the handler.
     */
    private ArrayList<String> idList = new ArrayList<String>();
    public ArrayList<String> getIdList() {
        return idList;
    }

    public void setIdList(ArrayList<String> idList) {
        this.idList = idList;
    }

    /**
     * Taken from the constructor's autoRequery argument. When true, rows read the extra group
     * columns 7 to 10 and failed rows open the per-recipient failure panel.
     */
    private boolean isGroup;
    private int threadId;           //会话的id，给会话和会话组重发使用。
    private DialogFactory resendDialog;
    private Handler handler;
    /**
     * _id of the failed group message whose failure panel is expanded. It starts at 0, and a tap
     * on a failed row's status view sets it, then forces a rebind.
     */
    private int showSmdId = 0;

    private int contactId;
    private ClipboardManager cmb;
    DialogFactory linkDialog;

    /**
     * threadIdLong is narrowed to int for the threadId field. The vice-number list is loaded once
     * here, so later changes to it are not seen until a new adapter is created.
     */
    public CreatAndShowMsgAdapter(Context context, Cursor c, boolean autoRequery, Handler handler, long threadIdLong, int contactId) {
        super(context, c);
        this.nowCursor = c;
        this.contactId = contactId;
        isShowMap = new HashMap<Long, Boolean>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.isGroup = autoRequery;
        this.handler = handler;
        this.threadId = (int) threadIdLong;
        resendDialog = new DialogFactory();
        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        viceList = ViceNumberProvider.getViceNumbers(context, -2);
    }

    /**
     * Drops a leading 12583 prefix from a tapped number to make the dialog title. A sixth digit of
     * 1, 2 or 3 is dropped as well, so "1258321234" gives "1234" and "125839876" gives "9876". Any
     * other number is returned unchanged.
     */
    private String getTitleString(String number) {
        if (number.startsWith("125831")
                || number.startsWith("125832")
                || number.startsWith("125833")) {
            number = number.substring(6, number.length());
        } else if (number.startsWith("12583")) {
            number = number.substring(5, number.length());
        }
        return number;
    }

    /**
     * Opens a chooser for a mailto: send intent to the address, also passes it as CC, and leaves
     * subject and body empty.
     */
    public void sendEmail(String emailName) {
        Uri uri = Uri.parse("mailto:" + emailName);
        String[] emails = {emailName};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, emails); // 抄送人
        intent.putExtra(Intent.EXTRA_SUBJECT, ""); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, ""); // 正文
        context.startActivity(Intent.createChooser(intent, "邮件"));
    }

    /**
     * Inflates the row layout once per recycled view and stores the looked-up children in a
     * HolderCon tag, so bindView never calls findViewById.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        HolderCon con = new HolderCon();
        View view = inflater.inflate(R.layout.item_creat_and_show_message, parent, false);
        con.tv_msg_time = (TextView) view.findViewById(R.id.tv_msg_time);
        con.tv_msg_content_receive = (TextView) view
                .findViewById(R.id.tv_msg_content_receive);
        con.tv_msg_content_send = (TextView) view
                .findViewById(R.id.tv_msg_content_send);
        con.btn_resend = (Button) view.findViewById(R.id.btn_resend);
        con.layout_msg_content_inbox = (LinearLayout) view
                .findViewById(R.id.layout_msg_content_inbox);
        con.layout_msg_content_send = (LinearLayout) view
                .findViewById(R.id.layout_msg_content_send);
        con.layout_msg_content_send_not_group = (LinearLayout) view.findViewById(R.id.layout_msg_content_send_not_group);
        con.layout_msg_content_fsend = (LinearLayout) view
                .findViewById(R.id.layout_msg_content_fsend);
        con.cb_sms = (CheckBox) view.findViewById(R.id.cb_sms);
        con.layout_groupInfo = (RelativeLayout) view.findViewById(R.id.layout_groupInfo);
        con.tv_groupNames = (TextView) view.findViewById(R.id.tv_groupNames);
        con.tv_msg_info = (TextView) view.findViewById(R.id.tv_msg_info);
        con.tv_msg_name1 = (TextView) view.findViewById(R.id.tv_msg_name1);
        view.setTag(con);
        return view;
    }

    /**
     * Rows are recycled, so every bind first hides the inbox, send, failure and resend views and
     * clears the status click listener before showing what this row's type needs.
     */
    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }
        final HolderCon con = (HolderCon) view.getTag();
        int type;
        int id;
        final String body;
        final String address;
        long date;
        con.layout_msg_content_inbox.setVisibility(View.GONE);
        con.layout_msg_content_send.setVisibility(View.GONE);
        con.layout_msg_content_fsend.setVisibility(View.GONE);
        con.btn_resend.setVisibility(View.GONE);
        con.tv_msg_info.setOnClickListener(null);
        // The first row always shows its time header; for other rows, visibility is decided
        // further down from the gap to the previous message.
        if (cursor.isFirst()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) con.tv_msg_time
                    .getLayoutParams();
            con.tv_msg_time.setLayoutParams(layoutParams);
            con.tv_msg_time.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) con.tv_msg_time
                    .getLayoutParams();
            con.tv_msg_time.setLayoutParams(layoutParams);
        }
        con.layout_msg_content_fsend.setVisibility(View.GONE);
        con.layout_msg_content_send_not_group.setVisibility(View.VISIBLE);

        type = cursor.getInt(cursor.getColumnIndex("type"));
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        body = cursor.getString(cursor.getColumnIndex("body"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        con.tv_msg_content_receive.setText(body);
        con.tv_msg_content_send.setText(body);
        // In group mode, column 10 (when present) replaces the type read above, and no label is
        // set here. In single mode, sent rows (type 2) label the status view from the address, and
        // other rows label the name view from the address and body.
        if (isGroup) {
            if (cursor.getColumnCount() > 10) {
                type = cursor.getInt(10);
            }
        } else if (address != null) {
            if (type == 2) {
                setViceName(con.tv_msg_info, address, null);
            } else {
                setViceName(con.tv_msg_name1, address, body);
            }
        }
        // The date column is parsed as a string of epoch milliseconds; a non-numeric value would
        // throw NumberFormatException here.
        date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
        if (type == 5) {
            con.tv_msg_content_send.setMaxWidth(376);
        }
        con.tv_msg_name1.setVisibility(View.GONE);      //是否有名字
        con.tv_msg_info.setVisibility(View.VISIBLE);    //是否发送中、失败
        con.tv_msg_info.setBackgroundResource(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) con.tv_msg_info.getLayoutParams();
        // A date not yet in the map counts as not shown, so its visibility is worked out from the
        // time gap below.
        Boolean isShwo = isShowMap.get(date);
        if (isShwo == null) {
            isShwo = false;
        }
        long lastDate = 0;
        // Reads the previous row's date through nowCursor. For position 0, lastDate stays 0, so
        // the gap is large and the header shows.
        if (nowCursor != null && cursor.getPosition() > 0) {
            // 上一条信息的时间
            if (nowCursor != null) {
                nowCursor.moveToPosition(cursor.getPosition() - 1);
                lastDate = Long.parseLong(nowCursor.getString(nowCursor
                        .getColumnIndex("date")));
                nowCursor.moveToPosition(cursor.getPosition() + 1);
            }
        }

        // Inbound rows show the name label and hide the status view.
        if (type == 1) { // 收
            con.layout_msg_content_inbox.setVisibility(View.VISIBLE);
            con.tv_msg_time.setText(MsgUtilDate.getPreciseDate(date));

            if (isShwo) {
                con.tv_msg_time.setVisibility(isShwo ? View.VISIBLE : View.GONE);
            } else {
                // The header is hidden when this message is less than one minute from the previous
                // one, in either direction, unless the row is first. For example, a previous date
                // of 1,000,000 and a current one of 1,030,000 give a gap of 30,000 ms, so the
                // header is hidden. A gap of 60,000 ms or more shows it.
                if ((date - lastDate) > -60 * 1000 && (date - lastDate) < 60 * 1000) {
                    con.tv_msg_time.setVisibility(cursor.isFirst() ? View.VISIBLE : View.GONE);
                } else {
                    con.tv_msg_time.setVisibility(View.VISIBLE);
                }
                // Stores the outcome so that a header once shown stays shown when the row is bound
                // again.
                isShowMap.put(date, con.tv_msg_time.getVisibility() == View.VISIBLE);
            }
            con.tv_msg_name1.setVisibility(View.VISIBLE);
            con.tv_msg_info.setVisibility(View.GONE);

        } else if ((type == 2) || (type == 4) || (type == 6)) { // 已发送、发送中、待发送
            con.layout_msg_content_send.setVisibility(View.VISIBLE);
            con.tv_msg_time.setText(MsgUtilDate.getPreciseDate(date));
            if (isShwo) {
                con.tv_msg_time.setVisibility(isShwo ? View.VISIBLE : View.GONE);
            } else {
                if ((date - lastDate) > -60 * 1000 && (date - lastDate) < 60 * 1000) {
                    con.tv_msg_time.setVisibility(cursor.isFirst() ? View.VISIBLE : View.GONE);
                } else {
                    con.tv_msg_time.setVisibility(View.VISIBLE);
                }
                isShowMap.put(date, con.tv_msg_time.getVisibility() == View.VISIBLE);
            }

            // Column 8 holds the recipients joined by "===", so "a===b===c" gives "发给3个人". The
            // first recipient picks the label.
            if (isGroup) {
                con.layout_groupInfo.setVisibility(View.VISIBLE);
                String[] toNames = cursor.getString(8).split("===");    //toNames
                con.tv_groupNames.setText("发给" + toNames.length + "个人");
                if (toNames.length > 0) {
                    setViceName(con.tv_msg_info, toNames[0], null);
                }
            } else {
                con.layout_groupInfo.setVisibility(View.GONE);
            }
        } else if (type == 5) {        //发送失败
            con.layout_msg_content_send.setVisibility(View.VISIBLE);
            con.tv_msg_content_send.setText(body);
            con.tv_msg_info.setText("");
            con.tv_msg_info.setBackgroundResource(R.drawable.failed);
            if (isShwo) {
                con.tv_msg_time.setVisibility(isShwo ? View.VISIBLE : View.GONE);
            } else {
                // Failed rows check only that the gap is under one minute, so a previous message
                // with a later date also hides this header.
                if ((date - lastDate) < 60 * 1000) {
                    con.tv_msg_time.setVisibility(cursor.isFirst() ? View.VISIBLE : View.GONE);
                } else {
                    con.tv_msg_time.setVisibility(View.VISIBLE);
                }
                isShowMap.put(date, con.tv_msg_time.getVisibility() == View.VISIBLE);
            }
            con.tv_msg_time.setText(MsgUtilDate.getPreciseDate(date));


            if (isGroup) {
                con.layout_groupInfo.setVisibility(View.VISIBLE);
                String[] names = cursor.getString(8).split("===");   // toName
                con.tv_groupNames.setText(names.length + "人发送失败");
            } else {
                con.layout_groupInfo.setVisibility(View.GONE);
            }
            // These local _id and thread_id values are captured by the single-message resend
            // dialog below.
            final long Sms_id = cursor.getLong(cursor.getColumnIndex("_id"));    // id
            final long threadId = cursor.getLong(cursor.getColumnIndex("thread_id")); //thread_id
            if (isGroup) {
                // Tapping the status of a failed group message makes it the expanded row and
                // rebinds every row. The row that was expanded before then collapses, because
                // showSmdId no longer matches it.
                con.tv_msg_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSmdId = id;
                        notifyDataSetChanged();
                    }
                });
                con.layout_msg_content_fsend.setVisibility(showSmdId == id ? View.VISIBLE : View.GONE);
                // Columns 7, 8 and 9 are parallel "==="-joined lists of per-recipient ids,
                // addresses and statuses. initFsendFailureView pairs them by index.
                String[] ids = cursor.getString(7).split("===");
                String[] addresses = cursor.getString(8).split("===");
                String[] statues = cursor.getString(9).split("===");
                // The expanded row replaces the normal bubble and group summary with the
                // per-recipient failure panel.
                if (showSmdId == id) {
                    con.layout_groupInfo.setVisibility(View.GONE);
                    con.tv_msg_info.setBackgroundResource(0);
                    con.layout_msg_content_send_not_group.setVisibility(View.GONE);
                    initFsendFailureView(con.tv_msg_info, con.layout_msg_content_fsend, date, body,
                            addresses, statues, ids);
                }
            } else {
                // Single-message resend deletes the failed row first, then inserts a new message
                // with the same thread, body and address.
                con.tv_msg_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendDialog.getTwoButtonDialog(context, "重发信息",
                                "确定重发此条短信?", "确定", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resendDialog.dismissDialog();
                                        SmsUtil.deleteSingleMsgNoPDialog(context, Sms_id);
                                        SmsUtil.insertSingleMsg(context, threadId, body, address);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resendDialog.dismissDialog();
                                    }
                                });
                    }
                });
                con.layout_msg_content_fsend.setVisibility(View.GONE);
                con.layout_msg_content_send_not_group.setVisibility(View.VISIBLE);
            }
        } else if (type == 3) {
            con.tv_msg_info.setVisibility(View.GONE);
            con.tv_msg_time.setVisibility(View.GONE);
        }
        // The check box state comes from idList rather than the recycled view, so a reused row
        // does not keep another row's check.
        if (idList.contains(String.valueOf(id))) {
            con.cb_sms.setChecked(true);
        } else {
            con.cb_sms.setChecked(false);
        }
        // Each toggle updates idList and sends it to the handler as message what 0 under the key
        // "idList".
        con.cb_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked() && !idList.contains(String.valueOf(id))) {
                    idList.add(String.valueOf(id));
                } else {
                    idList.remove(String.valueOf(id));
                }
                Message msg = new Message();
                msg.what = 0;
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("idList", idList);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        // The selection box is hidden on every bind, whatever its checked state.
        con.cb_sms.setVisibility(View.GONE);
        // Linkify wraps phone numbers, web addresses and e-mails in URLSpans, which setTextLink
        // then swaps for MyURLSpan.
        Linkify.addLinks(con.tv_msg_content_receive, Linkify.ALL);
        con.tv_msg_content_receive.setFocusable(false);
        setTextLink(con.tv_msg_content_receive);

        Linkify.addLinks(con.tv_msg_content_send, Linkify.ALL);
        con.tv_msg_content_send.setFocusable(false);
        setTextLink(con.tv_msg_content_send);
    }

    /**
     * Updates nowCursor along with the base adapter, so the previous-row date lookup reads the new
     * data.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        this.nowCursor = cursor;
    }

    /**
     * Labels and colours a view by address prefix: 125831, 125832 and 125833 give 副1, 副2 and 副3.
     * Otherwise the body is checked for a marker prefix, and when there is none, or no body is
     * given, the label is 主.
     */
    private void setViceName(TextView tv, String address, String body) {
        if (address.startsWith("125831")) {
            tv.setText("副1");
            tv.setTextColor(context.getResources().getColor(R.color.msg_vice_1));
        } else if (address.startsWith("125832")) {
            tv.setText("副2");
            tv.setTextColor(context.getResources().getColor(R.color.msg_vice_2));
        } else if (address.startsWith("125833")) {
            tv.setText("副3");
            tv.setTextColor(context.getResources().getColor(R.color.msg_vice_3));
        } else if (body != null) {
            // Needs at least 15 characters so that substring(4, 15) below cannot go past the end
            // of the body.
            if ((body.startsWith("[和多号") || body.startsWith("[TO") || body.startsWith("【副号"))
                    && body.length() >= 15) {
                // The 11 characters at indexes 4 to 14 are compared with each vice number's
                // Number. On the first match, CallingID "1", "2" or "3" picks the label, and the
                // loop stops. With no match the label stays 主.
                String address_chuli = body.substring(4, 15);
                tv.setText("主");
                tv.setTextColor(context.getResources().getColor(R.color.msg_vice_0));
                if (viceList != null && viceList.size() > 0) {
                    for (ViceNumberInfo numberInfo : viceList) {
                        if (address_chuli.equals(numberInfo.Number)) {
                            if (numberInfo.CallingID.equals("1")) {
                                tv.setText("副1");
                                tv.setTextColor(context.getResources().getColor(R.color.msg_vice_1));
                            } else if (numberInfo.CallingID.equals("2")) {
                                tv.setText("副2");
                                tv.setTextColor(context.getResources().getColor(R.color.msg_vice_2));
                            } else if (numberInfo.CallingID.equals("3")) {
                                tv.setText("副3");
                                tv.setTextColor(context.getResources().getColor(R.color.msg_vice_3));
                            }
                            break;
                        }
                    }
                }
            } else {
                tv.setText("主");
                tv.setTextColor(context.getResources().getColor(R.color.msg_vice_0));
            }
        } else {
            tv.setText("主");
            tv.setTextColor(context.getResources().getColor(R.color.msg_vice_0));
        }
    }

    /**
     * Rebuilds the failure panel from scratch on each call: a title holding the body, one check
     * box row for each recipient whose status is "5", then the resend and not-send buttons.
     */
    private void initFsendFailureView(TextView tv_status, LinearLayout layout_msg_content_fsend, long date,
                                      String body, String[] addresses, String[] statues, String[] ids) {
        layout_msg_content_fsend.removeAllViews();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_sms_fsend_failure_title, null);
        TextView title = (TextView) layout.findViewById(R.id.tv_title);
        title.setText(body);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout_msg_content_fsend.setGravity(Gravity.CENTER_VERTICAL);
        layout_msg_content_fsend.addView(layout, params);
        ViewGroup buttonsLayout = (ViewGroup) inflater.inflate(R.layout.layout_sms_fsend_failure_buttons, null);
        Button btn_resend = (Button) buttonsLayout.findViewById(R.id.btn_resend);
        Button btn_not_send = (Button) buttonsLayout.findViewById(R.id.btn_not_send);
        ReSendOnClickListener clickListener = new ReSendOnClickListener(date, body);
        btn_resend.setOnClickListener(clickListener);
        btn_not_send.setOnClickListener(clickListener);

        // One checked-change listener is shared by every recipient check box and by the click
        // listener, so the buttons act on the selection the boxes keep.
        ReSendOnCheckedChangeListener changedListener = new ReSendOnCheckedChangeListener(btn_resend);
        clickListener.setCheckedListener(changedListener);

        int statusSize = statues.length;
        int count = 0;
        int unSucceedCounts = 0;
        // count follows the index i, so count - 1 selects the matching entries in addresses and
        // ids. The three arrays must be at least as long as statues.
        for (int i = 0; i < statusSize; i++) {
            count++;
            if (statues[i].equals("5")) {
                unSucceedCounts++;
                ViewGroup itemLayout;
                itemLayout = (ViewGroup) inflater.inflate(R.layout.layout_sms_fsend_failure_item, null);
                CheckBox cb = (CheckBox) itemLayout.findViewById(R.id.cb);
                cb.setOnCheckedChangeListener(changedListener);
                TextView tv_info = (TextView) itemLayout.findViewById(R.id.tv_info);
                Linkify.addLinks(tv_info, Linkify.ALL);
                tv_info.setFocusable(false);
                TextView tv_number = (TextView) itemLayout.findViewById(R.id.tv_number);
                String number = addresses[count - 1];
                // Each box is keyed as "id;number". put also adds the key to the selected set, so
                // every failed recipient starts out selected.
                changedListener.put(cb, ids[count - 1] + ";" + number);
                // When the normalized number is in the contacts map, element 1 of the entry is
                // shown as the main text and the raw number below it. Otherwise only the raw
                // number is shown.
                Object[] infos = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
                if (infos != null) {
                    number = (String) infos[1];
                    tv_number.setVisibility(View.VISIBLE);
                    tv_number.setText(addresses[count - 1]);
                } else {
                    tv_number.setVisibility(View.GONE);
                }
                tv_info.setText(number);
                layout_msg_content_fsend.addView(itemLayout, params);
            }
        }
        tv_status.setText(unSucceedCounts + "人\n发送失败");
        tv_status.setTextColor(context.getResources().getColor(R.color.msg_fail));

        // Sets the resend count to the number of failed rows, matching the set filled by put, and
        // enables the button when it is above zero.
        changedListener.setUnSucceedCounts(unSucceedCounts);

        layout_msg_content_fsend.addView(buttonsLayout, params);
    }

    /**
     * Handles both panel buttons for one failed group message, found by its date (time) and body.
     * threadId here is the adapter's field, not the bindView local.
     */
    class ReSendOnClickListener implements View.OnClickListener {
        private long time;
        private String body;
        private ReSendOnCheckedChangeListener checkedListener;

        public ReSendOnClickListener(long time, String body) {
            this.time = time;
            this.body = body;
        }

        public void setCheckedListener(ReSendOnCheckedChangeListener checkedListener) {
            this.checkedListener = checkedListener;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resend:
                    // Splits each selected "id;number" key into the id and the address. A key
                    // without ";" keeps the whole string as the address and uses "0" as the id.
                    HashSet<String> addressesSet = checkedListener.getAddressesSet();
                    int length = addressesSet.size();
                    String[] is_inserts = new String[length];
                    String[] addresses = new String[length];
                    int count = 0;
                    for (String s : addressesSet) {
                        String[] ss = s.split(";");
                        if (ss.length > 1) {
                            is_inserts[count] = ss[0];
                            addresses[count] = ss[1];
                        } else {
                            is_inserts[count] = "0";
                            addresses[count] = s;
                        }
                        count++;
                    }
                    // Resend runs off the UI thread and then sends handler message what 2.
                    // Looper.prepare gives this worker thread a Looper, so code run on it can
                    // create a Handler.
                    new Thread() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            SmsUtil.insertAndUpdateFSendMsg(context, threadId, time, body, addresses, is_inserts);
                            handler.sendEmptyMessage(2);
                        }
                    }.start();
                    break;
                // Not-send deletes the failed entries for every recipient in the panel, checked or
                // not, and also sends message what 2.
                case R.id.btn_not_send:
                    new Thread() {
                        @Override
                        public void run() {
                            SmsUtil.deleteFSendMsg(context, threadId, time, checkedListener.getAllAddressesList());
                            handler.sendEmptyMessage(2);
                        }
                    }.start();
                    break;
            }
        }
    }

    /**
     * Tracks which failed recipients are selected. count drives the resend button label and its
     * enabled state, and addressesSet holds the "id;number" keys to resend.
     */
    class ReSendOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private int count = 0;
        private HashSet<String> addressesSet = new HashSet<String>();
        private HashMap<CheckBox, String> failureMap = new HashMap<CheckBox, String>();
        private Button btn_resend;

        public ReSendOnCheckedChangeListener(Button btn_resend) {
            this.btn_resend = btn_resend;
        }

        /**
         * Looks up the key for the toggled box, and on a check adds it, on an uncheck removes it,
         * adjusting count by one. For example, count 3 with one box unchecked gives "重发（2）";
         * reaching 0 shows "重发" and disables the button.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String address = failureMap.get(buttonView);
            if (isChecked) {
                count++;
                addressesSet.add(address);
            } else {
                count--;
                addressesSet.remove(address);
            }
            if (count > 0) {
                btn_resend.setText("重发（" + count + "）");
                btn_resend.setEnabled(true);
            } else {
                btn_resend.setText("重发");
                btn_resend.setEnabled(false);
            }
        }

        /**
         * Seeds count after all boxes are registered. For example, 0 failures leave the button
         * disabled.
         */
        public void setUnSucceedCounts(int count) {
            this.count = count;
            if (this.count > 0) {
                btn_resend.setText("重发（" + this.count + "）");
                btn_resend.setEnabled(true);
            } else {
                btn_resend.setText("重发");
                btn_resend.setEnabled(false);
            }
        }

        /**
         * Registers a box under its key and marks it selected; a repeated key stays in the set
         * only once.
         */
        public void put(CheckBox cb, String address) {
            failureMap.put(cb, address);
            addressesSet.add(address);
        }

        public HashSet<String> getAddressesSet() {
            return addressesSet;
        }

        /**
         * Returns a live view of every registered key, which the not-send action passes on for
         * deletion.
         */
        public Collection<String> getAllAddressesList() {
            return failureMap.values();
        }
    }

    /**
     * Caches a row's child views in its tag. tv_send_status and v_send_status are not set by
     * newView.
     */
    private static class HolderCon {
        TextView tv_msg_time;

        TextView tv_msg_content_receive;
        TextView tv_msg_content_send;
        TextView tv_send_status;
        TextView v_send_status;

        LinearLayout layout_msg_content_inbox;
        LinearLayout layout_msg_content_send;
        LinearLayout layout_msg_content_send_not_group;
        LinearLayout layout_msg_content_fsend;
        Button btn_resend;
        CheckBox cb_sms;
        RelativeLayout layout_groupInfo;
        TextView tv_groupNames;
        TextView tv_msg_info;
        TextView tv_msg_name1;
    }

    /**
     * Copies the text and puts a MyURLSpan at the same range as each URLSpan, so taps open this
     * adapter's dialogs. Text that is not Spannable is left unchanged.
     */
    private void setTextLink(TextView textview) {
        CharSequence text = textview.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textview.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textview.setText(style);
        }
    }

    /**
     * Click handler for linked text. It picks the dialog by URL scheme (tel:, http: or https:,
     * mailto:), and does nothing for any other scheme or while in edit mode.
     */
    class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (isEdit()) {
                return;
            }
            linkDialog = new DialogFactory();
            // The number after "tel:" is called, sent to or copied, and the dialog title is that
            // number with its 12583 prefix removed.
            if (mUrl.startsWith("tel:")) { // 号码
                final String number = mUrl
                        .substring(mUrl.indexOf(":") + 1, mUrl.length());
                String titleString = getTitleString(number);
                String[] array = {"呼叫", "发送", "复制", "新建联系人", "添加到已有联系人"};
                linkDialog.getListViewDialog(context, titleString, array, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        linkDialog.dismissDialog();
                        switch (position) {
                            case 0:
                                new CallPhone(context).callNumber(number, 1, false, null);
                                break;
                            case 1:
                                ContactOperate.SendMSG(context, -1, number, view);
                                break;
                            case 2:
                                cmb.setText(number);
                                ToastUtil.showToastAtBottom(context, "号码复制成功");
                                break;
                        }
                    }
                });
            } else if (mUrl.startsWith("http:") || mUrl.startsWith("https:")) { // 网址
                // Web links can be opened with a VIEW intent or copied, with the full URL kept.
                String[] array = {"访问", "复制"};
                linkDialog.getListViewDialog(context, "链接", array, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        linkDialog.dismissDialog();
                        switch (position) {
                            case 0:
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                                context.startActivity(i);
                                break;
                            case 1:
                                cmb.setText(mUrl);
                                ToastUtil.showToastAtBottom(context, "链接复制成功");
                                break;
                        }
                    }
                });
            } else if (mUrl.startsWith("mailto:")) {// 邮箱
                // The address after "mailto:" can be sent to through sendEmail or copied to the
                // clipboard.
                final String emailName = mUrl
                        .substring(mUrl.indexOf(":") + 1, mUrl.length());
                String[] array = {"发送邮件", "复制", "新建联系人", "添加到已有联系人"};
                linkDialog.getListViewDialog(context, "邮箱", array, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        linkDialog.dismissDialog();
                        switch (position) {
                            case 0:
                                sendEmail(emailName);
                                break;
                            case 1:
                                cmb.setText(emailName);
                                ToastUtil.showToastAtBottom(context, "邮箱复制成功");
                                break;
                        }
                    }
                });
            }
        }
    }
}
