/*
 * Binds one contact row in either normal or multi-select mode. The factories inflate the same row
 * layout and fix the mode, search flag and listeners before any binding. setData then shows the
 * decrypted name, an address built from the phone and a position label. In normal mode it also
 * turns the send and call icons on or greys them out, depending on whether a phone exists. The
 * send and call buttons carry the row position in their tag, and the shared click handlers read it
 * back.
 */
package ralrivia.contactlib.company.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.common.BaseHolder;
import ralrivia.contactlib.company.activity.common.OnItemClickListener;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.List;

public class ContactHolder extends BaseHolder<AbstractContactItem> {

    public CheckBox select;
    public TextView flag;
    public MyContactImageView icon;
    public TextView name;
    public TextView email;
    public CheckBox check;
    public TextView tvPosition;
    public ImageView send;
    public ImageView call;
    private boolean isSelectModer;
    private boolean isSearch;
    private SendAndCallClickListener sendAndCallClickListener;
    /**
     * Casts the view tag back to int, so the tag must already have been set by setData in normal
     * mode. Both handlers pass -1 as the third argument.
     */
    private View.OnClickListener sendClick = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            if (null != sendAndCallClickListener) {
                sendAndCallClickListener.doSendClick(v, (int) v.getTag(), -1);
            }
        }
    };
    @NonNull
    private View.OnClickListener callClick = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            if (null != sendAndCallClickListener) {
                sendAndCallClickListener.doCallClick(v, (int) v.getTag(), -1);
            }
        }
    };

    /**
     * Looks up each child view once and applies the font sizes: 15 for the name, 12 for the
     * address and 13 for the position.
     */
    ContactHolder(View view) {
        super(view);

        select = getView(R.id.clicked);
        send = getView(R.id.send);
        call = getView(R.id.call);

        icon = getView(R.id.contact_img);

        name = getView(R.id.name);
        email = getView(R.id.email);

        check = getView(R.id.clicked);
        tvPosition = getView(R.id.position);

        FontSizes.getInstance().setViewTextSize(name, 15.0F);
        FontSizes.getInstance().setViewTextSize(email, 12.0F);
        FontSizes.getInstance().setViewTextSize(tvPosition, 13.0F);
    }

    /**
     * Normal mode: send and call clicks reach sendAndCallClickListener. When that listener is
     * null, the clicks do nothing.
     */
    public static ContactHolder instance(@NonNull Context context, @NonNull ViewGroup parent, OnItemClickListener<AbstractContactItem> listener, SendAndCallClickListener sendAndCallClickListener, boolean isSearch) {
        View view = LayoutInflater.from(context).inflate(R.layout.pe_sdk_hjl_contact_item, parent, false);
        ContactHolder holder = new ContactHolder(view);
        holder.setItemClickListener(listener);
        holder.setIsSearch(isSearch);
        holder.sendAndCallClickListener = sendAndCallClickListener;
        return holder;
    }

    //是否是多选模式
    public static ContactHolder selectInstance(@NonNull Context context, @NonNull ViewGroup parent, OnItemClickListener<AbstractContactItem> listener, boolean isSearch) {
        // Select mode leaves sendAndCallClickListener unset; setData hides the send and call
        // buttons in this mode anyway.
        View view = LayoutInflater.from(context).inflate(R.layout.pe_sdk_hjl_contact_item, parent, false);
        ContactHolder holder = new ContactHolder(view);
        holder.setIsSelectModer(true);
        holder.setIsSearch(isSearch);
        holder.setItemClickListener(listener);
        return holder;
    }

    @Override
    public void setData(final AbstractContactItem data) {
        super.setData(data);
        String per_name = data.getNamePlain();
        name.setText(per_name);
        String per_email = "";
        // A non-empty plain phone becomes the shown address by appending a fixed domain suffix,
        // and it enables both click handlers. Otherwise the handlers are removed and the address
        // stays empty.
        if (!TextUtils.isEmpty(data.getPhonePlain())) {
            per_email = data.getPhonePlain() + "@139.com";
            email.setText(per_email);
            send.setOnClickListener(sendClick);
            call.setOnClickListener(callClick);
        } else {
            send.setOnClickListener(null);
            call.setOnClickListener(null);
        }
        email.setText(per_email);
        email.setVisibility(View.VISIBLE);

        // Select mode shows the checkbox and hides send and call. Normal mode shows both and picks
        // the enabled or disabled icon from the same empty-phone test.
        if (isSelectModer) {
            check.setVisibility(View.VISIBLE);
            send.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
        } else {
            call.setVisibility(View.VISIBLE);
            send.setVisibility(View.VISIBLE);

            int resid = TextUtils.isEmpty(data.getPhonePlain())?R.drawable.pe_sdk_ic_contacts_mail_no:R.drawable.pe_sdk_ic_contacts_mail;
            send.setImageResource(resid);
            resid = TextUtils.isEmpty(data.getPhonePlain())?R.drawable.pe_sdk_ic_contacts_phone_no:R.drawable.pe_sdk_ic_contacts_phone;
            call.setImageResource(resid);

            // Tags are refreshed on every bind, so the click handlers report the holder's adapter
            // position as it was at bind time.
            send.setTag(getAdapterPosition());
            call.setTag(getAdapterPosition());
        }

        tvPosition.setText(getPositionStr());
        icon.setData("", per_name, per_email, null);
    }

    /**
     * In search mode the label is the enterprise name plus the last level of the first department
     * path. For example, enterprise A with [[X, Y]] gives A-Y. With no paths it is just A, and an
     * empty first path or an empty last level gives an empty label. Outside search mode it is the
     * first position, or empty when there are none.
     */
    private String getPositionStr() {
        if (isSearch) {
            StringBuilder sb = new StringBuilder(mData.getEnterpriseName());
            List<List<String>> p = mData.getDepartmentRenderNames();
            if (p.size() > 0) {
                List<String> levels = p.get(0);
                if (levels.size() > 0 && !TextUtils.isEmpty(levels.get(levels.size() - 1))) {
                    sb.append("-").append(levels.get(levels.size() - 1));
                } else {
                    return "";
                }
            }
            return sb.toString();
        } else {
            if (mData.getPositionList().size() > 0) {
                return mData.getPositionList().get(0);
            } else {
                return "";
            }
        }
    }

    public void setIsSelectModer(boolean isSelectModer) {
        this.isSelectModer = isSelectModer;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public void setChecked(boolean ischeck) {
        check.setChecked(ischeck);
    }

    /**
     * In select mode each call flips the checkbox; in normal mode it does nothing.
     */
    @Override
    public void onItemClick(Object data) {
        //多选模式，勾
        if (isSelectModer) {
            check.setChecked(!check.isChecked());
        }
    }
}
