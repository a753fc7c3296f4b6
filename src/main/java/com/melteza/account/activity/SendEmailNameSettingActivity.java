/*
 * Lets the user choose which of an account's addresses is used as the sender name: the mailbox
 * address (type 1), an alias (type 2) or a passport name (type 3). Each option is offered only
 * when the account has a non-empty value for it. handlerData loads the account named by the
 * accountUuid extra and builds one row per option, marking the stored type as selected. Tapping a
 * row's select text moves the mark and updates currentSendType. The submit button saves that type
 * on the account, posts a SendEmailNameChangeEvent and returns the uuid as an OK result.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.event.SendEmailNameChangeEvent;
import cn.cj.pe.task.GetAliasTask;

import com.melteza.account.util.AccountManager;

import ralrivia.common.IDataAction;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.view.recyclerview.decoration.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SendEmailNameSettingActivity extends ContactBaseActivity {

    /**
     * The send-name type chosen on screen, from 1 to 3. It starts as the account's stored type and
     * is written back to the account only on submit.
     */
    private int currentSendType;
    private Account currentAccount;

    /**
     * The caller gets the same accountUuid back in the result Intent when the user submits.
     */
    public static void startActivityResult(Activity context, String accountUuid, int requestCode) {
        Intent intent = new Intent(context, SendEmailNameSettingActivity.class);
        intent.putExtra("accountUuid", accountUuid);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_send_email_name_activity);

        setTitle(this, getString(R.string.pe_sdk_sendName));

        // Runs before the views are set up because it also assigns currentAccount and
        // currentSendType, which onClick and the row handlers rely on.
        List<Item> dataList = handlerData();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(BaseApp.app).color(ContextCompat.getColor(BaseApp.app, R.color.pe_sdk_line_color)).size(AndroidUtil.px2dp(BaseApp.app, 1)).build());
        Button btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        Adapter adapter = new Adapter(dataList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        // If no account was found, nothing is saved and the screen stays open.
        if (view.getId()== R.id.btn_submit && currentAccount!=null){
            currentAccount.updateSendEmailNameType(currentSendType);
            EventBus.getDefault().post(new SendEmailNameChangeEvent(currentAccount.getUuid()));

            Intent data = new Intent();
            data.putExtra("accountUuid", currentAccount.getUuid());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Reads the field rather than a parameter, so it gives a valid answer only after handlerData
     * has assigned currentAccount.
     */
    private boolean isDefSelect(int sendEmailNameType) {
        return currentAccount.getSendEmailNameType() == sendEmailNameType;
    }

    private List<Item> handlerData() {
        String accountUuid = getIntent().getStringExtra("accountUuid");
        Account currentAccount = AccountManager.getInstance().getAccount(BaseApp.app, accountUuid);

        List<Item> lists = new ArrayList<>();
        if (currentAccount!=null){

            // Assigned before the isDefSelect calls below, because they read this field and not
            // the local variable.
            this.currentAccount = currentAccount;
            int sendEmailNameType = currentAccount.getSendEmailNameType();

            String filterEmailAccount = currentAccount.getFilterEmailAccount();
            if (!TextUtils.isEmpty(filterEmailAccount)) {
                lists.add(new Item("邮箱账号", filterEmailAccount, isDefSelect(1),1));
            }

            String alias = currentAccount.getAlias();
            if (!TextUtils.isEmpty(alias)) {
                lists.add(new Item("别名账号", alias + "@139.com", isDefSelect(2),2));
            }

            String passPort = currentAccount.getPassPort();
            if (!TextUtils.isEmpty(passPort)) {
                lists.add(new Item("通行证账号", passPort + "@139.com", isDefSelect(3),3));
            }

            // If the stored type has no matching row (for example type 2 with an empty alias), no
            // row is marked. Submitting then saves that stored type unchanged.
            currentSendType = sendEmailNameType;
        }


        return lists;
    }

    /**
     * Only accounts set to type 2 are checked. If the alias refresh returns a non-null empty
     * string, the account falls back to type 1 and listeners are notified. A null result or a
     * non-empty alias leaves the type as it is.
     */
    public static void updateSendEmailName(Account account) {
        if(account.getSendEmailNameType() == 2) {
            GetAliasTask.updateAccountAlias(account, new IDataAction() {
                @Override
                public Object execute(Object ar, int ars) {
                    if (ar != null && TextUtils.isEmpty((String) ar)){
                        account.updateSendEmailNameType(1);
                        EventBus.getDefault().post(new SendEmailNameChangeEvent(account.getUuid()));
                    }
                    return null;
                }
            });
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private List<Item> data = new ArrayList<>();

        public Adapter(List<Item> lists) {
            data.addAll(lists);
        }

        public void update(List<Item> lists) {
            lists.clear();
            lists.addAll(lists);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.pe_sdk_send_name_item, parent, false);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {

            Item item = data.get(position);
            holder.tvKey.setText(item.key);
            holder.tvVaule.setText(item.value);

            holder.tvVaule.setSelected(item.isSelected);
            holder.ivSelectFlag.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            // A selected row shows the check mark and hides its select text. Every other row shows
            // the text, which serves as its tap target.
            holder.tvSelected.setVisibility(!item.isSelected ? View.VISIBLE : View.GONE);

            holder.tvSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy holds the same Item objects as data, so the flags set here are what
                    // onBindViewHolder reads on the next bind. Matching uses Item.equals, which
                    // compares key and value, so only the tapped row ends up selected.
                    List<Item> lists = new ArrayList<>(data);
                    for (Item list : lists) {
                        list.isSelected = list.equals(item);
                    }
                    currentSendType = item.sendEmailNameType;
                    update(lists);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private class Holder extends RecyclerView.ViewHolder {

        public final TextView tvKey;
        public final TextView tvVaule;
        public final TextView tvSelected;
        public final ImageView ivSelectFlag;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvKey = itemView.findViewById(R.id.tv_key);
            tvVaule = itemView.findViewById(R.id.tv_value);
            tvSelected = itemView.findViewById(R.id.tv_selected);
            ivSelectFlag = itemView.findViewById(R.id.iv_selected_flag);
        }
    }

    private static class Item {
        String key;
        String value;
        boolean isSelected;
        int sendEmailNameType;

        public Item(String key, String value, boolean isSelected1, int sendEmailNameType) {
            this.key = key;
            this.value = value;
            this.isSelected = isSelected1;
            this.sendEmailNameType = sendEmailNameType;
        }

        /**
         * Equality ignores isSelected and sendEmailNameType, so a row stays equal to itself after
         * its flag changes.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Item item = (Item) o;
            return Objects.equals(key, item.key) && Objects.equals(value, item.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }
    }
}
