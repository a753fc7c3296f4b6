/*
 * Draws a live line chart of device network traffic over the last minute, in KB per second capped
 * at 10, together with the current time and a mobile or Wi-Fi icon. A background thread samples
 * TrafficStats once a second. It appends each sample to the shared data list under that list's
 * lock, then messages the handler, which invalidates the view so onDraw replots the list. Touching
 * inside the plot pauses appending and reports the touched tick index to the listener; lifting the
 * finger resumes appending. The sampler thread starts in the constructor, is interrupted on detach
 * and is restarted on the next attach.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.FlowCountLogic;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyView extends View {

	private Context mContext;
	private Paint paint;//坐标线画笔
	private Paint dashLinePaint;// 虚线画笔
	private Paint linePaint;// 曲线画笔
	private Paint textPaint;// 文字画笔
	private Bitmap gprsBitmap, wifiBitmap;//gprs和wifi
	private Bitmap gprsCanvasBitmap, wifiCanvasBitmap;//gprs和wifi转换
	/**
	 * The origin sits 40dp from the left and 140dp from the top; with yLength at 120dp, the y axis
	 * spans from 20dp to 140dp below the top.
	 */
	private int xPoint = Math
			.round(40 * ResourceUtil.getDensity());// 原点x坐标(距屏幕左边40dp)
	private int yPoint = Math.round(140*ResourceUtil.getDensity());// 原点y坐标(距屏幕顶端140dp)
	private int yScaleSize = 10;// y坐标刻度数
	/**
	 * This is the right end of the x axis as an absolute x coordinate (screen width minus 40dp),
	 * not a length measured from the origin. With a 1080px screen at density 3 it is 960, while
	 * the origin is at 120.
	 */
	private int xLength = Math
			.round(ResourceUtil.getScreenWidth() - 40
					* ResourceUtil.getDensity());// x坐标长度
	private int yLength =Math.round( 120*ResourceUtil.getDensity());// y坐标长度
	/**
	 * Pixels per KB on the y axis. onDraw sets it to yLength/10 so a value of 10 reaches the top;
	 * it stays 0 until the first draw that sees an increment of 10 or less.
	 */
	private int yScale = 0;// y坐标刻度间隔
	private int maxDataSize = 60;// 数据量的最大值
	/**
	 * Pixels between samples; integer division drops the remainder. Example: 960 / 61 = 15.
	 */
	private int XScale = xLength/(maxDataSize + 1);// X坐标刻度间隔
	/**
	 * Per-second increments in KB, oldest first, each capped at 10. The list holds at most
	 * maxDataSize + 1 = 61 entries, so index 60 lands on the 0s tick. It is guarded by its own
	 * monitor because the sampler thread writes it while onDraw reads it.
	 */
	private List<Integer> data = new ArrayList<Integer>();// 坐标点的数据
	private boolean isGrpsState;
	private int appTotalFlow = 0;
	/**
	 * KB transferred during the last one-second sleep; onDraw also reads it to choose yScale.
	 */
	private int appFlowTotalIncream;
	private String nowTime = getTime();
	/**
	 * True while the user touches the plot; the sampler keeps measuring but neither appends nor
	 * triggers a redraw.
	 */
	private boolean isStopDraw;
	private Runnable sampler;
	private Thread samplerThread;
	/**
	 * Created on the constructing thread, so invalidate runs on that thread's looper instead of on
	 * the sampler thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x1234) {
				MyView.this.invalidate();
			}
		}
	};

	public MyView(Context context) {
		super(context);
		mContext = context;
		paint = new Paint();
		paint.setStrokeWidth(Math.round(ResourceUtil.getDensity() * 1.5));// 线宽
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#b8bfc4"));
	
		
		
		// 虚线画笔
		dashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashLinePaint.setStyle(Style.FILL);
		dashLinePaint.setColor(Color.parseColor("#d3d7db"));
		dashLinePaint.setStrokeWidth(Math.round(ResourceUtil.getDensity() * 1.5));
		// Dashes are 7dp drawn and 7dp skipped, repeated, with a phase of 1px.
		dashLinePaint.setPathEffect(new DashPathEffect(new float[] { Math.round(ResourceUtil.getDensity() * 7),
				Math.round(ResourceUtil.getDensity() * 7), Math.round(ResourceUtil.getDensity() * 7),
				Math.round(ResourceUtil.getDensity() * 7) }, 1));
		dashLinePaint.setAntiAlias(true);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.ver_line);
		
		// 曲线画笔
		linePaint = new Paint();
		linePaint.setStrokeWidth(Math.round( 1.5*ResourceUtil.getDensity()));
		linePaint.setStyle(Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#4197e7"));
		// 文字画笔
		textPaint = new Paint();
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		
		textPaint.setColor(Color.parseColor("#5e5a58"));
		// 10sp converted to pixels for the y-axis labels.
		textPaint.setTextSize(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, MainApplication.getIns().getResources().getDisplayMetrics()) ));
		wifiBitmap = ((BitmapDrawable) this.mContext.getResources().getDrawable(
				R.drawable.wifi)).getBitmap();
		// The icons are scaled once to 10dp squares, so onDraw only has to blit them.
		wifiCanvasBitmap = Bitmap.createScaledBitmap(wifiBitmap, Math.round(10*ResourceUtil.getDensity()), Math.round(10*ResourceUtil.getDensity()), true);
		gprsBitmap = ((BitmapDrawable) this.mContext.getResources().getDrawable(
				R.drawable.gprs)).getBitmap();
		gprsCanvasBitmap = Bitmap.createScaledBitmap(gprsBitmap, Math.round(10*ResourceUtil.getDensity()), Math.round(10*ResourceUtil.getDensity()), true);
		
		// Loops until the view is detached from its window and wakes once a second.
		sampler = new Runnable() {
			
			@Override
			public void run() {
				while(!Thread.currentThread().isInterrupted()){
					// Baseline for this second: the connection type, the device byte count and the
					// timestamp are all read before sleeping.
					isGrpsState =  FlowCountLogic.getInstance(mContext).isMobileConnect();
					appTotalFlow = getAppTotalFlow();
					nowTime =getTime();  
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
					// Bytes since the baseline divided by 1024, truncated: 5,300 bytes gives 5.
					appFlowTotalIncream = ((getAppTotalFlow() - appTotalFlow)/1024);
					appTotalFlow = getAppTotalFlow();
					if(isStopDraw == false){
						synchronized (data) {
						// Once the list holds 61 entries, the oldest is dropped before adding,
						// which keeps the size at 61.
						if((data.size() -1) >= maxDataSize){
							data.remove(0);
						}
						// Values above 10 are clamped to 10, the top of the y axis.
						if(appFlowTotalIncream <= 10){
							data.add(appFlowTotalIncream);
						}else{
							data.add(10);
						}
						}
						nowTime =getTime();  
						handler.sendEmptyMessage(0x1234);
					}
					
				}
			}
		};
		samplerThread = new Thread(sampler);
		samplerThread.start();
		
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already started a thread, so the first attach skips this. After a
		// detach the field is null, and a fresh thread starts.
		if (samplerThread == null) {
			samplerThread = new Thread(sampler);
			samplerThread.start();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		if (samplerThread != null) {
			// Interrupting ends the sampler through its sleep handler; clearing the field lets the
			// next attach start a new one.
			samplerThread.interrupt();
			samplerThread = null;
		}
		super.onDetachedFromWindow();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawLine(xPoint,yPoint - yLength, xPoint, yPoint, paint);// 画y轴
		canvas.drawLine(xPoint, yPoint, xPoint, yPoint +  Math.round(ResourceUtil.getDensity() * 7), paint);// y轴原点刻度

	
		// Both branches give the same scale; for increments above 10 the previous scale is kept.
		if(appFlowTotalIncream == 0){
			yScale = (yLength / 10 );
		}else if(appFlowTotalIncream <= 10){
			yScale = (yLength / 10 );
		}
		for (int i = 1; i < yScaleSize; i++) 
		{
			// Only every third tick gets a mark, a label and a grid line. The label is i, so
			// tick 3 reads "3KB".
			if (i % 3 == 0) {
				canvas.drawLine(xPoint, yPoint - (yScale * i), xPoint -  Math.round(ResourceUtil.getDensity() * 3), yPoint
						- (yScale * i), paint);// y坐标刻度

				canvas.drawText((i + "KB"), xPoint -  Math.round(ResourceUtil.getDensity() * 27), yPoint - (yScale * i) +  Math.round(ResourceUtil.getDensity() *3) , textPaint);// y坐标刻度的文本

				// Grid lines run from the y axis to the full screen width, past the right end of
				// the x axis.
				canvas.drawLine(xPoint, yPoint - (yScale * i), ResourceUtil.getScreenWidth(),
						yPoint - (yScale * i), dashLinePaint);//x坐标虚线平行线
			}
		}
		// From here on, the shared textPaint is resized and recoloured for each block of text. It
		// ends each draw at 10sp and #333333, which is the style the next draw's y labels start
		// with.
		textPaint.setTextSize(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, MainApplication.getIns().getResources().getDisplayMetrics()) ));

		// A labelled tick is drawn every 10 samples, for i = 0 to 60, at xPoint + XScale*i. Once
		// the list is full, each label gives how many seconds before now that slot holds.
		for (int i = 0; i <= maxDataSize; i++) {
			if (i % 10 == 0) {
				canvas.drawLine(xPoint + (XScale * i), yPoint, xPoint
						+ (XScale * i), yPoint +  Math.round(ResourceUtil.getDensity() * 7), textPaint);// x坐标刻度
				
				// 让显示的时间在0到maxDataSize之间
				if (i == 0) {
					// The 14dp shift roughly centres the four-character labels under their tick;
					// the shorter last label uses 7dp.
					canvas.drawText("-60s", (xPoint + (XScale * i) - (Math.round(ResourceUtil.getDensity() * 14))), yPoint +  Math.round(ResourceUtil.getDensity() * 22),
							textPaint);
				} else if (i == 10) {
					
					canvas.drawText("-50s", (xPoint + (XScale * i) - (Math.round(ResourceUtil.getDensity() * 14))), yPoint +  Math.round(ResourceUtil.getDensity() * 22),
							textPaint);
				} else if (i == 20) {
					canvas.drawText("-40s", (xPoint + (XScale * i) - (Math.round(ResourceUtil.getDensity() * 14))), yPoint +  Math.round(ResourceUtil.getDensity() * 22),
							textPaint);
				} else if (i == 30) {
					canvas.drawText("-30s", (xPoint + (XScale * i) - (Math.round(ResourceUtil.getDensity() * 14))), yPoint +  Math.round(ResourceUtil.getDensity() * 22),
							textPaint);
				} else if (i == 40) {
					canvas.drawText("-20s", (xPoint + (XScale * i) - (Math.round(ResourceUtil.getDensity() * 14))), yPoint +  Math.round(ResourceUtil.getDensity() * 22),
							textPaint);
				} else if (i == 50) {
					canvas.drawText("-10s", (xPoint + (XScale * i) - (Math.round(ResourceUtil.getDensity() * 14))), yPoint +  Math.round(ResourceUtil.getDensity() * 22),
							textPaint);
				} else if (i == 60) {
					canvas.drawText("0s", (xPoint + (XScale * i) - (Math.round(ResourceUtil.getDensity() * 7))), yPoint +  Math.round(ResourceUtil.getDensity() * 22),
							textPaint);
				}
			}
		}

		// The x axis is drawn in three segments that together run from 0 to the screen width.
		canvas.drawLine(0, yPoint, xPoint, yPoint, paint);// x轴到0之间的空隙
		canvas.drawLine(xPoint, yPoint, xLength, yPoint, paint);// 画x轴可以动的线段
		canvas.drawLine(xLength,yPoint,ResourceUtil.getScreenWidth(),yPoint,paint);// 剩余空间
														
		// 下面画点的折线
		synchronized (data) {
		// Segment i joins sample i-1 to sample i. A point's x is xPoint + XScale*index and its y
		// is yPoint minus value*yScale: value 4 with yScale 36 plots 144px above the origin. Until
		// 61 samples exist, the line starts at the -60s tick and reaches only part way across.
		if (data.size() > 1) {
			int i = 1;
			while (i < data.size()) 
			{
				canvas.drawLine(xPoint + (XScale * (i - 1)), yPoint
						- (data.get(i - 1) * yScale),
						xPoint + XScale * i, yPoint - (data.get(i) * yScale),
						linePaint);
				i++;
			}
		}
		}

		textPaint.setColor(Color.parseColor("#ff267e"));
		textPaint.setTextSize( Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, MainApplication.getIns().getResources().getDisplayMetrics())));
		// nowTime is HH:mm:ss. Its last two characters, the seconds ("37" from "14:05:37"), are
		// drawn large at the axis end; the remaining "14:05:" is drawn smaller, 40dp to the left.
		canvas.drawText(nowTime.substring(nowTime.length() - 2), xLength,
				 Math.round(ResourceUtil.getDensity() * 27), textPaint);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, MainApplication.getIns().getResources().getDisplayMetrics())));
		canvas.drawText(nowTime.substring(0, nowTime.length() - 2), xLength
				- (Math.round(ResourceUtil.getDensity() * 40)),
				Math.round(ResourceUtil.getDensity() * 27), textPaint);

		// The mobile icon shows when the last sample saw a mobile connection; otherwise the Wi-Fi
		// icon shows.
		if(this.isGrpsState){			
			canvas.drawBitmap(gprsCanvasBitmap, xLength - (Math.round(ResourceUtil.getDensity() * 50)), Math.round(ResourceUtil.getDensity() * 17), null);			
		}else{
			canvas.drawBitmap(wifiCanvasBitmap, xLength - (Math.round(ResourceUtil.getDensity() * 50)), Math.round(ResourceUtil.getDensity() * 17), null);
		}
	}
	
	/**
	 * Device-wide received plus sent bytes from TrafficStats, narrowed to int; the sampler only
	 * uses the difference between two reads taken one second apart.
	 */
	private int getAppTotalFlow(){
		int appTotalFlow = (int) (TrafficStats.getTotalRxBytes() + TrafficStats
				.getTotalTxBytes());// 当前系统上下行流量总和
		return appTotalFlow;
	}
	/**
	 * Returns local time as HH:mm:ss, eight characters, which onDraw splits before the last two.
	 */
	private String getTime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String str = sdf.format(date);
		return sdf.format(date);
	}
	/**
	 * Receives whether drawing is paused, and the touched tick index or -1.
	 */
	public interface OnTouchPosChaListener{
		void OnTouchPosChange(boolean Flag,int touchPostion);
	}
	OnTouchPosChaListener onTouchPosChaListener;
	/**
	 * Touches strictly between the origin and the axis end pause the chart. The index is reported
	 * only when x sits exactly on a sample position: with xPoint 120 and XScale 15, x = 150 gives
	 * 2 and x = 151 gives -1. The listener is called without a null check, so it must be set
	 * before touches arrive. Returning true keeps move and up events coming.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = Math.round(event.getX());
		// 触摸位置对应的X坐标刻度，不在刻度上时为-1
		int touchPos;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if(x > xPoint && x< xLength){
				this.isStopDraw = true;
				if((x - xPoint) % XScale == 0){
					touchPos  = (x - xPoint) / XScale;
				}else{
					touchPos  = -1;
				}
				onTouchPosChaListener.OnTouchPosChange(this.isStopDraw, touchPos);
					
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(x > xPoint && x< xLength){
				this.isStopDraw = true;
				if((x - xPoint) % XScale == 0){
					touchPos  = (x - xPoint) / XScale;
				}else{
					touchPos  = -1;
				}
				
				onTouchPosChaListener.OnTouchPosChange(this.isStopDraw, touchPos);
					
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger resumes appending and reports no position.
			this.isStopDraw = false;
			onTouchPosChaListener.OnTouchPosChange(this.isStopDraw, -1);
			break;
		}
		return true;
	}
	/**
	 * 设置手势改变后的监听器
	 * @param onTouchPosChaListener
	 */
	public void setOnTouchPosChaListener(
			OnTouchPosChaListener onTouchPosChaListener) {
		this.onTouchPosChaListener = onTouchPosChaListener;
	}
}
