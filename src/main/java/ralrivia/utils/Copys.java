package ralrivia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file or the files of a folder (with its sub folders).
 */
public class Copys {

    public void copys(String src, String dst) {
        copys(src, dst, null);
    }

    /** Copies src to dst; in folders only the names that the filter accepts (null: all). */
    public void copys(String src, String dst, FilenameFilter filter) {
        File source = new File(src);
        File target = new File(dst);
        try {
            copy(source, target, filter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copy(File source, File target, FilenameFilter filter) throws IOException {
        if (source.isDirectory()) {
            target.mkdirs();
            String[] names = filter == null ? source.list() : source.list(filter);
            if (names == null) {
                return;
            }
            for (String name : names) {
                copy(new File(source, name), new File(target, name), filter);
            }
            return;
        }
        if (!source.isFile()) {
            return;
        }
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
