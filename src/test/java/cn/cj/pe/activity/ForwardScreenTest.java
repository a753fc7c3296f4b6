package cn.cj.pe.activity;

import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forward under M9 on a GreenMail inbox on 127.0.0.1: a synced message with a PDF attachment, read and forwarded
 * from its reading screen, goes out over SMTP with the attachment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class ForwardScreenTest extends MailScreens
{
    @Test
    public void forwardFromTheMessageViewSendsTheOriginalsAttachment() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        MessageViewActivity.launch(from, mail.reference("Quarterly report"));
        MessageViewActivity view = Robolectric.buildActivity(MessageViewActivity.class, started()).setup().get();
        assertTrue(Screens.waitForText(view, "Quarterly report"));
        view.onForward(false);
        MessageCompose compose = Robolectric.buildActivity(MessageCompose.class,
                shadowOf(view).getNextStartedActivity()).setup().get();
        assertEquals("report.pdf", ((TextView) compose.findViewById(R.id.compose_attachments)).getText().toString());
        ((EditText) compose.findViewById(R.id.compose_to)).setText("li@example.com");
        compose.findViewById(R.id.compose_send).performClick();
        MimeMessage sent = null;
        for (int i = 0; i < 100 && sent == null; i++)
        {
            Screens.settle();
            for (MimeMessage m : mail.greenMail.getReceivedMessages())
            {
                if ("Fwd: Quarterly report".equals(m.getSubject()))
                {
                    sent = m;
                }
            }
        }
        assertNotNull(sent);
        Part attachment = ((Multipart) sent.getContent()).getBodyPart(1);
        assertEquals("report.pdf", attachment.getFileName());
        assertEquals("PDFDATA", new String(IOUtils.toByteArray(attachment.getInputStream()), "UTF-8"));
    }
}
