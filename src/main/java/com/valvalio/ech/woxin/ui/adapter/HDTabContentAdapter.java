/*
 * Lists preferential activities, ordering those not yet joined ahead of joined ones and giving
 * each row an image, title, remaining time, join count and an action button. setData merges the
 * server's join flag with locally stored messages: a matching message whose read time has not
 * passed marks the activity joined, and one whose time has passed is deleted from the local
 * database. Tapping the image or the button either launches an AR link through openAr or hands the
 * link to the hosting activity's URL logic and records a tracking event.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.model.preferential.PreferentialActivityInfoBeanBean;
import com.valvalio.ech.woxin.ui.activity.PreferentialActivityNew;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDTabContentAdapter extends BaseAdapter {
    private List<PreferentialActivityInfoBeanBean> data;

    /**
     * Serves as the inflater context, the context for toasts and startActivity, and the source of
     * getJudgeUrlLogic.
     */
    private PreferentialActivityNew mActivity = null;
    private String mTypeName;

    /**
     * Casts without checking, so any context other than PreferentialActivityNew throws
     * ClassCastException here.
     */
    public HDTabContentAdapter(Context context) {
        mActivity = (PreferentialActivityNew) context;
    }

    /**
     * Rebuilds the list in place: one list object is created on the first call, then cleared and
     * refilled on later calls, so the caller's list is never kept. The caller's beans can have
     * their join flag changed to "1".
     */
    public void setData(List<PreferentialActivityInfoBeanBean> data1, String typeName) {
        if (data == null) {
            data = new ArrayList<PreferentialActivityInfoBeanBean>();

            mTypeName = typeName;
        } else {

            data.clear();
            mTypeName = typeName;

        }
        List<PreferentialActivityInfoBeanBean> data2 = data1;
        List<PreferentialActivityInfoBeanBean> joinData = new ArrayList<PreferentialActivityInfoBeanBean>();
        List<PreferentialActivityInfoBeanBean> unJoinData = new ArrayList<PreferentialActivityInfoBeanBean>();
        // Each bean lands in one of the two lists, except one whose message read time fails to
        // parse, which goes into neither and so is not shown.
        for (PreferentialActivityInfoBeanBean activityBean : data2) {
            //服务端返回办理过的活动信息
            if ("1".equals(activityBean.getJoinFlag())) {
                joinData.add(activityBean);
            } else {
                Message msg = queryMsgFromDb(activityBean.getActivityInfoID());
                if (msg != null && !TextUtils.isEmpty(msg.getReadTime())) {
                    // The read time is parsed as yyyyMMddHHmmss; if now is before or equal to it,
                    // the bean counts as joined and its flag is set to "1", so getView shows it as
                    // done.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    try {
                        Date endTime = formatter.parse(msg.getReadTime());
                        Date currentTime = new Date();
                        if (!currentTime.after(endTime)) {
                            activityBean.setJoinFlag("1");
                            joinData.add(activityBean);
                        } else {
                            // Removing the expired message means that on a later setData the bean
                            // goes straight to the unjoined branch.
                            LocalDBController.getDaoSession().getMessageDao().delete(msg);
                            unJoinData.add(activityBean);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    unJoinData.add(activityBean);
                }

            }
        }
        // Unjoined beans come first and joined ones after, each group keeping the input order.
        data.addAll(unJoinData);
        data.addAll(joinData);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null || data.isEmpty() ? 0 : data.size();
    }

    @Override
    public PreferentialActivityInfoBeanBean getItem(int position) {
        // Returns null when there is no data; a position past the end throws from List.get.
        return data == null || data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A new row and holder are inflated on every call and convertView is not used, so no state
        // carries over between positions.
        ViewHolder holder = new ViewHolder();
        view = LayoutInflater.from(mActivity).inflate(R.layout.hd_tab_content_item, parent, false);
        holder.img = (ImageView) view.findViewById(R.id.hd_tabitem_img);
        holder.peopleImg = (ImageView) view
                .findViewById(R.id.hd_people_num_img);
        holder.tx = (TextView) view.findViewById(R.id.hd_tabitem_tx);
        holder.tx.setText(data.get(position).getActivityInfoTitle());

        holder.titleTxt = (TextView) view.findViewById(R.id.hd_title_tv);
        holder.banLiTxt = (TextView) view.findViewById(R.id.id_ban_li_btn);
        holder.timeTxt = (TextView) view.findViewById(R.id.remain_time_tv);
        holder.peopleNumTxt = (TextView) view.findViewById(R.id.hd_people_tv);

        holder.titleTxt.setText(data.get(position).getActivityInfoTitle());

        // The image is loaded only when an image bean with a non-empty path exists; otherwise the
        // layout's own image stays.
        if (data.get(position).getActivityImagebean() != null && !TextUtils.isEmpty(data.get(position).getActivityImagebean().getfRelativePath())) {
            ImageLoader.getInstance().displayImage(
                    data.get(position).getActivityImagebean().getfRelativePath(),
                    holder.img);
        }

        if (!TextUtils.isEmpty(data.get(position).getLeftJoinTime())) {
            holder.timeTxt.setVisibility(View.VISIBLE);
            String timeDesc = "剩余时间：" + data.get(position).getLeftJoinTime();
            holder.timeTxt.setText(timeDesc);
        } else {
            holder.timeTxt.setVisibility(View.GONE);
        }

        // The people icon and count show only when joinCount is non-empty and parses to a number
        // above zero; "0" hides both.
        if (!TextUtils.isEmpty(data.get(position).getJoinCount()) && Integer.parseInt(data.get(position).getJoinCount()) > 0) {
            holder.peopleImg.setVisibility(View.VISIBLE);
            holder.peopleNumTxt.setVisibility(View.VISIBLE);
            holder.peopleNumTxt.setText(data.get(position).getJoinCount());
        } else {
            holder.peopleImg.setVisibility(View.GONE);
            holder.peopleNumTxt.setVisibility(View.GONE);
        }

        // Only a flag of exactly "0" gets the orange action button; "1", null or any other value
        // shows the gray done state.
        if ("0".equals(data.get(position).getJoinFlag())) {
            holder.banLiTxt.setText("立即办理");
            holder.banLiTxt.setBackgroundResource(R.drawable.orange_bg_btn);
        } else {
            holder.banLiTxt.setText("已办理");
            holder.banLiTxt.setBackgroundResource(R.drawable.gray_bg_btn);
        }
        // position is captured as final and data is read again when the click happens, so the
        // click uses whatever bean sits at that index at that moment.
        holder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Links starting with hqar go to openAr and skip both the URL jump and the
                // tracking event.
                if (!TextUtils.isEmpty(data.get(position).getActivityInfoLink()) && data.get(position).getActivityInfoLink().startsWith("hqar")) {
                    openAr(mActivity, data.get(position).getActivityInfoLink());
                    return;
                }

                mActivity.getJudgeUrlLogic().jumpUrl(data.get(position).getActivityInfoLink(), "", " ", true);

                // The event name joins the type name last passed to setData with the activity
                // title; the click value is the activity id.
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.event", "办活动-" + mTypeName + "-" + data.get(position).getActivityInfoTitle());
                map.put("WT.click", data.get(position).getActivityInfoID());
                Util.wTEvent(map, "办活动", "banhuodong");
            }
        });

        // Handles the click exactly as the image listener does, so both targets behave the same.
        holder.banLiTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.get(position).getActivityInfoLink()) && data.get(position).getActivityInfoLink().startsWith("hqar")) {
                    openAr(mActivity, data.get(position).getActivityInfoLink());
                    return;
                }

                mActivity.getJudgeUrlLogic().jumpUrl(data.get(position).getActivityInfoLink(), "", " ", true);

                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.event", "办活动-" + mTypeName + "-" + data.get(position).getActivityInfoTitle());
                map.put("WT.click", data.get(position).getActivityInfoID());
                Util.wTEvent(map, "办活动", "banhuodong");
            }
        });

        view.setTag(holder);
        return view;
    }

    /**
     * Checks run in order: a logged-out user gets a toast and nothing opens, then a missing AR app
     * gets a toast and nothing opens. Any exception in the later steps shows an error toast
     * instead of crashing.
     */
    public void openAr(Context mActivity, String url1) {
        String phone = MainApplication.getIns().getMainAppMobile();
        if (!MainApplication.getIns().isLogin()) {
            Toast.makeText(mActivity, "请先登录~~！", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            if (!Util.isPkgInstalled(mActivity, "com.cmcc.hqar")) {
                Toast.makeText(mActivity, "请安装AR~~！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The phone number is appended as serialnumber, joined with ? or & depending on
            // whether the link already has a query: "hqar-x" becomes "hqar-x?serialnumber=" plus
            // the phone, "hqar-x?a=1" becomes "hqar-x?a=1&serialnumber=" plus the phone. The
            // activity starts only if Util.isSchemaValid accepts the result.
            String intent = null;
            if (url1.contains("?")) {
                intent = url1 + "&serialnumber=" + phone;
            } else {
                intent = url1 + "?serialnumber=" + phone;
            }
            if (Util.isSchemaValid(mActivity, intent)) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent)));
            }

        } catch (Exception e) {
            Toast.makeText(mActivity, "调用AR 异常 ! 请与  云南移动 10086 联系 , 谢谢 !", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Finds the local message for an activity: type "10", id equal to the activity id, and mobile
     * equal to the signed-in number, null or empty. Without a signed-in number it returns null; it
     * also returns null unless exactly one row matches, so duplicates count as no message.
     */
    private Message queryMsgFromDb(String msgid) {
        String mobile = MainApplication.getIns().getMainAppMobile();
        if (TextUtils.isEmpty(mobile)) {
            return null;
        }
        QueryBuilder<Message> qb = LocalDBController.getDaoSession().getMessageDao().queryBuilder();
        qb.where(
                qb.and(MessageDao.Properties.MsgType.eq("10"),
                        MessageDao.Properties.Id.eq(msgid)),
                qb.or(
                        MessageDao.Properties.Mobile.eq(mobile),
                        MessageDao.Properties.Mobile.isNull(),
                        MessageDao.Properties.Mobile.eq("")
                )
        );
        List<Message> ms = qb.list();
        if (ms != null && ms.size() == 1) {
            return ms.get(0);
        }
        return null;
    }

    private class ViewHolder {
        ImageView img;
        ImageView peopleImg;
        TextView tx;
        TextView timeTxt;
        TextView peopleNumTxt;
        TextView titleTxt, banLiTxt;
    }

}
