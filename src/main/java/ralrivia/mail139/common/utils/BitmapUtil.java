package ralrivia.mail139.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ralrivia.mail139.common.application.BaseApp;

/**
 * Bitmap loading, scaling and saving.
 */
public class BitmapUtil {

    private static int inSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return size;
        }
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }

    /** The image file decoded at the smallest power-of-two sample that keeps the size; null if unreadable. */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = inSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The image file decoded and scaled to width x height; null if unreadable. */
    public static Bitmap getImage(String path, int width, int height) {
        Bitmap bitmap = decodeSampledBitmapFromPath(path, width, height);
        return bitmap == null ? null : scaleBitmap(bitmap, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * The drawable resource drawn in the colour. When the first value is no drawable, a
     * transparent bitmap of that width and height.
     */
    public static Bitmap getColorBitmap(int drawableId, int color) {
        Bitmap source = null;
        try {
            source = BitmapFactory.decodeResource(BaseApp.app.getResources(), drawableId);
        } catch (Exception e) {
            source = null;
        }
        if (source == null) {
            return Bitmap.createBitmap(Math.max(1, drawableId), Math.max(1, color), Bitmap.Config.ARGB_8888);
        }
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    /** The bitmap scaled to width x height with rounded corners of radius roundPx. */
    public static Bitmap getRoundCornerBitmap(int width, int height, Bitmap source, float roundPx) {
        if (source == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), rect, paint);
        return out;
    }

    /** Writes the bitmap to path; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
