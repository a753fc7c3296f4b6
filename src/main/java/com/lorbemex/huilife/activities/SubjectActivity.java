/*
 * Shows one subject page: a header image and title from the SubjectConfigBean passed as the intent
 * extra "subject_config", with a grid of products below. The config picks one of two requests. If
 * its kValueStr JSON holds a privilege id list, a detail query is sent; otherwise a paged
 * productByPage query is sent by config id. The Success and Failed overrides for those requests
 * fill SubjectAdapter and keep productList, pageNo and isFinish in step. They turn pull-up loading
 * off once no more pages remain.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.SubjectAdapter;
import com.lorbemex.huilife.bean.Priviledge;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.SubjectConfigBean;
import com.lorbemex.huilife.util.Constant;
import com.lorbemex.huilife.util.ImageOptionsContainer;
import com.lorbemex.huilife.util.StringUtil;
import com.lorbemex.huilife.util.ToastUtil;
import com.lorbemex.huilife.widget.GridViewForScroll;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_subject)
public class SubjectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	@ViewInject(R.id.img_sub)
	private ImageView img_sub;
	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	@ViewInject(R.id.tv_sub_title)
	private TextView tv_sub_title;
	@ViewInject(R.id.sv_root)
	private PullToRefreshScrollView sv_root;
	
	@ViewInject(R.id.gv_sub)
	private GridViewForScroll gv_sub;
	private SubjectAdapter subjectAdapter;
	private SubjectConfigBean subjectConfigBean;
	private List<Product>  productList;
	/**
	 * pageNo is the next page to request, starting at 1. pageSize 10 also marks a full page: a
	 * reply of exactly 10 items means more may follow.
	 */
	private int pageNo = 1,pageSize = 10;
	/**
	 * Taken from the detail reply's page info; once true, pull-up loading returns without a
	 * request.
	 */
	private boolean isFinish = false;
	private ILoadingLayout startLabels;

	// Lets the item click listener reach the private product detail query.
	static void queryProductDetail(SubjectActivity activity, String proIdList){
		activity.queryProductDetail(proIdList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Without this extra nothing is loaded, and the subjectConfigBean field stays null.
		SubjectConfigBean subjectConfigBean = (SubjectConfigBean) getIntent().getSerializableExtra("subject_config");
		if(subjectConfigBean != null){
		setSubjectData(subjectConfigBean);
		}
		
	}
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	private void initView(){
		if(subjectAdapter == null){
			subjectAdapter = new SubjectAdapter(this);
		}
		productList = new ArrayList<Product>();
		gv_sub.setAdapter(subjectAdapter);
		// Only loading from the end (pull-up) is enabled; onPullDownToRefresh is left empty.
		sv_root.setMode(Mode.PULL_FROM_END);
		startLabels = sv_root
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("上拉加载更多活动...");
		startLabels.setRefreshingLabel("正在加载活动...");
		startLabels.setReleaseLabel("释放加载更多活动...");
		gv_sub.setOnItemClickListener(new SubjectItemClickListener(this));
		sv_root.setOnRefreshListener(this);
		
	}
	private void setSubjectData(SubjectConfigBean subjectConfigBean){
		if(subjectConfigBean != null){
			this.subjectConfigBean = subjectConfigBean;
			String imageUrl = Constant.getRequestPath(subjectConfigBean.getSourceImg());
			x.image().bind(img_sub, imageUrl,ImageOptionsContainer.getInstance().getMiddleRoundCornerOption(2)); 
			tv_sub_title.setText(subjectConfigBean.getTitle());
			// A non-empty kValueStr selects the detail query. The object under its "priviledge"
			// key is read as a Priviledge, and its id list is sent as a JSON string. A parse error
			// is printed and no request is sent.
			if(!StringUtil.isEmpty(subjectConfigBean.getkValueStr())){
				try{
					
					JSONObject subObject = JSONObject.parseObject(subjectConfigBean.getkValueStr());
					Priviledge priviledge = subObject.getObject("priviledge", Priviledge.class);
					if(priviledge != null){
						queryProductDetail(JSONObject.toJSONString(priviledge.getPriviledgeIdList()));
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				// Otherwise the config id, serialized to JSON, pages through products starting at
				// pageNo 1.
				productByPage(JSONObject.toJSONString(subjectConfigBean.getId()));
			}
			
			
		}
	}
	private void productByPage(String configId){
		triggerNet("productByPage", configId,pageNo,pageSize);
	}
	private void queryProductDetail(String proIdList){
		triggerNet("queryProductDetail", proIdList);
	}
	@Override
	public void productByPageSuccess(List<Product> list){
		// On page 1 the adapter gets the accumulated productList; later pages pass only the new
		// items to addItemList.
		productList.addAll(list);
		if(pageNo < 2)	subjectAdapter.setDataSource(productList);
		else	subjectAdapter.addItemList(list);
		subjectAdapter.notifyDataSetChanged();
		sv_root.onRefreshComplete();
		// Example: a 10-item reply moves pageNo from 1 to 2 and keeps pull-up on; a 7-item reply
		// turns pull mode off.
		if(list.size() == pageSize){
			pageNo ++;
			startLabels.setPullLabel("上拉加载更多活动...");
			startLabels.setRefreshingLabel("正在加载活动...");
			startLabels.setReleaseLabel("释放加载更多活动...");
		}else{
			sv_root.setMode(Mode.DISABLED);
		}
	}
	@Override
	public void productByPageFailed(String info){
		// While isFinish is false the error is only shown as a toast. Once it is true, the same
		// page request is sent again with the current pageNo.
		if(!isFinish)
		ToastUtil.showShortText(this, info);
		else triggerNet("productByPage", JSONObject.toJSONString(subjectConfigBean.getId()),pageNo,pageSize);
	}
	@Override
	public void queryProducDetailSuccess(ProductDetail productDetail){
		if(productDetail != null){
			// This local list shadows the field. The adapter gets only this reply's items, while
			// the field keeps every reply's items.
			List<Product> productList = productDetail.getData();
			this.productList.addAll(productList);
			subjectAdapter.setDataSource(productList);
			subjectAdapter.notifyDataSetChanged();
			sv_root.onRefreshComplete();
			// pageNo advances after every detail reply, whatever its size.
			pageNo ++;
			// If the page reports its last reach, the labels read no more and pull mode is
			// disabled; otherwise the load-more labels are restored.
			isFinish = productDetail.getPage().isLastReach();
			if(isFinish){
				startLabels.setPullLabel("没有更多活动了");
				startLabels.setRefreshingLabel("正在加载活动...");
				startLabels.setReleaseLabel("没有更多活动了");
				sv_root.setMode(Mode.DISABLED);
			}else{
				startLabels.setPullLabel("上拉加载更多活动...");
				startLabels.setRefreshingLabel("正在加载活动...");
				startLabels.setReleaseLabel("释放加载更多活动...");
			}
		}
	}
	@Override
	public void queryProducDetailFailed(String info){
		ToastUtil.showShortText(this, info);
		// Retries the detail query, but sends the serialized config id instead of the privilege id
		// list used by the first attempt.
		String proIdList = JSONObject.toJSONString(this.subjectConfigBean.getId());
		triggerNet("queryProductDetail", proIdList);
	}
	@OnClick({R.id.btn_left})
	public void onViewClick(View view){
		
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> arg0) {
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> arg0) {
		// Otherwise it asks for the current pageNo by config id.
		if(isFinish)return;
		String proIdList = JSONObject.toJSONString(this.subjectConfigBean.getId());
		triggerNet("productByPage", proIdList,pageNo,pageSize);
	}
}
