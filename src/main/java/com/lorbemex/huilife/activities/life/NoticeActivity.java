package com.lorbemex.huilife.activities.life;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.NoticeInfo;
import com.lorbemex.huilife.util.AppKey;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告: 所给城市 (AppKey.CITY_NAME) 的缴费公告, 取自后台, 逐条列出.
 */
@ContentView(R.layout.activity_notice)
public class NoticeActivity extends BaseActivity {

	@ViewInject(R.id.lv_notice)
	private ListView lv_notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String cityName = getIntent().getStringExtra(AppKey.CITY_NAME);
		initTitle("公告", cityName);
		lifeService.queryNotices(cityName);
	}

	@Override
	public void noticeSuccess(List<NoticeInfo> notices) {
		List<String> contents = new ArrayList<String>();
		for (NoticeInfo notice : notices) {
			contents.add(notice.getContent());
		}
		lv_notice.setAdapter(new ArrayAdapter<String>(this, R.layout.item_notice, R.id.tv_billAnnouncement, contents));
	}

	@Override
	public void noticeFailed(String message) {
		showToast(message);
	}
}
