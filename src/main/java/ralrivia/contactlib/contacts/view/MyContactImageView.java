/*
 * Draws a contact avatar as a circle. The circle holds either a bitmap cropped to a disc, or a
 * coloured disc with one or two initials taken from the name. The view keeps no display state of
 * its own. setData hands the data to the presenter, which later calls back setImage,
 * setDefaultImage or postInvalidate, and onDraw reads the presenter's mShowType, mBitmap and mName
 * to choose what to paint. Paints, the default head bitmap and the initial and colour caches are
 * static, so every instance shares them.
 */
package ralrivia.contactlib.contacts.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.ImageView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.view.contactsmvp.ContactImageViewPresenter;
import ralrivia.contactlib.contacts.view.contactsmvp.IContactImageView;
import ralrivia.mail139.common.application.BaseApp;

import java.io.IOException;
import java.io.InputStream;

public class MyContactImageView extends ImageView implements IContactImageView {

    private final static int CYCLE_BORDER_WIDTH = 3;
    private static final int[] mBackColors = new int[]{
            Color.parseColor("#E0574D"),
            Color.parseColor("#EE9036"),
            Color.parseColor("#47AB52"),
            Color.parseColor("#936EC2"),
            Color.parseColor("#36B990"),
            Color.parseColor("#5792C9")
    };

    private static Bitmap mDefaultHeadImage;
    private static Paint mDefaultPaint = new Paint();
    private static Paint mDrawImagePaint = new Paint();
    private static Paint mTextPaint;
    private static Paint mTextBackgroundPaint;
    private static PaintFlagsDrawFilter drawFilter;
    @NonNull
    static SparseArray<String> mShowString;
    @NonNull
    static SparseIntArray mColorSparse;

    static {
        // SRC_IN keeps bitmap pixels only where something is already drawn on the destination, so
        // the circle drawn first in drawImage acts as a mask.
        mDrawImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mTextPaint = new Paint();
        mTextPaint.setStrokeWidth(2f);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);

        mTextBackgroundPaint = new Paint();
        mTextBackgroundPaint.setStyle(Paint.Style.FILL);
        mTextBackgroundPaint.setAntiAlias(true);
        mTextBackgroundPaint.setStrokeWidth(3f);
        mTextBackgroundPaint.setXfermode(null);

