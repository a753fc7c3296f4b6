package com.lorbemex.huilife.activities.life;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Locale;

/**
 * 选择出行日期: 点日历上的一天, 以 "date" (yyyy-MM-dd) 回传 RESULT_OK 并关闭.
 */
@ContentView(R.layout.activity_select_date)
public class SelectDateActivity extends BaseActivity {

	@ViewInject(R.id.cv_date)
	private CalendarView cv_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cv_date.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				Intent data = new Intent();
				data.putExtra("date", String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
