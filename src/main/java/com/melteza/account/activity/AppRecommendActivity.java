/*
 * Shows a list of recommended apps, fetched ten at a time from a remote JSON endpoint and shown
 * through an inner list adapter. When the activity opens, it first shows the first page cached in
 * shared preferences, then always asks the server for page 0 again. It only redraws and re-caches
 * that page when the response differs from the cached text. Tapping the list footer loads the next
 * page, while the `pages` counter tracks how many pages have arrived. Each row's button label
 * ("下载", "安装" or "打开") decides whether a tap opens the download link, installs a local APK or
 * launches the installed package, and a package-added receiver refreshes those labels.
 */
package com.melteza.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import com.google.gson.Gson;
import com.melteza.account.modle.AppBean;
import com.melteza.account.modle.AppRecommendBean;
import com.melteza.http.HttpRequest;
import com.melteza.managers.constant.NetAliCloud;

import ralrivia.afinal.FinalHttp;
import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppRecommendActivity extends ContactBaseActivity {
    ListView mAppListView;
    /**
     * Holds only the items from the most recent successful response; the adapter never reads it
     * directly.
     */
    List<AppBean> mDatalist;
    /**
     * The rows the adapter actually shows: every page loaded so far, in arrival order, and it is
     * cleared only when a page 0 response replaces the list.
     */
    List<AppBean> mAllDateList;
    private AppListAdapter mAppListAdapter;
    private LayoutInflater mLayoutInflater;
    private View mfootView;
    private TextView mFooterTextView;
    private ImageView mFooterImageView;
    /**
     * Footer spinner animation, taken from the footer image's background on the first footer tap;
     * it stays null until then, which is why every stop call checks it first.
     */
    protected AnimationDrawable ad;
    /**
     * Page size sent as the rows parameter on every request.
     */
    private static int ROWS = 10;
    /**
     * Folder under external storage where `getApkFile` places downloaded APKs; `getApkFile`
     * rejects any file that resolves outside it.
     */
    private File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/139LannoVo");
    /**
     * Index of the next page to request, starting at 0. It goes up by one on every successful
     * response, even one that is skipped as unchanged, so after the first load a footer tap asks
     * for page 1.
     */
    private int pages;
    /**
     * Map whose keys are package names; a row whose package is a key gets the "打开" label.
     */
    private Map<String, String> appMap;
    private SharedPreferences sp;
    /**
     * Text of the first page as cached when the activity started; page 0 responses are compared
     * against this startup snapshot, not against later saves.
     */
    private String jsonText;
    private AccountloadingDialog mDialog;

    public static void actionAppRecommendActivity(Context context) {
        Intent intent = new Intent(context, AppRecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_app_recommend);
        setTitle(this, "应用推荐");
        setRightIconHide();

        // The inflater must exist before `addFootView`, which uses it to inflate the footer.
        mLayoutInflater = LayoutInflater.from(this);

        mAllDateList = new ArrayList<AppBean>();

        mAppListView = (ListView) findViewById(R.id.app_recommend_list);
        // The footer is added before `setAdapter`, the order older ListView versions require for
        // header and footer views.
        mAppListView.addFooterView(addFootView());

        appMap = getAppInfos(this);

        // On a cache hit, the cached first page is shown at once, so the list is not empty while
        // the network request runs.
        sp = SharedPreferencesUtil.getAppRecommendPreference(AppInfo.getApp());
        jsonText = sp.getString("new_recommend_string", "");

        // With no cache there is nothing to show, so a loading dialog covers the screen until the
        // first response or failure dismisses it.
        if (TextUtils.isEmpty(jsonText)) {
            showLoadingDialog(this, 0, R.string.pe_sdk_upload_service_loading, true);
        } else {
            Gson gson = new Gson();
            AppRecommendBean dataBeans = gson.fromJson(jsonText, AppRecommendBean.class);

            // Only a status of 1 counts as usable data; with any other status the list stays empty
            // until the network answer arrives.
            if (dataBeans.status == 1) {
                mDatalist = dataBeans.data;
                mAllDateList.addAll(mDatalist);
            }
        }

        // Always asks for page 0, even on a cache hit, so the server can replace stale cached
        // data.
        getAppRecommendInfo(0, ROWS);

        mAppListAdapter = new AppListAdapter();
        mAppListView.setAdapter(mAppListAdapter);

        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppBean appBean = (AppBean) (mAppListView.getItemAtPosition(position));
                String url = appBean.infoUrl;

                // Throwable is caught so that a URL no installed app can open, or one that cannot
                // be parsed, shows a toast instead of crashing.
                try {
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showShort("连接地址不可用");
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } catch (Throwable e) {
                    ToastUtils.showShort(getString(R.string.pe_sdk_message_view_no_viewer, "网页"));
                }
            }
        });

    }

    /**
     * Dismisses any dialog already showing before creating a new one, so only one loading dialog
     * is ever tracked in `mDialog`; any failure while showing it is ignored.
     */
    private void showLoadingDialog(Context context, int type, int msgId, boolean cancelable) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }

            mDialog = new AccountloadingDialog(context, cancelable, type, msgId);
            // Outside touches cancel the dialog only when it is not cancelable; the call here
            // passes true, so tapping outside leaves it open.
            mDialog.setCanceledOnTouchOutside(!cancelable);
            mDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Runs when a package is installed and rebuilds `appMap` on the UI thread, so that rows for
     * newly installed apps can switch their label to "打开".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    appMap = getAppInfos(AppRecommendActivity.this);
                    mAppListAdapter.notifyDataSetChanged();
                }
            });

        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, and an intent with data only matches a
        // filter that declares that scheme, so without this line the receiver would never fire.
        filter.addDataScheme("package");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Launches the installed app by package name using the launcher intent that PackageManager
     * reports for it.
     */
    private void openApk(String pack) {
        PackageManager packageManager = getPackageManager();
        Intent it = packageManager.getLaunchIntentForPackage(pack);
        startActivity(it);
    }

    /**
     * Builds the APK path from the app name plus version, so "Mail" version "2.1" becomes
     * Mail2.1.apk inside `directory`. A name whose canonical path lands outside `directory`, for
     * example one containing "../", yields null, as does an I/O error while resolving the paths.
     */
    private File getApkFile(AppBean appBean) {
        File file = new File(directory, appBean.appName + appBean.version + ".apk");
        try {
            String base = directory.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Passes the file to the system installer through an ACTION_VIEW intent that carries the APK
     * MIME type.
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Fetches one page on the shared thread pool with 15-second connect and read timeouts. Every
     * view and list change is posted back with `runOnUiThread`, because the adapter data and the
     * footer may only be touched on the main thread.
     */
    private void getAppRecommendInfo(final int page, final int rows) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest request = HttpRequest.get(NetAliCloud.New_App_Recommend_URL + "/peActivity/AppRecommendImp/findAppRecommendList.action?page=" + page + "&rows=" + rows)
                            .connectTimeout(15 * 1000)
                            .readTimeout(15 * 1000);
                    final JSONObject result = request.jsonObject();
                    // An HTTP error, or a body that is not JSON, is handled like a network
                    // failure: the dialog closes and the footer spinner turns back into tappable
                    // text, so the user can retry.
                    if (!request.ok() || result == null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                mFooterImageView.setVisibility(View.GONE);
                                mFooterTextView.setVisibility(View.VISIBLE);

                                if (ad != null && ad.isRunning()) {
                                    ad.stop();
                                }
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Incremented before the unchanged-page check below, so a skipped
                                // page 0 still moves the next request on to page 1.
                                pages++;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                String jsonStr = result.toString();

                                // A page 0 response that matches the startup cache is already on
                                // screen, so redrawing and saving it again is skipped.
                                if (jsonStr.equals(jsonText) && page == 0) {
                                    return;
                                }

                                Gson gson = new Gson();
                                AppRecommendBean dataBeans = gson.fromJson(jsonStr, AppRecommendBean.class);

                                if (dataBeans.status == 1) {
                                    mDatalist = dataBeans.data;
                                    // A fresh page 0 replaces everything shown, including the
                                    // cached rows added in `onCreate`, so they are not listed
                                    // twice.
                                    if (page == 0) {
                                        mAllDateList.clear();
                                    } else if (mDatalist.size() == 0) {
                                        mFooterTextView.setText("已没有更多推荐应用");
                                    }

                                    mAllDateList.addAll(mDatalist);
                                    mAppListAdapter.notifyDataSetChanged();
                                }
                                // Only page 0 is cached, so the next launch shows just the first
                                // page. Later pages instead return the footer from spinner back to
                                // text.
                                if (page == 0) {
                                    sp = SharedPreferencesUtil.getAppRecommendPreference(AppInfo.getApp());
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putString("new_recommend_string", jsonStr);
                                    edit.commit();
                                } else {
                                    mFooterImageView.setVisibility(View.GONE);
                                    mFooterTextView.setVisibility(View.VISIBLE);

                                    if (ad != null && ad.isRunning()) {
                                        ad.stop();
                                    }
                                }


                            }
                        });
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            mFooterImageView.setVisibility(View.GONE);
                            mFooterTextView.setVisibility(View.VISIBLE);

                            if (ad != null && ad.isRunning()) {
                                ad.stop();
                            }
                        }
                    });
                }
            }
        }, "T_getAppRecommendInfo");
    }

    /**
     * Alternative page loader using FinalHttp with an 8888 ms timeout. Unlike the thread-pool
     * version, a failure on page 0 leaves the footer untouched, and an empty later page does not
     * set the end-of-list text.
     */
    private void getAppRecommendInfo2(final int page, final int rows) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(8888);
        finalHttp.get(NetAliCloud.New_App_Recommend_URL + "/peActivity/AppRecommendImp/findAppRecommendList.action?page=" + page + "&rows=" + rows, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                LogUtil.i("kxw", strMsg);

                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (page != 0) {
                    mFooterImageView.setVisibility(View.GONE);
                    mFooterTextView.setVisibility(View.VISIBLE);

                    if (ad != null && ad.isRunning()) {
                        ad.stop();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                pages++;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                String jsonStr = o.toString();

                // Same unchanged-first-page shortcut as the main loader; `pages` has already been
                // incremented.
                if (jsonStr.equals(jsonText) && page == 0 ) {
                    return;
                }

                Gson gson = new Gson();
                AppRecommendBean dataBeans = gson.fromJson(jsonStr, AppRecommendBean.class);

                if (dataBeans.status == 1) {
                    mDatalist = dataBeans.data;
                    if (page == 0) {
                        mAllDateList.clear();
                    }

                    mAllDateList.addAll(mDatalist);
                    mAppListAdapter.notifyDataSetChanged();
                }
                if (page == 0) {
                    sp = SharedPreferencesUtil.getAppRecommendPreference(AppInfo.getApp());
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("new_recommend_string", jsonStr);
                    edit.commit();
                } else {
                    mFooterImageView.setVisibility(View.GONE);
                    mFooterTextView.setVisibility(View.VISIBLE);

                    if (ad != null && ad.isRunning()) {
                        ad.stop();
                    }
                }
            }
        });
    }

    /**
     * Inflates the footer that acts as a "load more" button and keeps its text and spinner views
     * in fields, so the loaders can switch between them.
     */
    private View addFootView() {
        mfootView = mLayoutInflater.inflate(R.layout.pe_sdk_app_recommend_list_item_footer, null);
        mFooterTextView = (TextView) mfootView.findViewById(R.id.footer_text);
        mFooterImageView = (ImageView) mfootView.findViewById(R.id.footer_view);

        mfootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Acts only while the text is visible, which means no request is already running,
                // and while the text is not the end-of-list message. This keeps repeated taps from
                // starting overlapping page requests.
                if (mFooterTextView.isShown() && !mFooterTextView.getText().equals("已没有更多推荐应用")) {
                    mFooterTextView.setVisibility(View.GONE);
                    mFooterImageView.setVisibility(View.VISIBLE);

                    // The footer image's background must be an AnimationDrawable for this cast to
                    // work; the reference is kept so the loaders can stop it.
                    ad = (AnimationDrawable) mFooterImageView.getBackground();
                    if (!ad.isRunning()) {
                        ad.start();
                    }

                    // Requests the page after the last one received, using the count kept in
                    // `pages`.
                    getAppRecommendInfo(pages, ROWS);
                }
            }
        });

        return mfootView;
    }

    public Map<String, String> getAppInfos(Context context) {
        return null;
    }

    /**
     * Binds `mAllDateList` to rows, reusing recycled views through a ViewHolder kept in each
     * view's tag.
     */
    private class AppListAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return mAllDateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows.
            return mAllDateList == null ? 0 : mAllDateList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.pe_sdk_app_recommend_list_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.appName);
                holder.starView1 = (ImageView) convertView.findViewById(R.id.star_1);
                holder.starView2 = (ImageView) convertView.findViewById(R.id.star_2);
                holder.starView3 = (ImageView) convertView.findViewById(R.id.star_3);
                holder.starView4 = (ImageView) convertView.findViewById(R.id.star_4);
                holder.starView5 = (ImageView) convertView.findViewById(R.id.star_5);
                // Saves the star backgrounds exactly as the layout inflated them, which are the
                // filled images. Recycled rows are reset from these before stars are emptied,
                // since a recycled row may still show empty stars from an earlier item.
                holder.fullStars = new Drawable[]{holder.starView1.getBackground(), holder.starView2.getBackground(),
                        holder.starView3.getBackground(), holder.starView4.getBackground(), holder.starView5.getBackground()};
                holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
                holder.discribeView = (TextView) convertView.findViewById(R.id.discribe);

                FontSizes.getInstance().setViewTextSize(holder.nameView, 16);
                FontSizes.getInstance().setViewTextSize(holder.sizeView, 12);
                FontSizes.getInstance().setViewTextSize(holder.discribeView, 14);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Looked up on every bind rather than kept in the holder; its text is reset below on
            // every bind anyway.
            final TextView downloadView = (TextView) convertView.findViewById(R.id.download);

            final AppBean appBean = mAllDateList.get(position);

            GlideUtils.loadImage(BaseApp.app, appBean.iconUrl, holder.iconView, R.drawable.pe_sdk_kxw_defaul_icon);

            holder.nameView.setText(appBean.appName);

            // Turns the score into whole stars in steps of 20, rounding down: 75 gives 3, so stars
            // 4 and 5 are emptied, while 100 or more gives 5 and every star stays full.
            int starNum = appBean.starNum / 20;

            // All five stars are restored to full before the checks below empty some of them, so
            // no state carries over from a recycled row.
            holder.starView1.setBackgroundDrawable(holder.fullStars[0]);
            holder.starView2.setBackgroundDrawable(holder.fullStars[1]);
            holder.starView3.setBackgroundDrawable(holder.fullStars[2]);
            holder.starView4.setBackgroundDrawable(holder.fullStars[3]);
            holder.starView5.setBackgroundDrawable(holder.fullStars[4]);

            // The checks fall through on purpose: a star count of n empties every star after the
            // nth, and a count of 0 empties all five.
            if (starNum <= 4) {
                holder.starView5.setBackgroundResource(R.drawable.pe_sdk_app_recommend_star_empty);
            }
            if (starNum <= 3) {
                holder.starView4.setBackgroundResource(R.drawable.pe_sdk_app_recommend_star_empty);
            }
            if (starNum <= 2) {
                holder.starView3.setBackgroundResource(R.drawable.pe_sdk_app_recommend_star_empty);
            }
            if (starNum <= 1) {
                holder.starView2.setBackgroundResource(R.drawable.pe_sdk_app_recommend_star_empty);
            }
            if (starNum == 0) {
                holder.starView1.setBackgroundResource(R.drawable.pe_sdk_app_recommend_star_empty);
            }

            String appSize = appBean.appSize;
            String version = appBean.version;
            holder.sizeView.setText("大小：" + appSize + "    版本：" + version);
            holder.discribeView.setText(appBean.context);

            // A null map counts as nothing installed, so every row then shows "下载".
            if (appMap != null && appMap.containsKey(appBean.packageName)) {
                downloadView.setText("打开");
            } else {
                downloadView.setText("下载");
            }

            // 下载 安装 打开
            downloadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The current label decides the action, so the label text also serves as the
                    // row's state.
                    if (downloadView.getText().equals("下载")) {
                        String url = appBean.downLoadUrl;
                        try {
                            if (TextUtils.isEmpty(url)) {
                                ToastUtils.showShort("连接地址不可用");
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }
                        } catch (Throwable e) {
                            ToastUtils.showShort(getString(R.string.pe_sdk_message_view_no_viewer, "网页"));
                        }
                    } else if (downloadView.getText().equals("安装")) {
                        File file = getApkFile(appBean);
                        if (file != null) {
                            installApk(file);
                        }
                    } else if (downloadView.getText().equals("打开")) {
                        openApk(appBean.packageName);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView iconView;
            TextView nameView;
            ImageView starView1;
            ImageView starView2;
            ImageView starView3;
            ImageView starView4;
            ImageView starView5;
            Drawable[] fullStars;
            TextView sizeView;
            TextView discribeView;
        }

        /**
         * Downloads an app's APK into `directory` with FinalHttp, shows the progress percentage on
         * the given label and starts the installer once the download finishes.
         */
        protected void download(final AppBean data, final TextView textView) {
            FinalHttp finalHttp = new FinalHttp();
            // Creates the download folder on first use, so that the file path below can be
            // written.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            final AppBean appBean = data;
            // A name that resolves outside the download folder is reported as a failed download
            // and the label goes back to "下载", with no request made.
            final File apkFile = getApkFile(appBean);
            if (apkFile == null) {
                ToastUtils.showShort("下载" + appBean.appName + "失败");
                textView.setText("下载");
                return;
            }
            finalHttp.download(appBean.downLoadUrl, apkFile.getAbsolutePath(), new AjaxCallBack<File>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    ToastUtils.showShort("下载" + appBean.appName + "失败");
                    textView.setText("下载");
                }

                @Override
                public void onLoading(long count, long current) {
                    // The float division keeps fractions: 512 of 2048 bytes gives 0.25, which
                    // shows as 25%.
                    int progress = (int) (((float) current / count) * 100);
                    textView.setText(progress + "%");
                }

                @Override
                public void onSuccess(File t) {
                    // Installs the file at the path passed to the download, the same file the
                    // download wrote to.
                    installApk(apkFile);
                }
            });
        }
    }

}
