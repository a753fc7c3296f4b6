/*
 * Supplies email address suggestions for an auto-complete field by joining the typed text with a
 * fixed list of address endings given at construction. EmailFilter builds the candidate list from
 * the typed text. publishResults stores that list in emailLists, which getCount, getItem and
 * getView then read. emailLists is assigned only by the filter.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.cj.pe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuffixAdapter extends BaseAdapter implements Filterable {

    private String[] suffix_src;
    private LayoutInflater inflater;
    private List<String> emailLists;

    /**
     * Caches a row's TextView so that recycled rows skip findViewById.
     */
    class Holder {
        TextView textView;
    }

    public SuffixAdapter(@NonNull Activity fragment, String[] suffix) {
        inflater = fragment.getLayoutInflater();
        suffix_src = suffix;
    }

    @Override
    public int getCount() {
        return emailLists.size();
    }

    @Override
    public Object getItem(int position) {
        return emailLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // Reuses a recycled row and its cached holder when one is passed in. Otherwise it inflates
        // a new row and stores the holder as the row's tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.pe_sdk_hjl_suffix_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textView.setText(emailLists.get(position));
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new EmailFilter();
    }

    private class EmailFilter extends Filter {

        @NonNull
        @Override
        protected FilterResults performFiltering(@NonNull CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<String> filterList = new ArrayList<>();
            String s = "";
            try {
                s = constraint.toString();
            } catch (Exception e) {
            }
            Pattern p = Pattern.compile("^(\\d+)(.*)");
            Matcher m = p.matcher(s);
            String suffix = null;
            String prefix = null;
            boolean isPrefix = false;
            if (s.contains("@")) {
                prefix = s.substring(0, s.indexOf("@"));
                suffix = s.substring(s.indexOf("@"));
                isPrefix = true;
            }

            for (int i = 0; i < suffix_src.length; i++) {
                // Input that starts with one or more digits is never offered an ending containing
                // chinamobile.com. For example, "138abc" skips it, while "abc138" does not.
                if (suffix_src[i].contains("chinamobile.com") && m.matches()) {
                    continue;
                }
                if (isPrefix) {
                    if (suffix_src[i].contains(suffix))
                        filterList.add(prefix + suffix_src[i]);
                } else {
                    filterList.add(constraint + suffix_src[i]);
                }
            }

            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            emailLists = (List<String>) results.values;
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
