package com.cmic.numberportable.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.cmic.numberportable.activity.ShowMessageActivity;
import com.cmic.numberportable.utils.CursorUtils;

import java.util.HashMap;

/**
 * 信息页：按会话列出短信，点击进入会话详情
 */
public class MainMessageFragment extends BaseFragment {

	/** 各会话(thread_id)的未读短信条数 */
	public static HashMap<String, Integer> threadUnReadMap = new HashMap<String, Integer>();

	private ListView mListView;
	private SimpleCursorAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(mContext);
		mAdapter = new SimpleCursorAdapter(mContext, android.R.layout.simple_list_item_2, null,
				new String[]{"ADDRESS", "BODY"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				Intent intent = new Intent(mActivity, ShowMessageActivity.class);
				intent.putExtra("threadId", c.getLong(c.getColumnIndex("THREAD_ID")));
				intent.putExtra("address", c.getString(c.getColumnIndex("ADDRESS")));
				startActivity(intent);
			}
		});
		return mListView;
	}

	@Override
	public void onResume() {
		super.onResume();
		gotoUpdateAdapter();
	}

	/** 重新查询会话列表及未读数 */
	public void gotoUpdateAdapter() {
		if (mAdapter == null) {
			return;
		}
		Cursor cursor = CursorUtils.getSmsCursor(mContext, "-1");
		HashMap<String, Integer> unRead = new HashMap<String, Integer>();
		if (cursor != null) {
			int readIndex = cursor.getColumnIndex("READ");
			int threadIndex = cursor.getColumnIndex("THREAD_ID");
			while (cursor.moveToNext()) {
				if (readIndex != -1 && cursor.getInt(readIndex) == 0) {
					String threadId = cursor.getString(threadIndex);
					Integer count = unRead.get(threadId);
					unRead.put(threadId, count == null ? 1 : count + 1);
				}
			}
		}
		threadUnReadMap = unRead;
		mAdapter.changeCursor(cursor);
	}
}
