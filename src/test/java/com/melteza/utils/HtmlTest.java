package com.melteza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.cj.pe.attachment.LargeAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlTest {

    /** A mail body as the composer writes it: text, then the cloud-disk table with one file row. */
    private static final String BODY = "<p>见附件</p>"
            + "<table id=\"attachAndDisk\"><tbody><tr><td><table><tr class=\"cts\"><td width=\"42\">"
            + "<span class=\"dataString\" style=\"display:none;\">{\"fileId\":\"f-7\",\"fileName\":\"报告.pdf\","
            + "\"filePath\":\"报告.pdf\",\"fileSize\":\"1.5 M\",\"linkUrl\":\"https://disk.example/d?f=7\","
            + "\"fileType\":\"netDisk\",\"state\":\"success\",\"fileLength\":1572864,\"isDisk\":true,\"directLink\":true}</span>"
            + "</td><td><span>报告.pdf</span><p><a href=\"https://disk.example/d?f=7\">下载</a></p></td></tr></table>"
            + "</td></tr></tbody></table>";

    @Test
    public void largeAttachmentsAreReadFromTheDiskTable() {
        List<LargeAttachment> list = Html.readHtml(BODY);

        assertEquals(1, list.size());
        LargeAttachment attachment = list.get(0);
        assertEquals("f-7", attachment.getAttId());
        assertEquals("报告.pdf", attachment.getAttName());
        assertEquals("https://disk.example/d?f=7", attachment.getAttUrl());
        assertEquals("1572864", attachment.getAttSize());
        assertTrue(Html.readHtml("<p>no table</p>").isEmpty());
    }

    @Test
    public void draftTableIsRemovedAndTextKept() {
        String html = Html.RemoveDraftHtml(BODY);

        assertTrue(html.contains("见附件"));
        assertFalse(html.contains("attachAndDisk"));
        assertFalse(html.contains("报告.pdf"));
    }
}
