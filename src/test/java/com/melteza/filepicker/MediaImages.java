package com.melteza.filepicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** For the picture tests: the device's image store, answering with the image files a test puts in it. */
public class MediaImages extends ContentProvider {

    private static final List<String> sPaths = new ArrayList<>();

    public static void put(File... images) throws Exception {
        sPaths.clear();
        for (File image : images) {
            image.getParentFile().mkdirs();
            image.createNewFile();
            sPaths.add(image.getAbsolutePath());
        }
        Robolectric.setupContentProvider(MediaImages.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
        for (int i = 0; i < sPaths.size(); i++) {
            cursor.addRow(new Object[] {sPaths.get(i), i + 1});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
