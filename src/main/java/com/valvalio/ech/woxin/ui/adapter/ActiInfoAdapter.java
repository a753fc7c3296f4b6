/*
 * Lists promotion activities, each row showing an image loaded from its URL, a title, an
 * introduction and an action button styled by the activity's state. setDataSoure replaces the list
 * and refreshes, and a null list leaves the current one in place. Rows are recycled through a
 * ViewHolder, and the adapter itself is the image loader's listener. Each image view is tagged
 * with the URL it currently expects, and the loading callbacks apply a result only while that tag
 * still matches. The bottom spacer of the last row is taller than the others.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.PrefActiContent;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ActiInfoAdapter extends BaseAdapter implements ImageLoadingListener {
    public static final int ACTI_NOTITY_CODE = 0x198;//设置提醒
    public static final int ACTI_JOIN_CODE = 0x330;//立即参加
    private List<PrefActiContent> prefInfoList;
    private Context mContext;

    public ActiInfoAdapter(Context context) {
        this.mContext = context;
    }


    public ActiInfoAdapter(Context context,List<PrefActiContent> prefInfoList) {
        this.mContext = context;
        this.prefInfoList = prefInfoList;
    }

    public void setDataSoure(List<PrefActiContent> prefInfoList){
        if(prefInfoList!=null){
            this.prefInfoList = prefInfoList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list yet the adapter reports zero rows, and getItem returns null.
        return prefInfoList==null?0:prefInfoList.size();
    }

    @Override
    public PrefActiContent getItem(int position) {
        return prefInfoList==null?null:prefInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.acti_info_item,viewGroup,false);
            holder.actiImgView = (ImageView) view.findViewById(R.id.acti_img_view);
            holder.actiMainLayout = view.findViewById(R.id.acti_main_layout);
            holder.actiTitleTv = (TextView) view.findViewById(R.id.acti_title_tv);
            holder.actiDetailTv = (TextView) view.findViewById(R.id.acti_detail_tv);
            holder.actiNotityBtn = (Button) view.findViewById(R.id.acti_notity_btn);
            holder.preContentView = view.findViewById(R.id.pre_content_view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        if(prefInfoList!=null && !prefInfoList.isEmpty()){
            PrefActiContent mPrefActiContent = prefInfoList.get(position);
            if(mPrefActiContent!=null) {
                String url = mPrefActiContent.getActivityImageUrl();
                if (WebViewUtil.isHttpUrl(url)) {
                    // The placeholder is set before loading, so a recycled row does not show the
                    // previous activity's image while the new one loads. The tag records which URL
                    // this view now expects.
                    holder.actiImgView.setImageResource(R.drawable.default_03);
                    holder.actiImgView.setTag(url);
                    ImageLoader.getInstance().displayImage(url, holder.actiImgView, this);
                } else {
                    // Without an http URL the tag is cleared and any pending load for this view is
                    // cancelled, so a late result from an earlier row cannot replace the
                    // placeholder.
                    holder.actiImgView.setTag(null);
                    ImageLoader.getInstance().cancelDisplayTask(holder.actiImgView);
                    holder.actiImgView.setImageResource(R.drawable.default_03);
                }

                String isCur = mPrefActiContent.getIsCurMonthActivity();//是否本月活动
                // The layout is hidden first and shown only for the exact string "true", which
                // also resets rows recycled from a current-month activity.
                holder.actiMainLayout.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(isCur)&&isCur.equals("true")){
                    holder.actiMainLayout.setVisibility(View.VISIBLE);
                }

                String stateValue = mPrefActiContent.getState();//状态
                // State "0" gets the blue title and blue button; any other non-empty state gets
                // the orange ones. An empty or null state changes neither, so a recycled row keeps
                // its previous style.
                if (!TextUtils.isEmpty(stateValue)) {
                    if("0".equals(stateValue)){//活动期
                        holder.actiTitleTv.setTextColor(Color.parseColor("#4979df"));//蓝色
                        holder.actiNotityBtn.setBackgroundResource(R.drawable.blue_bg_btn);
                        holder.actiNotityBtn.setText("\u7acb\u5373\u53c2\u52a0");
                    }else{//未开始
                        holder.actiTitleTv.setTextColor(Color.parseColor("#e86026"));//橙色
                        holder.actiNotityBtn.setBackgroundResource(R.drawable.yellow_bg_btn);
                        holder.actiNotityBtn.setText("\u8bbe\u7f6e\u63d0\u9192");
                    }
                }

                String title = mPrefActiContent.getfTitle();//题目
                // An empty title or introduction clears the view, so a recycled row keeps no
                // earlier text.
                holder.actiTitleTv.setText(title);
                String detail = mPrefActiContent.getfIntroduce();
                holder.actiDetailTv.setText(detail);
            }
            //设置最后一个空格的高度
            if(position==prefInfoList.size()-1){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.preContentView.getLayoutParams();
                layoutParams.height = Math.round(ResourceUtil.getDensity()*75);
                holder.preContentView.setLayoutParams(layoutParams);
            }else{
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.preContentView.getLayoutParams();
                layoutParams.height = Math.round(ResourceUtil.getDensity()*15);
                holder.preContentView.setLayoutParams(layoutParams);
            }
        }
        return view;
    }

    private static class ViewHolder{
        private View actiMainLayout;
        private ImageView actiImgView;
        private TextView actiTitleTv;
        private TextView actiDetailTv;
        private Button actiNotityBtn;
        private View preContentView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The tag check drops results for a URL this view no longer shows, since the view may have
        // been rebound to another row while loading.
        if(view!=null && view.getTag() instanceof String){
            String v = (String) view.getTag();
            if(v!=null && v.equals(imageUri)){
                ((ImageView)view).setImageResource(R.drawable.default_03);
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Same tag check as on failure: the bitmap is set only if this view still expects
        // imageUri.
        if(view!=null && view.getTag() instanceof String){
            String v = (String) view.getTag();
            if(v!=null && v.equals(imageUri)){
                ((ImageView)view).setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Click callback declared for rows, taking the activity and an int mode.
     */
    public interface  ActiAdapterCallBack {
        void onClickActiButton(PrefActiContent mPrefActiContent,int mode);
    }
}
