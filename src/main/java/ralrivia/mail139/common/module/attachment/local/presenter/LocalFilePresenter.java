package ralrivia.mail139.common.module.attachment.local.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Reads the folders of the phone's storage for the local file picker: folders first, then files,
 * each by name; hidden entries left out.
 */
public class LocalFilePresenter {

    private static final Comparator<File> ORDER = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            if (a.isDirectory() != b.isDirectory()) {
                return a.isDirectory() ? -1 : 1;
            }
            return a.getName().compareToIgnoreCase(b.getName());
        }
    };

    public File getRootFile() {
        return Environment.getExternalStorageDirectory();
    }

    public String getRootPath() {
        return getRootFile().getAbsolutePath();
    }

    public List<File> readTargetDirectory(File dir) {
        List<File> result = new ArrayList<File>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return result;
        }
        for (File f : files) {
            if (!f.isHidden()) {
                result.add(f);
            }
        }
        Collections.sort(result, ORDER);
        return result;
    }

    /** The files and folders under dirPath (at any depth) whose name holds key, ignoring case. */
    public List<File> search(String dirPath, CharSequence key) {
        List<File> result = new ArrayList<File>();
        if (dirPath == null || key == null || key.length() == 0) {
            return result;
        }
        collect(new File(dirPath), key.toString().toLowerCase(Locale.getDefault()), result);
        Collections.sort(result, ORDER);
        return result;
    }

    private void collect(File dir, String key, List<File> result) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : Arrays.asList(files)) {
            if (f.isHidden()) {
                continue;
            }
            if (f.getName().toLowerCase(Locale.getDefault()).contains(key)) {
                result.add(f);
            }
            if (f.isDirectory()) {
                collect(f, key, result);
            }
        }
    }

    /** Offers the file to the apps that can send it. */
    public void showShareDialog(FragmentActivity activity, String name, String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".lannoVoFileProvider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, name));
    }
}
