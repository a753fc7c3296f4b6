package com.valvalio.ech.woxin.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.task.AsyncPlugTask;
import com.valvalio.ech.woxin.ui.parse.Req139Resolver;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.PackageUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 应用程序主页面适配器
 */
public class AdapterHomeBis extends BaseAdapter implements AsyncPlugTask.OnStateChangeListener,
        Req139Resolver.On139CountNotify {
    private List<ChildrenMenu> data;
    private AsyncPlugTask asyncPlug = AsyncPlugTask.getIns();
    private Dialog downloadDialog;
    private static boolean NEEDINSTALL;

    private ViewGroup viewGroup;

    private static final int MAX_EMAIL_NUM = 100;
    private int count;

    private Context context;

    /** 判断是否为第一次登录 存放到preference **/
    private SharedPreferences launcherPref;
    private boolean isFirst;

    private List<HomeIcon> listIcons;

    public AdapterHomeBis() {
        judgeIsFirstLogin();
    }

    public AdapterHomeBis(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        this.context = viewGroup.getContext();
        asyncPlug.registerStateListener(this);
        judgeIsFirstLogin();
    }

    public List<HomeIcon> getListIcons() {
        return listIcons;
    }

    public void setListIcons(List<HomeIcon> listIcons) {
        this.listIcons = listIcons;
    }

    private void judgeIsFirstLogin() {
        launcherPref = context.getSharedPreferences("is_first", Context.MODE_PRIVATE);
        try {
            isFirst = launcherPref.getBoolean("first_show", true);
        } catch (Exception e) {
            isFirst = false;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ChildrenMenu getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setDataSource(List<ChildrenMenu> col) {
        this.data = col;
        notifyDataSetChanged();
    }

    public ChildrenMenu getPlugItem(String packagename) {
        if (data == null) {
            return null;
        }
        for (ChildrenMenu m : data) {
            String pname = m.getApkPackage();
            if (pname != null && pname.equals(packagename)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildrenMenu bis = getItem(position);
        ViewHolder holder = null;
        View row = convertView;
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            row = mInflater.inflate(R.layout.item_img_top_txt_bottom2, parent, false);

            holder.img = (ImageView) row.findViewById(R.id.biz_icon);
            holder.img.setTag("iv_" + bis.getId());

            holder.txt = (TextView) row.findViewById(R.id.biz_text);

            holder.countTip = (TextView) row.findViewById(R.id.item_count_tip);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        loadItemData(holder, position);
        return row;
    }

    private void loadItemData(ViewHolder holder, int position) {
        ChildrenMenu bis = getItem(position);
        if (bis == null) {
            return;
        }
        if (null != listIcons && !listIcons.isEmpty()) {
            if (position < listIcons.size()) {
                HomeIcon homeIcon = listIcons.get(position);
                loadItemIcon(homeIcon.getImage(), holder.img);
                holder.txt.setText(homeIcon.getName());
            } else {
                loadItemIcon(bis.getMenuIcon(), holder.img);
                holder.txt.setText(bis.getName());
            }
        } else {
            loadItemIcon(bis.getMenuIcon(), holder.img);
            holder.txt.setText(bis.getName());
        }

        loadCountTip(bis, holder.countTip);
    }

    private void loadCountTip(ChildrenMenu bis, TextView view) {
        view.setTag("");
        view.setVisibility(View.GONE);
        String name = bis.getName();
        if ("139邮箱".equals(name)) {
            view.setTag("139");

            show139Tip(view);
        }
    }

    private void show139Tip(TextView view) {
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            if (count > MAX_EMAIL_NUM) {
                view.setText(MAX_EMAIL_NUM + "+");
            } else {
                view.setText(String.valueOf(count));
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void loadItemIcon(String imagePath, ImageView iv) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        String cat = "drawable";
        int img_id = 0;
        if (imagePath.startsWith("http")) {
            ImageLoader.getInstance().displayImage(imagePath, iv);
            return;
        } else {
            if (isFirst) {
                img_id = MainApplication
                        .getIns()
                        .getResources()
                        .getIdentifier(imagePath + "_first", cat,
                                MainApplication.getIns().getPackageName());

                SharedPreferences.Editor localEditor = launcherPref.edit();
                localEditor.putBoolean("first_show", false);
                localEditor.commit();
            } else {
                img_id = MainApplication
                        .getIns()
                        .getResources()
                        .getIdentifier(imagePath, cat,
                                MainApplication.getIns().getPackageName());
            }
        }
        if (img_id != 0) {
            iv.setImageResource(img_id);
        }
    }

    /** 加载外部插件 **/
    private void loadPlugInfo(ViewHolder holder, ChildrenMenu bis) {
        if (bis == null || (bis != null && bis.getMenuType().intValue() != 2)
                || TextUtils.isEmpty(bis.getApkPackage())) {
            return;
        }
        holder.plugTxt.setTag("txt_" + bis.getApkPackage());
        holder.plugTip.setTag("tip_" + bis.getApkPackage());
        holder.txt.setTag("label_" + bis.getApkPackage());
        updateStatus(bis, holder.plugMid, holder.plugTxt, holder.plugTip, holder.txt);
    }

    private static class ViewHolder {
        TextView countTip;
        ImageView img;
        ImageView plugMid;
        TextView plugTxt;
        TextView txt;
        ImageView plugTip;
        View root;
    }

    /** 点击插件事件 **/
    public void plugClickEvent(ChildrenMenu bis) {
        if (bis == null || (bis != null && bis.getMenuType().intValue() != 2)
                || TextUtils.isEmpty(bis.getApkPackage())) {
            return;
        }
        int status = asyncPlug.getStatus(bis.getApkPackage());
        // 点击事件 判断是否有更新
        if (status == 4) {
            if (ResourceUtil.hasNewVersion(bis.getApkPackage(), bis.getApkVersion())) {
                showUpdateDialog(bis, R.string.plug_update_info);
                return;
            }
            PackageUtil.getInstance().openPlugApp(MainApplication.getIns(), bis.getApkStartactivity(),
                    bis.getApkPackage());
        } else if (status == 3) {
            asyncPlug.cancel(bis.getApkPackage());
        } else if (status == -1) {
            PackageUtil.getInstance().install(MainApplication.getIns(),
                    asyncPlug.getTargetPath(bis.getApkPackage()));
            asyncPlug.remove(bis.getApkPackage());
        } else if (status == 0
                || status == 2) {
            if (status == 2) {
                showUpdateDialog(bis, R.string.plug_download_info);
                return;
            }
            asyncPlug.startDownload(bis.getApkDownUrl(), bis.getApkPackage());
        }
    }

    /** 更新状态 **/
    public void updateStatus(ChildrenMenu bis, ImageView plugMid, TextView plugTxt,
                             ImageView plugTip, TextView txt) {
        if (bis == null || plugTxt == null) {
            return;
        }
        int status = asyncPlug.getStatus(bis.getApkPackage());
        if (status == 4) {
            // 隐藏下载按钮 应用下载完成
            plugTxt.setVisibility(View.INVISIBLE);
            // 隐藏新版本提示
            plugTip.setVisibility(View.GONE);

            txt.setText(bis.getName());
            // 判断版本号 是否有新版本
            if (ResourceUtil.hasNewVersion(bis.getApkPackage(), bis.getApkVersion())) {
                plugTip.setVisibility(View.VISIBLE);
            }
        } else if (status == 0) {
            plugTxt.setBackgroundResource(R.drawable.plug_home_pause_new);
            plugTxt.setText(R.string.plug_pause);

            txt.setText(bis.getName());

            plugTxt.setVisibility(View.VISIBLE);
            plugTip.setVisibility(View.GONE);
        } else if (status == 2) {
            plugTxt.setBackgroundResource(R.drawable.plug_home_download_new);
            plugTxt.setText(R.string.plug_download);

            txt.setText(bis.getName());

            plugTxt.setVisibility(View.VISIBLE);
            plugTip.setVisibility(View.GONE);
        } else if (status == 1) {
            plugTxt.setBackgroundResource(R.drawable.plug_home_download_new);
            plugTxt.setText(R.string.plug_download);

            txt.setText(R.string.plug_connecting);

            plugTxt.setVisibility(View.VISIBLE);
            plugTip.setVisibility(View.GONE);
        } else if (status == 3) {// 正在下载 修改下载的百分比
            plugTxt.setBackgroundResource(R.drawable.plug_home_download_new);
            int prog = asyncPlug.getProgess(bis.getApkPackage());
            plugTxt.setText(R.string.plug_download);

            txt.setText(plugTxt.getContext().getString(R.string.plug_downloading, prog) + "%");

            plugTxt.setVisibility(View.VISIBLE);
            plugTip.setVisibility(View.GONE);

            if (prog == 100) {
                NEEDINSTALL = true;
            }
        } else if (status == -1) {
            plugTxt.setBackgroundResource(R.drawable.plug_home_install_new);
            plugTxt.setText(R.string.plug_install);

            txt.setText(bis.getName());

            plugTxt.setVisibility(View.VISIBLE);
            plugTip.setVisibility(View.GONE);
            if (NEEDINSTALL) {
                NEEDINSTALL = false;
                PackageUtil.getInstance().install(MainApplication.getIns(),
                        asyncPlug.getTargetPath(bis.getApkPackage()));
                asyncPlug.remove(bis.getApkPackage());
            }
        }
    }

    /** 应用程序更新对话框 下载提示 更新提示 **/
    private void showUpdateDialog(final ChildrenMenu bis, int resid) {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        final DialogUtil.DialogParams params = new DialogUtil.DialogParams(
                context.getString(resid, "\"" + bis.getName() + "\"", String.valueOf(bis.getApkSize())),
                null, null, context.getString(R.string.tips));
        params.setconfirmButtonText("确定");
        params.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.dismiss();
                asyncPlug.startDownload(bis.getApkDownUrl(), bis.getApkPackage());
            }
        });
        params.setcancelButtonText("取消");
        params.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.dismiss();
            }
        });
        downloadDialog = DialogUtil.showTwoButtonDialog(context, params);
    }

    @Override
    public void onStateChanged(String packageName) {
        ChildrenMenu bis = getPlugItem(packageName);
        if (bis == null) {
            return;
        }
        if (viewGroup != null) {
            ImageView img = (ImageView) viewGroup.findViewWithTag("img_" + packageName);
            TextView plugTxt = (TextView) viewGroup.findViewWithTag("txt_" + packageName);
            ImageView plugTip = (ImageView) viewGroup.findViewWithTag("tip_" + packageName);
            TextView txt = (TextView) viewGroup.findViewWithTag("label_" + packageName);
            updateStatus(bis, img, plugTxt, plugTip, txt);
        }
    }

    @Override
    public void on139CountNotify(Req139Resolver.Count139 c) {
        if (viewGroup == null || c == null) {
            return;
        }
        View v = viewGroup.findViewWithTag("139");
        if (v != null) {
            if (c != null) {
                count = c.count;
            }
            TextView view = (TextView) v;
            this.notifyDataSetChanged();
            show139Tip(view);
        }
    }
}
