package cn.cj.pe.attachment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attachment screens under M9 on a message with a PDF attachment in an inbox on GreenMail
 * (127.0.0.1): its detail page, its download page, the upload picker and the picker of the
 * downloaded ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class AttachmentScreensTest extends MailScreens
{
    private MessageReference ref;
    private AttachmentInfo pdf;

    @Before
    public void setUp() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        ref = mail.reference("Quarterly report");
        List<AttachmentInfo> all = mail.account.getLocalStore()
                .getInboxAllAttachmentInfo("SELECT * FROM attachments", null, null, null);
        assertEquals(1, all.size());
        pdf = all.get(0);
    }

    @Test
    public void detailShowsTheAttachmentsNameAndOpensItsMessage()
    {
        AttachmentDetailActivity.launch(from, pdf);
        AttachmentDetailActivity activity = Robolectric.buildActivity(AttachmentDetailActivity.class, started())
                .setup().get();
        assertEquals("report.pdf", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        activity.findViewById(R.id.view_mail_btn).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        MessageReference opened = list.getParcelableExtra("message_reference");
        assertEquals(ref.uid, opened.uid);
    }

    /**
     * Opens the download page, which fetches the attachment from the server on its own and then
     * hands it to a viewer; returns the viewer's intent.
     */
    private Intent download()
    {
        AttachmentDownloadActivity.actionAttachmentDownload(from, ref.accountUuid, ref.folderName, ref.uid,
                pdf.name, String.valueOf(pdf.id), pdf.type, pdf.size);
        AttachmentDownloadActivity activity = Robolectric.buildActivity(AttachmentDownloadActivity.class, started())
                .setup().get();
        assertEquals("report.pdf", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        Intent viewer = null;
        for (int i = 0; i < 100 && viewer == null; i++)
        {
            Screens.settle();
            viewer = shadowOf(activity).getNextStartedActivity();
        }
        return viewer;
    }

    @Test
    public void downloadPageFetchesTheAttachmentAndOpensIt() throws Exception
    {
        Intent viewer = download();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        AttachmentInfo stored = mail.account.getLocalStore().getAttachmentInfo(String.valueOf(pdf.id), null, null);
        assertEquals("PDFDATA", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(stored.contentUri).toPath()), "UTF-8"));
    }

    @Test
    public void uploadPickerListsTheAttachmentsOfTheAccount()
    {
        AttachmentUploadActivity.launch(from, mail.account.getUuid(), "", true);
        AttachmentUploadActivity activity = Robolectric.buildActivity(AttachmentUploadActivity.class, started())
                .setup().get();
        assertTrue(Screens.waitForText(activity, "report.pdf"));
    }

    @Test
    public void downloadedPickerListsTheDownloadedAttachment()
    {
        download();
        AttachmentDownloadSelectActivity.actionResultAttachmentDownloadSelectActivity(from, 1, "添加到邮件", 0);
        AttachmentDownloadSelectActivity activity = Robolectric.buildActivity(AttachmentDownloadSelectActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(Screens.waitForText(activity, "report.pdf"));
    }
}
