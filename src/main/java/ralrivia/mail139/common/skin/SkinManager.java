/*
 * Applies one of six named skins (red, gray, black, white, blue, lightblue) to Android views by
 * choosing color, selector and drawable resources, or by loading per-skin images from assets.
 * getInstance builds a single instance lazily; it reads the display metrics and the skin
 * preferences, then parses skin_config.xml into ResourePath entries looked up by name. The current
 * skin name is cached in StaticValues.skin_def and reloaded from preferences when empty;
 * setSkinName writes the preference before refreshing that field. For skins other than red, image
 * setters resolve the name through getPath and read assets at the skin name plus the entry's path,
 * either from the shared bitmap cache via scaleBitmap or decoded and density-scaled by
 * scaleBitmap2. Each themed view records the skin and resource name it last received in two keyed
 * tags, so a repeat call with the same pair returns early.
 */
package ralrivia.mail139.common.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.common.CommonModule;
import ralrivia.common.ViewCacheUtil;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.BaseFragmentActivity;
import ralrivia.mail139.common.base.BaseSwipeFragmentActivity;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.view.RoundRectDradable;
import ralrivia.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SkinManager implements CommonModule.SkinInterface {

  private static final String TAG = "SkinManager";
  /**
   * Preference key for the flag that setSkinModified writes; it becomes true once a skin is
   * chosen, or when one is found already stored during a version update.
   */
  @NonNull
  private String KEY_HAS_SET_SKIN = "key_has_set_skin";
  /**
   * computeSampleSize sets this and scaleBitmap2 reads it right after, within the same decode.
   * True means the estimated size was already clamped to the screen, so the final density scale
   * becomes 1. Because it is an instance field, it holds the result of whichever decode last ran
   * computeSampleSize.
   */
  private volatile boolean isScale = false;
  /**
   * Negative keys for View.setTag(int, Object). This one holds the last resource name applied to a
   * view and the next one the skin name; getViewOldResourceName and getViewOldSkinName read them
   * back.
   */
  public static final int SKIN_CACHE_RES_NAME = -11;
  public static final int SKIN_CACHE_STYLE_NAME = -12;

  /**
   * The instance is assigned only after init has finished, so the unlocked null check in
   * getInstance never hands out a half-built object; volatile makes the assignment visible to
   * other threads.
   */
  private static volatile SkinManager skinManager;

  /**
   * Application context taken from BaseApp.app; used for resources, assets and the package name in
   * every lookup.
   */
  public Context mContext;

  /**
   * Screen size in pixels, captured once in init; computeSampleSize clamps scaled image sizes to
   * these bounds.
   */
  public int SCREEN_WIDTH;
  public int SCREEN_HEIGHT;
  /**
   * Display density from init. It serves as the decode density and as the numerator of the
   * density-over-level scale factor.
   */
  private int mDensityDpi;//屏幕的dpi
  public static final String SKIN_NAME_RED = "red";
  public static final String SKIN_NAME_GRAY = "gray";
  public static final String SKIN_NAME_BLACK = "black";
  public static final String SKIN_NAME_WHITE = "white";
  public static final String SKIN_NAME_BLUE = "blue";
  public static final String SKIN_NAME_LIGHT_BLUE = "lightblue";
  /**
   * Skin preferences. Key skin_def holds the skin name, defaulting to red when read;
   * KEY_HAS_SET_SKIN holds the modified flag.
   */
  public SharedPreferences mSharePreferences;
  /**
   * Items parsed from skin_config.xml; null when the asset could not be read before a skin element
   * was reached.
   */
  private List<ResourePath> mPaths;
  /**
   * The same items keyed by the hash code of their name, which is what getPath looks up.
   */
  private SparseArray<ResourePath> mPathsMap;

  private SkinManager() {
  }

  /**
   * Returns the name cached in StaticValues.skin_def. When that is null or empty, initStaticSkin
   * reloads it from preferences, where a missing skin_def entry yields red.
   */
  public String getSkinName() {
    String skin = StaticValues.skin_def;
    if (TextUtils.isEmpty(skin)) {
      this.initStaticSkin();
      return StaticValues.skin_def;
    } else {
      return skin;
    }
  }

  /**
   * setSkinName2 persists the name and refreshes the cache before the modified flag is written, so
   * getSkinName, which reads only the cache, already returns the new name.
   */
  public void setSkinName(String name) {
    this.setSkinName2(name);
    this.setSkinModified(true);
  }

  private void setSkinName2(String name) {
    // commit writes synchronously, so the cache refresh on the next line and any other reader of
    // the preference see the new name at once.
    mSharePreferences.edit().putString("skin_def", name).commit();
    this.initStaticSkin();
  }

  /**
   * Copies skin_def from preferences into the static cache, defaulting to red. It does nothing
   * while mSharePreferences is null.
   */
  public void initStaticSkin() {
    if (this.mSharePreferences != null) {
      StaticValues.skin_def = this.mSharePreferences.getString("skin_def", "red");
    }
  }

  /**
   * Double-checked locking: the second check inside the lock stops two threads that both saw null
   * from building two instances.
   */
  public static SkinManager getInstance() {
    if (skinManager == null) {
      synchronized (SkinManager.class) {
        if (skinManager == null) {
          SkinManager instance = new SkinManager();
          // init runs before the instance is published, so BaseApp.app must already be set when
          // the first caller arrives.
          instance.init(BaseApp.app);
          skinManager = instance;
        }
      }
    }

    return skinManager;
  }

  /**
   * Density and screen size are stored before anything can decode an image, and preferences are
   * set before any getSkinName call can read them.
   */
  private void init(Context mContext) {
    this.mContext = mContext;
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager manager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
    // Fills dm in place from the default display. The three values below are read from it once and
    // kept.
    manager.getDefaultDisplay().getMetrics(dm);
    this.mDensityDpi = dm.densityDpi;
    this.SCREEN_WIDTH = dm.widthPixels;
    this.SCREEN_HEIGHT = dm.heightPixels;
    this.mSharePreferences =
        SharedPreferencesUtil.getSkinPreference(BaseApp.app);
    // Parsed last. Any failure inside is logged, and whatever items were read up to that point are
    // kept.
    this.parseXml();
  }

  /**
   * Pull-parses a flat config. Each item element starts a fresh ResourePath and a two-slot path
   * array. The child elements name, level, bind, ninepatch, def and pressed fill them in. The
   * closing item tag stores the array and appends the entry to the list created by the skin
   * element. For example, an item with level 240, bind true, def /drawable/a.png and pressed
   * /drawable/b.png becomes an entry whose path is [/drawable/a.png, /drawable/b.png].
   */
  private void parseXml() {
    InputStream is = null;
    List<ResourePath> paths = null;
    try {
      is = mContext.getAssets().open("skin_config.xml");
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(is, "utf-8");// 设置解析的数据源
      int type = parser.getEventType();
      // Carried across events, so name, level and the other child values write into the item
      // opened most recently.
      ResourePath path = null;
      String[] p = null;
      while (type != XmlPullParser.END_DOCUMENT) {
        switch (type) {
          case XmlPullParser.START_TAG:
            if ("skin".equals(parser.getName())) {
              paths = new ArrayList<ResourePath>();
            } else if ("item".equals(parser.getName())) {
              path = new ResourePath();
              p = new String[2];
            } else if ("name".equals(parser.getName())) {
              path.setName(parser.nextText());
            } else if ("level".equals(parser.getName())) {
              // level is parsed as a float. A non-numeric value throws, and the catch below logs
              // it, which ends the parse with the items collected so far.
              path.setLevel(Float.parseFloat(parser.nextText()));
            } else if ("bind".equals(parser.getName())) {
              path.setBind(Boolean.parseBoolean(parser.nextText()));
            } else if ("ninepatch".equals(parser.getName())) {
              path.setNinepatch(Boolean.parseBoolean(parser.nextText()));
            } else if ("def".equals(parser.getName())) {
              // Slot 0 holds the default image path and slot 1 the pressed one. An item without a
              // pressed element leaves slot 1 null.
              p[0] = parser.nextText();
            } else if ("pressed".equals(parser.getName())) {
              p[1] = parser.nextText();
            }
            break;
          case XmlPullParser.END_TAG:
            if ("item".equals(parser.getName())) {
              // The array is attached only at the end tag, so def and pressed may appear in either
              // order inside an item.
              path.setPath(p);
              paths.add(path);
            }
            break;
          default:
            break;
        }
        // nextText in the branches above has already moved the parser to the element's end tag, so
        // next advances past it.
        type = parser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // mPaths is null when no skin element was reached; initPathMap then builds an empty map, so
    // getPath returns null for every name.
    this.mPaths = paths;
    this.initPathMap();
  }

  /**
   * Rebuilds the lookup map from mPaths. A later item whose name has the same hash code replaces
   * the earlier one.
   */
  private void initPathMap() {
    this.mPathsMap = new SparseArray<ResourePath>();
    if (this.mPaths != null) {
      for (ResourePath path : this.mPaths) {
        this.mPathsMap.put(path.getName().hashCode(), path);
      }
    }
  }

  /**
   * Returns null for names missing from the config; callers then fall back to a packaged drawable
   * of that name.
   */
  private ResourePath getPath(@NonNull String name) {
    ResourePath path = this.mPathsMap.get(name.hashCode());
    return path;
  }

  /**
   * red, gray and white share one accent color. A skin name outside the six constants leaves the
   * text color unchanged.
   */
  public void setTextColor(TextView tv) {
    if (tv == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName) || SKIN_NAME_GRAY.equals(skinName)
        || SKIN_NAME_WHITE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_skin_red));
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_skin_black));
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_skin_blue));
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)){
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_skin_lightblue));
    }
  }

  /**
   * Selected tabs get the accent color and unselected tabs a dark title color on red, gray and
   * white, and the tab-select and light title colors on the other three. tv must not be null,
   * because it is not checked.
   */
  public void setHeadTabTextColor(@NonNull TextView tv, boolean isSelect) {
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName) || SKIN_NAME_GRAY.equals(skinName)
        || SKIN_NAME_WHITE.equals(skinName)) {
      if (isSelect) {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_skin_red));
      } else {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_actionbar_title_dark));
      }
    } else if (SKIN_NAME_BLACK.equals(skinName) || SKIN_NAME_BLUE.equals(skinName) || SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      if (isSelect) {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_head_tab_select));
      } else {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_actionbar_title_light));
      }
    }
  }

  /**
   * Returns the same colors that setHeadTabTextColor applies, plus text gray for any unrecognised
   * skin name.
   */
  @Override
  @ColorInt
  public int getHeadTabTextColor(boolean isSelect) {
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName) || SKIN_NAME_GRAY.equals(skinName)
        || SKIN_NAME_WHITE.equals(skinName)) {
      if (isSelect) {
        return ContextCompat.getColor(mContext,R.color.pe_sdk_skin_red);
      } else {
        return ContextCompat.getColor(mContext,R.color.pe_sdk_actionbar_title_dark);
      }
    } else if (SKIN_NAME_BLACK.equals(skinName) || SKIN_NAME_BLUE.equals(skinName) || SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      if (isSelect) {
        return ContextCompat.getColor(mContext,R.color.pe_sdk_head_tab_select);
      } else {
        return ContextCompat.getColor(mContext,R.color.pe_sdk_actionbar_title_light);
      }
    }
    return ContextCompat.getColor(mContext,R.color.pe_sdk_text_gray);
  }

  /**
   * For an unrecognised skin, color stays 0, which as an ARGB int is fully transparent black.
   */
  public void setMenuOtherTextColor(TextView tv) {
    if (tv == null) return;
    int color = 0;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      color = mContext.getResources().getColor(R.color.pe_sdk_menu_other_skin_red);
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      color = mContext.getResources().getColor(R.color.pe_sdk_menu_other_skin_black);
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      color = mContext.getResources().getColor(R.color.pe_sdk_menu_other_skin_blue);
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      color = mContext.getResources().getColor(R.color.pe_sdk_menu_other_skin_gray);
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      color = mContext.getResources().getColor(R.color.pe_sdk_menu_other_skin_white);
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      color = mContext.getResources().getColor(R.color.pe_sdk_menu_other_skin_light_blue);
    }
    tv.setTextColor(color);
  }

  /**
   * isForegroundColor picks a title color over the gray one on red, gray, black and white. blue
   * and lightblue use the light title color in both cases.
   */
  @Override
  public void setTitleTextColor(TextView tv, boolean isForegroundColor) {
    if (tv == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      if (isForegroundColor) {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_actionbar_title_dark));
      } else {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_gray));
      }
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      if (isForegroundColor) {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_actionbar_title_dark));
      } else {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_gray));
      }
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      if (isForegroundColor) {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_actionbar_title_light));
      } else {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_gray));
      }
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_actionbar_title_light));
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      if (isForegroundColor) {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_actionbar_title_dark));
      } else {
        tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_gray));
      }
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_actionbar_title_light));
    }
  }

  /**
   * Applies a ColorStateList per skin, so the text color can follow the view's pressed or enabled
   * state. Other names leave it as it is.
   */
  public void setActionbarRightTextColor(TextView tv) {
    if (tv == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      tv
          .setTextColor(mContext.getResources()
              .getColorStateList(R.color.pe_sdk_selector_actionbar_textcolor_red));
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      tv
          .setTextColor(mContext.getResources()
              .getColorStateList(R.color.pe_sdk_selector_actionbar_textcolor_gray));
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      tv
          .setTextColor(mContext.getResources()
              .getColorStateList(R.color.pe_sdk_selector_actionbar_textcolor_black));
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      tv
          .setTextColor(mContext.getResources()
              .getColorStateList(R.color.pe_sdk_selector_actionbar_textcolor_blue));
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      tv
          .setTextColor(mContext.getResources()
              .getColorStateList(R.color.pe_sdk_selector_actionbar_textcolor_white));
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      tv
          .setTextColor(mContext.getResources()
              .getColorStateList(R.color.pe_sdk_selector_actionbar_textcolor_lightblue));
    }
  }

  /**
   * White text for black, blue and lightblue, the red accent for red, gray and white, and no
   * change for other names.
   */
  public void setSendMailColor(TextView tv) {
    if (tv == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName) || SKIN_NAME_GRAY.equals(skinName)
        || SKIN_NAME_WHITE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_skin_red));
    } else if (SKIN_NAME_BLACK.equals(skinName) || SKIN_NAME_BLUE.equals(skinName) || SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_white));
    }
  }

  /**
   * isChecked is not read. gray and white get the dark menu item color, the other four white text.
   */
  public void setMenuTextColor(TextView tv, boolean isChecked) {
    if (tv == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_GRAY.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_menu_item_name_dark));
    } else if (SKIN_NAME_RED.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_white));
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_white));
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_white));
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_menu_item_name_dark));
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_white));
    }
  }

  /**
   * color starts as white, so lightblue and unknown names keep white. gray yields the same color
   * whether checked or not.
   */
  public void setMenuADTextColor(TextView tv, boolean isChecked) {
    if (tv == null) return;
    int color = Color.WHITE;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      color = isChecked ? Color.WHITE
          : mContext.getResources().getColor(R.color.pe_sdk_menu_item_select_red);
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      color = isChecked ? Color.WHITE : Color.parseColor("#586f8f");
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      color = isChecked ? Color.WHITE
          : mContext.getResources().getColor(R.color.pe_sdk_menu_item_select_blue);
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      color = isChecked ? mContext.getResources().getColor(R.color.pe_sdk_menu_text_skin_red)
          : mContext.getResources().getColor(R.color.pe_sdk_menu_text_skin_red);
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      color = isChecked ? Color.parseColor("#84012d")
          : mContext.getResources().getColor(R.color.menu_text_skin_white);
    }
    tv.setTextColor(color);
  }

  /**
   * white and gray get the gray selection shape; every other name, unknown ones included, gets the
   * default shape.
   */
  public void setListViewItemBackground(View item) {
    if (item == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_WHITE.equals(skinName) || SKIN_NAME_GRAY.equals(skinName)) {
      item.setBackgroundResource(R.drawable.pe_sdk_shape_menu_select_gray);
    } else {
      item.setBackgroundResource(R.drawable.pe_sdk_shape_menu_select);
    }
  }

  /**
   * selected is not read, so the color depends on the skin alone.
   */
  public void setCountViewColor(TextView tv, boolean selected) {
    if (tv == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_white));
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_menu_text_skin_gray));
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_white));
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_white));
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.menu_text_skin_white));
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      tv.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_text_white));
    }
  }

  /**
   * Names outside the six constants fall back to the white skin's selector, so resId is always
   * assigned before use.
   */
  public void setMessageListBottomTextViewColor(TextView tv) {
    if (tv == null) return;
    int resId;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      resId = R.color.pe_sdk_selector_messagelist_bottom_textcolor_red;
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      resId = R.color.pe_sdk_selector_messagelist_bottom_textcolor_gray;
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      resId = R.color.pe_sdk_selector_messagelist_bottom_textcolor_black;
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      resId = R.color.pe_sdk_selector_messagelist_bottom_textcolor_blue;
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      resId = R.color.pe_sdk_selector_messagelist_bottom_textcolor_white;
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      resId = R.color.pe_sdk_selector_messagelist_bottom_textcolor_lightblue;
    } else {
      resId = R.color.pe_sdk_selector_messagelist_bottom_textcolor_white;
    }
    // getColorStateList keeps the state-dependent colors of the selector rather than a single
    // color.
    tv.setTextColor(mContext.getResources().getColorStateList(resId));
  }

  public enum Direction {
    LEFT, MID, RIGHT
  }

  /**
   * Rounds a segment's outer corners by 40dp: LEFT rounds its left corners, RIGHT its right ones,
   * MID none. All four radii are set, so a reused drawable loses any earlier rounding.
   */
  private void setBottombarRound(@NonNull RoundRectDradable drawable, @NonNull Direction direction) {
    switch (direction) {
      case LEFT:
        drawable.setTopLeftRadius(AndroidUtil.dp2px(mContext, 40));
        drawable.setBottomLeftRadius(AndroidUtil.dp2px(mContext, 40));
        drawable.setTopRightRadius(0);
        drawable.setBottomRightRadius(0);
        break;
      case RIGHT:
        drawable.setTopLeftRadius(AndroidUtil.dp2px(mContext, 0));
        drawable.setBottomLeftRadius(AndroidUtil.dp2px(mContext, 0));
        drawable.setTopRightRadius(AndroidUtil.dp2px(mContext, 40));
        drawable.setBottomRightRadius(AndroidUtil.dp2px(mContext, 40));
        break;
      case MID:
        drawable.setTopLeftRadius(AndroidUtil.dp2px(mContext, 0));
        drawable.setTopRightRadius(AndroidUtil.dp2px(mContext, 0));
        drawable.setBottomLeftRadius(AndroidUtil.dp2px(mContext, 0));
        drawable.setBottomRightRadius(AndroidUtil.dp2px(mContext, 0));
        break;
    }
  }

  /**
   * isContent selects a content color over the action bar color for red, gray, black and white.
   * blue and lightblue use their action bar color in both cases.
   */
  @Override
  public void setViewBackgroundColor(View view, boolean isContent) {
    if (view == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      if (isContent) {
        view.setBackgroundResource(R.color.pe_sdk_skin_red);
      } else {
        view.setBackgroundResource(R.color.pe_sdk_action_bar_skin_red);
      }
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      if (isContent) {
        view.setBackgroundResource(R.color.pe_sdk_skin_red);
      } else {
        view.setBackgroundResource(R.color.pe_sdk_action_bar_skin_gray);
      }
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      if (isContent) {
        view.setBackgroundResource(R.color.pe_sdk_skin_item_black);
      } else {
        view.setBackgroundResource(R.color.pe_sdk_action_bar_skin_black);
      }
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      view.setBackgroundResource(R.color.pe_sdk_action_bar_skin_blue);
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      if (isContent) {
        view.setBackgroundResource(R.color.pe_sdk_skin_red);
      } else {
        view.setBackgroundResource(R.color.pe_sdk_action_bar_skin_white);
      }
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      view.setBackgroundResource(R.color.pe_sdk_action_bar_skin_lightblue);
    }
  }

  /**
   * view must not be null. Unknown names leave its background untouched.
   */
  public void setItemExpandBackground(@NonNull View view) {
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      view.setBackgroundResource(R.color.pe_sdk_item_expand_skin_red);
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      view.setBackgroundResource(R.color.pe_sdk_item_expand_skin_gay);
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      view.setBackgroundResource(R.color.pe_sdk_item_expand_skin_black);
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      view.setBackgroundResource(R.color.pe_sdk_item_expand_skin_blue);
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      view.setBackgroundResource(R.color.pe_sdk_item_expand_skin_white);
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      view.setBackgroundResource(R.color.pe_sdk_item_expand_skin_lightblue);
    }
  }

  /**
   * Goes through setViewBackground, so toggling changes the name and passes its skip check.
   * Calling again in the same state returns early once a background is set.
   */
  public void setCheckBoxBackground(CheckBox cb) {
    if (cb == null) return;
    if (cb.isChecked()) {//勾选
      this.setViewBackground(cb, "pe_sdk_ic_check_true");
    } else {//未勾选
      this.setViewBackground(cb, "pe_sdk_ic_check_false");
    }
  }

  /**
   * Chooses one set of segment selectors and one text color per skin. blue, black and lightblue
   * use the white variants; all other names use the default set.
   */
  public void setRadioButtonBackground(RadioGroup radioGroup) {
    if (radioGroup == null) return;
    int left, right, middle, color;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      left = R.drawable.pe_sdk_selector_search_left_radiobutton_bg;
      right = R.drawable.pe_sdk_selector_search_right_radiobutton_bg;
      middle = R.drawable.pe_sdk_selector_search_radiobutton_bg;
      color = R.color.pe_sdk_selector_search_radiobutton_textcolor;
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      left = R.drawable.pe_sdk_selector_search_left_radiobutton_bg;
      right = R.drawable.pe_sdk_selector_search_right_radiobutton_bg;
      middle = R.drawable.pe_sdk_selector_search_radiobutton_bg;
      color = R.color.pe_sdk_selector_search_radiobutton_textcolor;
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      left = R.drawable.pe_sdk_selector_search_left_radiobutton_bg_white;
      right = R.drawable.pe_sdk_selector_search_right_radiobutton_bg_white;
      middle = R.drawable.pe_sdk_selector_search_radiobutton_bg_white;
      color = R.color.pe_sdk_selector_search_radiobutton_textcolor_white;
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      left = R.drawable.pe_sdk_selector_search_left_radiobutton_bg_white;
      right = R.drawable.pe_sdk_selector_search_right_radiobutton_bg_white;
      middle = R.drawable.pe_sdk_selector_search_radiobutton_bg_white;
      color = R.color.pe_sdk_selector_search_radiobutton_textcolor_white;
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      left = R.drawable.pe_sdk_selector_search_left_radiobutton_bg;
      right = R.drawable.pe_sdk_selector_search_right_radiobutton_bg;
      middle = R.drawable.pe_sdk_selector_search_radiobutton_bg;
      color = R.color.pe_sdk_selector_search_radiobutton_textcolor;
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      left = R.drawable.pe_sdk_selector_search_left_radiobutton_bg_white;
      right = R.drawable.pe_sdk_selector_search_right_radiobutton_bg_white;
      middle = R.drawable.pe_sdk_selector_search_radiobutton_bg_white;
      color = R.color.pe_sdk_selector_search_radiobutton_textcolor_white;
    } else {
      left = R.drawable.pe_sdk_selector_search_left_radiobutton_bg;
      right = R.drawable.pe_sdk_selector_search_right_radiobutton_bg;
      middle = R.drawable.pe_sdk_selector_search_radiobutton_bg;
      color = R.color.pe_sdk_selector_search_radiobutton_textcolor;
    }
    // The first pass finds the child indices of the first and last RadioButton, skipping other
    // children so they do not count as ends. With children [RadioButton, View, RadioButton,
    // RadioButton], firstId is 0 and lastId is 3.
    int firstId = -1;
    int lastId = 0;
    for (int i = 0; i < radioGroup.getChildCount(); i++) {
      View button = radioGroup.getChildAt(i);
      if (button != null && button instanceof RadioButton) {
        if (firstId == -1) {
          firstId = i;
        }
        lastId = i;
      }
    }
    for (int i = 0; i < radioGroup.getChildCount(); i++) {
      View button = radioGroup.getChildAt(i);
      if (button != null && button instanceof RadioButton) {
        RadioButton rb = (RadioButton) button;
        rb.setTextColor(mContext.getResources().getColorStateList(color));
        // first is tested before last, so a group with one RadioButton gives it the left shape.
        // With no RadioButton, the loop touches nothing.
        if (i == firstId) {
          rb.setBackgroundResource(left);
        } else if (i == lastId) {
          rb.setBackgroundResource(right);
        } else {
          rb.setBackgroundResource(middle);
        }
      }
    }
  }

  /*
     * 设置纯色图片
     */
  public void setImageViewXRMBitmap(@NonNull ImageView iv, @NonNull String name, int width,
      int height) {

    // Returns early when this view already shows this name under this skin and still has a
    // drawable, so the bitmap is not rebuilt.
    String skinName = this.getSkinName();
    if (skinName.equals(this.getViewOldSkinName(iv)) &&
        name.equals(this.getViewOldResourceName(iv))
        && iv.getDrawable() != null) {
      return;
    }
    iv.setImageBitmap(BitmapUtil.getColorBitmap(width, height));

    this.setViewSkinKey(iv, name, skinName);
  }

  @Override
  public void setImageViewResource(ImageView iv, @NonNull String name) {
    // Uses the current skin rather than forcing the gray asset set.
    this.setImageViewResource(iv, name, false);
  }

  @Override
  public void setViewSimpleSelector(Context context, View view) {
    DrawableUtil.setViewSimpleSelector(context, view);
  }

  /**
   * The id's decimal string is stored as the resource name tag, so repeat calls with the same id
   * and skin return early just as named calls do.
   */
  public void setImageViewResource(@NonNull ImageView iv, int resId) {
    String skinName = this.getSkinName();
    String oldName = Integer.toString(resId);
    if (skinName.equals(this.getViewOldSkinName(iv)) &&
        oldName.equals(this.getViewOldResourceName(iv))
        && iv.getDrawable() != null) {
      return;
    }

    iv.setImageResource(resId);

    this.setViewSkinKey(iv, oldName, skinName);
  }

  public void setImageViewResource(ImageView iv, @NonNull String name, boolean isGray) {
    if (iv == null) return;
    String skinName = this.getSkinName();
    // isGray forces the gray asset set. The tag then records gray, so a later call without isGray
    // on another skin draws again.
    if (isGray) {
      skinName = "gray";
    }
    if (skinName.equals(this.getViewOldSkinName(iv)) &&
        name.equals(this.getViewOldResourceName(iv))
        && iv.getDrawable() != null) {
      return;
    }

    // p stays null for names not in the config.
    ResourePath path = this.getPath(name);
    Resources res = mContext.getResources();
    String[] p = null;
    if (path != null) p = path.getPath();
    // The red skin uses packaged drawables by name. The other skins read images from assets in a
    // folder named after the skin.
    if (SKIN_NAME_RED.equals(skinName)) {
      // getIdentifier returns 0 when no drawable has this name, and that case throws below.
      int resId = res.getIdentifier(name, "drawable", mContext.getPackageName());
      if (resId != 0) {
        // A bound entry with a pressed path builds a selector. p[1] becomes a resource name by
        // stripping the folder and the extension; for example /drawable/tab_p.png becomes tab_p.
        if (path != null
            && path.isBind()
            && p != null
            && p.length > 1) {
          String relevance = p[1].replace("/drawable/", "").replace(".png", "");
          int resKey = res.getIdentifier(relevance, "drawable", mContext.getPackageName());
          // Without a matching pressed drawable, the plain image is shown.
          if (resKey != 0) {
            Drawable normal = res.getDrawable(resId);
            Drawable pressed = res.getDrawable(resKey);
            this.setImageSelectDrawable(iv, normal, pressed);
          } else {
            iv.setImageResource(resId);
          }
        } else {
          iv.setImageResource(resId);
        }
      } else {
        throw new RuntimeException("资源标识" + name + "错误");
      }
    } else {
      // Config entries fall into three cases: bound images that are not nine-patch get a
      // normal/selected selector, unbound nine-patch images a NinePatchDrawable, and the rest a
      // single scaled bitmap.
      if (path != null && p != null) {
        if (path.isBind()) {
          // 绑定的点九图不做处理
          if (!path.isNinepatch()) {
            // Asset paths are the skin name prefixed to the configured path; for example blue with
            // /drawable/a.png gives blue/drawable/a.png.
            this.setImageSelectDrawable(iv, skinName + p[0], skinName + p[1], path.getLevel());
          }
        } else if (path.isNinepatch()) {
          // A failure while reading the nine-patch is logged and leaves the image unchanged;
          // execution continues to the tag update below.
          try {
            Bitmap bitmap = NinePatchUtils.readFromAsset(mContext, skinName + p[0]);
            Rect padding = new Rect();
            // Padding is taken from the bitmap's nine-patch chunk, so the drawable reports the
            // insets encoded in the image.
            NinePatchUtils.readPaddingFromChunk(bitmap.getNinePatchChunk(), padding);
            NinePatchUtils.printChunkInfo(bitmap);
            // The same chunk is passed as layout data, which lets the drawable stretch only the
            // marked regions.
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(bitmap, bitmap.getNinePatchChunk(), padding, null);
            iv.setImageDrawable(ninePatchDrawable);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          // scaleBitmap returns either a cached or a freshly scaled bitmap. Setting its density to
          // the display density makes the BitmapDrawable draw it at its pixel size.
          Bitmap bitmap = this.scaleBitmap(skinName + p[0], path.getLevel());
          bitmap.setDensity(mDensityDpi);
          iv.setImageDrawable(new BitmapDrawable(res, bitmap));
        }
      } else {
        // Names missing from the config fall back to a packaged drawable of the same name; if none
        // exists, an exception is thrown.
        int resId = res.getIdentifier(name, "drawable", mContext.getPackageName());
        if (resId != 0) {
          iv.setImageResource(resId);
        } else {
          throw new RuntimeException("资源标识" + name + "错误");
        }
      }
    }

    // Recorded after drawing, so the next call with the same skin and name returns early.
    this.setViewSkinKey(iv, name, skinName);
  }

  /**
   * Stores the skin and resource name in the view's keyed tags for the skip checks at the top of
   * the setters.
   */
  private void setViewSkinKey(@NonNull View view, String oldResourceName, String skinName) {
    view.setTag(SKIN_CACHE_STYLE_NAME, skinName);
    view.setTag(SKIN_CACHE_RES_NAME, oldResourceName);
  }

  @NonNull
  private String getViewOldSkinName(@NonNull View view) {
    // Null until setViewSkinKey has run for this view. Callers compare with skinName.equals, which
    // is false for null, so a view that was never themed is always drawn.
    String skinName = (String) view.getTag(SKIN_CACHE_STYLE_NAME);
    return skinName;
  }

  @NonNull
  private String getViewOldResourceName(@NonNull View view) {
    String name = (String) view.getTag(SKIN_CACHE_RES_NAME);
    return name;
  }

  /**
   * Same flow as setImageViewResource, applied to backgrounds. The red skin needs a packaged
   * drawable or throws; other skins use the config entry or fall back to the packaged drawable.
   */
  public void setViewBackground(View view, @NonNull String name) {
    if (view == null) return;
    String skinName = this.getSkinName();
    // Skips the work when the same skin and name were already applied and a background is still
    // present.
    if (skinName.equals(this.getViewOldSkinName(view)) &&
        name.equals(this.getViewOldResourceName(view))
        && view.getBackground() != null) {
      return;
    }

    if (SKIN_NAME_RED.equals(skinName)) {
      int resId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
      if (resId != 0) {
        view.setBackgroundResource(resId);
      } else {
        throw new RuntimeException("资源标识" + name + "错误");
      }
    } else {
      ResourePath path = this.getPath(name);
      if (path != null) {
        if (path.isBind()) {
          // 绑定的点九图不做处理
          if (!path.isNinepatch()) {
            // Both images use the entry's level. bindButtonDrawable sets a pressed/normal selector
            // as the background.
            this.bindButtonDrawable(view, skinName + path.getPath()[0],
                skinName + path.getPath()[1], path.getLevel());
          }
        } else if (path.isNinepatch()) {
          try {
            // The asset is read from the skin folder; a failure here is logged and the background
            // is left as it was.
            Bitmap bitmap = NinePatchUtils.readFromAsset(mContext, skinName + path.getPath()[0]);
            Rect padding = new Rect();
            NinePatchUtils.readPaddingFromChunk(bitmap.getNinePatchChunk(), padding);
            NinePatchUtils.printChunkInfo(bitmap);
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(bitmap, bitmap.getNinePatchChunk(), padding, null);
            view.setBackgroundDrawable(ninePatchDrawable);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          // Unlike the image branch, no density is set on this bitmap before it is wrapped.
          Bitmap bitmap = this.scaleBitmap(skinName + path.getPath()[0], path.getLevel());
          view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
      } else {
        int resId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        if (resId != 0) {
          view.setBackgroundResource(resId);
        } else {
          throw new RuntimeException("资源标识" + name + "错误");
        }
      }
    }

    this.setViewSkinKey(view, name, skinName);
  }

  private int num2px(float value) {
    float density = mContext.getResources().getDisplayMetrics().density;
    return (int) (value * density / (float) (-1.0F * density * density + 4.5 * density - 3.0));
  }

  /**
   * StateListDrawable uses the first state set that matches, so the order of addState calls
   * matters. Active shows the normal image, pressed and enabled shows the pressed image, and
   * focused or plain enabled show normal. A view that is neither active nor enabled matches no
   * entry.
   */
  private void bindButtonDrawable(
      @NonNull View view, String nPath, String pPath, float level) {
    StateListDrawable drawable = new StateListDrawable();
    int state_active = android.R.attr.state_active;
    int state_pressed = android.R.attr.state_pressed;
    int state_enabled = android.R.attr.state_enabled;
    int state_focused = android.R.attr.state_focused;
    // Each image is taken from the cache first and otherwise decoded and scaled.
    Bitmap n = this.scaleBitmap(nPath, level);
    Bitmap p = this.scaleBitmap(pPath, level);
    BitmapDrawable nd = new BitmapDrawable(mContext.getResources(), n);
    BitmapDrawable pd = new BitmapDrawable(mContext.getResources(), p);
    drawable.addState(new int[]{state_active}, nd);
    drawable.addState(new int[]{state_pressed, state_enabled}, pd);
    drawable.addState(new int[]{state_focused, state_enabled}, nd);
    drawable.addState(new int[]{state_enabled}, nd);
    view.setBackgroundDrawable(drawable);
  }

  /*
* 图片的转换
*/
  private void setImageSelectDrawable(@NonNull ImageView iv, String nPath, String pPath,
      float level) {
    // Decodes both asset images at the entry's level and passes them to the overload that takes
    // drawables.
    Bitmap n = this.scaleBitmap(nPath, level);
    Bitmap p = this.scaleBitmap(pPath, level);
    BitmapDrawable nd = new BitmapDrawable(mContext.getResources(), n);
    BitmapDrawable pd = new BitmapDrawable(mContext.getResources(), p);
    this.setImageSelectDrawable(iv, nd, pd);
  }

  /**
   * The second state is state_selected, whatever the local variable is called, so the alternate
   * image appears when the view is selected and enabled. As in bindButtonDrawable, the order of
   * addState calls decides the match.
   */
  private void setImageSelectDrawable(@NonNull ImageView iv, Drawable normal, Drawable pressed) {
    StateListDrawable drawable = new StateListDrawable();
    int state_active = android.R.attr.state_active;
    int state_pressed = android.R.attr.state_selected;
    int state_enabled = android.R.attr.state_enabled;
    drawable.addState(new int[]{state_active}, normal);
    drawable.addState(new int[]{state_pressed, state_enabled}, pressed);
    drawable.addState(new int[]{state_enabled}, normal);
    iv.setImageDrawable(drawable);
  }

  /*
* 将缓存中的图片获取
*/
  private Bitmap scaleBitmap(String path, double level) {
    // The cache key is the full asset path, the same form initCacheSkinImage stores, so preloaded
    // images are not decoded again.
    Bitmap key = this.getCacheImage(path);
    return key == null ? this.scaleBitmap2(path, level) : key;
  }

  /*
      * 图片的放大
      */
  private Bitmap scaleBitmap2(String path, double level) {
    LogUtil.i(TAG, "scaleBitmap: >>>>" + path);
    InputStream input = null;
    InputStream is = null;
    try {
      // The first decode uses inJustDecodeBounds and reads only the size into opt, which
      // computeSampleSize needs. The stream is then opened again because the first pass has
      // consumed it.
      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inJustDecodeBounds = true;
      input = this.mContext.getAssets().open(path);
      BitmapFactory.decodeStream(input, null, opt);
      opt.inDither = false;
      // RGB_565 drops the alpha channel and uses two bytes per pixel.
      opt.inPreferredConfig = Bitmap.Config.RGB_565;
      opt.inDensity = this.mDensityDpi;
      opt.inScaled = true;
      opt.inJustDecodeBounds = false;
      // Must run after the bounds pass and before isScale is read below, because it sets that
      // field.
      opt.inSampleSize = this.computeSampleSize(opt, level);
      is = this.mContext.getAssets().open(path);
      // Decodes with the sample size computed above, so each side is divided by that factor.
      Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
      // The scale is the display dpi over the entry's level, unless the size was clamped to the
      // screen. At 480 dpi and level 240 the image is doubled; at 240 dpi it stays 1:1.
      float xscale = this.isScale ? 1 : (float) (this.mDensityDpi / level);
      float yscale = xscale;
      Matrix scale = new Matrix();
      scale.postScale(xscale, yscale);
      // filter true smooths the resampled pixels. The scaled copy is returned in place of the
      // decoded bitmap.
      Bitmap res = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scale, true);
      return res;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return null;
  }

  /**
   * Only bound nine-patch entries set a drawable, decoded from assets and scaled at the entry's
   * level. Other config entries change nothing, and names not in the config use the packaged
   * drawable or throw. No skin tags are written, so every call draws again.
   */
  public void setCompoundButtonDrawable(CompoundButton view, @NonNull String name) {
    if (view == null) return;
    String skinName = this.getSkinName();
    ResourePath path = this.getPath(name);
    if (path != null) {
      if (path.isBind()) {
        if (path.isNinepatch()) {
          // The density is set as in the image path, so the bitmap is drawn at its pixel size.
          Bitmap bitmap = this.scaleBitmap(skinName + path.getPath()[0], path.getLevel());
          bitmap.setDensity(mDensityDpi);
          view.setButtonDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
      }
    } else {
      int resId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
      if (resId != 0) {
        view.setButtonDrawable(resId);
      } else {
        throw new RuntimeException("资源标识" + name + "错误");
      }
    }
  }

  /*
      * 根据进度条的颜色
      */
  public void setProgressColor(ProgressBar bar) {
    // gray and white reuse the red progress drawable; unknown names leave the current drawable in
    // place.
    if (bar == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      bar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_attachment_load_progressbar_red));
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      bar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_attachment_load_progressbar_red));
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      bar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_attachment_load_progressbar_black));
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      bar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_attachment_load_progressbar_blue));
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      bar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_attachment_load_progressbar_red));
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      bar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pe_sdk_attachment_load_progressbar_lightblue));
    }
  }

  /*
      * 放大率的设置
      */
  private int computeSampleSize(@NonNull BitmapFactory.Options options, double level) {
    // Estimates the on-screen size after the density-over-level scale, clamps it to the screen
    // while keeping its aspect, then asks for a sample size that fits that pixel count. Example: a
    // 2000x1000 asset at 480 dpi and level 240 scales to 4000x2000. On a 1080-wide screen it is
    // clamped to 1080x540 and isScale is set. maxNumOfPixels is then 583200, and the sample size
    // becomes 2.
    int w = options.outWidth;
    int h = options.outHeight;
    // Reset first, so a clamp from an earlier decode does not carry over.
    this.isScale = false;

    float xscale = (float) (this.mDensityDpi / level);
    w = (int) (w * xscale);
    h = (int) (h * xscale);
    // Width is clamped before height, so the height check sees the already reduced height.
    if (w >= this.SCREEN_WIDTH) {
      // Integer math: h * SCREEN_WIDTH is computed before the division, which keeps the aspect
      // ratio to within one pixel.
      h = h * this.SCREEN_WIDTH / w;
      w = this.SCREEN_WIDTH;
      this.isScale = true;
    }
    if (h >= this.SCREEN_HEIGHT) {
      w = w * this.SCREEN_HEIGHT / h;
      h = this.SCREEN_HEIGHT;
      this.isScale = true;
    }

    // Passing -1 as the side length means only the pixel budget limits the sample size.
    int initialSize = this.computeInitialSampleSize(options, -1, w * h);

    int roundedSize;
    // Small sizes round up to a power of two, for example 3 to 4 and 5 to 8. Larger ones round up
    // to a multiple of 8, for example 9 to 16.
    if (initialSize <= 8) {
      roundedSize = 1;
      while (roundedSize < initialSize) {
        roundedSize <<= 1;
      }
    } else {
      roundedSize = (initialSize + 7) / 8 * 8;
    }

    return roundedSize;
  }

  /*
      * 计算像素的比例
      */
  private int computeInitialSampleSize(@NonNull BitmapFactory.Options options, int minSideLength,
      int maxNumOfPixels) {
    // lowerBound is the smallest factor whose square brings w*h within the budget; 2000x1000
    // against 583200 pixels gives ceil(1.85) = 2. upperBound caps the factor by the minimum side
    // length, or is 128 when none is given.
    double w = options.outWidth;
    double h = options.outHeight;
    int lowerBound = maxNumOfPixels == -1 ? 1 :
        (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    int upperBound = minSideLength == -1 ? 128 :
        (int) Math.min(Math.floor(w / minSideLength),
            Math.floor(h / minSideLength));

    // With no side limit, a lowerBound above 128 is returned uncapped.
    if (upperBound < lowerBound) {
      // return the larger one when there is no overlapping zone.
      return lowerBound;
    }

    // The only caller passes -1 for the side and a pixel count for the budget, so the result is
    // always lowerBound.
    if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
      return 1;
    } else if (minSideLength == -1) {
      return lowerBound;
    } else {
      return upperBound;
    }
  }

  /*
  *@return 获取标题栏颜色
   */
  public int getThemeActionBarColor(@NonNull Context context) {
    // Returns 0 for a name outside the six constants; setActivityStatusBarColor passes that value
    // on unchanged.
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_action_bar_skin_red);
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_action_bar_skin_gray);
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_action_bar_skin_black);
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_action_bar_skin_blue);
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_action_bar_skin_white);
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_action_bar_skin_lightblue);
    }
    return 0;
  }

  /*
      * @return 获取导航菜单皮肤颜色
      */
  public int getThemeMenuColor(@NonNull Context context) {
    // Returns 0 for names outside the six constants.
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_menu_red);
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_menu_black);
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_menu_blue);
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_menu_gray);
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      return context.getResources().getColor(R.color.pe_sdk_menu_white);
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)){
      return context.getResources().getColor(R.color.pe_sdk_menu_lightblue);
    }
    return 0;
  }


  /*
  *@return 获取导航上的标签的颜色
   */
  public int getMenuLableColor() {
    // Stays 0 for names outside the six constants.
    int lableColor = 0;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      lableColor = mContext.getResources().getColor(R.color.pe_sdk_menu_lable_skin_red);
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      lableColor = mContext.getResources().getColor(R.color.pe_sdk_menu_lable_skin_black);
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      lableColor = mContext.getResources().getColor(R.color.pe_sdk_menu_lable_skin_blue);
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      lableColor = mContext.getResources().getColor(R.color.pe_sdk_menu_lable_skin_gray);
    } else if (SKIN_NAME_WHITE.equals(skinName)) {
      lableColor = mContext.getResources().getColor(R.color.pe_sdk_menu_lable_skin_white);
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      lableColor = mContext.getResources().getColor(R.color.pe_sdk_menu_lable_skin_lightblue);
    }
    return lableColor;
  }

  /*
      *@param 设置导航上的提醒的颜色
      */
  public void setReminderTextColor(TextView reminderText) {
    // red, black, blue and lightblue share one reminder color. Every other name, unknown ones
    // included, gets the white skin's color.
    if (reminderText == null) return;

    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)
        || SKIN_NAME_BLACK.equals(skinName)
        || SKIN_NAME_BLUE.equals(skinName)
        || SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      reminderText.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_menu_remind_text_color_red));
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      reminderText.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_menu_remind_text_color_gray));
    } else {
      reminderText.setTextColor(mContext.getResources().getColor(R.color.pe_sdk_menu_remind_text_color_white));
    }
  }

  /*
  *@param 设置导航中提醒条的颜色
   */
  public void setLineViewColor(View reminderLine) {
    // Unknown names fall into the white branch.
    if (reminderLine == null) return;
    String skinName = this.getSkinName();
    if (SKIN_NAME_RED.equals(skinName)) {
      reminderLine.setBackgroundColor(mContext.getResources().getColor(R.color.pe_sdk_menu_line_skin_red));
    } else if (SKIN_NAME_BLACK.equals(skinName)) {
      reminderLine.setBackgroundColor(mContext.getResources().getColor(R.color.pe_sdk_menu_line_skin_black));
    } else if (SKIN_NAME_BLUE.equals(skinName)) {
      reminderLine.setBackgroundColor(mContext.getResources().getColor(R.color.pe_sdk_menu_line_skin_blue));
    } else if (SKIN_NAME_GRAY.equals(skinName)) {
      reminderLine.setBackgroundColor(mContext.getResources().getColor(R.color.pe_sdk_menu_line_skin_gray));
    } else if (SKIN_NAME_LIGHT_BLUE.equals(skinName)) {
      reminderLine.setBackgroundColor(mContext.getResources().getColor(R.color.pe_sdk_menu_line_skin_lightblue));
    } else {
      reminderLine.setBackgroundColor(mContext.getResources().getColor(R.color.pe_sdk_menu_line_skin_white));
    }
  }

  /**
   * white, gray and red pass darkTheme true and the other names false. The flag and the action bar
   * color go to the activity's setStatusColor.
   */
  public void setActivityStatusBarColor(@NonNull BaseFragmentActivity activity) {
    String skinName = this.getSkinName();
    boolean darkTheme = false;
    if (SKIN_NAME_WHITE.equals(skinName)
        || SKIN_NAME_GRAY.equals(skinName)
        || SKIN_NAME_RED.equals(skinName)) {
      darkTheme = true;
    }
    activity.setStatusColor(this.getThemeActionBarColor(activity), darkTheme);
  }

  /**
   * Same logic as the overload above, for activities of the swipe base class.
   */
  public void setActivityStatusBarColor(@NonNull BaseSwipeFragmentActivity activity) {
    String skinName = this.getSkinName();
    boolean darkTheme = false;
    if (SKIN_NAME_WHITE.equals(skinName)
        || SKIN_NAME_GRAY.equals(skinName)
        || SKIN_NAME_RED.equals(skinName)) {
      darkTheme = true;
    }
    activity.setStatusColor(this.getThemeActionBarColor(activity), darkTheme);
  }

  public void setSkinModified(boolean hasSet) {
    // apply writes asynchronously, unlike the commit in setSkinName2.
    this.mSharePreferences.edit().putBoolean(KEY_HAS_SET_SKIN, hasSet).apply();
  }

  /**
   * A stored skin_def is kept and only flagged as set. Otherwise a default is chosen from the
   * previous version, or from the current one when oldVersion is 0, and saved without setting the
   * flag. For example, oldVersion 0 with currentVersion 700 gives white, and oldVersion 500 gives
   * red.
   */
  public void updateSkinForVersionUpdate(int oldVersion, int currentVersion) {
    if (mSharePreferences.contains("skin_def")) {
      this.setSkinModified(true);
    } else {
      String skin = null;
      if (oldVersion == 0) {
        skin = getVersionDefaultSkinName(currentVersion);
      } else {
        skin = getVersionDefaultSkinName(oldVersion);
      }
      setSkinName2(skin);
    }
  }

  /*
  *@param 初始化缓存皮肤下的图片
   */
  public void initCacheSkinImage(String... names) {
    // Preloads asset images for the current skin into the shared cache under keys of the form
    // skin/drawable/name, the same form scaleBitmap looks up. Each entry uses its level, or 240
    // when the name is not in the config. Failed decodes are skipped, and the elapsed milliseconds
    // are logged.
    long start = System.currentTimeMillis();
    String skinName = this.getSkinName();
    for (String name : names) {
      // For example skin blue and name icon.png give blue/drawable/icon.png, both as the asset to
      // decode and as the cache key.
      String key = skinName + "/drawable/" + name;
      ResourePath path = this.getPath(name);
      // The config lookup uses the bare name, while the decode uses the full asset path.
      Bitmap bitmap = this.scaleBitmap2(key, path != null ? path.getLevel() : 240.0);
      if (bitmap != null) {
        // Only successful decodes are stored, so a later scaleBitmap for a failed name still tries
        // to decode it.
        ViewCacheUtil.getInstance().putBitmapByName(key, bitmap);
      }
    }
    Log.i(TAG, "initCacheSkinImage: " + (System.currentTimeMillis() - start));
  }


  /*
  *@param 获取key值的缓存
   */
  private Bitmap getCacheImage(final String key) {
    // scaleBitmap treats a null result here as a cache miss.
    return ViewCacheUtil.getInstance().getBitmapByName(key);
  }

  /**
   * Versions below 663 default to red; 663 and above default to white.
   */
  @NonNull
  public static String getVersionDefaultSkinName(int oldVersion) {
    String skin;
    if (oldVersion < 663) {
      skin = SKIN_NAME_RED;
    } else {
      skin = SKIN_NAME_WHITE;
    }
    return skin;
  }
}
