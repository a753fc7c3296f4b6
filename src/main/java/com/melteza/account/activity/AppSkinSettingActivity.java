/*
 * Shows the fixed list of skin names as a single-choice list and applies the chosen skin at once.
 * initView finds the row of the current skin, and the adapter draws that row with the selected
 * mark. A row click stores the new name in StaticValues and SkinManager, redraws the list and
 * status bar, and queues message 0 so the handler updates the menu drawer shade and posts a
 * ChangeSkinEvent. The shared state is initPosition, which every getView call reads and each click
 * rewrites.
 */
package com.melteza.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.view.M9MenuDrawer;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.skin.StaticValues;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.view.MyListView;

import de.greenrobot.event.EventBus;

public class AppSkinSettingActivity extends ContactBaseActivity {

    private LayoutInflater inflater;

    private String mDefSkinName;

    /**
     * Skin names in list order. A row's position indexes this array, so reordering it changes
     * which row shows which skin and which row is marked.
     */
    @NonNull
    private String[] data = new String[]{"white", "red", "gray", "blue", "black", "lightblue"};

    /**
     * Index into data of the marked row. It stays 0, the first row, when the current skin name
     * matches no entry.
     */
    private int initPosition;

    public static void actionAppSwapSkinActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, AppSkinSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_app_skin_setting);

        inflater = LayoutInflater.from(this);

        setTitle(this, "皮肤设置");

        // Skin name at the time the screen opened; onClick compares it with the current name to
        // detect a change.
        mDefSkinName = SkinManager.getInstance().getSkinName();

        setRightIconHide();

        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        String skinName = SkinManager.getInstance().getSkinName();

        // Linear search for the current skin name; break keeps the first match.
        for (int i = 0; i < data.length; i++) {
            if (skinName.equals(data[i])) {
                initPosition = i;
                break;
            }
        }

        MyListView listView = (MyListView) findViewById(R.id.list);
        MyListAdapter adapter = new MyListAdapter();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The order matters here. The name is stored before notifyDataSetChanged, so the
                // rows redraw with the mark on the clicked row. The handler message is queued, so
                // the drawer update and ChangeSkinEvent run after this callback returns, when
                // SkinManager already holds the new name.
                initPosition = position;
                StaticValues.skin_def = data[initPosition];

                SkinManager.getInstance().setSkinName(data[position]);
                setTitle(AppSkinSettingActivity.this, "皮肤设置");

                adapter.notifyDataSetChanged();

                handler.sendEmptyMessage(0);

                SkinManager.getInstance().setActivityStatusBarColor(AppSkinSettingActivity.this);

                setMobileAgent(position);
            }
        });
    }

    private void setMobileAgent(int position) {
        switch (position) {
            case 0:
                return;

            default:
                return;
        }
    }

    /**
     * Maps a skin name to its display label; for example "gray" gives "简洁灰". Any name not in data,
     * including null, yields the empty string, because each comparison calls equals on the
     * literal.
     */
    @NonNull
    public String getShowSkinName(String skinName) {

        String showName = "";

        if ("red".equals(skinName)) {
            showName = "时尚玫";
        } else if ("gray".equals(skinName)) {
            showName = "简洁灰";
        } else if ("black".equals(skinName)) {
            showName = "个性黑";
        } else if ("blue".equals(skinName)) {
            showName = "商务蓝";
        } else if ("white".equals(skinName)) {
            showName = "清爽白";
        } else if ("lightblue".equals(skinName)) {
            showName = "天空蓝";
        }

        return showName;
    }

    private class MyListAdapter extends BaseAdapter {

        public MyListAdapter() {

        }

        public int getCount() {
            return data.length;
        }

        public Object getItem(int position) {
            return data[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call instead of reusing convertView, so each row starts
         * with the unselected image. Only the row at initPosition switches to the selected image,
         * which SkinManager looks up by name for the current skin.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = inflater.inflate(R.layout.pe_sdk_font_setting_list_item, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.leftTextView);

            textView.setText(getShowSkinName(data[position]));

            FontSizes.getInstance().setViewTextSize(textView, 16.0F);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.sign);
            imageView.setImageResource(R.drawable.pe_sdk_kxw_unselected_button);

            if (initPosition == position) {
                SkinManager.getInstance().setImageViewResource(imageView, "pe_sdk_kxw_selected_button");
            }

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(mDefSkinName) && !mDefSkinName.equals(SkinManager.getInstance().getSkinName())) {
            //皮肤变化
        }

        super.onClick(v);
    }

    /**
     * Handles only message 0. The white skin sets the drawer's content shade view to null, and
     * other skins remove it. Then EventBus subscribers receive a ChangeSkinEvent.
     */
    @NonNull
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                if ("white".equals(SkinManager.getInstance().getSkinName())) {
                    M9MenuDrawer.getInstance().setContentShadeView(null);
                } else {
                    M9MenuDrawer.getInstance().removeContentShadeView();
                }

                EventBus.getDefault().post(new ChangeSkinEvent());
            }
        }
    };
}
