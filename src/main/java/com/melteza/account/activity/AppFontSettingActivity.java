/*
 * Shows the app's text-size options as a list over a sample message-list row and applies the
 * chosen size right away. A tap on a row stores the size type through FontSizes, resizes the
 * sample sender, subject, preview and date views, and redraws the list so that only the chosen row
 * shows the selected mark. The field initPosition holds the selected index, which is set from
 * FontSizes on create and then on each tap.
 */
package com.melteza.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.FontSizeType;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppFontSettingActivity extends ContactBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private LayoutInflater inflater;
    private FontSizes fontSizes;
    /**
     * Sample size in sp for each row, indexed by list position. The FontSizeType labels must
     * therefore number at most five.
     */
    @NonNull
    private int[] textSizes = new int[]{14, 16, 18, 20, 22};

    public static void actionAppFontSettingActivity(@NonNull Context context) {
        Intent intent = new Intent(context, AppFontSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_app_font_setting);

        inflater = LayoutInflater.from(this);

        fontSizes = FontSizes.getInstance();
        initPosition = fontSizes.getSizeType();
        setTitle(AppFontSettingActivity.this, "文字大小设置");
        setRightIconHide();

        initView();
        currentTime();
    }

    private void initView() {
        sender = (TextView) findViewById(R.id.sender);
        subject = (TextView) findViewById(R.id.subject);
        preview = (TextView) findViewById(R.id.preview);
        date = (TextView) findViewById(R.id.date);

        MyListView listView = (MyListView) findViewById(R.id.list);
        final MyListAdapter adapter = new MyListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The index is stored in two places: initPosition drives the row marks and
                // FontSizes drives the preview. The adapter refresh is what moves the selected
                // mark to the new row.
                initPosition = position;
                fontSizes.setSizeType(position);
                refreshUI();
                adapter.notifyDataSetChanged();
            }
        });

        refreshUI();
    }

    /**
     * 单选效果
     */
    @Override
    public void onCheckedChanged(@NonNull RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                fontSizes.setSizeType(i);
                break;
            }
        }
        refreshUI();
    }

    private TextView sender, subject, preview, date;

    /**
     * Fills the sample date with today's month and day, such as "03月07日".
     */
    private void currentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String times = sdf.format(new Date(System.currentTimeMillis()));
        date.setText(times);
    }

    // 按当前字号刷新预览
    private void refreshUI() {
        fontSizes.setViewTextSize(sender, fontSizes.getMessageListSender());
        fontSizes.setViewTextSize(subject, fontSizes.getMessageListSubject());
        fontSizes.setViewTextSize(preview, fontSizes.getMessageListPreview());
        fontSizes.setViewTextSize(date, fontSizes.getMessageListDate());
    }

    private class MyListAdapter extends BaseAdapter {
        List<String> list;

        /**
         * Labels come from the current FontSizeType, and a null type gives an empty list.
         */
        public MyListAdapter() {
            list = new ArrayList<String>();
            FontSizeType fontSizeType = fontSizes.getFontSizeType();
            if (fontSizeType != null) {
                for (String val : fontSizeType.sizeText) {
                    list.add(val);
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row is inflated fresh, set to the unselected icon, and then switched to the skin's
         * selected icon only when its position equals initPosition.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.pe_sdk_font_setting_list_item, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.leftTextView);

            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[position]);

            ImageView sign = ((ImageView) view.findViewById(R.id.sign));
            sign.setImageResource(R.drawable.pe_sdk_kxw_unselected_button);

            tv.setText(list.get(position));
            if (initPosition == position) {
                SkinManager.getInstance().setImageViewResource(sign, "pe_sdk_kxw_selected_button");
            }

            return view;
        }
    }

    /**
     * Index of the selected size row, which matches the FontSizes size type.
     */
    private int initPosition;
}
