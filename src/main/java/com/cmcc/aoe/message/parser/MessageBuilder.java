/*
 * Serializes outgoing protocol messages into byte arrays. The binary builders share one frame:
 * three version bytes from versionBytes, one type byte, a four-byte sequence number from
 * msgNumberBytes, a four-byte parameter length, then the parameter block. Each builder allocates
 * the exact total size first and then fills it with a running position index. Parameter blocks
 * come from the private helpers: a fixed 32-byte response-code field, a flagged UID field, or
 * CRLF-separated text headers. The text headers are DES-encrypted with Config.getSessionKey()
 * whenever AoeUtils.hasAppKey() is true. createDnsRegMessage instead returns a plain-text request
 * whose headers are built by toHeaderString.
 */
package com.cmcc.aoe.message.parser;

import com.cmcc.aoe.connection.AoeUtils;
import com.cmcc.aoe.data.ByteUtil;
import com.cmcc.aoe.data.Config;
import com.cmcc.aoe.data.DesUtil;
import com.cmcc.aoe.log.AoeLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds no fields and every builder is static, so the builders share no state and can be called in
 * any order.
 */
public class MessageBuilder {
    
    public MessageBuilder() {}
    
    /**
     * Joins each entry as "key: value\r\n" with no trailing blank line; callers add the
     * terminating "\r\n" themselves. A null map yields an empty string.
     */
    public static String toHeaderString(HashMap headers){
        String result="";
        if(headers!=null){
            String key;
            String tmp_str="";
            // HashMap iteration order is unspecified, so the header lines may come out in any
            // order. Receivers of this text must not depend on line order.
            for(Iterator it= headers.keySet().iterator(); it.hasNext();){
                key=(String)it.next();
                // Keys and values are cast to String, so a map holding any other type throws
                // ClassCastException here.
                tmp_str=key+": "+(String)headers.get(key)+"\r\n";
                result+=tmp_str;
            }

        }
        return result;
    }
    
    /*****************创建发送AOE的系统消息*********************/
    
    //系统消息版本号字段
    private static byte[] versionBytes(){
        // A fresh array is built on every call, so callers may copy it into their frame without
        // sharing it.
        byte[] aopVersionBytes={0x1, 0x0, 0x0};
        AoeLogger.debug("AOEMSGCONSTRUCT", "aopVersionBytes: "+ByteUtil.bytesToHex(aopVersionBytes));
        return aopVersionBytes;
    }
    
    //系统消息请求号字段
    private static byte[] msgNumberBytes(int MSEQValue){
        // Always four bytes wide, which is what the frame's fixed sequence-number slot relies on.
        byte[] msgNumberBytes=ByteUtil.intToBytes(MSEQValue,4,true);
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgNumberBytes: "+ByteUtil.bytesToHex(msgNumberBytes));
        return msgNumberBytes;
    }
    
    //系统消息返回码字段
    private static byte[] responseCodeBytes(int RespCode) throws UnsupportedEncodingException{
        String msgResultStr=null;
        // Codes outside this table leave msgResultStr as null, and the concatenation below then
        // appends the text "null" after the number.
        switch (RespCode) {
            case 200:
                msgResultStr=" OK";
                break;
            case 401:
                msgResultStr=" InvalidStructure";
                break;
            case 402:
                msgResultStr=" WrongLength";
                break;
            case 403:
                msgResultStr=" WrongVersion";
                break;
            case 404:
                msgResultStr=" MseqDuplicate";
                break;
            case 405:
                msgResultStr=" WrongParameterWords";
                break;
            case 406:
                msgResultStr=" WrongParameterFormate";
                break;
            case 407:
                msgResultStr=" LengthOverflow";
                break;
            case 408:
                msgResultStr=" WrongImsi";
                break;
        }
        
        // The code and its text are joined, for example 200 becomes "200 OK", which is 6 bytes.
        // The longest entry, "406 WrongParameterFormate", is 25 bytes, so every listed code fits
        // the 32-byte field.
        byte[] temp0 = (Integer.toString(RespCode)+msgResultStr).getBytes("UTF-8");
        // The field is fixed at 32 bytes, and the unused tail stays zero. For 200, that is 6 text
        // bytes followed by 26 zero bytes.
        byte[] msgResultBytes=new byte[32];
        System.arraycopy(temp0, 0, msgResultBytes, 0, temp0.length);
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgDigestResultBytes: "+ByteUtil.bytesToHex(msgResultBytes));
        return msgResultBytes;
    }
    
