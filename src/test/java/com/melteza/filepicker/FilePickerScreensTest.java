package com.melteza.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The attachment pickers of the compose screen: the add-attachment menu, the attachments of the
 * mailboxes, the photo albums and an album's photos, and the preview of an archive's files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class FilePickerScreensTest extends MailScreens {
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void attachmentSelectOpensTheFilePicker() {
        AttachmentSelectActivity.actionResultAttachmentSelectActivity(from, 7, "添加到邮件", 2);
        AttachmentSelectActivity activity = Robolectric.buildActivity(AttachmentSelectActivity.class, started())
                .setup().get();
        assertEquals("添加附件", ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());

        activity.findViewById(R.id.attachment_select_file).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("添加到邮件", next.getStringExtra("file_picker_origin"));
        assertEquals(2, next.getIntExtra("file_picker_already_count", -1));
    }

    @Test
    public void attachmentUploadListsTheAttachmentsOfTheInbox() throws Exception {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        AttachmentUploadActivity activity = Robolectric.buildActivity(AttachmentUploadActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.attachment_upload_list);
        Button check = (Button) activity.findViewById(R.id.check_button);
        assertEquals("上传到彩云", check.getText().toString());
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        assertEquals("上传到彩云(1)", check.getText().toString());
    }

    @Test
    public void picturePickerShowsTheAlbumsAndOpensOne() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        MediaImages.put(new File(camera, "a.jpg"), new File(camera, "b.jpg"));
        PicturePickerActivity.actionResultFilePickerActivity(from, 3, "添加到邮件", 0, null);
        PicturePickerActivity activity = Robolectric.buildActivity(PicturePickerActivity.class, started())
                .setup().get();
        GridView albums = (GridView) activity.findViewById(R.id.picMainGallery);
        for (int i = 0; i < 100 && albums.getAdapter().getCount() == 0; i++) {
            idle();
        }
        assertEquals(1, albums.getAdapter().getCount());
        View album = albums.getAdapter().getView(0, null, albums);
        assertEquals("Camera", ((TextView) album.findViewById(R.id.pic_directory)).getText().toString());
        assertEquals("2", ((TextView) album.findViewById(R.id.pic_count)).getText().toString());

        albums.performItemClick(album, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureGalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Camera", next.getStringExtra(PicturePickerActivity.DIRECTORY));
    }

    @Test
    public void picturePickerListsAnAlbumOnceAfterAPhotoIsDeleted() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        MediaImages.put(new File(camera, "a.jpg"), new File(camera, "b.jpg"), new File(camera, "c.jpg"));
        PicturePickerActivity.actionResultFilePickerActivity(from, 3, "添加到邮件", 0, null);
        PicturePickerActivity activity = Robolectric.buildActivity(PicturePickerActivity.class, started())
                .setup().get();
        GridView albums = (GridView) activity.findViewById(R.id.picMainGallery);
        for (int i = 0; i < 100 && albums.getAdapter().getCount() == 0; i++) {
            idle();
        }
        MediaImages.put(new File(camera, "a.jpg"), new File(camera, "b.jpg"));
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        TextView count = (TextView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.pic_count);
        for (int i = 0; i < 100 && "3".equals(count.getText().toString()); i++) {
            idle();
            count = (TextView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.pic_count);
        }
        assertEquals(1, albums.getAdapter().getCount());
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void pictureGalleryReturnsThePickedPhoto() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        MediaImages.put(new File(camera, "a.jpg"), new File(camera, "b.jpg"));
        PicturePickerActivity.actionResultFilePickerActivity(from, 3, "添加到邮件", 0, null);
        PicturePickerActivity picker = Robolectric.buildActivity(PicturePickerActivity.class, started()).setup().get();
        GridView albums = (GridView) picker.findViewById(R.id.picMainGallery);
        for (int i = 0; i < 100 && albums.getAdapter().getCount() == 0; i++) {
            idle();
        }
        albums.performItemClick(null, 0, 0);
        PictureGalleryActivity activity = Robolectric.buildActivity(PictureGalleryActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        GridView photos = (GridView) activity.findViewById(R.id.picGallery);
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.actionbar_title_sub)).getText().toString());
        assertEquals(2, photos.getAdapter().getCount());

        View photo = photos.getAdapter().getView(0, null, photos);
        photo.findViewById(R.id.iv_pic_select_flag).performClick();
        TextView send = (TextView) activity.findViewById(R.id.txt_send);
        assertEquals(activity.getString(R.string.pe_sdk_tag_complete) + "(1)", send.getText().toString());
        send.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        FilePickerParcelObject picked = shadow.getResultIntent()
                .getParcelableExtra(FilePickerParcelObject.class.getCanonicalName());
        assertEquals(1, picked.count);
    }

    @Test
    public void previewListsTheArchiveFilesFolderByFolder() {
        List<PreviewAttNode> nodes = new ArrayList<>(Arrays.asList(
                new PreviewAttNode("n1", "readme.txt", "rootNode", PreviewAttNode.NodeType.FILE, 10, ""),
                new PreviewAttNode("n2", "docs", "rootNode", PreviewAttNode.NodeType.DIR, 0, ""),
                new PreviewAttNode("n3", "plan.pdf", "n2", PreviewAttNode.NodeType.FILE, 20, "docs/")));
        PreviewAttFileActivity.actionActivity(from, nodes);
        PreviewAttFileActivity activity = Robolectric.buildActivity(PreviewAttFileActivity.class, started())
                .setup().get();
        ListView list = activity.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("docs", ((PreviewAttNode) list.getAdapter().getItem(0)).getNodeName());

        list.performItemClick(null, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("/docs/", ((TextView) activity.findViewById(R.id.currentPath)).getText().toString());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, list.getAdapter().getCount());
    }
}
