/*
 * Lists monthly activities, one row per ActivityConcernBean, each with an image, a title and a
 * subscribe button. getView inflates a fresh row on every call, ignoring convertView, and fills it
 * from the bean at that position. A button click passes the row position back to the host
 * activity's attenAct method, so the context given to the constructor must be an
 * ActivitysMonthActivity.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ActivityConcernBean;
import com.valvalio.ech.woxin.ui.activity.ActivitysMonthActivity;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
public class ActivityMonthListAdapter extends BaseAdapter {
	private List<ActivityConcernBean> ls;
	private Context context;

	public ActivityMonthListAdapter(List<ActivityConcernBean> ls, Context context) {
		this.context = context;
		this.ls = ls;
	}

	public List<ActivityConcernBean> getLs() {
		return ls;
	}

	public void setLs(List<ActivityConcernBean> ls) {
		this.ls = ls;
	}


	class ViewHolder {

		private ImageView acti_img_view;
		private TextView title;
		private Button dingyue;
		
	}


	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean at that position, and getItemId uses the position itself as the id.
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder = new ViewHolder();
		
        // convertView is never reused, so every row is a new inflation and no state from an
        // earlier row can carry over into it.
        final View view = LayoutInflater.from(context).inflate(R.layout.act_month_list_item, parent, false);
        mHolder.acti_img_view = (ImageView) view.findViewById(R.id.acti_img_view);
        mHolder.title = (TextView) view.findViewById(R.id.title);
        mHolder.dingyue = (Button) view.findViewById(R.id.dingyue);
		view.setTag(mHolder);
		


		if (null != ls && !ls.isEmpty()) {
			
			
			ActivityConcernBean bean=ls.get(position);

		
			// The image is loaded only when WebViewUtil.isHttpUrl accepts the URL; otherwise the
			// ImageView keeps the layout's own content. The URL is also stored as the image view's
			// tag.
			if (WebViewUtil.isHttpUrl(bean.getImageUrl())) {
				ImageLoader.getInstance().displayImage(bean.getImageUrl(), mHolder.acti_img_view);
				mHolder.acti_img_view.setTag(bean.getImageUrl());

			}
			mHolder.title.setText(bean.getfTitle());
			// A null concern id means not yet subscribed: the button shows the subscribe-now label
			// and stays clickable. Any non-null id shows the already-subscribed label and disables
			// the button, so its listener cannot fire.
			if(null==bean.getfActivityConcernPkid()){
				mHolder.dingyue.setText("立即订阅");
				mHolder.dingyue.setEnabled(true);

			}else{
				mHolder.dingyue.setText("已经订阅");
				mHolder.dingyue.setEnabled(false);

			}
			

		
		
			mHolder.dingyue.setTag(bean.getfPkid());

			
				// The final position captured here is what attenAct receives. The cast throws
				// ClassCastException if the context is not an ActivitysMonthActivity.
				mHolder.dingyue.setOnClickListener(new View.OnClickListener(){
						 @Override
					public void onClick(View v) {
						System.out.println("ttaadf="+position);
						((ActivitysMonthActivity) context).attenAct(position);
					   
					    
					}

					
				});

		


		}

		
		
		return view;
	}

}
