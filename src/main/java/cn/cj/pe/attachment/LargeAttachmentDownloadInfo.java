/*
 * Resolves download addresses for large attachments in two server round trips. The first request,
 * keyed by group ids, returns the file list. Its entries are matched to the given attachments by
 * name to fill attId, attSize, remainTime and sendId. The second request, sent per attachment with
 * its groupId and sendId, returns the address that is stored as attUrl. Constructing an instance
 * starts the work at once through getInfo. Progress is reported only through
 * AttachmentInfoListener. The shared state is the per-instance reply cache and the isEnd and
 * downloadFailed flags, which decide when success is reported.
 */
package cn.cj.pe.attachment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.task.AsyncTask;

import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LargeAttachmentDownloadInfo {

    private final static String TAG = LargeAttachmentDownloadInfo.class.getSimpleName();
    /**
     * Caches the raw reply of the file-list request per group-id string, so a repeated request for
     * the same key within this instance skips the network.
     */
    @NonNull
    private HashMap<String, String> groupIdsMap = new HashMap<>();
    private String groupIds;
    private List<LargeAttachment> largeAttachments;
    private AttachmentInfoListener listener;
    private boolean isEnd;//是否结束,供单个下载判断使用，处理到最后一个附件时才为true.
    /**
     * Set by parseLargeAttachmentDownload when a download-address reply is not S_OK or cannot be
     * parsed. It is cleared only at the start of getInfo's work, and while set it blocks every
     * success callback.
     */
    private boolean downloadFailed;

    /**
     * A null groupIds becomes an empty string, which selects per-attachment mode in getInfo.
     * largeAttachments must be non-null, because both modes iterate over it.
     */
    public LargeAttachmentDownloadInfo(String groupIds,
                                       List<LargeAttachment> largeAttachments, AttachmentInfoListener listener) {
        this.groupIds = groupIds == null ? "" : groupIds;
        this.largeAttachments = largeAttachments;
        this.listener = listener;
        getInfo();
    }

    public void getInfo() {
        // Runs the work through the project's AsyncTask by calling execute, so the constructor
        // returns before any request is made.
        new AsyncTask() {
            @Override
            public void doWork() {
                downloadFailed = false;
                // An empty groupIds means each attachment is handled on its own, using its own
                // groupId. Otherwise a single batch call covers the whole list.
                if (TextUtils.isEmpty(groupIds)) {
                    for (int i = 0; i < largeAttachments.size(); i++) {
                        LargeAttachment largeAttachment = largeAttachments.get(i);
                        String groupId = largeAttachment.getGroupId();
                        // isEnd is raised before the last attachment is handled, so the doWork
                        // call for that item is the one allowed to report success.
                        if (i == largeAttachments.size() - 1) {
                            isEnd = true;
                        }
                        if (!TextUtils.isEmpty(groupId)) {
                            LargeAttachmentDownloadInfo.this.doWork(groupId, largeAttachment);
                        } else if (isEnd && !downloadFailed && listener != null) {
                            listener.success("", largeAttachments);
                        }
                    }
                } else {
                    LargeAttachmentDownloadInfo.this.doWork(groupIds, null);
                }
            }
        }.execute();
    }

    /**
     * Synchronized, so calls on one instance run one at a time and the cache and flags are not
     * touched concurrently. It reports started, fetches and parses the file list when needed,
     * requests download addresses, then reports success or error. Any exception from XML building
     * or parsing ends the call with an error whose code is "Exception".
     */
    public synchronized void doWork(String groupIds, LargeAttachment largeAttachment) {
        try {
            if (listener != null) {
                listener.started(groupIds);
            }
            /* 获取大附件下载信息 */
            //如果单个下载并且获取到了大附件ID，就不再获取大附件信息，如果未获取到大附件ID，则获取大附件信息。
            if (largeAttachment == null || TextUtils.isEmpty(largeAttachment.getSendId())) {
                String returnstr;
                //如果内存中存储了groupid，就不再重复访问网络获取数据
                if (groupIdsMap.containsKey(groupIds)) {
                    returnstr = groupIdsMap.get(groupIds);
                } else {
                    HashMap<String, String> hsmssss = new HashMap<>();
                    // 对应节点 名称 值
                    hsmssss.put("groupIds", groupIds);
                    String data = writeXMLString(hsmssss);
                    if (DevConfig.DEVELOP) {
                        LogUtil.e(TAG, data);
                    }
                    String url2 = "http://storage.example/file/disk?func=file:downLoadInitNew&sid=&rnd=0.08370117284357548&randnum=0.6552997233811766";
                    //发送Http请求
                    returnstr = sendHttp(url2, data);
                    // The reply is stored even before it is checked, so the next call with the
                    // same key reuses it as it is.
                    groupIdsMap.put(groupIds, returnstr);
                    LogicLog.i("LargeDownload", " getLargeInfo result =  " + returnstr);
                }
                //获取大附件信息
                if (!TextUtils.isEmpty(returnstr)) {
                    // An empty reply, which is what sendHttp returns after a failure it has
                    // already reported, skips parsing entirely.
                    parseLargeAttachmentInfo(groupIds, returnstr, largeAttachment);
                }
            }

            //单个下载
            if (largeAttachment != null) {
                // Single mode: one address request built from this attachment's own groupId and
                // sendId.
                HashMap<String, String> hsmssss = new HashMap<>();
                // 获取下载地址
                hsmssss.put("groupId", largeAttachment.getGroupId());
                hsmssss.put("sendIds", largeAttachment.getSendId());
                String data = writeXMLString(hsmssss);
                LogicLog.i("LargeDownload", " getLargeInfo xml =  " + data);
                if (DevConfig.DEVELOP) {
                    LogUtil.e(TAG, data);
                }
                String url2 = "http://storage.example/file/disk?func=file:fileBatDownload&sid=&rnd=0.8891757170204073&randnum=0.5075779918115586";
                //发送Http请求
                String returnstr = sendHttp(url2, data);
                if (DevConfig.DEVELOP) {
                    LogUtil.e(TAG, returnstr);
                }
                //解析Json，获取大附件下载地址
                parseLargeAttachmentDownload(largeAttachment, returnstr);
                //单个下载完成，并且全部任务完成，才返回成功
                if (isEnd && !downloadFailed) {
                    // Earlier attachments stay silent; only the final one, with no failed address
                    // step during this run, reports success. Its first argument is an empty
                    // string, and it carries the whole list.
                    if (listener != null) {
                        listener.success("", largeAttachments);
                    }
                }
            } else {
                //批量下载
                for (int i = 0; i < largeAttachments.size(); i++) {
                    // In batch mode each attachment is still sent with its own groupId and sendId,
                    // not the combined groupIds string.
                    LargeAttachment largeAttachment2 = largeAttachments.get(i);
                    HashMap<String, String> hsmssss = new HashMap<>();
                    // 获取下载地址
                    hsmssss.put("groupId", largeAttachment2.getGroupId());
                    hsmssss.put("sendIds", largeAttachment2.getSendId());
                    String data = writeXMLString(hsmssss);
                    if (DevConfig.DEVELOP) {
                        LogUtil.e(TAG, data);
                    }
                    String url2 = "http://storage.example/file/disk?func=file:fileBatDownload&sid=&rnd=0.8891757170204073&randnum=0.5075779918115586";
                    //发送Http请求
                    String returnstr = sendHttp(url2, data);
                    if (DevConfig.DEVELOP) {
                        LogUtil.e(TAG, returnstr);
                    }
                    //解析Json，获取大附件下载地址
                    parseLargeAttachmentDownload(largeAttachment2, returnstr);
                }
                // Batch success carries the groupIds argument and the whole list, but only when
                // none of the per-attachment address steps failed.
                if (listener != null && !downloadFailed) {
                    listener.success(groupIds, largeAttachments);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("LargeDownload", " getLargeInfo Exception =  " + e.getMessage());
            if (listener != null) {
                listener.error(groupIds, "Exception", e.getMessage());
            }
        }
    }

    /**
     * 解析附件下载地址Json字符串
     */
    private void parseLargeAttachmentDownload(@NonNull LargeAttachment largeattachment, String resultInfo) {
        // Expects a JSON object with "code" and "summary". A missing key or an empty reply, such
        // as from a failed sendHttp, throws JSONException, which marks the run as failed and
        // reports an error. Errors report the instance's groupIds field, not the id passed to
        // doWork.
        try {
            JSONObject json = new JSONObject(resultInfo);
            String code = json.getString("code");
            String summary = json.getString("summary");
            //成功
            if ("S_OK".equalsIgnoreCase(code)) {
                // Only a case-insensitive "S_OK" stores the returned imageUrl as the attachment's
                // attUrl.
                largeattachment.setAttUrl(json.getString("imageUrl"));
            } else {
                downloadFailed = true;
                if (listener != null) {
                    listener.error(groupIds, code, summary);
                }
            }
        } catch (JSONException e) {
            downloadFailed = true;
            e.printStackTrace();
            if (listener != null) {
                listener.error(groupIds, "Exception", e.getMessage());
            }
        }
    }

    /**
     * 获取大附件信息
     */
    private void parseLargeAttachmentInfo(String groupIds, String returnstr, LargeAttachment largeAttachment) {
        // On "S_OK", reads var.fileList and copies fileFid, fileSize, remainTime and sendId onto
        // the matching attachment. A non-S_OK code or malformed JSON is reported to the listener
        // but does not set downloadFailed.
        try {
            if (DevConfig.DEVELOP) {
                LogUtil.e(TAG, returnstr);
            }
            JSONObject json = new JSONObject(returnstr);
            String code = json.getString("code");
            String summary = json.getString("summary");
            //成功
            if ("S_OK".equalsIgnoreCase(code)) {
                JSONObject var = json.getJSONObject("var");
                JSONArray fileList = var.getJSONArray("fileList");
                //循环列表，组装数据
                for (int i = 0; i < fileList.length(); i++) {
                    JSONObject mails = fileList.getJSONObject(i);
                    String fileName = mails.getString("fileName");
                    String fileFid = mails.getString("fileFid");//获取大附件ID
                    String fileSize = mails.getString("fileSize");
                    mails.getString("groupId");
                    String remainTime = mails.getString("remainTime");
                    String sendId = mails.getString("sendId");
                    //只更新当前下载的对象
                    if (largeAttachment != null) {
                        String attName = largeAttachment.getAttName();
                        // A match is either the exact name, or a server fileName that contains the
                        // local name up to its last dot. For example, attName "report.v2.pdf" has
                        // the stem "report.v2", which matches "report.v2(1).pdf". A name without a
                        // dot matches only exactly, and a later matching entry overwrites an
                        // earlier one.
                        if (fileName.equals(attName) || (attName != null && attName.lastIndexOf(".") >= 0 && fileName.contains(attName.substring(0, attName.lastIndexOf("."))))) {
                            largeAttachment.setAttId(fileFid);
                            largeAttachment.setRemainTime(remainTime);
                            largeAttachment.setAttSize(fileSize);
                            largeAttachment.setSendId(sendId);
                        }
                    } else {
                        //循环，每一条数据都进行匹配
                        for (LargeAttachment mLargeAttachment : largeAttachments) {
                            // Batch mode checks every file entry against every attachment with the
                            // same rule. Empty names skip the stem test, so one entry can update
                            // several attachments.
                            String attName = mLargeAttachment.getAttName();
                            if (fileName.equals(attName) ||
                                    (!TextUtils.isEmpty(attName)
                                            && attName.lastIndexOf(".") >= 0
                                            && fileName.contains(attName.substring(0, attName.lastIndexOf("."))))) {
                                mLargeAttachment.setAttId(fileFid);
                                mLargeAttachment.setAttSize(fileSize);
                                mLargeAttachment.setRemainTime(remainTime);
                                mLargeAttachment.setSendId(sendId);
                            }
                        }
                    }
                }
            } else {
                // A non-S_OK reply passes its code and summary straight to the listener.
                if (listener != null) {
                    listener.error(groupIds, code, summary);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.error(groupIds, "Exception", e.getMessage());
            }
        }
    }

    /**
     * HashMap 转 生成XML
     */
    public static String writeXMLString(@NonNull HashMap<String, String> hsmDataSource) throws ParserConfigurationException, TransformerException {
        // Builds an <object> root with one <string name="key">value</string> child per map entry,
        // in HashMap iteration order. A null value is written as the text "null".
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.newDocument();
        // 创建根元素
        Element root = doc.createElement("object");
        doc.appendChild(root);
        // 设置属性
        Element key = null;
        for (Map.Entry<String, String> entry : hsmDataSource.entrySet()) {
            key = doc.createElement("string");
            key.setAttribute("name", entry.getKey());
            root.appendChild(key);
            key.appendChild(doc.createTextNode(String.valueOf(entry.getValue())));
        }
        DOMSource domSource = new DOMSource(doc);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        OutputStreamWriter ow = new OutputStreamWriter(outStream);
        StreamResult result = new StreamResult(ow);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        transformer.transform(domSource, result);
        // Inserts a newline between every pair of adjacent tags, so each element sits on its own
        // line in the request body.
        return outStream.toString().replace("><", ">\n<");
    }

    /**
     * 发送请求
     */
    private String sendHttp(String url, @NonNull String data) {
        // POSTs the XML body as UTF-8 and returns the whole response text on HTTP 200. On any
        // other status or IOException, it reports an error to the listener and returns an empty
        // string. The text is appended only after the body has been fully read, so a partial body
        // is never returned.
        StringBuffer sb = new StringBuffer();
        try {
            URL url1 = new URL(url);
            URLConnection con = url1.openConnection();
            HttpURLConnection httpCon = (HttpURLConnection) con;
            // Only connecting is limited, to 5000 ms; no read timeout is set here.
            httpCon.setConnectTimeout(5000);
            httpCon.setRequestMethod("POST");
            httpCon.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            httpCon.setRequestProperty("Accept-Language", "zh-CN");
            //打开输出流
            OutputStream output = httpCon.getOutputStream();
            //请求参数(基于服务器端解析xml方式)
            DataOutputStream dataout = new DataOutputStream(output);
            //注意编码格式
            dataout.write(data.getBytes("UTF-8"));
            dataout.flush();
            dataout.close();
            //判断请求是否成功
            int code = httpCon.getResponseCode();
            if (code == 200) {
                InputStream input = httpCon.getInputStream();
                byte[] b = new byte[2048];
                int len = 0;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies the body in 2048-byte chunks until read returns -1, then decodes it all
                // at once with the platform default charset.
                while ((len = input.read(b)) != -1) {
                    bos.write(b, 0, len);
                }
                sb.append(bos.toString());
                input.close();
            } else {
                if (listener != null) {
                    String resultCode = httpCon.getResponseMessage();
                    // The error code becomes "HTTP:" plus the status, for example "HTTP:404", and
                    // the message is the server's reason phrase.
                    String message = "HTTP:" + code;
                    listener.error(groupIds, message, resultCode);
                }
            }
            httpCon.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.error(groupIds, "Exception", e.getMessage());
            }
        }
        return sb.toString();
    }

    /**
     * The first argument of each callback is the group-id string of the request, not an attachment
     * uuid. Single-mode success passes an empty string, and error can be called several times in
     * one run.
     */
    public interface AttachmentInfoListener {
        void started(String uuid);

        void error(String uuid, String errorCode, String errorMessage);

        void success(String uuid, List<LargeAttachment> largeAttachments);

    }

}
