/*
 * Turns raw frames from the push connection into Action objects. parseByType reads the type byte
 * at offset 3 and hands the frame to one parser per type. The binary parsers share a 12-byte
 * header of version (3 bytes), type (1 byte), MSEQ (4 bytes) and data length (4 bytes), and decode
 * the numbers with ByteUtil.bytesToInt. Registration-response and notify payloads go through
 * DesUtil with Config.getSessionKey() when AoeUtils.hasAppKey() is true, and are used as-is
 * otherwise. parseDnsRsp, parsePassRsp, parseNotiProperty and readLength are separate entry points
 * that parseByType does not call. Results reuse generic fields such as code, index, label and
 * offset, and their meaning depends on the message type.
 */
package com.cmcc.aoe.message.parser;

import android.util.Base64;

import com.cmcc.aoe.connection.AoeUtils;
import com.cmcc.aoe.data.ByteUtil;
import com.cmcc.aoe.data.Config;
import com.cmcc.aoe.data.DesUtil;
import com.cmcc.aoe.log.AoeLogger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no state, so the parsers can be called in any order and from
 * any thread that the logger and crypto helpers allow.
 */
public class MessageParser {
    public MessageParser() {
    }

    /**
     * Returns null for frames shorter than 4 bytes and for type bytes outside the six handled
     * values, so callers must check for null. The byte is masked with 0xFF to give 0 to 255; for
     * example, a frame whose fourth byte is 0x05 goes to parseNotify, and 0x0C (12) goes to
     * parsePushStateRsp.
     */
    public static Action parseByType(byte[] aMsgContent) throws UnsupportedEncodingException {
        if (aMsgContent.length < 4) {
            return null;
        }

        // message type is the fourth header byte
        int type = aMsgContent[3] & 0xFF;
        if (type == 2) {
            return parseRegRsp(aMsgContent);
        }
        if (type == 5) {
            return parseNotify(aMsgContent);
        }
        if (type == 4) {
            return parseActivateRsp(aMsgContent);
        }
        if (type == 9) {
            return parseBye(aMsgContent);
        }
        if (type == 8) {
            return parsePostRsp(aMsgContent);
        }
        if (type == 12) {
            return parsePushStateRsp(aMsgContent);
        }
        return null;
    }

    /*
     * Text response:
     * REGRSP <version> <status code> ...
     * MSEQ: <sequence>
     * AOI: IP=<ip>;PORT=<port>;SSLPORT=<ssl port>;LOGURL=<log url>
     */
    public static Action parseDnsRsp(byte[] aMsgContent) throws UnsupportedEncodingException {
        // Parses a text reply made of CRLF-separated lines. The head line must read "REGRSP", then
        // a version equal to Config.AOP_VERSION, then a numeric status. The result is a
        // NamedAction of type 21: index holds the status, code holds MSEQ, and label, offset,
        // length and tag hold the AOI IP, PORT, SSLPORT and LOGURL.
        AoeLogger.verbose("AOEMSGPARSE","parserDNSRspMessage start");
        String content = new String(aMsgContent, "UTF-8");
        AoeLogger.debug("AOEMSGPARSE","content = " + content);
        String[] contents = content.split("\r\n");
        AoeLogger.debug("AOEMSGPARSE","contents size = " + contents.length);
        // A reply with only a head line carries no MSEQ or AOI data, so it is rejected along with
        // empty input.
        if (contents == null || contents.length <= 1) {
            AoeLogger.verbose("AOEMSGPARSE","parserDNSRspMessage=null end");
            return null;
        }

        String[] headlineArray = contents[0].split(" ");
        // At least three space-separated tokens are needed because index 2 is read next. The
        // length check comes first so that the equals calls never index past the array.
        if (headlineArray == null || headlineArray.length <= 2 || (!headlineArray[1].equals(Config.AOP_VERSION)) ||
                (!headlineArray[0].equals("REGRSP"))) {
            AoeLogger.verbose("AOEMSGPARSE","parserDNSRspMessage=null end");
            return null;
        }

        NamedAction action = new NamedAction();
        action.type = 21;
        // Integer.valueOf throws NumberFormatException for a non-numeric status. Nothing here
        // catches it, so it leaves the method.
        action.index = Integer.valueOf(headlineArray[2]);
        AoeLogger.debug("AOEMSGPARSE","msg.mRspCode = " + action.index);

        // line contain MSEQ, index:1
        for (int i = 1; i < contents.length; i++) {
            AoeLogger.debug("AOEMSGPARSE","contents[i] = " + contents[i]);
            if (contents[i] == null || contents[i].length() <= 0) {
                continue;
            }
            // Keys are separated from values by a colon followed by a space. If a key appears on
            // more than one line, the last line wins.
            String[] tmpcontents = contents[i].split(": ");
            if (tmpcontents[0].equals("MSEQ") ) {
                action.code = Integer.valueOf(tmpcontents[1].trim());
            }

            if ( tmpcontents[0].equals("AOI") ) {
                // The AOI value is a list of KEY=VALUE pairs split on ';'. For example,
                // "PORT=80;SSLPORT=443" sets offset to 80 and length to 443. Unknown keys are
                // ignored.
                String[] aoiPrts = tmpcontents[1].trim().split(";");
                for (int j = 0; j < aoiPrts.length; j++) {
                    String[] tmpprts = aoiPrts[j].split("=");
                    if (tmpprts[0].equals("IP")) {
                        action.label = tmpprts[1];
                    }
                    if (tmpprts[0].equals("PORT")) {
                        action.offset = Integer.valueOf(tmpprts[1]);
                    }
                    if (tmpprts[0].equals("SSLPORT")) {
                        action.length = Integer.valueOf(tmpprts[1]);
                    }
                    if (tmpprts[0].equals("LOGURL")) {
                        action.tag = tmpprts[1];
                    }
                }
            }

        }

        AoeLogger.verbose("AOEMSGPARSE","parserDNSRspMessage end");
        return action;
    }

