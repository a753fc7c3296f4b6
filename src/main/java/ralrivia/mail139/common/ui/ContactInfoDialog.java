/*
 * A title-less dialog that shows one contact's avatar, display name and first email, taken from
 * the ContactInfo passed to the constructor and bound in onCreate.
 */
package ralrivia.mail139.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.view.MyContactImageView;

public class ContactInfoDialog extends Dialog {
    ContactInfo info;

    public ContactInfoDialog(Context context, ContactInfo info) {
        super(context, R.style.pe_sdk_contactInfoDialog);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_contactinfo_dialog);
        MyContactImageView contactImageView = (MyContactImageView) findViewById(R.id.contactImageView);
        TextView name = (TextView) findViewById(R.id.name);
        TextView email = (TextView) findViewById(R.id.email);
        contactImageView.setData(info.getContact_id(), info.getName(), info.getFirstEmail(), info.getPhotoUrl());
        // A name containing "@" is cut to the text before the first "@", e.g. "x@y" shows as "x".
        // info.getName() must be non-null.
        name.setText(info.getName().contains("@") ? (info.getName().split("@")[0]) : info.getName());
        // Reads index 0, so the contact must have at least one email.
        email.setText(info.getEmails().get(0));
    }
}
