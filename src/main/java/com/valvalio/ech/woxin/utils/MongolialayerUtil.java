/*
 * Shows one-time guide overlays on a caller-supplied ImageView for the home tab, the service tab,
 * the "my" tab and the voucher screen. It records in the "is_first" preferences which overlays the
 * user has already seen. Callers first call isFrist with a tag, which loads and caches that tag's
 * flag, and then call showMongo; the String overload plays a layer only when the cached flag is
 * true, so without isFrist it shows nothing. Each layer sets its first image as the view
 * background, and clicks step through the images until the view is hidden and the bitmap recycled.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.fragments.FragmentMainNew;

/**
 * home页引导页工具
 *
 */
public class MongolialayerUtil {

	/**
	 * Position in imageRidArray of the image being shown; reset to 0 whenever a layer starts.
	 */
	private int index = 0;

	private SharedPreferences mLaunchPrefs;

	public static final String HOME_MONGO_LAY = "home_mongo_lay";
	public static final String FIND_MONGO_LAY = "find_mongo_lay";
	public static final String MYMOBLIE_MONGO_LAY = "mymoblie_mongo_lay";
	public static final String VOUCHER_MONGO_LAY = "voucher_mongo_lay";

	private boolean isHomefirst;
	private boolean isFindfirst;
	private boolean isMymobliefirst;
	private boolean isVoucherFirst;

	private FragmentMainNew mainFrg;

	private int[] imageRidArray;

	private int[] playRidArray;

	private Bitmap bm;

	private Handler handler;

	private boolean anmiPlaying;
	private float homePressY;
	private AnimationDrawable anim;
	private String currentTag;
	private int playindex;

	public MongolialayerUtil() {

		Context context = MainApplication.getIns().getApplicationContext();
		mLaunchPrefs = context.getSharedPreferences("is_first", Context.MODE_PRIVATE);
	}

	/**
	 * For a known tag, reads its flag (true when never written) and caches it in the matching
	 * field; any other tag returns false without touching the fields. A null tag throws
	 * NullPointerException.
	 */
	public boolean isFrist(String currentTag) {
		if (currentTag.equals("TAB_MAIN")) {
			isHomefirst = mLaunchPrefs.getBoolean(HOME_MONGO_LAY, true);
			return isHomefirst;
		}

		if (currentTag.equals("TAB_SERVICE")) {
			isFindfirst = mLaunchPrefs.getBoolean(FIND_MONGO_LAY, true);
			return isFindfirst;
		}
		if (currentTag.equals("TAB_MY")) {
			isMymobliefirst = mLaunchPrefs.getBoolean(MYMOBLIE_MONGO_LAY, true);
			return isMymobliefirst;
		}
		if (currentTag.equals("voucherClient")) {
			isVoucherFirst = mLaunchPrefs.getBoolean(VOUCHER_MONGO_LAY, true);
			return isVoucherFirst;
		}
		return false;

	}
	
	

	public boolean isHomefirst() {
		return isHomefirst;
	}



	public boolean isFindfirst() {
		return isFindfirst;
	}



	public boolean isMymobliefirst() {
		return isMymobliefirst;
	}



	/**
	 * The home layer alone gets a touch listener, which records the seen flag on the first press;
	 * its click listener only advances images.
	 */
	private void playHomeLayer(ImageView localIV) {
		index = 0;
		localIV.setVisibility(View.VISIBLE);
		imageRidArray = new int[] { R.drawable.home_mlayer_click02,
				R.drawable.home_mlayer_click03, R.drawable.home_mlayer_click05 };
		bm = BitmapUtil.readBitMap(MainApplication.getIns()
				.getApplicationContext(), imageRidArray[0]);
		localIV.setBackgroundDrawable(new BitmapDrawable(bm));
		localIV.setOnTouchListener(homeTouch);
		localIV.setOnClickListener(mHomeClick);
	}

	private void playfindLayer(ImageView localIV) {
		imageRidArray = new int[] { R.drawable.find_mlayout_01 };
		initMongoLayer(localIV);
	}

	private void initMongoLayer(ImageView localIV) {
		index = 0;
		localIV.setVisibility(View.VISIBLE);

		bm = BitmapUtil.readBitMap(MainApplication.getIns()
				.getApplicationContext(), imageRidArray[0]);
		localIV.setBackgroundDrawable(new BitmapDrawable(bm));
		localIV.setOnClickListener(otherClick);
	}

