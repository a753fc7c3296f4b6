/*
 * Supplies the send and call actions for contact rows in a list: a row position is resolved to a
 * contact through whichever known adapter the list holds, then either opens the mail compose
 * screen for the contact's mailbox or, after the phone permission is granted, opens the dialer
 * with its number. Empty mail or phone values end with a short toast instead.
 */
package ralrivia.contactlib.company.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.cj.pe.R;

import ralrivia.contactlib.company.adapter.ContactSearchAdapter;
import ralrivia.contactlib.company.adapter.DepartmentAdapter;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.tools.PatternUtil;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.utils.ToastUtils;

public class CompanyListenerObj {

    private PermissionHelper permissionHelper;
    private Activity activity;
    private RecyclerView recyclerView;


    public CompanyListenerObj(@NonNull RecyclerView recyclerView, @NonNull Activity activity, @NonNull PermissionHelper permissionHelper) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.permissionHelper = permissionHelper;
    }

    /**
     * Handed out through getSendAndCallClickListener; rows report their position, and the view and
     * flag arguments are not used here.
     */
    private SendAndCallClickListener sendAndCallClickListener = new SendAndCallClickListener() {
        @Override
        public void doSendClick(View contactContent, int position, int flag) {
            AbstractContactItem item = getData(position);
            if (item != null) {
                String title = item.getNamePlain();
                String phone = item.getPhonePlain();
                // The mailbox is the phone number plus a fixed mail domain; an empty phone stays
                // empty so sendEmailContact shows the no-email toast.
                sendEmailContact(title, TextUtils.isEmpty(phone) ? phone : phone + "@139.com");
            }
        }

        @Override
        public void doCallClick(View contactContent, int position, int flag) {
            AbstractContactItem item = getData(position);
            if (item != null) {
                String title = item.getPhonePlain();
                callPhoneContact(title);
            }
        }

        @Override
        public void doSendAll(View sendAllBtn, int position) {

        }
    };


    // 发邮件部分
    private void sendEmailContact(String title, String email) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_no_email);
            return;
        }
        String contactAndMail = PatternUtil.getPersonalEmailStr(email, title);
        toMessageComposePage(contactAndMail);
    }

    /**
     * 写信页
     */
    private void toMessageComposePage(String mAddress) {
        PE pe = PE.getInstance();
        // Composes from the default account, identified by its uuid.
        String acctUuid = pe.getDefaultAccount(BaseApp.app)
                .getUuid();
        pe.actionCompose(activity, acctUuid,
                mAddress);
    }

    /**
     * Returns null when the list has no adapter or an adapter other than DepartmentAdapter or
     * ContactSearchAdapter, so callers check for null and do nothing.
     */
    private AbstractContactItem getData(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return null;
        }
        AbstractContactItem data = null;
        if (adapter instanceof DepartmentAdapter) {
            // DepartmentAdapter's item is cast to AbstractContactItem, so its entry at that
            // position must be one.
            data = (AbstractContactItem) ((DepartmentAdapter) adapter).getItemData(position);
        } else if (adapter instanceof ContactSearchAdapter) {
            data = ((ContactSearchAdapter) adapter).getItemData(position);
        }
        return data;
    }

    public SendAndCallClickListener getSendAndCallClickListener() {
        return sendAndCallClickListener;
    }

    // 打电话部分
    private void callPhoneContact(String title) {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_no_phone);
        } else {
            toCallPhonePage(title);
        }
    }

    /**
     * 打电话页
     */
    private void toCallPhonePage(String phone) {
        // The task carries the phone permission hint text and the dial step to run.
        SimplePermissionTask task = new SimplePermissionTask(BaseApp.app.getResources().getString(R.string.pe_sdk_perm_hint_phone)) {
            @Override
            public void run() {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                intent.setAction(Intent.ACTION_DIAL);
                // A tel: URI, e.g. the number 12345 becomes tel:12345.
                intent.setData(Uri.parse("tel:" + phone));
                CompanyListenerObj.this.activity.startActivity(intent);
            }
        };
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        // Requests CALL_PHONE through the shared helper, passing the task to run.
        permissionHelper.requestAndExecute(permissions, task);
    }


}
