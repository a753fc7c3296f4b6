/*
 * Stores launch-ad images as JPEG files in a fixed folder on external storage, one file per ad.
 * Every method locates an ad's file through generateFileName, so saving, checking, loading and
 * deleting agree on the same name derived from the ad's image field and id. getImage decodes the
 * file scaled to the screen size.
 */
package cn.cj.pe.ad.persistence;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import cn.cj.pe.AppInfo;
import cn.cj.pe.ad.model.LaunchAD;
import cn.cj.pe.helper.Utility;

import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 启动页广告——广告图片持久化
 */
public class LaunchImagePersist {

    // 广告图片储存地址
    private static final String PIC_CACHE_PATH = Environment.getExternalStorageDirectory() + "/139PeSdk/pic/";

    /**
     * 判断广告图片是否在本地存在
     */
    public static boolean isExistImg(LaunchAD ad) {
        File imageFile = new File(PIC_CACHE_PATH, generateFileName(ad));
        if (imageFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 保存 Bitmap资源为 File,方便后面将File对象转为 Bitmap
     */
    public static void saveImage(LaunchAD ad, Bitmap bitmap) {
        File dir = new File(PIC_CACHE_PATH);
        if (!dir.exists()) {
            // Creates missing parent folders as well; the result is not checked.
            dir.mkdirs();
        }
        File imageFile = new File(PIC_CACHE_PATH, generateFileName(ad));
        BufferedOutputStream bos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is compressed into memory first at quality 100, then the bytes are written to
        // the file in one call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            bos.write(baos.toByteArray());
            baos.flush();
            baos.close();
            bos.flush();
            bos.close();
            LogUtil.d("launchAd", "=======================已下载并保存新的广告！");
        } catch (IOException e) {
            LogUtil.d("launchAd", "广告保存出错！" + e.getMessage());
            e.printStackTrace();
        } finally {
            Utility.close(baos);
            Utility.close(bos);
        }
    }

    /**
     * 获取本地广告图片
     */
    public static Bitmap getImage(LaunchAD launchAD) {
        Bitmap bm = null;
        // 本地广告获取
        File fpic = new File(PIC_CACHE_PATH, generateFileName(launchAD));
        if (fpic.exists()) {
            try {
                DisplayMetrics metrics = AppInfo.getApp().getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                // Target height is the screen height less 100 dp; for example 1920 px at density 3
                // gives 1920 - 300 = 1620.
                int screenHeight = (int) (metrics.heightPixels - 100 * metrics.density);
                bm = BitmapUtil.decodeSampledBitmapFromPath(fpic.getAbsolutePath(), screenWidth, screenHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.d("launchAd", "[getLocalADFromSD] get ad bitmap success");
        }
        // Null when the file is missing or decoding throws.
        return bm;
    }

    /**
     * 删除所有广告图片
     */
    public static void deleteAllImg() {
        File dir = new File(PIC_CACHE_PATH);
        if (dir.exists() && dir.isDirectory()) {
            // Deletes the direct entries of the folder; the folder itself stays.
            for (File item : dir.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * 删除指定广告图片
     */
    public static void deleteImg(LaunchAD launchAD) {
        File fpic = new File(PIC_CACHE_PATH, generateFileName(launchAD));
        if (fpic.exists()) {
            fpic.delete();
        }
    }

    /**
     * 生成广告图片的名字
     */
    private static String generateFileName(LaunchAD launchAD) {
        // Absolute hash of the image field (0 when it is null) followed by the id; hash -42 and id
        // 7 give "427.jpg". The same image field and id always give the same name.
        String result = Integer.toString(launchAD.getAdImg() != null ? Math.abs(launchAD.getAdImg().hashCode()) : 0);
        result = result + launchAD.getId();
        return result + ".jpg";
    }

}
