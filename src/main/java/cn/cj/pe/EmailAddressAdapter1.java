/*
 * Drives recipient autocompletion from an in-memory list instead of a cursor. On the filter's
 * worker thread, MyFilter.performFiltering searches contacts by keyword. When nothing is found, it
 * falls back to addresses built from the typed name and a fixed set of mail domains, then sorts
 * the result. publishResults swaps that list into searchList and remembers its first entry.
 * getView renders each mapping with the keyword highlighted, while convertResultToString and
 * obtainLastMaping turn a mapping into the text a recipient field takes.
 */
package cn.cj.pe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.cj.pe.helper.Utility;

import ralrivia.afinal.core.Arrays;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate.MatchInfo;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate.SearchContactInfoMapping;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EmailAddressAdapter1 extends BaseAdapter implements Filterable {
    private Context mConext;
    private LayoutInflater mLayoutInflater;
    private List<SearchContactInfoMapping> searchList;
    private Filter mFilter;
    /**
     * Lowercased copy of the last non-empty constraint; it is written on the filter thread and
     * read by getView to highlight the address.
     */
    private String mKeywrod;

    public EmailAddressAdapter1(Context context) {
        this.mConext = context;
        mLayoutInflater = LayoutInflater.from(context);
        searchList = new ArrayList<>();
    }

    private boolean isCollect = false;

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchContactInfoMapping mapping = (SearchContactInfoMapping) getItem(position);
        MyHolder myHolder = null;
        // View-holder reuse: a fresh row is inflated and its two TextViews are cached in the tag,
        // while a recycled row reuses the cached holder. Every field is therefore set again below.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.pe_sdk_recipient_dropdown_item, null);
            myHolder = new MyHolder();
            myHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            myHolder.tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        if (!isCollect) {
            isCollect = true;
        }
        FontSizes.getInstance().setViewTextSize(myHolder.tvName, FontSizes.getInstance().getMessageComposeInput());
        FontSizes.getInstance().setViewTextSize(myHolder.tvEmail, FontSizes.getInstance().getMessageComposeInput());
        String emailPhoneNumber = mapping.getEmailOrPhone();
        // The address is lowercased to match mKeywrod, which performFiltering also lowercases.
        myHolder.tvEmail.setText(AndroidUtil.getColorSpan(emailPhoneNumber.toLowerCase(), mKeywrod));
        setContactOriginTag(myHolder, mapping.getContactInfo());


        // When the match was in the contact's name, only the range given by MatchInfo's start
        // index and length is coloured. Otherwise the plain name is set, which also replaces any
        // highlighting left on a recycled row.
        if (mapping.getMatchInfo().isMatchUserName()) {
            myHolder.tvName.setText(AndroidUtil.getReadColorText(mapping.getContactInfo().getName(), mapping.getMatchInfo().getMatchIndexStart(), mapping.getMatchInfo().getMatchStringLength()));
        } else {
            myHolder.tvName.setText(mapping.getContactInfo().getName());
        }
        return convertView;
    }

    private static class MyHolder {
        public TextView tvName;
        public TextView tvEmail;
    }

    /**
     * The right-hand drawable marks phone, temporary and local contacts with one tag and web
     * contacts with another. Any other kind gets 0, which removes an icon that a recycled row
     * might still carry.
     */
    private void setContactOriginTag(MyHolder myHolder, ContactInfo contactInfo) {
        if (contactInfo.isPhoneContact() || contactInfo.isTmpContact() || contactInfo.isLocalContact()) {
            myHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pe_sdk_contact_tag_local, 0);
        } else if (contactInfo.isWebContact()) {
            myHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pe_sdk_contact_tag_cloud, 0);
        } else {
            myHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and then reused, so lastMapping persists across filter runs.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    /**
     * Returns the first result of the latest published filtering as recipient text and clears it,
     * so a second call returns null until new results arrive. getFilter must have been called
     * first, because mFilter is cast directly here.
     */
    public String obtainLastMaping() {
        SearchContactInfoMapping mapping = ((MyFilter) mFilter).lastMapping;
        ((MyFilter) mFilter).lastMapping = null;
        if (mapping != null) {
            return (String) mFilter.convertResultToString(mapping);
        } else {
            return null;
        }
    }

    private class MyFilter extends Filter {
        private final String[] suffix_src = new String[]{
                "@139.com", "@qq.com", "@163.com", "@chinamobile.com"
        };
        private SearchContactInfoMapping lastMapping;

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            SearchContactInfoMapping mapping = (SearchContactInfoMapping) resultValue;
            String displayEmailOrPhone = mapping.getDisplayEmail();
            if (!StringUtils.isNullOrEmpty(mapping.getContactInfo().getName())) {
                return Utility.quoteAtoms(mapping.getContactInfo().getName()) + " <" + displayEmailOrPhone + ">";
            } else {
                return displayEmailOrPhone;
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // Null or empty input publishes an empty list, which clears the dropdown.
            if (constraint != null && constraint.length() > 0) {
                mKeywrod = constraint.toString().toLowerCase();
                //Retrieve the autocomplete results.
                List<SearchContactInfoMapping> list = searchContactInfoWrapper(constraint, suffix_src);
                filterResults.values = list;
            } else {
                //Return empty results.
                filterResults.values = new ArrayList<>();
            }
            return filterResults;
        }

        @NonNull
        List<SearchContactInfoMapping> searchContactInfoWrapper(@NonNull CharSequence constraint, String[] suffix_src) {
            List<SearchContactInfoMapping> mappings = SearchContactInfoMapping.searchContactInfoByKeyword(constraint.toString(),
                    true,
                    true);
            // Generated domain suggestions are added only when the contact search found nothing,
            // so they never mix with real contacts.
            if (mappings.isEmpty()) {
                mappings.addAll(getCommonEmailsSearchInfo(constraint.toString(), suffix_src));
            }
            SearchContactInfoMapping.sortContanctMappingList(mappings);
            return mappings;
        }

        @NonNull
        private ArrayList<SearchContactInfoMapping> getCommonEmailsSearchInfo(@NonNull String emailOrPhone, String[] suffix_src) {
            ArrayList<SearchContactInfoMapping> searchContactInfos = new ArrayList<>();
            if (suffix_src == null) return searchContactInfos;

            String[] infos = emailOrPhone.split("@");
            if (infos.length > 2) return searchContactInfos;
            String namePart = infos.length > 0 ? infos[0] : "";
            String defaultEmailPart = infos.length > 1 ? infos[1] : "";
            if (TextUtils.isEmpty(namePart)) return searchContactInfos;

            for (String aSuffix_src : suffix_src) {
                if (defaultEmailPart != null && !aSuffix_src.startsWith("@" + defaultEmailPart)) {
                    continue;
                }
                // The match range runs from 0 to the length of the whole typed text, and the
                // generated contact takes namePart as its name.
                MatchInfo matchInfo = new MatchInfo(namePart + aSuffix_src, 0, emailOrPhone.length());
                matchInfo.setMatchType(5);
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setEmails(Arrays.asList(new String[]{namePart + aSuffix_src}));
                contactInfo.setName(namePart);
                SearchContactInfoMapping mapping = new SearchContactInfoMapping(matchInfo,
                        contactInfo);
                searchContactInfos.add(mapping);
            }
            return searchContactInfos;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result keeps the current list but forgets the last mapping.
            if (results.values == null) {
                lastMapping = null;
                return;
            }
            searchList = (List<SearchContactInfoMapping>) results.values;
            // Non-empty results refresh the list and record the top entry for obtainLastMaping;
            // empty results invalidate the view and clear it.
            if (searchList.size() > 0) {
                notifyDataSetChanged();
                lastMapping = searchList.get(0);
            } else {
                notifyDataSetInvalidated();
                lastMapping = null;
            }
        }
    }
}