    //系统消息中控制信息字段的UID字段
    private static byte[] uidBytes(String str, boolean hasEncode) throws UnsupportedEncodingException{
        byte[] infoBytes=str.getBytes("UTF-8");
        // The field is the string bytes plus two bytes: a leading flag and a trailing byte that is
        // never written, so it stays zero. For "abc" the result is 5 bytes: flag, 'a', 'b', 'c',
        // 0.
        byte[] uidBytes=new byte[2+infoBytes.length];
        // The flag is 0 when hasEncode is true and 1 otherwise.
        if(hasEncode) uidBytes[0]=0x0;
        else uidBytes[0]=0x1;
        
        System.arraycopy(infoBytes, 0, uidBytes, 1, infoBytes.length);
        AoeLogger.debug("AOEMSGCONSTRUCT", "uidBytes: "+ByteUtil.bytesToHex(uidBytes));
        return uidBytes;
    }
    
    //相关系统消息的消息内容字段
    private static byte[] postContentBytes(FileAction aPostMsg) throws UnsupportedEncodingException{
        // The DST header is filled from sourceName, not from targetName.
        String mSrc = "DST: " + aPostMsg.sourceName + "\r\n";
        String mApp = "DstAPPID: " + aPostMsg.targetName + "\r\n";
        String mCont = "Content-Encoding: " + aPostMsg.mimeType + "\r\n\r\n";
        
        byte[] mSrcBytes=mSrc.getBytes("UTF-8");
        byte[] mAppBytes=mApp.getBytes("UTF-8");
        byte[] mContBytes=mCont.getBytes("UTF-8");
        byte[] contentData = aPostMsg.content;
        // The length counts the raw content bytes before any encryption below, so it describes the
        // plaintext body.
        String clen = "Content-Length: " + contentData.length + "\r\n";
        byte[] clenBytes=clen.getBytes("UTF-8");
        
        // The buffer size is the sum of the five pieces, so the copy loops below fill it exactly
        // with no spare bytes.
        byte[] mMsgBytes=new byte[mSrcBytes.length+mAppBytes.length+mContBytes.length+contentData.length+clenBytes.length];
        int lable = 0;
        for(int i=0;i<mSrcBytes.length;i++){
            mMsgBytes[lable] = mSrcBytes[i];
            lable++;
        }
        for(int j=0;j<mAppBytes.length;j++){
            mMsgBytes[lable] = mAppBytes[j];
            lable++;
        }
        // Content-Length is written before Content-Encoding because the Content-Encoding line ends
        // with the blank line that closes the header block. The raw content must immediately
        // follow that blank line.
        for(int k=0;k<clenBytes.length;k++){
            mMsgBytes[lable] = clenBytes[k];
            lable++;
        }
        for(int m=0;m<mContBytes.length;m++){
            mMsgBytes[lable] = mContBytes[m];
            lable++;
        }
        for(int n=0;n<contentData.length;n++){
            mMsgBytes[lable] = contentData[n];
            lable++;
        }
        
        byte[] msgContent = null;
        // With an app key the whole header-plus-body block is DES-encrypted with the session key.
        // If encryption throws, the exception is only logged and null is returned.
        if (AoeUtils.hasAppKey()) {
            try {
                msgContent = DesUtil.encryptDes(mMsgBytes, Config.getSessionKey());
            } catch (Exception e) {
                AoeLogger.debug("AOEMSGCONSTRUCT", "postMsgContent: Exception");
            }
        }else{
            msgContent=mMsgBytes;
        }
        if (msgContent != null)
            AoeLogger.debug("AOEMSGCONSTRUCT", "postMsgContent: " + ByteUtil.bytesToHex(msgContent));
        return msgContent;
    }
    
    //Push_state相关系统消息的消息内容字段
    private static byte[] pushStateContentBytes(UrlAction aPushState) throws UnsupportedEncodingException{
        // The block is a single DST header carrying the URL, followed by the blank line. It is
        // encrypted under the same app-key rule as the post content.
        String pushState = "DST: " + aPushState.url + "\r\n\r\n";
        byte[] pushStateMsgBytes = pushState.getBytes("UTF-8");
        byte[] msgContent=null;
        if(AoeUtils.hasAppKey()){
            try {
                msgContent=DesUtil.encryptDes(pushStateMsgBytes, Config.getSessionKey());
            } catch (Exception e) {
                AoeLogger.debug("AOEMSGCONSTRUCT", "msgPushStateContentBytes: Exception");
            }
        }else{
            msgContent=pushStateMsgBytes;
        }
        if (msgContent!=null){
            AoeLogger.debug("AOEMSGCONSTRUCT", "msgPushStateContentBytes: "+ByteUtil.bytesToHex(msgContent));
        }
        return msgContent;
    }
    
