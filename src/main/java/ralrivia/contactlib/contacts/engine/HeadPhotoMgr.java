/*
 * Stores contact head photos as files in one folder on external storage, through a single shared
 * instance. saveHeadPhoto moves a temporary file into that folder under a given name, and
 * loadHeadPhoto decodes the named file into a bitmap scaled to a requested size.
 */
package ralrivia.contactlib.contacts.engine;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.mail139.common.utils.BitmapUtil;

import java.io.File;

public class HeadPhotoMgr {

    @NonNull
    private String SaveRootPath;

    @NonNull
    private static HeadPhotoMgr ourInstance = new HeadPhotoMgr();

    private HeadPhotoMgr() {
        // The root is fixed once, when the instance is built at class load, from the external
        // storage directory at that time.
        SaveRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/cn.cj.pe/headphoto/";
    }

    @NonNull
    public static HeadPhotoMgr getInstance() {
        return ourInstance;
    }

    public void saveHeadPhoto(String fileName, @NonNull String tempFilePath) {
        try {
            File f = new File(tempFilePath);
            if (f.exists() && f.isFile()) {
                File target = new File(getHeadPhotoFilePath(fileName));
                // A missing folder is created; otherwise any existing file with that name is
                // deleted so the rename can take its place.
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                } else {
                    target.delete();
                }
                f.renameTo(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private String getHeadPhotoFilePath(String fileName) {
        return SaveRootPath + fileName;
    }

    @Deprecated
    public Bitmap loadHeadPhoto(String fileName, int width, int height) {
        // Returns null for an empty name or a missing file; otherwise the decode is sized to the
        // given width and height.
        if (!TextUtils.isEmpty(fileName)) {
            File f = new File(getHeadPhotoFilePath(fileName));
            if (f.exists() && f.isFile()) {
                return BitmapUtil.decodeSampledBitmapFromPath(f.getAbsolutePath(), width, height);
            }
        }
        return null;
    }

    private void createParentFloder(String fileName) {


    }
}
