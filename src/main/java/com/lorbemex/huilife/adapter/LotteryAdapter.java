/*
 * Feeds an ExpandableListView from one lottery configuration. Each group is a lottery class with
 * its period and draw date, and each group's children are the score awards listed for it. The
 * constructor pulls both lists out of the config once. Groups are read from LClassBeans by index,
 * and children from elvDatas, whose Integer keys must match group positions. Group and child rows
 * are inflated fresh on every call by createGroupView and createChildrenView, which attach the
 * holder that getGroupView and getChildView then fill.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.merchant.WebviewActivity;
import com.lorbemex.huilife.bean.LotteryClassBean;
import com.lorbemex.huilife.bean.LotteryconfigBean;
import com.lorbemex.huilife.bean.ScoreAwardBean;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class LotteryAdapter extends BaseExpandableListAdapter {
	private List<LotteryClassBean> LClassBeans;
	/**
	 * Keyed by group position: the list under key 0 holds the awards for LClassBeans.get(0), and
	 * so on. getChild, getChildrenCount and getChildView all look up by groupPosition, so every
	 * group index needs a key here or those calls fail with a NullPointerException.
	 */
	private HashMap<Integer, List<ScoreAwardBean>> elvDatas;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private LotteryconfigBean mLoConfig;

	public LotteryAdapter(Context context, LotteryconfigBean lotteryConfig) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);

		this.mLoConfig = lotteryConfig;
		LClassBeans = mLoConfig.getLotteryClassList();
		elvDatas = mLoConfig.getScoreAwardList();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return elvDatas.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The convertView passed in is replaced by a freshly inflated row, so the holder read from
		// its tag always belongs to the view this call returns.
		convertView = createChildrenView();

		ChildViewHolder holder = (ChildViewHolder) (convertView).getTag();
		ScoreAwardBean scoreAwardBean = elvDatas.get(groupPosition).get(
				childPosition);

		holder.tv_awardName.setText(scoreAwardBean.getAwardName());
		// The score shown on an award row is taken from its group's class bean, so every child in
		// a group shows the same score.
		holder.tv_lotteryScore.setText(LClassBeans.get(groupPosition)
				.getLotteryScore());

		// Comparing from the literal side means a null price does not throw. Only the exact string
		// "0" hides the price line; any other value, such as "25", is shown as "价值25元".
		if (!"0".equals(scoreAwardBean.getAwardPrice())) {
			holder.tv_awardPrice.setVisibility(View.VISIBLE);
			holder.tv_awardPrice.setText("价值" + scoreAwardBean.getAwardPrice()
					+ "元");
		} else {
			holder.tv_awardPrice.setVisibility(View.GONE);
			holder.tv_awardPrice.setText("");
		}

		// With a null URL Picasso is not called, and the image view keeps whatever the inflated
		// layout gave it.
		if (scoreAwardBean.getAwardMainPicUrl() != null) {
			Picasso.with(mContext).load(scoreAwardBean.getAwardMainPicUrl())
					.into(holder.image_awardMain);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return elvDatas.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return LClassBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return LClassBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = createGroupView();

		GroupViewHolder holder = (GroupViewHolder) (convertView).getTag();

		// Every group header shows the same configuration-wide name.
		holder.tv_activity_title.setText(mLoConfig.getLotteryName());
		holder.btn_view_rules
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The rules address is the rules endpoint, then "?", then the rule id;
						// with a rule id of 12 the query part is "?12". URL and title reach
						// WebviewActivity in a Bundle under the keys "url" and "title".
						String url = Api.getLotteryRules + "?"
								+ mLoConfig.getLotteryRuleId() + "";

						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						bundle.putString("title", mLoConfig.getRule_title());
						// 调用webView
						GoTo.activity(mContext, WebviewActivity.class, bundle,
								false);

					}
				});

		// The period is followed by "期", so a period of 5 shows as "5期". The draw date gets the
		// "开奖日期：" prefix.
		holder.tv_activity_nper.setText(LClassBeans.get(groupPosition)
				.getLotteryNper()
				+ "期");
		holder.tv_activity_date.setText("开奖日期："
				+ LClassBeans.get(groupPosition).getLotteryDate());

		return convertView;
	}

	class GroupViewHolder {
		TextView tv_activity_title;
		TextView tv_activity_nper;
		TextView tv_activity_date;
		Button btn_view_rules;

	}

	class ChildViewHolder {
		ImageView image_awardMain;
		TextView tv_awardName;
		TextView tv_lotteryScore;
		TextView tv_awardPrice;

	}

	/**
	 * Reporting unstable ids fits the ids used here: groups use their position, and children use
	 * their child position, which repeats in every group.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 创建组视图
	private View createGroupView() {
		// The layout is inflated with a null parent, so the root's XML layout parameters are not
		// applied. The holder is set as the tag before the view is returned, and getGroupView
		// depends on that when it reads the tag back.
		View convertView = mLayoutInflater.inflate(
				R.layout.lo_config_group_item, null);

		GroupViewHolder viewHolder = new GroupViewHolder();

		viewHolder.tv_activity_title = (TextView) convertView
				.findViewById(R.id.tv_activity_title);
		viewHolder.tv_activity_nper = (TextView) convertView
				.findViewById(R.id.tv_activity_nper);
		viewHolder.tv_activity_date = (TextView) convertView
				.findViewById(R.id.tv_activity_date);
		viewHolder.btn_view_rules = (Button) convertView
				.findViewById(R.id.btn_view_rules);

		convertView.setTag(viewHolder);

		return convertView;
	}

	// 创建子视图
	private View createChildrenView() {
		// This works like createGroupView for award rows. The ChildViewHolder must be in the tag
		// before return, because getChildView casts the tag straight away.
		View convertView = mLayoutInflater.inflate(
				R.layout.lo_config_children_item, null);

		ChildViewHolder viewHolder = new ChildViewHolder();

		viewHolder.image_awardMain = (ImageView) convertView
				.findViewById(R.id.image_awardMain);
		viewHolder.tv_awardName = (TextView) convertView
				.findViewById(R.id.tv_awardName);
		viewHolder.tv_lotteryScore = (TextView) convertView
				.findViewById(R.id.tv_lotteryScore);
		viewHolder.tv_awardPrice = (TextView) convertView
				.findViewById(R.id.tv_awardPrice);
		convertView.setTag(viewHolder);

		return convertView;
	}

}