    //Send:RegRequest 
    private static byte[] regContentBytes(ConfigAction aMsg) throws UnsupportedEncodingException{
        String paramStr="";
        AoeLogger.debug("AOEMSGCONSTRUCT", "aMsg.mHasPhoneCard:" + aMsg.visible);
        // The IMSI line, taken from summary, is included only when visible is true. visible also
        // selects the UID flag in createRegMessage, so the two stay in step.
        if(aMsg.visible){
            paramStr="IMSI: "+aMsg.summary+"\r\n";
            AoeLogger.debug("AOEMSGCONSTRUCT", "aMsg.mIMSI:" + aMsg.summary);
        }
    
        paramStr+="APN: "+aMsg.source+"\r\n";
        AoeLogger.debug("AOEMSGCONSTRUCT", "aMsg.mAccepted:" + aMsg.target);
        paramStr+="ACCEPTED: "+aMsg.target+"\r\n";
        // path is appended raw after the ACCEPTED line, with no header name, and is then followed
        // by the closing blank line.
        String msgStr=paramStr+aMsg.path+"\r\n\r\n";
        
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgStr:" + msgStr);
        byte[] mMsgBytes=msgStr.getBytes("UTF-8");
        AoeLogger.verbose("AOEMSGCONSTRUCT", "msgData=" + ByteUtil.bytesToHex(mMsgBytes));
        byte[] msgContent=null;
        // On an encryption failure the error is logged and null is returned instead of the
        // plaintext.
        if(AoeUtils.hasAppKey()){
            try {
                msgContent=DesUtil.encryptDes(mMsgBytes, Config.getSessionKey());
            } catch (Exception e) {
                AoeLogger.error("AOEMSGCONSTRUCT", "msgRegContentBytes: Exception:"+e.toString());
            }
        }else{
            msgContent=mMsgBytes;
        }
        if (msgContent!=null){
            AoeLogger.debug("AOEMSGCONSTRUCT", "msgRegContentBytes: "+ByteUtil.bytesToHex(msgContent));
        }
        return msgContent;
    }
    
