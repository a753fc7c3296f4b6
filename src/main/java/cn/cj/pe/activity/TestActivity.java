/*
 * Builds a screen entirely in code: a full-size LinearLayout holding four labelled buttons, which
 * becomes the content view only after all four are added. Clicking the second button submits a new
 * Runnable to the shared CommonThreadPool, passing "T_TestActivity" along with it.
 */
package cn.cj.pe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.base.BaseFragmentActivity;

public class TestActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		Button button1 = new Button(this);
		button1.setText("测试Log ");
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		Button button2 = new Button(this);
		button2.setText("获取");
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click submits a separate task, so repeated clicks queue repeated work.
				CommonThreadPool.getInstance().submit(new Runnable() {
					
					@Override
					public void run() {
						
					}
				}, "T_TestActivity");
			}
		});
		Button button3 = new Button(this);
		button3.setText("删除");
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		Button button4 = new Button(this);
		button4.setText("暂无内容");
		button4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// LinearLayout defaults to horizontal orientation, so the four buttons sit in one row in
		// the order they are added here.
		linearLayout.addView(button1);
		linearLayout.addView(button2);
		linearLayout.addView(button3);
		linearLayout.addView(button4);
		setContentView(linearLayout);
	}
	
}
