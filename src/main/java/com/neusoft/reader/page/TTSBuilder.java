/*
 * Turns a list of CharacterInfo entries into the text passed to speech synthesis. Ranges covered
 * by TTSTag nodes that carry a TTS attribute are wrapped in span elements with a tts style.
 * buildTTSContent walks the tag tree through buildTTSTag, which recurses into children and fills
 * untagged gaps with buildNormalText. All three share one StringBuilder and a running index into
 * the character list. The optional speedMap records, for each output position, the list index of
 * the character it came from.
 */
package com.neusoft.reader.page;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TTSBuilder {
    /**
     * Appends characters from list position index until one has an offset at or past to, mapping
     * each appended output position to its list position in speedMap. Returns how many were
     * appended so the caller can advance its index. A null or empty list returns 0.
     */
    private static int buildNormalText(int from, int to, StringBuilder sb, List characterInfoList, int index, HashMap speedMap) {

        if (characterInfoList == null) {

            return 0;
        }

        if (characterInfoList.size() == 0) {

            return 0;
        }

        int mapSize = characterInfoList.size();
        int count = 0;
        // Output positions written by this call begin where the builder currently ends.
        int startIndex = sb.length();

        for (int i = index; i < mapSize; i++) {

            CharacterInfo characterInfo = (CharacterInfo) characterInfoList.get(i);
            if (characterInfo.mOffset >= to) {

                break;
            }

            sb.append(characterInfo.mCharater);

            if (speedMap != null) {

                speedMap.put(startIndex, i);
            }

            count++;
            startIndex++;
        }

        return count;
    }


    /**
     * Returns null for a null or empty list. With no tag tree (null root or no children) the
     * characters are joined plainly and speedMap is left untouched. Otherwise the root is walked
     * over the offsets from the first to the last character, starting at list position 0.
     */
    public static String buildTTSContent(TTSTag rootTTSTag, List characterInfoList, HashMap speedMap) {

        if (characterInfoList == null) {

            return null;
        }

        if (characterInfoList.size() <= 0) {

            return null;
        }

        StringBuilder sb = new StringBuilder();

        if (rootTTSTag == null || rootTTSTag.getChildrenTTSTags() == null
                || rootTTSTag.getChildrenTTSTags().size() <= 0) {

            for (Iterator iter = characterInfoList.iterator(); iter.hasNext(); ) {

                CharacterInfo characterInfo = (CharacterInfo) iter.next();
                sb.append(characterInfo.mCharater);
            }

        } else {

            CharacterInfo firstCharInfo = (CharacterInfo) characterInfoList.get(0);
            CharacterInfo lastCharInfo = (CharacterInfo) characterInfoList.get(characterInfoList.size() - 1);

            buildTTSTag(rootTTSTag, sb, characterInfoList, firstCharInfo.mOffset, lastCharInfo.mOffset, 0, speedMap);
        }

        return sb.toString();
    }

    /**
     * Emits the part of one tag subtree that overlaps offsets sOffset to eOffset and returns the
     * number of characters consumed from the list. Tag ends are exclusive (mEnd <= sOffset is
     * skipped) while eOffset is inclusive (only mStart > eOffset is skipped).
     */
    private static int buildTTSTag(TTSTag root, StringBuilder sb, List characterInfoList, int sOffset, int eOffset, int index, HashMap speedMap) {

        int posNeeded = 0;

        if (root.mEnd <= sOffset) {

            return 0;
        }

        if (root.mStart > eOffset) {

            return 0;
        }

        if (root.mTTSAttribute != null) {

            String spanTag = "<span style=\"tts:" + root.mTTSAttribute + ";\">";
            int startLength = spanTag.length();
            int startIndex = sb.length();
            int endIndex = startIndex + startLength;

            // Every character of the opening tag maps to index, the list position of the first
            // character inside it. For attribute x the tag is 21 characters long, so with sb at
            // length 10, positions 10 to 30 map to index.
            if (speedMap != null) {

                for (int i = startIndex; i < endIndex; i++) {

                    speedMap.put(i, index);
                }
            }


            sb.append(spanTag);
        }

        List childrenTTSTags = root.getChildrenTTSTags();

        if (childrenTTSTags == null || childrenTTSTags.size() <= 0) {

            int posStart = root.mStart;
            int posEnd = root.mEnd;

            posNeeded += buildNormalText(posStart, posEnd, sb, characterInfoList,
                    index + posNeeded, speedMap);

        } else {

            // posCurrent marks how far this tag's text has been emitted, so text before, between
            // and after children comes out in offset order.
            int posCurrent = root.mStart;
            for (Iterator iter = childrenTTSTags.iterator(); iter.hasNext(); ) {

                TTSTag childTTSTag = (TTSTag) iter.next();

                // Children outside the range are skipped without moving posCurrent.
                if (childTTSTag.mEnd <= sOffset) {

                    continue;
                }

                if (childTTSTag.mStart > eOffset) {

                    continue;
                }

                if (childTTSTag.mStart > posCurrent) {

                    posNeeded += buildNormalText(posCurrent, childTTSTag.mStart, sb, characterInfoList,
                            index + posNeeded, speedMap);
                }
                // Passing index + posNeeded keeps each call reading the list where the previous
                // one stopped.
                posNeeded += buildTTSTag(childTTSTag, sb, characterInfoList, sOffset, eOffset, index + posNeeded,
                        speedMap);

                posCurrent = childTTSTag.mEnd;
            }

            // Emits the text after the last child, up to the end of this tag.
            if (posCurrent < root.mEnd) {
                posNeeded += buildNormalText(posCurrent, root.mEnd, sb, characterInfoList, index + posNeeded,
                        speedMap);
            }
        }

        if (root.mTTSAttribute != null) {

            String spanTag = "</span>";
            int startLength = sb.length();
            int startIndex = startLength;
            int endIndex = startIndex + spanTag.length();

            if (speedMap != null) {

                // Closing tag positions also map to index, the first character of this tag, not
                // its last.
                for (int i = startIndex; i < endIndex; i++) {

                    speedMap.put(i, index);
                }
            }


            sb.append(spanTag);
        }

        return posNeeded;
    }

    /**
     * Appends a timestamped line ending in CRLF to debug.log under /sdcard, creating the file if
     * it is missing. Errors are printed and never thrown to the caller.
     */
    public static void debug(String tag, String msg) {

        Date d = new Date();
        String timeStr = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(d);
        String logMsg = timeStr + " " + tag + ": " + msg + "\r\n";

        String logPath = "/sdcard";
        String logName = "debug.log";
        File logFile = new File(logPath + "/" + logName);

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        BufferedWriter fw;
        try {

            FileWriter f = new FileWriter(logFile, true);
            fw = new BufferedWriter(f, 512);

            fw.write(logMsg);
            fw.close();

        } catch (IOException e) {

            e.printStackTrace();

        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        }
    }
}
