/*
 * A horizontal row for editing one contact field (a name, an email or a phone number) in an
 * AutoCompleteTextView. setData must run before any text or focus event, because the watcher and
 * the focus listener read data.dateType. Edits pass through ItemWatcher, which toggles the clear
 * button, caps the length by field type, forwards each change to the listener and treats a
 * trailing space as a request to complete. Losing focus, a trailing space and a picked suggestion
 * all lead to notifyPhoneEmailComplete. There, an email field whose local part is a phone number
 * is completed with "@139.com" and reported through on139EmailComplete, and a phone field reports
 * onPhoneComplete. Email fields also get MySimpleAdapter, which suggests the typed prefix joined
 * to each of four fixed domain suffixes.
 */
package ralrivia.contactlib.contacts.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.EmailAddressValidator;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoItemView extends LinearLayout implements View.OnClickListener{
    private View delete;
    private View addNew;
    private AutoCompleteTextView edtContent;
    private ItemData data;
    private OnItemActionListener listener;
    private ImageView ivClearText;
    private boolean showAdd = false;
    public ContactInfoItemView(Context context) {
        this(context,null);
    }

    public ContactInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ContactInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(R.layout.pe_sdk_new_phone_email_item, this, true);
        edtContent = (AutoCompleteTextView) view.findViewById(R.id.edt_content);
        ivClearText = (ImageView)view.findViewById(R.id.iv_clear_text);
        addNew = view.findViewById(R.id.ibt_add);
        delete = view.findViewById(R.id.ibt_delete);
        FontSizes.getInstance().setViewTextSize(edtContent, 15.0F);

        ivClearText.setOnClickListener(this);
        delete.setOnClickListener(this);
        edtContent.addTextChangedListener(new ItemWatcher());
        // On focus loss, an email field holding a bare phone number gets "@139.com" appended. The
        // completed text then passes the suffix check in notifyPhoneEmailComplete and is reported
        // unchanged. Other well-formed emails are reported only when their part before "@" is a
        // phone number.
        edtContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String content = edtContent.getText().toString();
                    if(ItemData.TYPE_EMAIL == data.dateType){
                        if(AndroidUtil.checkPhoneNum(content)){
                            content += "@139.com";
                            edtContent.setText(content);
                            if(listener != null){
                                notifyPhoneEmailComplete(content,listener);
                            }
                        }else if (AndroidUtil.checkEmailFormate(content)){
                            if(listener != null){
                                notifyPhoneEmailComplete(content,listener);
                            }
                        }
                    }else if(ItemData.TYPE_PHONE == data.dateType){
                        if(listener != null){
                            notifyPhoneEmailComplete(content,listener);
                        }
                    }
                }
            }
        });

        edtContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked suggestion goes through the same completion path as typed text.
                String email = (String) edtContent.getAdapter().getItem(position);
                notifyPhoneEmailComplete(email, listener);
            }
        });
    }

    public void requestEditFocus(){
        edtContent.requestFocus();
    }

    /**
     * The hint depends on showAdd, so setAddIconVisible has to be called before this for the hint
     * to follow it. A null value leaves the current text as it is. A non-null value is set as
     * text, which runs ItemWatcher with data already assigned.
     */
    public void setData(@NonNull ItemData d){
        this.data = d;
        if(d.dateType == ItemData.TYPE_EMAIL){
            if (showAdd){
                edtContent.setHint(R.string.pe_sdk_add_email_hint);
            }else{
                edtContent.setHint(R.string.pe_sdk_hjl_contacts_email);
            }
            edtContent.setAdapter(new MySimpleAdapter(getContext()));
            edtContent.setValidator(new EmailAddressValidator());
        }else if (d.dateType == ItemData.TYPE_PHONE){
            if (showAdd){
                edtContent.setHint(R.string.pe_sdk_add_phone_hint);
            }else{
                edtContent.setHint(R.string.pe_sdk_new_contact_item_phone_hint);
            }
        }else{//姓名
            // Name fields never show the add or delete buttons.
            edtContent.setHint(R.string.pe_sdk_contact_name);
            addNew.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        if(d.getValue() != null){
            edtContent.setText(d.getValue());
        }
    }

    @NonNull
    public ItemData getEditedItem(){
        // Copies id, type, label and logicType from the stored item and pairs them with the
        // current text, so the stored item itself stays unchanged.
        return new ItemData(data.id,data.dateType,data.showKey,edtContent.getText().toString(),data.logicType);
    }

    public void showClearXXVisible(boolean visible){
        if(visible){
            ivClearText.setVisibility(View.VISIBLE);
        }else {
            ivClearText.setVisibility(View.GONE);
        }
    }

    @Deprecated
    public void setAddIconVisible(boolean visible){

        if(visible){
            addNew.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        }else {
            addNew.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }
        showAdd = visible;
    }

    public boolean isEditChanged(){
        // Compares the stored value with the current text; the stored value must be non-null.
        return !data.getValue().equals(edtContent.getText().toString());
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // Only the delete button and the clear icon are given this listener in the constructor.
        // The other two ids just return.
        if (id == R.id.edt_content || id == R.id.ibt_add) {
            return;
        }
        if (id == R.id.ibt_delete) {
            clickDelete();
        } else if (id == R.id.iv_clear_text) {
            edtContent.getText().clear();
        }
    }

    private void clickDelete(){
        if(listener != null){
            listener.onDelete(this);
        }
    }

    @Deprecated
    private void clickAdd(){
        if(listener != null){
            listener.onAdd(this);
        }
    }

    public OnItemActionListener getListener() {
        return listener;
    }

    public void setOnAddOrDeleteListener(OnItemActionListener listener){
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void notifyPhoneEmailComplete(@NonNull String content, @NonNull OnItemActionListener listener){
        if(ItemData.TYPE_EMAIL == data.dateType){
            // split drops trailing empty strings, so "prefix@" yields one part and is treated like
            // a bare prefix. Text with two or more "@" gives three or more parts and is ignored.
            String[] strs = content.split("@");
            if(strs.length>2) return;
            String prefix = "";
            String suffix = "";
            if(strs.length>0){
                prefix = strs[0];
            }
            if(strs.length>1){
                suffix = strs[1];
            }
            // Nothing is reported unless the part before "@" passes checkPhoneNum. With no domain
            // the field is rewritten to prefix + "@139.com". A domain is accepted only if the
            // whole suffix matches, for example "a.cn", but not "cn" with no dot.
            if(AndroidUtil.checkPhoneNum(prefix)){
                if(TextUtils.isEmpty(suffix)){
                    //手机号补全邮箱
                    edtContent.setText(prefix + "@139.com");
                    listener.on139EmailComplete( prefix + "@139.com");
                }else if(suffix.matches("^[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,8}")){
                    listener.on139EmailComplete( content);
                }
            }
        }else if(ItemData.TYPE_PHONE == data.dateType){
            if(AndroidUtil.checkPhoneNum(content)){
                listener.onPhoneComplete(content);
            }
        }
    }

    /**
     * The length caps are 16 characters for names, 90 for emails and 20 for phones. Trimming with
     * setText re-enters this watcher once with text that is within the cap, and the cursor is
     * moved to the end. For example, 17 typed name characters become the first 16.
     */
    private class ItemWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(@NonNull Editable s) {
            if(s.length()>0){
                ivClearText.setVisibility(VISIBLE);
            }else{
                ivClearText.setVisibility(GONE);
            }
            if(ItemData.TYPE_NAME == data.dateType){
                if(s.length() > 16){
                    edtContent.setText(s.subSequence(0, 16));
                    edtContent.setSelection(16);
                }
            }else if(ItemData.TYPE_EMAIL == data.dateType){
                if(s.length() > 90){
                    edtContent.setText(s.subSequence(0, 90));
                    edtContent.setSelection(90);
                }
            }else if(ItemData.TYPE_PHONE == data.dateType){
                if(s.length() > 20){
                    edtContent.setText(s.subSequence(0, 20));
                    edtContent.setSelection(20);
                }
            }

            String content = s.toString();

            if(listener != null){
                listener.onContentChanged(content);

                // A trailing space after at least one other character triggers completion on the
                // text without its last character. The space itself stays in the field unless
                // completion rewrites the text. A lone " " is ignored.
                if(content.endsWith(" ") && content.length()>1){
                    content = content.substring(0,content.length()-1);
                    notifyPhoneEmailComplete(content,listener);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * An immutable field record. Its only constructor is private, so items come from the three
     * factories or from getEditedItem, and showKey holds the display label each factory assigns.
     */
    public static class ItemData{
        public static final int TYPE_NAME = 1;
        public static final int TYPE_EMAIL = 2;
        public static final int TYPE_PHONE = 3;

        private int dateType; //1for name,2for email,3for phone
        private String id;
        private String showKey; //key for display
        private String value; //value for display
        private String logicType; //for item type

        public static ItemData createEmailItem(String id,String email,String logiType){
            return new  ItemData(id,TYPE_EMAIL,"邮箱",email,logiType);
        }

        public static ItemData createPhoneItem(String id,String phone,String logicType){
            return new ItemData(id,TYPE_PHONE,"手机",phone,logicType);
        }

        /**
         * Name items carry no id and no logicType.
         */
        public static ItemData createNameItem(String name){
            return new ItemData(null,TYPE_NAME,"名字",name,null);
        }

        private ItemData(String id, int dateType, String showKey, String value,String logicType) {
            this.dateType = dateType;
            this.id = id;
            this.showKey = showKey;
            this.value = value;
            this.logicType = logicType;
        }

        public String getValue() {
            return value;
        }

        public String getId() {
            return id;
        }

        public String getLogicType() {
            return logicType;
        }

        public int getDateType() {
            return dateType;
        }
    }

    public interface OnItemActionListener{
        void onAdd(ContactInfoItemView itemView);

        void onDelete(ContactInfoItemView itemView);

        void on139EmailComplete(String email);

        void onPhoneComplete(String phone);

        void onContentChanged(String content);
    }

    /**
     * Supplies email suggestions to the AutoCompleteTextView. emailData is replaced by each filter
     * result and read by getCount, getItem and getView.
     */
    private static class MySimpleAdapter extends BaseAdapter implements Filterable {

        private Filter filter;
        private final LayoutInflater mLayoutInflater;
        private final String[] suffix_src = {"@139.com","@qq.com","@163.com","@chinamobile.com"};
        private List<String> emailData = new ArrayList<>();

        public MySimpleAdapter(Context context){
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new EmailFilter();
            }
            return filter;
        }

        @Override
        public int getCount() {
                return emailData.size();
        }

        @Override
        public Object getItem(int position) {
            return  emailData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = mLayoutInflater.inflate(R.layout.pe_sdk_recipient_dropdown_item, parent, false);
                convertView.findViewById(R.id.tv_name).setVisibility(View.GONE);
            }
            TextView tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
            tvEmail.setText(emailData.get(position));
            return convertView;
        }

        /**
         * Under the Filter contract, performFiltering runs on a worker thread and publishResults
         * on the UI thread, so emailData is only swapped on the UI thread.
         */
        class EmailFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint yields null results, and publishResults then just clears the
                // list.
                if(null == constraint){
                    return null;
                }
                String val = constraint.toString();
                FilterResults results = new FilterResults();
                final List<String> values = new ArrayList<>();
                List<String> email = getList(val);
                values.addAll(email);
                results.values = values;
                return results;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The base behaviour puts the suggestion's own string into the field.
                return super.convertResultToString(resultValue);
            }

            @NonNull
            private List<String> getList(@NonNull String content){
                List<String> rs = new ArrayList<>();

                // Suggestions are offered only for a bare prefix. Once the text has an "@" or ends
                // in a space, the list is empty. That leaves one split part and an empty suffix,
                // and "@" + "" starts every entry.
                if(content.contains("@")|| content.endsWith(" ")){
                    return rs;
                }

                String[] strs = content.split("@");
                if(strs.length>2) return rs;

                String prefix = "";
                String suffix = "";
                if(strs.length>0){
                    prefix = strs[0];
                }
                if(strs.length>1){
                    suffix = strs[1];
                }

                if(TextUtils.isEmpty(prefix)) return rs;
                for(String str:suffix_src){
                    if(suffix == null || str.startsWith("@" + suffix)){
                        rs.add(prefix + str);
                    }
                }
                return rs;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(null == constraint){
                    emailData.clear();
                }else{
                    emailData = (List<String>) results.values;
                    // A non-empty list reports a change, while an empty one marks the data set
                    // invalid instead.
                    if (emailData.size() > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            }
        }
    }

}
