/*
 * Static helpers that close streams and cursors while catching their errors, read a whole stream
 * into one string, and delete a plain file by path. readStringAndClose relies on the varargs close
 * to release its reader.
 */
package ralrivia.contactlib.contacts.tools;

import android.database.Cursor;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtils {


    /**
     * Elements must be non-null; an IOException from one element ends the loop, leaving the
     * elements after it unclosed.
     */
    public static void close(Closeable... closeables) {
        if (closeables != null) {
            try {
                for (Closeable closeable : closeables) {
                    closeable.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Catches any Exception rather than IOException, since Cursor.close declares none.
     */
    public static void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static String readStringAndClose(InputStream in) {
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(in));
            String str;
            // readLine strips line terminators and nothing adds them back, so "a\nb" comes back as
            // "ab".
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }
        // Reached only after an exception, so callers must treat null as a failed read.
        return null;
    }

    public static boolean deleteFile(@NonNull String path) {
        boolean res;
        File file = new File(path);
        // Directories and missing paths return false without any delete attempt.
        if (file.exists() && file.isFile()) {
            res = file.delete();
        } else {
            res = false;
        }
        return res;

    }
}
