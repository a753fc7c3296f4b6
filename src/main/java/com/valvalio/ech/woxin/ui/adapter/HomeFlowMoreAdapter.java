/*
 * Fills the 查流量 "more" grid with three fixed shortcuts. Names, icons, links and log ids sit in
 * parallel arrays matched by index. getView binds the entry at a position and sets a click
 * listener that opens its target through JudgeUrlLogic and then reports a tracking event named
 * after the entry.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 查流量-更多Adapter
 */
public class HomeFlowMoreAdapter extends BaseAdapter {

    private Context mContext;
    private JudgeUrlLogic mLogic;
    /**
     * 图标名称
     */
    private String[] mNameStrArray = new String[]{"白加黑", "假日流量包", "流量活动"};
    /**
     * 图标Icon
     */
    private int[] mIconArray = new int[]{R.drawable.flow_gridview_05, R.drawable.flow_gridview_08, R.drawable.flow_gridview_10};
    /**
     * 链接
     */
    private String[] mLinkArray = new String[]{
            "http://wap.yn.10086.cn/CDBJHGYH.thtml",
            "http://wap.yn.10086.cn/CDJRLLB.thtml",
            "com.valvalio.ech.woxin.ui.activity.PreferentialActivity"
    };
    /**
     * 日志编号
     */
    private String[] mLogBusids = new String[]{"113", "115", "116"};

    /**
     * JudgeUrlLogic is built once here and shared by every click listener.
     */
    public HomeFlowMoreAdapter(Context context) {
        mContext = context;
        mLogic = new JudgeUrlLogic(mContext);
    }

    @Override
    public int getCount() {
        // Only the name array sets the count, so the icon and link arrays must hold at least as
        // many entries or a bind or click throws.
        return mNameStrArray.length;
    }

    @Override
    public Object getItem(int position) {
        return mNameStrArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.flow_gridview_item, null);
            holder = new ViewHolder();
            holder.mImgView = (ImageView) convertView.findViewById(R.id.flow_gridview_imgview);
            holder.mTxtView = (TextView) convertView.findViewById(R.id.flow_gridview_txtview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is set as the background rather than the image source, so it is stretched to
        // the view's bounds.
        holder.mImgView.setBackgroundDrawable(mContext.getResources().getDrawable(mIconArray[position]));
        holder.mTxtView.setText(mNameStrArray[position]);

        // A new listener is set on every bind because the view may be recycled; it captures this
        // position, so a click always opens the entry currently shown. The third target is a class
        // name rather than a web link and goes through the same jumpUrl call, with no share link
        // and the last flag set to true.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转链接
                mLogic.jumpUrl(mLinkArray[position], mNameStrArray[position], null, true);
                // The event is logged after jumpUrl returns, with the entry name under WT.event.
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.event", mNameStrArray[position]);
                Util.wTEvent(map,"查流量-更多","chaliulianggengduo");
            }
        });

        return convertView;
    }


    private static class ViewHolder {
        ImageView mImgView;
        TextView mTxtView;
    }
}
