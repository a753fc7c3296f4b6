/*
 * Builds the upload request that sends comment pictures as a multipart/form-data body.
 * setRequestParams has to run first: it fills the identity, page and commentary fields and turns
 * the path list into FormFile entries. getPostByteArrayEntity then writes a leading line end, an
 * XML part named "lat" made by getParams and getXMLParams, one binary part per file, and the
 * closing delimiter. addCustomHeaders declares the same BOUNDARY in the Content-Type header, so
 * the header and the body must always use that one constant.
 */
package com.obletec.sdk.web.upload;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.web.upload.entity.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：UploadUserCommentPicPresenter类
 * 描述：上传用户评论图片协议处理类
 */
public class UploadUserCommentPicPresenter extends ObleTecXmlPresenter{
    
    /**  
      * identityId 
     */  
    private String identityId;
    
    /**  
      * pageId 
     */  
    private String pageId;
    
    /**  
      * contentType 
     */  
    private String contentType = "6";
    
    /**  
      * commentary 
     */  
    private String commentary;
    
    /**  
      * isCommentType 
     */  
    private String isCommentType = "0";
    
    /**  
      * formFileList 
     */  
    private List<FormFile> formFileList;
    
    /**  
      * PREFIX 
     */  
    private static final String PREFIX = "--", LINE_END = "\r\n";
    
    /**  
    	* 边界标识符
     */  
    private static final String BOUNDARY = "OCqxMF6-JxtxoMDHmoG5W5eY9MGRsTBp";
    

    
    /**
     * Both constructors only forward to ObleTecXmlPresenter; no field is set here.
     */
    public UploadUserCommentPicPresenter(int scope,
            RequestResultListener listener, Class<?> resultClass) {
        super(scope, listener, resultClass);
    }
    
    public UploadUserCommentPicPresenter(int requestMethod, Class<?> resultClass) {
        super(requestMethod, resultClass);
    }
    
    @Override
    public String getReqName() {
        // Request name reported to the network layer for this call.
        return "uploadUserCommentPic";
    }
    
    @Override
    public void setRequestParams(Bundle params) {
        // Missing Bundle keys leave these fields null; escapeXml passes null through, and
        // StringBuilder.append then writes the text "null" into the XML.
        identityId = params.getString("identityId");
        pageId = params.getString("pageId");
        commentary = params.getString("commentary");
        List<String> fileList = params.getStringArrayList("filePathList");
        
        // Without "filePathList", formFileList stays null; building the body then throws in the
        // loop, the catch logs it, and getPostByteArrayEntity returns null.
        if (fileList != null) {
            formFileList = new ArrayList<FormFile>();
            for (int i = 0; i < fileList.size(); i++) {
                // Paths are only wrapped here; whether each file exists is discovered when it is
                // opened while the body is written.
                File file = new File(fileList.get(i));
                FormFile formFile = new FormFile(file);
                formFileList.add(formFile);
            }
        }
    }
    
    @Override
    public Object getParamsBody() {
        return null;
    }
    
    @Override
    public byte[] getPostByteArrayEntity() {
        byte[] entity = null;
        ByteArrayOutputStream outSteam = null;
        try {
            outSteam = new ByteArrayOutputStream();
            
            StringBuffer sb = null;
            
            // A line end is written before the first delimiter, so the body opens with CRLF
            // followed by "--" and the boundary.
            outSteam.write(LINE_END.getBytes());
            
            //写入参数
            outSteam.write(getParams().getBytes());

            //写入图片
            for(int i = 0; i < formFileList.size(); i++){
                FormFile formFile = formFileList.get(i);
                // Entries whose file is null are skipped and add no part.
                if(formFile.getFile() != null){
                    /**
                     * 当文件不为空，把文件包装并且上传
                     */
                    sb = new StringBuffer();
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINE_END);
                    // Every part is named "images" because getParameterName ignores the index, and
                    // the filename sent is the file's absolute path.
                    sb.append("Content-Disposition: form-data;" + "name=" + "\"" + formFile.getParameterName(i) + "\";" + "filename=" + "\"" + formFile.getFilname() + "\""  + LINE_END);
                    sb.append("Content-Type: " + formFile.getContentType() + LINE_END);
                    sb.append("Content-Transfer-Encoding: "
                            + formFile.getEncoding() + LINE_END);
                    sb.append(LINE_END);
                    
                    // The part headers are encoded with the platform default charset.
                    outSteam.write(sb.toString().getBytes());

                    // The file is copied in 1024-byte chunks. An open or read failure ends the
                    // whole build, and the method returns null instead of a partial body.
                    InputStream input = new FileInputStream(formFile.getFile());
                    byte[] buffer = new byte[1024];
                    int len;
                    while((len = input.read(buffer))!= -1){
                        outSteam.write(buffer,0,len);
                    }
                    input.close();
                    // The line end after the file bytes comes before the next part's delimiter.
                    outSteam.write(LINE_END.getBytes());
                }
            }
            //结束报文
            outSteam.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
            entity = outSteam.toByteArray();
            
        } catch (Exception e) {
            // Any failure, such as a null list or an unreadable file, is only logged, and entity
            // stays null.
            e.printStackTrace();
        } finally {
            try {
                if (outSteam != null) {
                    outSteam.close();
                    outSteam = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }
    
    /**
     * 函数名：getParams
     * 功能描述：生成包含XML请求参数的表单段
     * @return String
     */
    private String getParams() {
        // The single text part is named "lat" and carries the XML request as UTF-8 text marked
        // 8bit.
        StringBuilder sb = new StringBuilder();

        // After the XML come two line ends, and the next file part or the closing delimiter
        // follows them.
        sb.append(PREFIX)
                .append(BOUNDARY)
                .append(LINE_END)
                .append("Content-Disposition: form-data; name=\"lat\""
                        + LINE_END)
                .append("Content-Type: text/plain; charset=UTF-8" + LINE_END)
                .append("Content-Transfer-Encoding: 8bit" + LINE_END)
                .append(LINE_END).append(this.getXMLParams())
                .append(LINE_END).append(LINE_END);

        return sb.toString();
    }
    
    /**
     * 函数名：getXMLParams
     * 功能描述：生成XML格式的请求参数
     * @return StringBuilder
     */
    private StringBuilder getXMLParams(){
        StringBuilder sb = new StringBuilder();
        // contentType is always "6", isCommentType is always "0", and srcBookReviewId is always
        // sent empty; only the three user-supplied values are escaped.
        sb.append("<Request>").
            append("<UploadUserCommentPicReq>")
                .append("<identityId>")
                    .append(escapeXml(identityId))
                .append("</identityId>")
                .append("<pageId>")
                    .append(escapeXml(pageId))
                .append("</pageId>")
                .append("<contentType>")
                    .append(contentType)
                .append("</contentType>")
                .append("<commentary>")
                    .append(escapeXml(commentary))
                .append("</commentary>")
                .append("<isCommentType>")
                    .append(isCommentType)
                .append("</isCommentType>")
                .append("<srcBookReviewId>")
                .append("</srcBookReviewId>")
            .append("</UploadUserCommentPicReq>")
        .append("</Request>");
        
        return sb;
    }
    
    private static String escapeXml(String s) {
        // "&" is replaced first so the entities added afterwards are not escaped twice, for
        // example "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, since the values
        // only appear as element text.
        return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    
    @Override
    public void addCustomHeaders() {
        // The boundary put into this header has to equal BOUNDARY in the body, or the server
        // cannot split the parts.
        super.addCustomHeaders();
        mHeaders.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
    }
}
