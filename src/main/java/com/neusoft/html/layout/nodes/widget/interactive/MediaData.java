/*
 * Parses a media record element into three source groups (online, download, local), plus a title
 * and poster image attributes, and then picks a default source. Each group is an array with one
 * slot per quality tag. findDefaultSource first looks, across the groups in that order, for a
 * source whose address equals the record's src, ignoring case. It falls back to a search by
 * quality type. findResourceByType indexes the arrays directly, so the instance must have been
 * built by parseMediaData first.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.elements.HtmlElement;
import com.neusoft.html.dom.select.NodeList;

public class MediaData {
    public String title;
    /**
     * parseMediaData fills slots 0 to 2 with image location, width and height.
     */
    public String[] imageAttr = new String[4];
    /**
     * Slots are filled by tag: 0 fourk, 1 high, 2 mid, 3 low; an mcnid group holds its single
     * entry in slot 0. The download and local arrays use the same layout.
     */
    public MediaSource[] onlineRes;
    private MediaSource[] downloadRes;
    private MediaSource[] localRes;

    private String src;
    private String srcType; // 清晰度类型
    private String sourceType;//mcnid类型

    private MediaSource findDefaultSourceBySrc() {
        return findSourceByUrl(src);
    }

    /**
     * Tries the record's srctype first, then mid, high, low and fourk. For example, srctype fourk
     * with only an online mid tag returns online slot 2.
     */
    private MediaSource findDefaultSourceByType() {
        MediaSource res = findResourceByType(srcType);
        if (res == null) {
            res = findResourceByType("mid");
        }
        if (res == null) {
            res = findResourceByType("high");
        }
        if (res == null) {
            res = findResourceByType("low");
        }
        if (res == null) {
            res = findResourceByType("fourk");
        }

        return res;
    }

    /**
     * Maps a quality name to its slot, then prefers online over download over local at that slot;
     * an unknown or null name gives null.
     */
    private MediaSource findResourceByType(String key) {
        int index = -1;

        if (key != null) {
            switch (key) {
                case "fourk":
                    index = 0;
                    break;
                case "high":
                    index = 1;
                    break;
                case "mid":
                    index = 2;
                    break;
                case "low":
                    index = 3;
                    break;
            }
        }


        if (index < 0) {
            return null;
        }

        MediaSource res = onlineRes[index];

        if (res == null) {
            res = downloadRes[index];
        }

        if (res == null) {
            res = localRes[index];
        }

        return res;
    }

    private MediaSource findSourceByUrl(String src) {
        MediaSource res = matchSource(onlineRes, src);
        if (res == null) {
            res = matchSource(downloadRes, src);
        }
        if (res == null) {
            res = matchSource(localRes, src);
        }

        return res;
    }

    /**
     * A null url returns slot 0 of the group even when that slot is empty, so the caller moves on
     * to the next group. This is how an mcnid record, whose src stays null, defaults to its slot-0
     * entry.
     */
    private MediaSource matchSource(MediaSource[] sources, String url) {
        if (sources != null) {
            if (url == null) {
                return sources[0];
            } else {
                for (MediaSource res : sources) {
                    if (res != null) {
                        if (url.equalsIgnoreCase(res.mSource)) {
                            return res;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static MediaData parseMediaData(HtmlElement record) {
        MediaData data = new MediaData();

        data.sourceType = record.attr("sourcetype");
        // Records of type mcnid skip src and srctype, leaving both null.
        if (!"mcnid".equals(data.sourceType)){
            data.src = record.attr("src");
            data.srcType = record.attr("srctype");
        }

        data.onlineRes = parseQualitySource(record, "online");
        data.downloadRes = parseQualitySource(record, "download");
        data.localRes = parseQualitySource(record, "local");

        NodeList imgs = record.getElementsByTag("img");
        if (imgs != null) {
            // The filepath attribute is used when present and non-empty, otherwise src.
            String location = imgs.attr("filepath");
            if (location == null || location.length()<=0) {
            	location = imgs.attr("src");
            }
            data.imageAttr[0] = location;
            data.imageAttr[1] = imgs.attr("width");
            data.imageAttr[2] = imgs.attr("height");

        }


        NodeList t = record.getElementsByTag("title");
        if (t != null) {
            data.title = t.text();
        }

        return data;
    }

    private static MediaSource[] parseQualitySource(HtmlElement record, String key) {
        // Every return hands back this four-slot array, all null when the group tag is missing, so
        // a group is never null.
        MediaSource[] qualitySources = new MediaSource[MediaQuality.values().length];


        NodeList nl = record.getElementsByTag(key);

        if (nl == null || nl.size() <= 0) {
            return qualitySources;
        } else {
            // Only the first matching group element is read.
            record = nl.getElement(0);
        }


        nl = record.getElementsByTag("mcnid");

        // An mcnid tag short-circuits: one MEDIUM entry is returned in slot 0 and the quality tags
        // of that group are ignored.
        if (nl != null && nl.size() > 0) {
            qualitySources[0] = new MediaSource(nl.text(), "mcnid", MediaQuality.MEDIUM);
            return qualitySources;
        }


        nl = record.getElementsByTag("fourk");

        if (nl != null && nl.size() > 0) {
            qualitySources[0] = new MediaSource(nl.text(), "url", MediaQuality.SUPREME);
        }


        nl = record.getElementsByTag("high");

        if (nl != null && nl.size() > 0) {
            qualitySources[1] = new MediaSource(nl.text(), "url", MediaQuality.HIGH);
        }
        nl = record.getElementsByTag("mid");

        if (nl != null && nl.size() > 0) {
            qualitySources[2] = new MediaSource(nl.text(), "url", MediaQuality.MEDIUM);
        }
        nl = record.getElementsByTag("low");

        if (nl != null && nl.size() > 0) {
            qualitySources[3] = new MediaSource(nl.text(), "url", MediaQuality.LOW);
        }

        return qualitySources;
    }

    /**
     * Falls back to the quality search only when no source matches src.
     */
    public MediaSource findDefaultSource() {
        MediaSource res = findDefaultSourceBySrc();

        if (res == null) {
            return findDefaultSourceByType();
        }

        return res;
    }
}
