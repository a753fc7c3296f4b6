/*
 * Animated daily traffic bar chart: each MyRect is one day's bar, sized against the maximum passed
 * in and coloured yellow above a daily average taken from the plan total, with a date label and a
 * grey baseline. The constructor runs initData, initScaleXY and loadResources in that order,
 * because scaling needs the stored context and the bitmaps need the scale factors. A background
 * thread posts an invalidate every 50 ms while flag is true, and detaching stops it. Further
 * methods build bubble bitmaps listing one day's 2G, 3G and 4G figures.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Variable;
import com.valvalio.ech.woxin.model.MyRect;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.activity.dailyTraffic.FlowReportActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TrendView extends View {
	@SuppressWarnings("unused")
	private static final String TAG = "TrendView";
	private Context context;
	private int width;// 屏幕宽度
	private int height;// 屏幕高度
	private int viewWidth;// 视图宽度
	private int viewHeight;// 视图高度
	DecimalFormat dcmFmt = new DecimalFormat("0.0");
	private Bitmap warnKuang;
	private Bitmap warnKuangR;
	/**
	 * Screen width and height divided by the 480x800 reference, set in initScaleXY; used for the
	 * bubble bitmaps, while bar layout goes through getValues_x and getValues_y instead.
	 */
	private float rateX;
	private float rateY;
	/**
	 * Size of the bubble's pointer triangle (swidth, sheight) and of its body (fwidth, fheight),
	 * each scaled from a reference pixel size.
	 */
	private int sheight;
	private int swidth;
	private int fwidth;
	private int fheight;
	private Bitmap dashed;
	private SharedPreferences mFlowReportInfo;

	private ArrayList<MyRect> lsdata;
	private int rectWidth;// 方块(矩形)的宽度
	private int rectHeight;// 方块(矩形)的最大高度(非绘制高度)
	public boolean flag;

	private int rectDistance;

	private Rect gprsRect1;

	private Rect gprsRect2;

	private Rect gprsRect3;

	/**
	 * Day picked by getCurDate for today or by checkTouchWhichDay for a touch.
	 */
	private MyRect touchRect;

	/**
	 * Amount added to every bar's changeY on each frame; a bar is not drawn until changeY passes
	 * its target height.
	 */
	private int change_y_increase;

	/**
	 * Usage value that maps to the full rectHeight in getRectHeightByMaxM.
	 */
	private float maxvalue;

	private String curD;
	/**
	 * Daily average, totalscream divided by 30 and truncated; bars above it are drawn yellow.
	 */
	private int average2;
	/**
	 * Plan total behind the average: the cached KB total divided by 1024, replaced by
	 * FlowReportActivity's mTcTotalFlow when the context is that activity, and 0 when no user or
	 * mobile number is known.
	 */
	private double totalscream = 0;
	boolean isFlag20M = false;
	private Rect rectHead;
	

	public TrendView(Context context, int viewWidth, int viewHeight, int width,
			int height, ArrayList<MyRect> lsdata, float m) {
		super(context);
		initData(context, viewWidth, viewHeight, width, height, lsdata, m);
		initScaleXY();
		loadResources();

		// Redraw loop: while flag stays true, this thread posts an invalidate every 50 ms, which
		// drives bar growth in onDraw; initData has already set flag to true.
		new Thread() {
			public void run() {
				super.run();
				while (flag) {
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					postInvalidate();
				}
			}
		}.start();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// gprs下的方块图
		// 画图部分
		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setStyle(Paint.Style.FILL);
		paint1.setTextSize(getValues_x(15));

		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setStyle(Paint.Style.FILL);
		paint2.setTextSize(getValues_x(15));
		paint2.setColor(Color.BLACK);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getValues_x(18));
		paint.setColor(Color.BLACK);
		paint.setAlpha(255);


		for (MyRect rect : lsdata) {

			// A bar becomes visible only once its counter has grown past its target height; from
			// then on it is clamped to the target each frame and drawn at full height, and the
			// later increment keeps it above the target.
			if (rect.getChangeY() > getRectHeightByMaxM(maxvalue,
					rect.getGprsScream())) {
				rect.setChangeY(getRectHeightByMaxM(maxvalue,
						rect.getGprsScream()));
				// Blue whenever the flag20m preference is set or the total is 0; otherwise yellow
				// above average2 and blue at or below it.
				if (isFlag20M){
					paint1.setColor(context.getResources().getColor(R.color.flow_report_rec_blue));
				}else {
					if (totalscream == 0) {
						paint1.setColor(context.getResources().getColor(R.color.flow_report_rec_blue));// 总流量0蓝色
					} else {
						if (rect.getGprsScream() > average2) {
							paint1.setColor(context.getResources().getColor(R.color.flow_report_rec_yellow));// 超标黄色
						} else if (rect.getGprsScream() == average2) {
							paint1.setColor(context.getResources().getColor(R.color.flow_report_rec_blue));// 等于蓝色
						} else if (rect.getGprsScream() < average2) {
							paint1.setColor(context.getResources().getColor(R.color.flow_report_rec_blue));// 小于蓝色
						}
					}
				}
				

				// Closed outline from the bar's base corner at (getX, getY) rising by changeY; y
				// grows downward, so subtracting changeY raises the top.
				Path path = new Path();
				path.moveTo(rect.getX(), rect.getY());
				path.lineTo(rect.getX() + rectWidth, rect.getY());
				path.lineTo(rect.getX() + rectWidth, rect.getY()
						- rect.getChangeY());
				path.lineTo(rect.getX(), rect.getY() - rect.getChangeY());
				path.lineTo(rect.getX(), rect.getY());
				canvas.drawPath(path, paint1);

				// Usage value with one decimal, placed just above the bar top.
				canvas.drawText(dcmFmt.format(rect.getGprsScream()), rect.getX()
						+ getValues_x(2), rect.getY() - rect.getChangeY()
						- getValues_y(8) - 1, paint2);

			}
			rect.setChangeY(rect.getChangeY() + change_y_increase);
			// The white strip and date label under each bar are drawn on every frame whether or
			// not the bar shows yet; paint1's colour and alpha are changed here after the bar, so
			// the next bar sets its colour again.
			paint1.setColor(Color.WHITE);
			paint1.setAlpha(30);
			canvas.drawRect(
					new Rect(rect.getX(), rect.getY(), rect.getX()
							+ rectWidth,
							rect.getY() + getValues_y(20)), paint1);
			canvas
					.drawText(rect.getDate(), rect.getX() + getValues_x(5),
							rect.getY() + getValues_y(25), paint);

		}

		// 画底线条
		if (lsdata.size() > 1) {
			// Baseline width assumes even spacing taken from the first two bars: first x 20,
			// spacing 50 and 7 bars give a line from 0 to 20 + 350 = 370. Skipped with fewer than
			// two bars.
			int x = lsdata.get(0).getX();
			int width = (lsdata.get(1).getX() - x) * lsdata.size();
			Rect r = new Rect(0, lsdata.get(0).getY(), x + width, lsdata.get(0)
					.getY()
					+ getValues_y(2));
			paint1.setColor(context.getResources().getColor(R.color.rectgray));
			canvas.drawRect(r, paint1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping the loop and zeroing each counter means a reattached view replays the bars from
		// the start.
		flag = false;
		for (MyRect rect : lsdata) {
			rect.setChangeY(0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the redraw loop again after a detach ended it.
		if (!flag) {
			// Reached only after a detach: on the first attach flag is still true from initData,
			// so the constructor's loop stays the only one.
			flag = true;
			new Thread() {
				public void run() {
					super.run();
					while (flag) {
						try {
							sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						postInvalidate();
					}
				}
			}.start();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is the fixed size from the constructor, whatever the parent's specs;
		// initData raised viewWidth to at least the width argument.
		this.setMeasuredDimension(viewWidth, viewHeight);
	}

	private void initData(Context context, int viewWidth, int viewHeight,
			int width, int height, ArrayList<MyRect> lsdata2, float m) {
		this.context = context;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.width = width;
		this.height = height;
		if (this.viewWidth < this.width) {
			this.viewWidth = this.width;
		}
		rectDistance = getValues_x(30);

		this.lsdata = lsdata2;
		rectWidth = getValues_x(38);
		rectHeight = getValues_y(260);

		this.flag = true;

		change_y_increase = getValues_y(8);

		maxvalue = m;

		// Three small legend squares at reference x 130, 230 and 330, each 15 by 15 reference
		// units.
		gprsRect1 = new Rect(getValues_x(130), getValues_y(15), getValues_x(130) + getValues_x(15), getValues_y(15) + getValues_y(15));
		gprsRect2 = new Rect(getValues_x(230), getValues_y(15), getValues_x(230) + getValues_x(15), getValues_y(15) + getValues_y(15));
		gprsRect3 = new Rect(getValues_x(330), getValues_y(15), getValues_x(330) + getValues_x(15), getValues_y(15) + getValues_y(15));
		
		rectHead = new Rect(0, 0, this.viewWidth, getValues_y(40));
		
		
		// Per-user cache: preferences named after the mobile number plus flowArea, read through
		// getDataFromCache.
		UserBean MainAppUserBean = MainApplication.getIns().getMainAppUserBean();
		if(MainAppUserBean != null && MainAppUserBean.getMobile() != null){
			mFlowReportInfo = context.getSharedPreferences(MainAppUserBean.getMobile() + "flowArea", Context.MODE_PRIVATE);
			double cur3gFlux = 0;
			HashMap<String, Object> allFlow = getDataFromCache();
			if (allFlow != null && allFlow.size() > 0) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> gprsTyFlow = (HashMap<String, String>) allFlow
				.get("gprsTy");
				@SuppressWarnings("unchecked")
				HashMap<String, String> gprsZyFlow = (HashMap<String, String>) allFlow
				.get("gprsZy");
				// 计算当前流量
				String isUsedTyFlux = gprsTyFlow.get("isUsedTyFlux");// 通用流量是否可用
				String tyTotalFlux = gprsTyFlow.get("tyTotalFlux");// 通用可用总流量 （KB）
				String isUsedZyFlux = gprsZyFlow.get("isUsedZyFlux");// 专用流量是否可用
				String zyTotalFlux = gprsZyFlow.get("zyTotalFlux");// 专用可用总流量（KB）
				// Only three availability combinations set a total (both, general only, dedicated
				// only); any other pair of values leaves cur3gFlux at 0.
				if ("1".equals(isUsedTyFlux) && "1".equals(isUsedZyFlux)) {
					cur3gFlux = Double.parseDouble(tyTotalFlux)
					+ Double.parseDouble(zyTotalFlux);
				}
				if ("1".equals(isUsedTyFlux) && "0".equals(isUsedZyFlux)) {
					cur3gFlux = Double.parseDouble(tyTotalFlux);
				}
				if ("0".equals(isUsedTyFlux) && "1".equals(isUsedZyFlux)) {
					cur3gFlux = Double.parseDouble(zyTotalFlux);
				}
			}
			totalscream = cur3gFlux / 1024;
			
			if(this.context instanceof FlowReportActivity){
				//套餐总量
				totalscream = ((FlowReportActivity)this.context).mTcTotalFlow;
			}
			
		}else{
			//默认
			totalscream = 0;
		}
		
		SharedPreferences sp = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// A flag20m value of 1 turns every bar blue in onDraw.
		String strisFlag20M = sp.getString("flag20m", "0");
		if (strisFlag20M.equals("1"))
			isFlag20M = true;

		getAverageValue2(totalscream);
		
		
		// getCurDate runs last because it walks lsdata, stored earlier in this method.
		getCurDate();
	}

	/**
	 * Stores in average2 the total divided by 30, truncated: a total of 900 gives 30, and 45 gives
	 * 1.
	 */
	private void getAverageValue2(double totalscream2) {

		Calendar calendar = Calendar.getInstance();
		int month = calendar.getActualMaximum(Calendar.DATE);

		// 日均
		average2 = (int) (totalscream2 / 30);

	}

	/**
	 * 根据月流量，计算日均画矩形的Y高度
	 * 
	 * @param fsize
	 * @return
	 */
	private int getRectHeightByMaxM(float max, float fsize) {
		// Scales usage linearly to pixels: with rectHeight 624 and max 100, usage 50 gives 312.
		return (int) ((float) rectHeight / max * fsize);
	}

	/**
	 * Maps a length on a 480-wide reference layout to the stored width, truncating: width 1080
	 * turns 15 into 33.
	 */
	private int getValues_x(int i) {
		int values = 0;
		values = (int) (width / 480.0f * i);
		return values;
	}

	/**
	 * Same mapping against an 800-high reference: height 1920 turns 8 into 19.
	 */
	private int getValues_y(int i) {
		int values = 0;
		values = (int) (height / 800.0f * i);
		return values;
	}

	/**
	 * Consumes every touch event by returning true; no action is taken for any of them.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Picks the first bar whose horizontal span strictly contains x and whose drawn top lies above
	 * y, with y also above the bottom row; when none matches, touchRect keeps its previous value.
	 */
	public void checkTouchWhichDay(float x, float y) {
		for (int i = 0; i < lsdata.size(); i++) {
			MyRect r = lsdata.get(i);
			if (x > r.getX() && x < (r.getX() + rectWidth)) {
				if (y > r.getY() - r.getChangeY() && y < viewHeight - 1) {
					this.touchRect = r;
					break;
				}
			}
		}
	}

	/**
	 * The dashed separator is copied into a mutable ARGB_8888 bitmap and scaled to 60 reference
	 * pixels by 1 pixel; it must run after initScaleXY, or the scale factors and bubble sizes are
	 * still 0.
	 */
	public void loadResources() {
		Bitmap dashed_temp = BitmapFactory.decodeResource(getResources(),
				R.drawable.dashed_line);
		dashed = dashed_temp.copy(Bitmap.Config.ARGB_8888, true);
		dashed = resizeBitmap(dashed, 60, 1);

		initWarnKuang();
		initWarnKuangR();
	}

	/**
	 * Scale factors come from the display metrics, not from the constructor's width and height, so
	 * bubble sizes and bar layout may scale from different bases.
	 */
	public void initScaleXY() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		rateX = (float) w_screen / 480;
		rateY = (float) h_screen / 800;
		swidth = (int) (20 * rateX);
		sheight = (int) (20 * rateY);
		fwidth = (int) (93 * rateX);
		fheight = (int) (60 * rateY);
	}

	public Bitmap resizeBitmap(Bitmap bitmap) {
		// Adds 10 reference pixels to each side before scaling: a 40x20 bitmap at rateX 2 and
		// rateY 2.4 becomes 100x72.
		int width = (int) (rateX * (bitmap.getWidth() + 10));
		int height = (int) ((bitmap.getHeight() + 10) * rateY);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public Bitmap resizeBitmap(Bitmap bitmap, int wi, int hi) {
		int width = (int) (rateX * wi);
		// Height is fixed at 1 pixel; the hi argument does not change it.
		int height = 1;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Builds a bubble whose triangle points left from (0, fheight/2) into a rounded body spanning
	 * x swidth to fwidth, filled white then outlined black, in a bitmap swidth + fwidth wide.
	 */
	public void initWarnKuang() {
		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);
		Bitmap warnKuangFill = Bitmap.createBitmap(swidth + fwidth, fheight,
				Bitmap.Config.ARGB_8888);

		Canvas kuangCanvas = new Canvas(warnKuangFill);
		Path warnKuangPathFill = new Path();
		// 三角形左角坐标(0,fheight/2)
		warnKuangPathFill.moveTo(0, fheight / 2);
		warnKuangPathFill.lineTo(swidth, (fheight - sheight) / 2);
		warnKuangPathFill.lineTo(swidth, (fheight + sheight) / 2);
		warnKuangPathFill.lineTo(0, fheight / 2);
		RectF ovalf = new RectF(swidth, 0, fwidth, fheight);

		kuangCanvas.drawPath(warnKuangPathFill, fillPaint);
		kuangCanvas.drawRoundRect(ovalf, 5 * rateX, 5 * rateX, fillPaint);

		Paint strockPaint = new Paint();
		strockPaint.setAntiAlias(true);
		strockPaint.setStyle(Paint.Style.STROKE);
		strockPaint.setColor(Color.BLACK);
		// The outline draws only the two slanted triangle edges, leaving the vertical edge open
		// where the triangle meets the body.
		Path warnKuangPathStrock = new Path();
		// 三角形左角坐标(0,fheight/2)
		warnKuangPathStrock.moveTo(0, fheight / 2);
		warnKuangPathStrock.lineTo(swidth, (fheight - sheight) / 2);
		// 跳过中点Y坐标
		warnKuangPathStrock.moveTo(swidth, (fheight + sheight) / 2);
		warnKuangPathStrock.lineTo(0, fheight / 2);

		kuangCanvas.drawPath(warnKuangPathStrock, strockPaint);
		kuangCanvas.drawRoundRect(ovalf, 5 * rateX, 5 * rateX, strockPaint);
		warnKuang = warnKuangFill;
	}

	/**
	 * Mirror of initWarnKuang with the triangle on the right: the body is fwidth less 20 reference
	 * pixels wide, and the tip sits at x fwi + swi, the bitmap's right edge.
	 */
	public void initWarnKuangR() {
		Paint fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		fillPaint.setStrokeWidth(4);
		fillPaint.setAntiAlias(true);
		int fwi = (int) (fwidth - 20 * rateX);
		int swi = (int) (swidth - 0 * rateX);

		Bitmap warnKuangFill = Bitmap.createBitmap(fwi + swi, fheight,
				Bitmap.Config.ARGB_8888);

		Canvas kuangCanvas = new Canvas(warnKuangFill);
		Path warnKuangPathFill = new Path();
		// 三角形右角坐标(fwi + swi,fheight/2)
		warnKuangPathFill.moveTo(fwi + swi, fheight / 2);
		warnKuangPathFill.lineTo(fwi, (fheight - sheight) / 2);
		warnKuangPathFill.lineTo(fwi, (fheight + sheight) / 2);
		RectF ovalf = new RectF(0, 0, fwi, fheight);

		kuangCanvas.drawPath(warnKuangPathFill, fillPaint);
		kuangCanvas.drawRoundRect(ovalf, 5 * rateX, 5 * rateX, fillPaint);

		Paint strockPaint = new Paint();
		strockPaint.setAntiAlias(true);
		strockPaint.setStyle(Paint.Style.STROKE);
		strockPaint.setColor(Color.BLACK);
		Path warnKuangPathStrock = new Path();
		warnKuangPathStrock.moveTo(fwi + swi, fheight / 2);
		warnKuangPathStrock.lineTo(fwi, (fheight - sheight) / 2);
		warnKuangPathStrock.lineTo(fwi, (fheight + sheight) / 2);
		warnKuangPathStrock.lineTo(fwi + swi, fheight / 2);

		kuangCanvas.drawPath(warnKuangPathStrock, strockPaint);
		kuangCanvas.drawRoundRect(ovalf, 5 * rateX, 5 * rateX, strockPaint);
		warnKuangR = warnKuangFill;
	}

	public Bitmap dealWarnBitmapTest(MyRect rect) {
		Paint yellow = new Paint(Paint.ANTI_ALIAS_FLAG);
		yellow.setColor(context.getResources().getColor(R.color.flow_report_rec_yellow));
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(context.getResources().getColor(R.color.TextColorGray1));
		yellow.setTextSize(getValues_x(13));
		text.setTextSize(getValues_x(13));
		yellow.setAntiAlias(true);
		text.setAntiAlias(true);
		// Each call copies the template so warnKuang itself stays blank for the next bubble.
		Bitmap warnKuangOut = warnKuang.copy(Bitmap.Config.ARGB_8888, true);
		Canvas kuangCanvas = new Canvas(warnKuangOut);
		// 填充文字
		float xf = swidth + 7 * rateX;
		// The bubble height is split into three rows: fheight 144 gives pad3 48, with dashed
		// separators at y 48 and 96 between the 2G, 3G and 4G lines.
		float pad3 = fheight / 3f;
		float fontHeightf = (float) getFontHeight(getValues_x(13)) / 2f;
		// Baseline of the first row, raised by half the font height and lowered by 5 reference
		// pixels; the later rows add multiples of pad3.
		float yf = pad3 - fontHeightf + 5 * rateY;

		kuangCanvas.drawText("2G:", xf,
				yf, yellow);
		kuangCanvas.drawText(rect.getGprs2GFlux(), 50 * rateX,
				yf, text);
		kuangCanvas.drawBitmap(dashed, xf, pad3,
				yellow);

		kuangCanvas.drawText("3G:", xf,
				pad3 + yf, yellow);
		kuangCanvas.drawText(rect.getGprs3GFlux(), 50 * rateX,
				pad3 + yf, text);
		kuangCanvas.drawBitmap(dashed, xf, pad3 * 2,
				yellow);

		kuangCanvas.drawText("4G:", xf,
				2 * pad3 + yf, yellow);
		kuangCanvas.drawText(rect.getGprs4GFlux(), 50 * rateX,
				2 * pad3 + yf, text);

		return warnKuangOut;
	}

	public Bitmap dealWarnBitmapTestR(MyRect rect) {
		Paint yellow = new Paint(Paint.ANTI_ALIAS_FLAG);
		yellow.setColor(context.getResources().getColor(R.color.flow_report_rec_yellow));
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(context.getResources().getColor(R.color.TextColorGray1));
		yellow.setTextSize(getValues_x(13));
		text.setTextSize(getValues_x(13));
		yellow.setAntiAlias(true);
		text.setAntiAlias(true);
		// Same three-row layout on the right-pointing bubble, with labels near the left edge and
		// values at 30 reference pixels instead of 50.
		Bitmap warnKuangOut = warnKuangR.copy(Bitmap.Config.ARGB_8888, true);
		Canvas kuangCanvas = new Canvas(warnKuangOut);
		// 填充文字
		float xf = 7 * rateX + 0;
		float pad3 = fheight / 3f;
		float fontHeightf = (float) getFontHeight(getValues_x(13)) / 2f;
		float yf = pad3 - fontHeightf + 5 * rateY;

		kuangCanvas.drawText("2G:", xf,
				yf, yellow);
		kuangCanvas.drawText(rect.getGprs2GFlux(), 30 * rateX,
				yf, text);
		kuangCanvas.drawBitmap(dashed, xf, pad3,
				yellow);

		kuangCanvas.drawText("3G:", xf,
				pad3 + yf, yellow);
		kuangCanvas.drawText(rect.getGprs3GFlux(), 30 * rateX,
				pad3 + yf, text);
		kuangCanvas.drawBitmap(dashed, xf,
				pad3 * 2, yellow);

		kuangCanvas.drawText("4G:", xf,
				2 * pad3 + yf, yellow);
		kuangCanvas.drawText(rect.getGprs4GFlux(), 30 * rateX,
				2 * pad3 + yf, text);

		return warnKuangOut;
	}

	/**
	 * Height from the font's top to its descent plus 2 pixels, measured at getValues_x(13), the
	 * size the bubble text uses.
	 */
	public int getFontHeight(float fontSize) {
		float textSize = getValues_x(13);
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * Returns the number after the first slash, so 3/15 gives 15; a string without a slash throws
	 * ArrayIndexOutOfBoundsException, and a non-number part throws NumberFormatException.
	 */
	public int dealStrings(String rectDate) {
		String[] split = rectDate.split("/");
		return Integer.parseInt(split[1]);
	}

	/**
	 * Marks today's bar: the two-digit day of month is compared numerically with the text before 日
	 * in each date, so 05日 matches day 05; the first match sets touchRect and curD, and no match
	 * leaves both unchanged.
	 */
	public void getCurDate() {
		Long time = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
		String d = dateFormat.format(new Date(time)); // d为当天时间日期
		for (int i = 0; i < lsdata.size(); i++) {
			MyRect r = lsdata.get(i);
			String[] split = r.getDate().split("日");
			if (Integer.valueOf(split[0]).intValue() == Integer.valueOf(d)
					.intValue()) {
				// 当前天的框
				this.touchRect = r;
				curD = r.getDate();
				break;
			}
		}

	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Object> getDataFromCache() {
		
		// An empty or missing value gives null; a value that fails to deserialise is printed and
		// also gives null, which initData treats as no data.
		String tempValue = mFlowReportInfo.getString("flowAreaValue", "");
		HashMap<String, Object> resultMap = null;

		if (tempValue != null && !"".equals(tempValue)) {
			try {
				resultMap = (HashMap<String, Object>) Variable
						.readObjectFromShared(tempValue).readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	
}