    //Send:ActivateRequest 
    public static byte[] createActivateMessage(AoeMessage aMsg) {
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createActivateMessage start");
        AoeLogger.debug("AOEMSGCONSTRUCT", "MSEQ: " + Integer.toString(aMsg.code));
        byte[] aopVersionBytes = versionBytes();
        // Type 0x3 carries no parameters, so the length field is encoded zero. The frame is 3 + 1
        // + 4 + 4 = 12 bytes.
        byte amsgTypeByte = (byte) 0x3;
        byte[] msgNumberBytes = msgNumberBytes(aMsg.code);
        byte[] emptyParamBytes = ByteUtil.intToBytes(0, 4, true);
        byte[] mMsgBytes = new byte[aopVersionBytes.length + 1 + msgNumberBytes.length + emptyParamBytes.length];
        int position = 0;
        for (int i = 0; i < aopVersionBytes.length; i++) {
            mMsgBytes[position] = aopVersionBytes[i];
            position++;
        }
        mMsgBytes[position] = amsgTypeByte;
        position++;
        for (int j = 0; j < msgNumberBytes.length; j++) {
            mMsgBytes[position] = msgNumberBytes[j];
            position++;
        }
        for (int n = 0; n < emptyParamBytes.length; n++) {
            mMsgBytes[position] = emptyParamBytes[n];
            position++;
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgByte: " + ByteUtil.bytesToHex(mMsgBytes));
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createActivateMessage end");
        return mMsgBytes;
    }
    
    
  //系统消息：创建Bye消息
    public static byte[] createByeMessage(AoeMessage aMsg, int apiCode) throws UnsupportedEncodingException{
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createByeMessage begin");
        AoeLogger.debug("AOEMSGCONSTRUCT", "MSEQ: "+Integer.toString(aMsg.code));
        byte[] aopVersionBytes=versionBytes();
        byte amsgTypeByte=(byte)0xa;
        // The response text always fills 32 bytes, so the length field is 32 and the Bye frame is
        // 3 + 1 + 4 + 4 + 32 = 44 bytes, typed 0xa.
        byte[] msgResultBytes=responseCodeBytes(apiCode);
        byte[] msgNumberBytes=msgNumberBytes(aMsg.code);
        byte[] paramLengthBytes=ByteUtil.intToBytes(msgResultBytes.length, 4, true);
        byte[] mMsgBytes=new byte[aopVersionBytes.length+1+msgResultBytes.length+msgNumberBytes.length+paramLengthBytes.length];
        int position=0;
        for(int i=0;i<aopVersionBytes.length;i++){
            mMsgBytes[position]=aopVersionBytes[i];
            position++;
        }
        mMsgBytes[position]=amsgTypeByte;
        position++;
        // The write order is sequence number, then length, then result, which differs from the
        // order in the size sum above. Only the total size matters for the allocation.
        for(int j=0;j<msgNumberBytes.length;j++){
            mMsgBytes[position]=msgNumberBytes[j];
            position++;
        }
        for(int k=0;k<paramLengthBytes.length;k++){
            mMsgBytes[position]=paramLengthBytes[k];
            position++;
        }
        for(int m=0;m<msgResultBytes.length;m++){
            mMsgBytes[position]=msgResultBytes[m];
            position++;
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgByte: "+ByteUtil.bytesToHex(mMsgBytes));
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createByeMessage end");
        return mMsgBytes;
    }
    
    //系统消息：创建服务端对通知消息的响应消息
    public static byte[] createNotiRespMessage(AoeNotifyMessage aMsg, int apiCode) throws UnsupportedEncodingException{
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createNotiRespMessage start");
        AoeLogger.debug("AOEMSGCONSTRUCT", "the RespCode: "+Integer.toString(apiCode));
        AoeLogger.debug("AOEMSGCONSTRUCT", "MSEQ: "+Integer.toString(aMsg.code));
        byte[] aopVersionBytes=versionBytes();
        // Type 0x6 frame with the same 44-byte layout as the Bye message; only the type byte
        // differs.
        byte amsgTypeByte=(byte)0x6;
        byte[] msgResultBytes=responseCodeBytes(apiCode);
        byte[] msgNumberBytes=msgNumberBytes(aMsg.code);
        byte[] paramLengthBytes=ByteUtil.intToBytes(msgResultBytes.length, 4, true);
        byte[] mMsgBytes=new byte[aopVersionBytes.length+1+msgResultBytes.length+msgNumberBytes.length+paramLengthBytes.length];
        int position=0;
        for(int i=0;i<aopVersionBytes.length;i++){
            mMsgBytes[position]=aopVersionBytes[i];
            position++;
        }
        mMsgBytes[position]=amsgTypeByte;
        position++;
        for(int j=0;j<msgNumberBytes.length;j++){
            mMsgBytes[position]=msgNumberBytes[j];
            position++;
        }
        for(int k=0;k<paramLengthBytes.length;k++){
            mMsgBytes[position]=paramLengthBytes[k];
            position++;
        }
        for(int m=0;m<msgResultBytes.length;m++){
            mMsgBytes[position]=msgResultBytes[m];
            position++;
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgByte: "+ByteUtil.bytesToHex(mMsgBytes));
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createNotiRespMessage end");
        return mMsgBytes;
    }
  //系统消息：创建push_sslpass消息
    public static byte[] createSslPassMessage(TextAction aPushMsg) throws UnsupportedEncodingException {
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createSSLAOIPassMessage start");
        byte[] aopVersionBytes = versionBytes();
        // The type is taken from the message and cast to byte, so only its low 8 bits reach the
        // frame.
        byte amsgTypeByte = (byte) aPushMsg.type;
        byte[] uidBytes = uidBytes(aPushMsg.text, aPushMsg.enabled);
        byte[] msgNumberBytes = msgNumberBytes(aPushMsg.code);

        byte[] paramLengthBytes=null;
        byte[] mMsgBytes=null;
        byte[] mLabelBytes = null;
        // When enabled, the label bytes follow the UID field and one extra byte is reserved after
        // them. The UID flag byte is 0 in this case.
        if(aPushMsg.enabled){
            mLabelBytes = aPushMsg.label.getBytes("UTF-8");
            // The length field counts the UID bytes plus a fixed 16, independent of the label's
            // actual byte count. For text "abc" the UID is 5 bytes, so the field encodes 21.
            paramLengthBytes = ByteUtil.intToBytes(uidBytes.length+16, 4, true);
            // The final +1 reserves a byte after the label that is never written and so stays
            // zero.
            int all_length=aopVersionBytes.length + 1 + uidBytes.length + msgNumberBytes.length
                + paramLengthBytes.length+mLabelBytes.length+1;
            mMsgBytes=new byte[all_length];
        }else{
            // Without the label, the length field counts only the UID field, for example 5 for
            // "abc".
            paramLengthBytes = ByteUtil.intToBytes(uidBytes.length, 4, true);
            int all_length=aopVersionBytes.length + 1 + uidBytes.length + msgNumberBytes.length
            + paramLengthBytes.length;
            mMsgBytes=new byte[all_length];
        }
        
        int position = 0;
        for (int i = 0; i < aopVersionBytes.length; i++) {
            mMsgBytes[position] = aopVersionBytes[i];
            position++;
        }
        mMsgBytes[position] = amsgTypeByte;
        position++;
        for (int j = 0; j < msgNumberBytes.length; j++) {
            mMsgBytes[position] = msgNumberBytes[j];
            position++;
        }
        for (int k = 0; k < paramLengthBytes.length; k++) {
            mMsgBytes[position] = paramLengthBytes[k];
            position++;
        }
        for (int m = 0; m < uidBytes.length; m++) {
            mMsgBytes[position] = uidBytes[m];
            position++;
        }
        // The label is appended only in the enabled branch. The mLabelBytes check mirrors the
        // branch that allocated space for it.
        if(aPushMsg.enabled && mLabelBytes!=null){
            for (int n = 0; n < mLabelBytes.length; n++) {
                mMsgBytes[position] = mLabelBytes[n];
                position++;
            } 
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msg = " + ByteUtil.bytesToHex(mMsgBytes));
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createSSLAOIPassMessage end");
        return mMsgBytes;
    }
    
    //系统消息，AOE发送post消息
    public static byte[] createPostMessage(FileAction aPostMsg) throws UnsupportedEncodingException{
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createPostMessage start");
        AoeLogger.debug("AOEMSGCONSTRUCT", "MSEQ: "+Integer.toString(aPostMsg.code));
        byte[] aopVersionBytes=versionBytes();
        byte amsgTypeByte=(byte)0x7;
        byte[] msgNumberBytes=msgNumberBytes(aPostMsg.code);
        // The length field is taken from the possibly encrypted block, so it reflects the bytes
        // actually sent rather than the plaintext size.
        byte[] paramContentBytes=postContentBytes(aPostMsg);
        byte[] paramLengthBytes=ByteUtil.intToBytes(paramContentBytes.length, 4, true);
        byte[] msgByte=new byte[aopVersionBytes.length+1+
              msgNumberBytes.length+paramLengthBytes.length+paramContentBytes.length];
        int position=0;
        for(int i=0;i<aopVersionBytes.length;i++){
            msgByte[position]=aopVersionBytes[i];
            position++;
        }
        msgByte[position]=amsgTypeByte;
        position++;
        for(int j=0;j<msgNumberBytes.length;j++){
            msgByte[position]=msgNumberBytes[j];
            position++;
        }
        for(int k=0;k<paramLengthBytes.length;k++){
            msgByte[position]=paramLengthBytes[k];
            position++;
        }
        for(int m=0;m<paramContentBytes.length;m++){
            msgByte[position]=paramContentBytes[m];
            position++;
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgByte: "+ByteUtil.bytesToHex(msgByte));
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createPostMessage end");
        return msgByte;
    }

    //系统消息：创建push_state消息
    public static byte[] createPushStateMessage(UrlAction aPushMsg) throws UnsupportedEncodingException{
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createPushStateMessage start");
        AoeLogger.debug("AOEMSGCONSTRUCT", "MSEQ: "+Integer.toString(aPushMsg.code));
        byte[] aopVersionBytes=versionBytes();
        // The push-state type comes from the message, not from a constant, so one builder serves
        // whatever type the caller sets.
        byte amsgTypeByte=(byte)aPushMsg.type;
        byte[] msgNumberBytes=msgNumberBytes(aPushMsg.code);
        byte[] paramContentBytes=pushStateContentBytes(aPushMsg);
        
        byte[] paramLengthBytes=ByteUtil.intToBytes(paramContentBytes.length, 4, true);
        byte[] msgByte=new byte[aopVersionBytes.length+1+
              msgNumberBytes.length+paramLengthBytes.length+paramContentBytes.length];
        int position=0;
        for(int i=0;i<aopVersionBytes.length;i++){
            msgByte[position]=aopVersionBytes[i];
            position++;
        }
        msgByte[position]=amsgTypeByte;
        position++;
        for(int j=0;j<msgNumberBytes.length;j++){
            msgByte[position]=msgNumberBytes[j];
            position++;
        }
        for(int k=0;k<paramLengthBytes.length;k++){
            msgByte[position]=paramLengthBytes[k];
            position++;
        }
        for(int m=0;m<paramContentBytes.length;m++){
            msgByte[position]=paramContentBytes[m];
            position++;
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgByte: "+ByteUtil.bytesToHex(msgByte));
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createPushStateMessage end");
        return msgByte;
    }
    
    //创建DNS注册消息
    public static byte[] createDnsRegMessage(FlagAction flag) throws UnsupportedEncodingException{
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createDNSRegMessage start");
        // This is a text request line, not a binary frame: "REG " plus Config.AOP_VERSION, then
        // CRLF-terminated headers.
        String pathName="REG "+Config.AOP_VERSION+"\r\n";
        HashMap headers=new HashMap();
        headers.put("LID", flag.value);
        // When flag is true, TYPE is "1" and an IMSI header is added from key. Otherwise TYPE is
        // "0" and no IMSI header is sent.
        if(flag.flag){
            headers.put("TYPE", "1");
            headers.put("IMSI", flag.key);
        }else{
            headers.put("TYPE", "0");
        }
        headers.put("MSEQ", String.valueOf(flag.code));
        pathName+=MessageBuilder.toHeaderString(headers);
        // This blank line ends the header block, because toHeaderString does not add one.
        pathName+="\r\n";
        AoeLogger.debug("AOEMSGCONSTRUCT", "msg = "+pathName);
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createDNSRegMessage end");
        return pathName.getBytes("UTF-8");
    }
    
    //创建Reg消息    
    public static byte[] createRegMessage(ConfigAction aMsg) throws UnsupportedEncodingException{
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createRegMessageFromAOEToAOI start");
        AoeLogger.debug("AOEMSGCONSTRUCT", "MSEQ: "+Integer.toString(aMsg.code));
        byte[] aopVersionBytes=versionBytes();
        byte amsgTypeByte=(byte)aMsg.type;
        // The UID text comes from title2, and visible sets the flag byte. visible also controls
        // whether regContentBytes adds the IMSI line.
        byte[] UIDBytes=uidBytes(aMsg.title2, aMsg.visible);
        byte[] msgNumberBytes=msgNumberBytes(aMsg.code);
        byte[] paramBytes=regContentBytes(aMsg);
        
        // The length field spans both the UID field and the parameter block. For example, a 5-byte
        // UID and 40 parameter bytes encode 45.
        byte[] paramLengthBytes=ByteUtil.intToBytes(UIDBytes.length+paramBytes.length, 4, true);
        byte[] msgByte=new byte[aopVersionBytes.length+1+
              UIDBytes.length+msgNumberBytes.length+paramBytes.length+paramLengthBytes.length];
        // This value is used only in the log line below.
        int message_len=msgByte.length;
        int position=0;
        for(int i=0;i<aopVersionBytes.length;i++){
            msgByte[position]=aopVersionBytes[i];
            position++;
        }
        msgByte[position]=amsgTypeByte;
        position++;
        for(int j=0;j<msgNumberBytes.length;j++){
            msgByte[position]=msgNumberBytes[j];
            position++;
        }
        for(int k=0;k<paramLengthBytes.length;k++){
            msgByte[position]=paramLengthBytes[k];
            position++;
        }
        // The UID field is written before the parameter block, right after the length field,
        // matching the span that the length field covers.
        for(int m=0;m<UIDBytes.length;m++){
            msgByte[position]=UIDBytes[m];
            position++;
        }
        for(int n=0;n<paramBytes.length;n++){
            msgByte[position]=paramBytes[n];
            position++;
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgByte: "+ByteUtil.bytesToHex(msgByte));
        AoeLogger.debug("AOEMSGCONSTRUCT", "len: "+message_len);
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createRegMessageFromAOEToAOI end");
        return msgByte;
    }

}