	private void playMoblieLayer(ImageView localIV) {
		imageRidArray = new int[] { R.drawable.mymoblie_mlayer_01,
				R.drawable.mymoblie_mlayer_02, R.drawable.mymoblie_mlayer_03 };
		initMongoLayer(localIV);
	}

	private void playVoucherLayer(ImageView localIV) {
		imageRidArray = new int[] { R.drawable.voucher_mengceng };
		initMongoLayer(localIV);
	}
	
	private void playYouPinLayer(ImageView localIV) {
		imageRidArray = new int[] { R.drawable.youpin_mlayout_01 };
		initMongoLayer(localIV);
	}

	/**
	 * With three images, the first two clicks show images 2 and 3 and the third click hides the
	 * view. A one-image layer hides on its first click.
	 */
	private void clickToSwitchImg(ImageView localImageView) {
		index = index + 1;
		if (imageRidArray != null && imageRidArray.length > index) {
				bm = BitmapUtil.readBitMap(MainApplication.getIns()
						.getApplicationContext(), imageRidArray[index]);
				localImageView.setBackgroundDrawable(new BitmapDrawable(bm));
		} else {

			localImageView.setVisibility(View.GONE);
			localImageView.setBackgroundDrawable(null);
			BitmapUtil.recycleBitmap(bm);

			// delayLoad runs only when the home layer finishes and only if showMongo was given a
			// fragment.
			if (mainFrg != null && TextUtils.equals(currentTag, "TAB_MAIN")) {
				mainFrg.delayLoad();
			}

		}

	}

	View.OnClickListener mHomeClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			clickToSwitchImg((ImageView) view);

		}
	};
	
	
	View.OnClickListener otherClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The seen flag is written on the first click, before the image switch, so leaving
			// partway through still counts as seen.
			if (TextUtils.equals(currentTag, "TAB_SERVICE")) {
				writeState(FIND_MONGO_LAY);
				isFindfirst = false;
			} else if (TextUtils.equals(currentTag, "TAB_MY")){
				writeState(MYMOBLIE_MONGO_LAY);
				isMymobliefirst = false;
			} else if (TextUtils.equals(currentTag, "voucherClient")) {
				writeState(VOUCHER_MONGO_LAY);
				isVoucherFirst = false;
			}
			clickToSwitchImg((ImageView) view);

		}
	};

	



	/**
	 * ACTION_DOWN saves the home flag and records the press height. Returning false lets the click
	 * listener still fire; the event is consumed only while anmiPlaying is set and the pointer is
	 * above the press point.
	 */
	View.OnTouchListener homeTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				writeState(HOME_MONGO_LAY);
				isHomefirst = false;
				homePressY = event.getY();
				break;

			}
			if (anmiPlaying && event.getY() < homePressY) {
				return true;
			}
			return false;
		}
	};

	private void writeState(String key) {
		SharedPreferences.Editor editor = mLaunchPrefs.edit();
		editor.putBoolean(key, false);
		// commit writes synchronously, so the flag is stored before this method returns.
		editor.commit(); // 一定要提交
	}

	/**
	 * Recycles the bitmap of the view's image drawable, not its background, and only when that
	 * drawable is a BitmapDrawable whose bitmap is not already recycled.
	 */
	private void releaseImageViewResouce(ImageView imageView) {
		if (imageView == null)
			return;
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Removes pending messages whose what value is 200, if a handler has been set.
	 */
	public void quit() {
		if (handler != null) {
			handler.removeMessages(200);
		}
	}

	public void showMongo(FragmentMainNew mainFrg, ImageView imgBg) {
		this.mainFrg = mainFrg;
		this.currentTag = "TAB_MAIN";
		playHomeLayer(imgBg);
	}

	public void showMongo(String currentTag, ImageView imgBg) {
		this.currentTag = currentTag;
		// The service tab plays the youpin_mlayout_01 image.
		if (currentTag.equals("TAB_SERVICE") && isFindfirst) {
			playYouPinLayer(imgBg);
		} else if (currentTag.equals("TAB_MY") && isMymobliefirst) {
			playMoblieLayer(imgBg);
		} else if (currentTag.equals("voucherClient") && isVoucherFirst) {
			playVoucherLayer(imgBg);
		}
	}

	

	public interface DelayLoad {

		void delayLoad();
	}

}
