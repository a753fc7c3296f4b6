package com.melteza.utils;

import android.text.Spanned;

import cn.cj.pe.attachment.LargeAttachment;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件正文HTML的处理：转换、去掉网盘附件表格、读出网盘附件
 */
public class Html {

    public static String toHtml(Spanned text) {
        return android.text.Html.toHtml(text);
    }

    /**
     * 去掉正文里写信时附上的网盘附件表格（id 为 attachAndDisk）
     */
    public static String RemoveDraftHtml(String html) {
        Document document = Jsoup.parse(html);
        document.select("#attachAndDisk").remove();
        return document.body().html();
    }

    /**
     * 从正文网盘附件表格里每行的 dataString 读出附件
     */
    public static List<LargeAttachment> readHtml(String html) {
        List<LargeAttachment> list = new ArrayList<LargeAttachment>();
        if (html == null) {
            return list;
        }
        Document document = Jsoup.parse(html);
        for (Element span : document.select("#attachAndDisk span.dataString")) {
            try {
                JSONObject data = new JSONObject(span.text());
                LargeAttachment attachment = new LargeAttachment();
                attachment.setAttId(data.optString("fileId"));
                attachment.setAttName(data.optString("fileName"));
                attachment.setAttUrl(data.optString("linkUrl"));
                attachment.setAttSize(data.optString("fileLength"));
                list.add(attachment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