        // Turns on bitmap filtering and anti-aliasing for the text disc, so its edge is smoothed.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        mShowString = new SparseArray<String>();
        mColorSparse = new SparseIntArray();
    }

    /**
     * Offscreen buffer and its canvas, created at the view's size on the first image draw and
     * reused on later draws.
     */
    private Bitmap mDrawImage;
    private Canvas mDrawImageCanvas;
    private Paint circlePaint;
    private ContactImageViewPresenter mPresenter;
    /**
     * Value handed to the static mDrawImagePaint in setFillColor.
     */
    private int mFrontColor = Color.WHITE;
    @NonNull
    private Rect textBounds = new Rect();

    public MyContactImageView(Context context) {
        super(context);
        init();
    }

    public MyContactImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyContactImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyContactImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Every constructor ends here, so the presenter exists before setData or onDraw can run.
        mPresenter = new ContactImageViewPresenter(this);
    }

    public void setData(String sysContactId, String name, String email, @NonNull String photoUrl) {
        mPresenter.setData(sysContactId, name, email, photoUrl);
    }

    @Override
    public void setDefaultImage() {
        if (mDefaultHeadImage == null) {
            // Decoded once and kept in a static field, so every instance reuses the same bitmap.
            mDefaultHeadImage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pe_sdk_ic_head_photo);
        }
        setImage(mDefaultHeadImage);
    }

    @Override
    public void setImage(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the ImageView bitmap stops super.onDraw from painting a square image
                // under the circular one drawn in onDraw.
                clearBackground();
                MyContactImageView.this.setImageBitmap(null);
                mPresenter.mBitmap = bitmap;
                mPresenter.mShowType = ContactImageViewPresenter.ShowType.Image;
                invalidate();
            }
        });
    }

    public void setAccountPhotoForUrl(final String imgUrl, final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadAccountPhoto(imgUrl, width, height);
            }
        });
    }

    private void runOnUiThread(@NonNull Runnable runnable) {
        // Runs at once on the main thread; from any other thread the work is posted to the app's
        // main handler, so view state is only touched on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            BaseApp.mainHandler.post(runnable);
        }
    }

    /**
     * 设置默认图标的背景颜色
     */
    public void setFillColor(int color) {
        // mDrawImagePaint is static, so the colour changes for every instance, not just this one.
        mFrontColor = color;
        mDrawImagePaint.setColor(mFrontColor);
    }


    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // None means the presenter has no result yet, so nothing beyond the base ImageView is
        // drawn.
        super.onDraw(canvas);
        if (mPresenter.mShowType == ContactImageViewPresenter.ShowType.None) {
            return;
        }
        if (mPresenter.mShowType == ContactImageViewPresenter.ShowType.Image) {
            drawImage(canvas, mPresenter.mBitmap);
        } else if (mPresenter.mShowType == ContactImageViewPresenter.ShowType.Text) {
            if (circlePaint == null) {
                // A per-view copy, so setting the name colour on it does not change the shared
                // static background paint.
                circlePaint = new Paint(mTextBackgroundPaint);
            }
            drawText(canvas);
        }
    }

    /**
     * 绘制图标
     */
    private void drawImage(@NonNull Canvas canvas, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The buffer is sized from the first draw and is not recreated afterwards.
        if (mDrawImage == null || mDrawImageCanvas == null) {
            mDrawImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mDrawImageCanvas = new Canvas(mDrawImage);
        }

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        // Wipes the buffer to transparent; otherwise the last bitmap would stay and be masked
        // again.
        mDrawImageCanvas.drawARGB(0, 0, 0, 0);
        mDrawImageCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Draws an opaque disc with the default paint as the mask; the bitmap drawn next with
        // SRC_IN is stretched into the full view rect and survives only inside this disc.
        mDrawImageCanvas.drawCircle(getHalf(width), getHalf(height),
                getCircleRadius(width, 1f), mDefaultPaint);
        mDrawImageCanvas.drawBitmap(bitmap, src, dst, mDrawImagePaint);
        canvas.drawBitmap(mDrawImage, 0f, 0f, mDefaultPaint);
    }

    /**
     * 绘制文字
     */
    private void drawText(@NonNull Canvas canvas) {
        float xCenter = getHalf(getWidth());
        float yCenter = getHalf(getHeight());
        canvas.setDrawFilter(drawFilter);
        // The colour comes only from the name, so the same name always gets the same disc colour.
        circlePaint.setColor(getColorByName(mPresenter.mName));
        canvas.drawCircle(xCenter, yCenter,
                getCircleRadius(getWidth(), 1f),
                circlePaint);
        if (!TextUtils.isEmpty(mPresenter.mName)) {
            textBounds.set(0, 0, 0, 0);
            mTextPaint.setTextSize(getTextSize());
            String showStr = getShowStr(mPresenter.mName);
            mTextPaint.getTextBounds(showStr, 0, showStr.length(), textBounds);
            // 自测出来,这两个值比较合适
            int textW = textBounds.right;
            int textH = textBounds.bottom - textBounds.top;
            // Shifts the text left by 55% of its width and down by 45% of its height, so the
            // glyphs look centred in the circle.
            canvas.drawText(showStr, xCenter - textW * 55 / 100, yCenter + textH * 45 / 100, mTextPaint);
        }
    }

    private int getTextSize() {
        // Roughly 40% of the width; for a width of 100 this gives 33 + 6 = 39.
        return getWidth() / 3 + getWidth() / 15;
    }

    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        return image;

    }

    /**
     * 解析默认头像
     */
    public static void initEmailHeadConfig() {
        ContactImageViewPresenter.initEmailHeadConfig();
    }

    private static String getShowStr(@NonNull String nameStr) {
        // Results are cached by the name's hashCode, so each name is worked out only once.
        String showStr = mShowString.get(nameStr.hashCode());
        if (showStr != null) {
            return showStr;
        }
        if (nameStr.length() >= 2) {
            char c0 = nameStr.charAt(0);
            char c1 = nameStr.charAt(1);
            boolean digit = Character.isDigit(c1);
            // A first character that is an ASCII letter or in the CJK range 0x4E00–0x9FA5 gives
            // one character. For example "anna" gives "a", which becomes "A".
            if (isLetter(c0) || (c0 >= 0x4e00 && c0 <= 0X9FA5)) {
                showStr = nameStr.substring(0, 1);
            } else if (Character.isDigit(c0) && (digit || isLetter(c1))) {
                showStr = nameStr.substring(0, 2);
            } else {
                if (nameStr.length() > 0) {
                    showStr = nameStr.substring(0, 1);
                } else {
                    showStr = "-";
                }
            }
        } else if (nameStr.length() > 0) {
            showStr = nameStr.substring(0, 1);
        } else {
            // Fallback for an empty name.
            showStr = "-";
        }

        if (showStr.length() == 1) {
            showStr = showStr.toUpperCase();
        }
        mShowString.put(nameStr.hashCode(), showStr);
        return showStr;
    }

    private static int getColorByName(@NonNull String name) {
        // -1 is opaque white, which is not in the palette, so it marks a name that has no cached
        // colour yet.
        int color = mColorSparse.get(name.hashCode(), -1);
        if (color == -1) {
            int len = name.length();
            int sum = 0;
            for (int i = 0; i < len; i++) {
                char letter = name.charAt(i);
                int count = 1;
                // Adds up the base-16 digits of each character's code, but digits A–F count as 0.
                // For 'A' (65 = 0x41) this adds 1 and then 4, for a sum of 5, and 5 % 6 picks the
                // sixth palette colour.
                while (letter > count) {
                    int item = (letter / count) % 16;
                    if (item > 9) {
                        item = 0;
                    }
                    sum += item;
                    count = count * 16;
                }
            }
            color = mBackColors[sum % mBackColors.length];
            mColorSparse.put(name.hashCode(), color);
        }
        return color;
    }

    @Override
    public void clearBackground() {
        // Removes any background drawable so that only the drawn circle shows.
        setBackgroundDrawable(null);
    }


    private float getCircleRadius(float width, float borderWidth) {
        // The radius is half the width minus half the border width; with width 100 and border 1
        // this gives 49.5.
        return width / 2 - borderWidth / 2;
    }

    private float getHalf(float src) {
        return src / 2;
    }

    private static boolean isLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        return false;
    }
}