    public static Action parsePassRsp(byte[] aMsgContent) throws UnsupportedEncodingException {
        // Builds a PassRspAction of type 16 from the binary header plus a body at offset 44 that
        // holds an 8-byte DES key field followed by a zero-padded address. Each part is read only
        // when both the declared data length and the real buffer length cover it. Fields whose
        // part is missing keep their initial values.
        AoeLogger.verbose("AOEMSGPARSE","parserPASSRspMessage start");
        int length = aMsgContent.length;
        PassRspAction msg = new PassRspAction();
        msg.type = 16;

        // MSEQ = aMsgContent[4-7]
        if (length > 8) {
            byte[] mseqByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                mseqByte[i] = aMsgContent[4 + i];
            }
            msg.code = ByteUtil.bytesToInt(mseqByte, 4, false);
            AoeLogger.debug("AOEMSGPARSE","msg.mMSEQ = " + String.valueOf(msg.code));
        }
        if (length > 12) {
            // length
            byte[] lengthByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                lengthByte[i] = aMsgContent[8 + i];
            }
            int dataLength = ByteUtil.bytesToInt(lengthByte, 4, false);
            AoeLogger.debug("AOEMSGPARSE","length = " + String.valueOf(dataLength));

            // parse rspCode
            if (dataLength >= 32 && length >= 15) {
                byte[] rspByte = new byte[3];
                for (int i = 0; i < 3; i++) {
                    rspByte[i] = aMsgContent[12 + i];
                }
                msg.index = Integer.valueOf(new String(rspByte, "UTF-8"));
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mRspCode = " + msg.index);

            // dl is the number of body bytes that are both declared and present. For example,
            // dataLength 56 in a 76-byte frame gives min(56-32, 76-44) = min(24, 32) = 24 bytes
            // starting at offset 44.
            int dl = Math.min(dataLength - 32, length - 44);
            // DES key: zero-terminated within the 8 bytes from offset 44
            if (dl >= 8) {
                int keyLength = 0;
                // The key runs from offset 44 up to the first zero byte, searching at most dl
                // bytes. If no zero is found in that range, keyLength is reset to 0 and desKey
                // becomes an empty array. For example, bytes 'a','b','c',0 give a 3-byte key.
                while (keyLength < dl && aMsgContent[44 + keyLength] != 0) {
                    keyLength++;
                }
                if (keyLength >= dl) {
                    // no terminator found
                    keyLength = 0;
                }
                msg.desKey = new byte[keyLength];
                for (int i = 0; i < keyLength; i++) {
                    msg.desKey[i] = aMsgContent[44 + i];
                }
                AoeLogger.debug("AOEMSGPARSE","msg.mDESKey length = " + msg.desKey.length);
            }
            // The key field takes a fixed 8 bytes (44 to 51), so the address area always starts at
            // offset 52 whatever the key length. If dl was below 8 it turns negative here, and the
            // else branch sets csAddr to null.
            dl -= 8;
            // CS address: follows the zero padding from offset 52
            if (dl >= 16) {
                int emptyLength = 0;
                // The leading zero padding after offset 52 is skipped. The count is capped at dl,
                // so an area that is all zeros gives addrLength 0.
                for (int i = 0; i < dl && aMsgContent[52 + i] == 0; i++) {
                    emptyLength++;
                }
                AoeLogger.debug("AOEMSGPARSE","emptyLength:" + emptyLength);
                int addrLength = dl - emptyLength;
                int addrBegin = 52 + emptyLength;
                // At least 16 non-padding bytes must remain, otherwise csAddr is not assigned at
                // all. For example, dl 16 with two padding zeros leaves 14 bytes and no address.
                if (addrLength >= 16) {
                    int addrEnd = 0;
                    // The address ends at its first zero byte. If no zero appears within
                    // addrLength, exactly 16 bytes are taken.
                    while (addrEnd < addrLength && aMsgContent[addrBegin + addrEnd] != 0) {
                        addrEnd++;
                    }
                    if (addrEnd >= addrLength) {
                        // no terminator found
                        addrEnd = 16;
                    }
                    byte[] addrByte = new byte[addrEnd];
                    for (int i = 0; i < addrEnd; i++) {
                        addrByte[i] = aMsgContent[addrBegin + i];
                    }
                    msg.csAddr = new String(addrByte, "UTF-8");
                    AoeLogger.debug("AOEMSGPARSE","msg.mCsAddr = " + msg.csAddr);
                }
            } else {
                msg.csAddr = null;
            }
        }
        AoeLogger.verbose("AOEMSGPARSE","parserPASSRspMessage end");
        return msg;
    }

    /*
     * Binary response: version(3) | type(1) | MSEQ(4) | data length(4) | rsp code(3) ...,
     * the (optionally encrypted) payload starts at offset 44.
     */
    public static Action parseRegRsp(byte[] aMsgContent) throws UnsupportedEncodingException {

        // Builds a PairAction of type 2 from the shared header, a three-character response code at
        // offset 12 and a payload at offset 44. After decryption the payload is CRLF-separated
        // "KEY:value" lines: TOKEN goes to keyName, VERURL to valueText and HB to prefix. Fields
        // that are absent keep their initial values.
        AoeLogger.verbose("AOEMSGPARSE","parserRegRspMessage start:aMsgContent="+ ByteUtil.bytesToHex(aMsgContent));
        // mesage content length
        int length = aMsgContent.length;
        PairAction msg = new PairAction();
        msg.type = 2;

        // MSEQ = aMsgContent[4-7]
        if (length > 8) {
            byte[] mseqByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                mseqByte[i] = aMsgContent[4 + i];
            }
            msg.code = ByteUtil.bytesToInt(mseqByte, 4, false);
            AoeLogger.debug("AOEMSGPARSE","msg.mMSEQ = " + String.valueOf(msg.code));
        }
        if (length > 12) {
            // length
            byte[] lengthByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                lengthByte[i] = aMsgContent[8 + i];
            }
            int dataLength = ByteUtil.bytesToInt(lengthByte, 4, false);
            AoeLogger.debug("AOEMSGPARSE","length = " + String.valueOf(dataLength));

            // parse rspCode
            if (dataLength >= 32 && length >= 15) {
                byte[] rspByte = new byte[3];
                for (int i = 0; i < 3; i++) {
                    rspByte[i] = aMsgContent[12 + i];
                }
                msg.index = Integer.valueOf(new String(rspByte, "UTF-8"));
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mRspCode = " + msg.index);


            // dataLength - rspcodeLength > 0 means there data
            int dl = dataLength - 32;
            if(dl > 0 && dl <= length - 44){
                byte[] data = new byte[dl];
                for (int i = 0; i < dl; i++) {
                    data[i] = aMsgContent[44 + i];
                }

                byte[] desByte = null;
                // With an app key the payload is DES-decrypted with the session key, and any
                // exception leaves desByte null so no payload field is set. Without an app key the
                // bytes are read as plain UTF-8 text.
                if (AoeUtils.hasAppKey()) {
                    try {
                        desByte = DesUtil.decryptDes(data, Config.getSessionKey());
                    } catch (Exception e) {
                        desByte = null;
                        AoeLogger.debug("AOEMSGCONSTRUCT","postMsgContent: "+"Exception");
                    }
                } else {
                    desByte = data;
                }

                if (desByte != null) {
                    String msgData = new String(desByte, "UTF-8");
                    AoeLogger.debug("AOEMSGPARSE","decryptData msgData= " + msgData);
                    String[] lineMap = msgData.split("\r\n");
                    if (lineMap != null && lineMap.length > 0) {
                        for (int i = 0; i < lineMap.length; i++) {
                            String line = lineMap[i];
                            if(line.length() > 0 ){
                                // Each line is split on every colon, and only the first two pieces
                                // are used. Keys and values are trimmed, so "TOKEN : abc" still
                                // sets keyName to "abc".
                                String[] lines = line.split(":");
                                if (lines != null && lines.length > 1) {
                                    if (lines[0].trim().equals("TOKEN")) {
                                        msg.keyName = lines[1].trim();
                                        AoeLogger.debug("AOEMSGPARSE","msg.mToken = " + msg.keyName);
                                    }
                                    if (lines[0].trim().equals("VERURL")) {
                                        msg.valueText = lines[1].trim();
                                        AoeLogger.debug("AOEMSGPARSE","msg.mVerUrl = " + msg.valueText);
                                    }
                                    if (lines[0].trim().equals("HB")) {
                                        msg.prefix = lines[1].trim();
                                        AoeLogger.debug("AOEMSGPARSE","msg.mHB = " + msg.prefix);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        AoeLogger.verbose("AOEMSGPARSE","parserRegRspMessage end");
        return msg;
    }

    /*
     * Binary header: version(3) | type(1) | MSEQ(4) | data length(4), then the
     * (optionally encrypted) text: header lines such as SRC, SrcSP, SPName,
     * DstAPPID, MSGID, TaskId, Content-Encoding, Deliver-Type and
     * Deliver-Property, a blank line, then the payload.
     */
    public static AoeNotifyMessage parseNotify(byte[] aMsgContent) throws UnsupportedEncodingException {
        // Builds an AoeNotifyMessage of type 5 and reports the outcome in status. 401 means
        // shorter than 13 bytes, 403 means the version bytes are not 1,0,0, 407 means the declared
        // length does not fit, 408 means the Deliver-Type is missing or not numeric, and 200 means
        // success. On an early return the fields parsed so far stay set, so callers should check
        // status before using the message.
        AoeLogger.verbose("AOEMSGPARSE","parserNotifyMessage start:aMsgContent="+ ByteUtil.bytesToHex(aMsgContent));

        AoeNotifyMessage msg = new AoeNotifyMessage();
        msg.type = 5;

        int length = aMsgContent.length;
        // Thirteen bytes is the 12-byte header plus at least one more byte. This guarantees that
        // the fixed reads at offsets 4 to 11 below stay in range.
        if (length < 13) {
            msg.status = 401;
            AoeLogger.error("AOEMSGPARSE","parserNotifyMessage error: STRUCTURE INVALIDE");
            return msg;
        }

        if (!(aMsgContent[0] == 1 && aMsgContent[1] == 0 && aMsgContent[2] == 0)) {
            msg.status = 403;
            AoeLogger.error("AOEMSGPARSE","parserNotifyMessage error: VERSION WRONG");
            return msg;
        }

        // msg.mMSEQ
        byte[] mseqByte = new byte[4];
        for (int i = 0; i < 4; i++) {
            mseqByte[i] = aMsgContent[4 + i];
        }
        msg.code = ByteUtil.bytesToInt(mseqByte, 4, false);
        AoeLogger.debug("AOEMSGPARSE","msg.mMSEQ=" + String.valueOf(msg.code));

        // data length
        byte[] FourthLengthByte = new byte[4];
        for (int i = 0; i < 4; i++) {
            FourthLengthByte[i] = aMsgContent[8 + i];
        }
        int dataLength = ByteUtil.bytesToInt(FourthLengthByte, 4, false);
        AoeLogger.debug("AOEMSGPARSE","parserNotifyMessage totalLen: " + length);
        AoeLogger.debug("AOEMSGPARSE","parserNotifyMessage encryptedDataLen: " + dataLength);
        // Unlike the registration reply, the notify payload starts right after the header at
        // offset 12. It must fit in the bytes that follow. For example, a 100-byte frame accepts a
        // dataLength from 0 to 88.
        if (dataLength < 0 || length - 12 < dataLength) {
            msg.status = 407;
            AoeLogger.error("AOEMSGPARSE","parserNotifyMessage error: CONTENT LENGTH OVERFLOW");
            return msg;
        }

        byte[] data = new byte[dataLength];
        for (int i = 0; i < dataLength; i++) {
            data[i] = aMsgContent[12 + i];
        }

        byte[] desByte = null;
        // If decryption fails, msgData stays an empty string. No headers are then found, so the
        // Deliver-Type check below decides the status.
        if (AoeUtils.hasAppKey()) {
            try {
                desByte = DesUtil.decryptDes(data, Config.getSessionKey());
            } catch (Exception e) {
                desByte = null;
                AoeLogger.debug("AOEMSGCONSTRUCT","NotifyMsgContent: "+"Exception");
            }
        } else {
            desByte = data;
        }

        String msgData ="";
        if (desByte != null) {
            msgData = new String(desByte, "UTF-8");
            AoeLogger.debug("AOEMSGPARSE","msgData =" + msgData);
        }

        // 1.find end of the header block
        int contentPos = msgData.indexOf("\r\n\r\n");
        String contentData = msgData;
        if (contentPos >= 0) {
            contentData = msgData.substring(0, contentPos + 1);
        }

        // 2.find SRC position & SRC data place
        int srcPos = contentData.indexOf("SRC");
        // Each header is located by the first occurrence of its name anywhere in the block. The
        // value starts two characters after the name, skipping ": ", and ends at the next CRLF.
        // When no CRLF follows, it ends at length-1, which drops the trailing CR. For example, in
        // "MSGID: 7\r\n\r\n" the block is "MSGID: 7\r", the end is 8, the value begins at 7, and
        // the result is "7".
        if (srcPos != -1) {
            int srcEnd = contentData.indexOf("\r\n", srcPos);
            if (srcEnd == -1) {
                srcEnd = contentData.length() -1;
            }
            String srcLine = contentData.substring(srcPos, srcEnd);
            // An SRC value that starts with "APPID=" has that prefix skipped as well. For example,
            // "SRC: APPID=abc" gives src "abc". This works because the prefix is assumed to come
            // right after ": ".
            if (srcLine.indexOf("APPID=") != -1) {
                AoeLogger.debug("AOEMSGPARSE","msgData contain appid=");
                int appIdBegin = srcPos + "SRC".length() + 2 + "APPID=".length();
                msg.src = contentData.substring(appIdBegin, srcEnd);
            } else {
                int srcBegin = srcPos + "SRC".length() + 2;
                msg.src = contentData.substring(srcBegin, srcEnd);
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mSRC=" + msg.src);
        }

        // 3.find SrcSP position & SrcSP data place
        int SrcSPPos = contentData.indexOf("SrcSP");
        if (SrcSPPos != -1) {
            int SrcSPEnd = contentData.indexOf("\r\n", SrcSPPos);
            if (SrcSPEnd == -1) {
                SrcSPEnd = contentData.length() -1;
            }
            String SrcSPLine = contentData.substring(SrcSPPos, SrcSPEnd);
            // This uses the same prefix rule as SRC: "SrcSP: SPID=12" gives srcSp "12", and
            // without the prefix the whole value is kept.
            if (SrcSPLine.indexOf("SPID=") != -1) {
                AoeLogger.debug("AOEMSGPARSE","msgData contain SPID=");
                int SPIdBegin = SrcSPPos + "SrcSP".length() + 2 + "SPID=".length();
                msg.srcSp = contentData.substring(SPIdBegin, SrcSPEnd);
            } else {
                int SrcSPBegin = SrcSPPos + "SrcSP".length() + 2;
                msg.srcSp = contentData.substring(SrcSPBegin, SrcSPEnd);
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mSrcSP=" + msg.srcSp);
        }

        // 4.find SPName position & SPName data place
        int SPNamePos = contentData.indexOf("SPName");
        if (SPNamePos != -1) {
            int SPNameEnd = contentData.indexOf("\r\n", SPNamePos);
            if (SPNameEnd == -1) {
                SPNameEnd = contentData.length() -1;
            }
            String SPNameLine = contentData.substring(SPNamePos, SPNameEnd);
            // The test is for "SPName=" inside the SPName line. So "SPName: SPName=x" gives "x",
            // while "SPName: x" keeps "x" through the plain branch.
            if (SPNameLine.indexOf("SPName=") != -1) {
                AoeLogger.debug("AOEMSGPARSE","msgData contain SPName=");
                int SPNameBegin = SPNamePos + "SPName".length() + 2 + "SPName=".length();
                msg.spName = contentData.substring(SPNameBegin, SPNameEnd);
            } else {
                int SPNameBegin = SPNamePos + "SPName".length() + 2;
                msg.spName = contentData.substring(SPNameBegin, SPNameEnd);
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mSPName=" + msg.spName);
        }

        // 5.find DstAPPID position & DstAPPID data place
        int DstAPPIDPos = contentData.indexOf("DstAPPID");
        if (DstAPPIDPos != -1) {
            int DstAPPIDEnd = contentData.indexOf("\r\n", DstAPPIDPos);
            if (DstAPPIDEnd == -1) {
                DstAPPIDEnd = contentData.length() -1;
            }
            int DstAPPIDBegin = DstAPPIDPos + "DstAPPID".length() + 2;
            msg.dstAppId = contentData.substring(DstAPPIDBegin, DstAPPIDEnd);
            AoeLogger.debug("AOEMSGPARSE","msg.mDstAPPID=" + msg.dstAppId);
        }

        // 6.find MSGID position & MSGID data place
        int MsgIdPos = contentData.indexOf("MSGID");
        if (MsgIdPos != -1) {
            int MsgIdEnd = contentData.indexOf("\r\n", MsgIdPos);
            if (MsgIdEnd == -1) {
                MsgIdEnd = contentData.length() -1;
            }
            int MsgIdBegin = MsgIdPos + "MSGID".length() + 2;
            msg.msgId = contentData.substring(MsgIdBegin, MsgIdEnd);
            AoeLogger.debug("AOEMSGPARSE","msg.mMsgId=" + msg.msgId);
        }

        // 7.find TaskId position & TaskId data place
        int TaskIdPos = contentData.indexOf("TaskId");
        if (TaskIdPos != -1) {
            int TaskIdEnd = contentData.indexOf("\r\n", TaskIdPos);
            if (TaskIdEnd == -1) {
                TaskIdEnd = contentData.length() -1;
            }
            int TaskIdBegin = TaskIdPos + "TaskId".length() + 2;
            msg.taskId = contentData.substring(TaskIdBegin, TaskIdEnd);
            AoeLogger.debug("AOEMSGPARSE","msg.mTaskId=" + msg.taskId);
        }

        // 8.find Content-Encoding position & Content-Encoding data place
        int ContentEncodingPos = contentData.indexOf("Content-Encoding");
        if (ContentEncodingPos != -1) {
            int ContentEncodingEnd = contentData.indexOf("\r\n", ContentEncodingPos);
            if (ContentEncodingEnd == -1) {
                ContentEncodingEnd = contentData.length() -1;
            }
            int ContentEncodingBegin = ContentEncodingPos + "Content-Encoding".length() + 2;
            msg.contentEncoding = contentData.substring(ContentEncodingBegin, ContentEncodingEnd);
            AoeLogger.debug("AOEMSGPARSE","msg.mContentEncoding=" + msg.contentEncoding);
        }

        // 9.find Deliver-Type position & Deliver-Type data place
        int DeliverTypePos = contentData.indexOf("Deliver-Type");
        if (DeliverTypePos != -1) {
            int DeliverTypeEnd = contentData.indexOf("\r\n", DeliverTypePos);
            if (DeliverTypeEnd == -1) {
                DeliverTypeEnd = contentData.length() -1;
            }
            int DeliverTypeBegin = DeliverTypePos + "Deliver-Type".length() + 2;
            String deliverTypeStr = contentData.substring(DeliverTypeBegin, DeliverTypeEnd);
            // A non-numeric Deliver-Type becomes 0 instead of throwing, which makes the 408 check
            // below reject the message.
            try {
                msg.deliverType = Integer.valueOf(deliverTypeStr);
            } catch(NumberFormatException e) {
                msg.deliverType = 0;
                AoeLogger.error("AOEMSGPARSE","msg.mDeliverType is not correct, e:" + e);
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mDeliverType=" + msg.deliverType);
        }

        // deliver type is wrong
        if (msg.deliverType == 0) {
            msg.status = 408;
            AoeLogger.debug("AOEMSGPARSE","Noti deliver type is not correct");
            return msg;
        }

        // 10. Deliver-Property is only read when the deliver type is not 1
        if (msg.deliverType != 1) {
            // find Deliver-Property position & Deliver-Property data place
            int DeliverPropertyPos = contentData.indexOf("Deliver-Property");
            if (DeliverPropertyPos != -1) {
                int DeliverPropertyEnd = contentData.indexOf("\r\n", DeliverPropertyPos);
                if (DeliverPropertyEnd == -1) {
                    DeliverPropertyEnd = contentData.length() -1;
                }
                int DeliverPropertyBegin = DeliverPropertyPos + "Deliver-Property".length() + 2;
                msg.deliverProperty = contentData.substring(DeliverPropertyBegin, DeliverPropertyEnd);
                AoeLogger.debug("AOEMSGPARSE","msg.mDeliverProperty length=" + msg.deliverProperty.length());
            }
        }

        // Without a blank line the message has no payload, and content is left untouched even
        // though status becomes 200.
        if (contentPos != -1) {
            // payload follows the blank line
            msg.content = msgData.substring(contentPos + 4);
            if (msg.content.endsWith("\r\n")) {
                msg.content = msg.content.substring(0, msg.content.length() -1);
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mContent= " + msg.content);
        }
        msg.status = 200;
        AoeLogger.verbose("AOEMSGPARSE","parserNotifyMessage end");
        return msg;
    }

    // Deliver-Property JSON; string values are Base64 encoded
    public static AoeNotiProperty parseNotiProperty(int aMsgType, String aProperty) throws UnsupportedEncodingException {
        AoeLogger.verbose("AOEMSGPARSE","parseNotiMsgProperty start");
        AoeNotiProperty property = new AoeNotiProperty();
        try {
            JSONObject object = new JSONObject(aProperty);
            if (aMsgType == 6) {
                String UrlBase64 = object.getString("URL");
                byte[] url6 = Base64.decode(UrlBase64, Base64.DEFAULT);
                property.url = new String(url6,"UTF-8");
                AoeLogger.debug("AOEMSGPARSE","property.mUrl = " + property.url);
            } else {
                // optInt yields 0 when msgtype is absent, which takes the Text branch. Only
                // msgtype 1 reads the image field.
                property.msgType = object.optInt("msgtype");
                //parse Text|image
                if (property.msgType ==1){
                   String imageBase64= object.getString("image");
                    byte[] image = Base64.decode(imageBase64, Base64.DEFAULT);
                    // An image that decodes to zero bytes leaves property.image unassigned and
                    // does not set an empty string.
                    if (image != null && (image.length>0) ){
                        property.image= new String(image,"UTF-8");
                        AoeLogger.debug("AOEMSGPARSE","property.mImage = " + property.image);
                    }
                }else{
                    String TextBase64= object.getString("Text");
                    byte[] Text = Base64.decode(TextBase64, Base64.DEFAULT);
                    property.text = new String(Text,"UTF-8");
                    AoeLogger.debug("AOEMSGPARSE","property.mText = " + property.text);
                }
                //isRing
                property.isRing = object.getBoolean("isRing");
                AoeLogger.debug("AOEMSGPARSE","property.mIsRing = " + property.isRing);
                //isVibrate
                property.isVibrate = object.getBoolean("isVibrate");
                AoeLogger.debug("AOEMSGPARSE","property.mIsVibrate = " + property.isVibrate);
                if (aMsgType == 3) {
                    String UrlBase64 = object.getString("URL");
                    byte[] url = Base64.decode(UrlBase64, Base64.DEFAULT);
                    property.url = new String(url,"UTF-8");
                    AoeLogger.debug("AOEMSGPARSE","property.mUrl = " + property.url);
                }
                if (aMsgType == 5) {
                    String TitleBase64 = object.getString("title");
                    byte[] title = Base64.decode(TitleBase64, Base64.DEFAULT);
                    property.title = new String(title,"UTF-8");
                    // type is a plain JSON integer. title and URL are Base64 text like the other
                    // string fields.
                    property.type = object.getInt("type");
                    //parse url
                    String UrlBase64 = object.getString("URL");
                    byte[] url = Base64.decode(UrlBase64, Base64.DEFAULT);
                    property.url = new String(url,"UTF-8");
                }
                if (aMsgType == 4) {
                    String ContentBase64=object.getString("content");
                    byte[] content = Base64.decode(ContentBase64, Base64.DEFAULT);
                    property.content= new String(content,"UTF-8");
                    AoeLogger.debug("AOEMSGPARSE", "property.mContent = " + property.content);
                }
                //parse openPage
                if (aMsgType == 2 ) {
                    // openPage is read as plain text without Base64 decoding.
                    property.openPage= object.optString("openPage");
                    if (property.openPage != null ){
                        AoeLogger.debug("AOEMSGPARSE", "property.mOpenPage = " + property.openPage);
                    }
                }
                //parse appName
                String appName=object.optString("appname");
                if (appName != null && appName.length()>0) {
                    byte[] appNameB=Base64.decode(appName,Base64.DEFAULT);
                    property.appName= new String(appNameB,"UTF-8");
                    AoeLogger.debug("AOEMSGPARSE", "property.mAppName = " + property.appName);
                }
            }
        } catch (JSONException e) {
            property = null;
            e.printStackTrace();
            AoeLogger.error("AOEMSGPARSE","Parse noti msg property error, e: " + e);
        }
        AoeLogger.verbose("AOEMSGPARSE","parseNotiMsgProperty end");
        return property;
    }
	
	/**
	 * Builds an IndexAction of type 4. The response code in index is set to 200 whenever the frame
	 * is longer than 8 bytes, and no code is read from the frame. The data-length field is decoded
	 * only for the log.
	 */
	public static IndexAction  parseActivateRsp(byte[] aMsgContent) {
        AoeLogger.verbose("AOEMSGPARSE","parserActivateRspMessage start:aMsgContent="+ ByteUtil.bytesToHex(aMsgContent));
        int length = aMsgContent.length;
        IndexAction msg = new IndexAction();
		msg.type = 4;
		
		if (length > 8) {
			byte[] mseqByte = new byte[4];
			for (int i = 0; i < 4; i++) {
				mseqByte[i] = aMsgContent[4 + i];
			}
			msg.code = ByteUtil.bytesToInt(mseqByte, 4, false);
			AoeLogger.debug("AOEMSGPARSE","msg.mMSEQ = " + String.valueOf(msg.code));
			msg.index= 200;
		}
		
		  if (length > 12) {
			      byte[] lengthByte = new byte[4];
			      for (int i = 0; i < 4; i++) {
			        	lengthByte[i] = aMsgContent[8 + i];
			      }
                 int dataLength = ByteUtil.bytesToInt(lengthByte, 4, false);
                 AoeLogger.debug("AOEMSGPARSE","length = " + String.valueOf(dataLength));
	 	  }
		
		  AoeLogger.verbose("AOEMSGPARSE","parserActivateRspMessage end");
		  return msg;
	}	
    /**
     * Returns the data-length field from bytes 8 to 11 without building an Action. It returns 0
     * for null input or input shorter than the 12-byte header, so 0 also stands for "unknown".
     */
    public static int readLength(byte[] readByte){
        int dataLength = 0;
        if(readByte != null  && readByte.length >= 12){
            byte[] lengthByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                lengthByte[i] = readByte[8 + i];
            }
            dataLength = ByteUtil.bytesToInt(lengthByte, 4, false);
            AoeLogger.debug("AOEMSGPARSE","length = " + String.valueOf(dataLength));
        }
        return dataLength;
    }

    /**
     * A bye frame must be exactly the 12-byte header with no body, otherwise status is 401. A
     * wrong version gives 403. On success only code is set, and status keeps its initial value.
     */
    public static Action parseBye(byte[] aMsgContent) {
        AoeLogger.verbose("AOEMSGPARSE","parserByeMessage start:aMsgContent="+ ByteUtil.bytesToHex(aMsgContent));

        Action msg = new Action();
        msg.type = 9;
        int length = aMsgContent.length;
        if (length != 12) {
            msg.status = 401;
            AoeLogger.error("AOEMSGPARSE","parserByeMessage error: STRUCTURE INVALIDE");
            return msg;
        }

        if (!(aMsgContent[0] == 1 && aMsgContent[1] == 0 && aMsgContent[2] == 0)) {
            msg.status = 403;
            AoeLogger.error("AOEMSGPARSE","parserByeMessage error: VERSION WRONG");
            return msg;
        }

        // msg.mMSEQ
        byte[] mseqByte = new byte[4];
        for (int i = 0; i < 4; i++) {
            mseqByte[i] = aMsgContent[4 + i];
        }
        msg.code = ByteUtil.bytesToInt(mseqByte, 4, false);
        AoeLogger.debug("AOEMSGPARSE","msg.mMSEQ=" + String.valueOf(msg.code));

        AoeLogger.verbose("AOEMSGPARSE","parserByeMessage end");
        return msg;
    }
    
    /**
     * Builds an IndexAction of type 8 from the header. It uses the same MSEQ and three-character
     * response-code rules as parseRegRsp, but reads no payload. index is left unchanged when the
     * frame is too short or the declared length is under 32.
     */
    public static IndexAction  parsePostRsp(byte[] aMsgContent) throws UnsupportedEncodingException {
        AoeLogger.verbose("AOEMSGPARSE","parserPostRspMessage start:aMsgContent="+ ByteUtil.bytesToHex(aMsgContent));
        int length = aMsgContent.length;
        IndexAction msg = new IndexAction();
        msg.type = 8;
        
        if (length > 8) {
            byte[] mseqByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                mseqByte[i] = aMsgContent[4 + i];
            }
            msg.code = ByteUtil.bytesToInt(mseqByte, 4, false);

            AoeLogger.debug("AOEMSGPARSE","msg.mMSEQ = " + String.valueOf(msg.code));
        }
      //parse rspcode
        if (length > 12) {
            byte[] lengthByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                lengthByte[i] = aMsgContent[8 + i];
            }
            int dataLength = ByteUtil.bytesToInt(lengthByte, 4, false);
            AoeLogger.debug("AOEMSGPARSE","length = " + String.valueOf(dataLength));
           
            // parse rspCode
            if (dataLength >= 32 && length >= 15) {
                byte[] rspByte = new byte[3];
                for (int i = 0; i < 3; i++) {
                    rspByte[i] = aMsgContent[12 + i];
                }
                msg.index = Integer.valueOf(new String(rspByte, "UTF-8"));
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mRspCode = " + msg.index);

        }
       
        AoeLogger.verbose("AOEMSGPARSE","parserPostRspMessage end");
        return msg;
    }
    // PUSH_STATE_RSP
    public static IndexAction  parsePushStateRsp(byte[] aMsgContent) throws UnsupportedEncodingException {
        // Builds an IndexAction of type 12 and reads MSEQ and the response code exactly as
        // parsePostRsp does. The type value is the only difference between the two.
        AoeLogger.verbose("AOEMSGPARSE","parserPushStateRspMessage start:aMsgContent="+ ByteUtil.bytesToHex(aMsgContent));
        int length = aMsgContent.length;
        IndexAction msg = new IndexAction();
        msg.type = 12;
        
        if (length > 8) {
            byte[] mseqByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                mseqByte[i] = aMsgContent[4 + i];
            }
            msg.code = ByteUtil.bytesToInt(mseqByte, 4, false);

            AoeLogger.debug("AOEMSGPARSE","msg.mMSEQ = " + String.valueOf(msg.code));
        }
      //parse rspcode
        if (length > 12) {
            byte[] lengthByte = new byte[4];
            for (int i = 0; i < 4; i++) {
                lengthByte[i] = aMsgContent[8 + i];
            }
            int dataLength = ByteUtil.bytesToInt(lengthByte, 4, false);
            AoeLogger.debug("AOEMSGPARSE","length = " + String.valueOf(dataLength));
           
            // parse rspCode
            if (dataLength >= 32 && length >= 15) {
                byte[] rspByte = new byte[3];
                for (int i = 0; i < 3; i++) {
                    rspByte[i] = aMsgContent[12 + i];
                }
                msg.index = Integer.valueOf(new String(rspByte, "UTF-8"));
            }
            AoeLogger.debug("AOEMSGPARSE","msg.mRspCode = " + msg.index);

        }
       
        AoeLogger.verbose("AOEMSGPARSE","parserPushStateRspMessage end");
        return msg;
    }
}
