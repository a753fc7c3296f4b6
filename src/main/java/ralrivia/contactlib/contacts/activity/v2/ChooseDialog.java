/*
 * Shows a dialog that lists a contact's email addresses or phone numbers, one tappable row per
 * entry, and acts on the row the user picks. For emails, the tapped address goes to PE's compose
 * action under the default account. The send-all row, shown only for emails, sends every address
 * at once. For phones, the number opens the system dialer. Every tap acts first and then dismisses
 * the dialog.
 */
package ralrivia.contactlib.contacts.activity.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.tools.PatternUtil;

import java.util.List;

public class ChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Decides both the title text and what a tap does.
     */
    enum Type {
        email, phone
    }

    private Type type;
    private List<String> data;
    private Activity activity;
    private String name;

    protected ChooseDialog(@NonNull Activity context, @NonNull List<String> data, Type type, String name) {
        super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);


        this.type = type;
        this.data = data;

        this.activity = context;
        this.name = name;

        // This root view gets the title, the optional send-all row and one inflated row per entry,
        // and only then becomes the content view.
        View v = View.inflate(context, R.layout.pe_sdk_hjl_contact_e_p_dialog, null);

        TextView title = ((TextView) v.findViewById(R.id.title));
        setTitle(title);

        LinearLayout linearLayout = ((LinearLayout) v.findViewById(R.id.e_p_container));

        // The send-all row stays hidden for phones, and doAll returns at once for any type but
        // email.
        if (type == Type.email) {
            View sendAll = v.findViewById(R.id.send_all);
            sendAll.setOnClickListener(this);

            sendAll.setVisibility(View.VISIBLE);
        }
        for (String email : data) {
            View linear = View.inflate(context, R.layout.pe_sdk_hjl_contact_e_p_item, null);
            TextView contactEmail = (TextView) linear.findViewById(R.id.e_p_item);
            // The tag holds the entry itself, so onClick can read it back without knowing the
            // row's position.
            contactEmail.setTag(email);
            contactEmail.setText(email);
            contactEmail.setOnClickListener(this);
            linearLayout.addView(linear);
        }


        this.setContentView(v);

    }


    public void doSingle(@NonNull Activity activity, String address) {
        if (type == Type.email) {

            // When a name was given, PatternUtil combines it with the address before composing.
            if (name != null) {
                address = PatternUtil.getPersonalEmailStr(address, name);

            }

            PE cent = PE.getInstance();


            cent.actionCompose(activity, cent.getDefaultAccount(getContext()).getUuid(), address);
        } else if (type == Type.phone) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number; it does not
            // place the call.
            Uri data = Uri.parse("tel:" + address);
            intent.setData(data);
            activity.startActivity(intent);
        }
    }

    public void doAll(Activity activity, @NonNull List<String> sends) {
        if (type != Type.email) {
            return;
        }
        // Addresses are joined with commas, and the trailing comma is removed afterwards, so
        // ["a@x", "b@y"] becomes "a@x,b@y," and then "a@x,b@y".
        StringBuilder emails = new StringBuilder();
        for (String address : sends) {
            if (name != null) {
                address = PatternUtil.getPersonalEmailStr(address, name);

            }
            emails.append(address).append(",");
        }
        emails.deleteCharAt(emails.length() - 1);
        PE cent = PE.getInstance();

        cent.actionCompose(activity, cent.getDefaultAccount(getContext()).getUuid(), emails.toString());

    }

    private void setTitle(@NonNull TextView title) {
        if (type == Type.email) {
            title.setText(R.string.pe_sdk_hjl_contacts_need_send_email);

        } else {
            title.setText(R.string.pe_sdk_hjl_contacts_neet_call_phone);

        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Any other clicked view is an item row whose tag is the entry string set in the
        // constructor.
        if (v.getId() == R.id.send_all) {
            doAll(activity, data);

        } else {
            String contacts = (String) v.getTag();
            doSingle(activity, contacts);
        }
        dismiss();
    }
}
