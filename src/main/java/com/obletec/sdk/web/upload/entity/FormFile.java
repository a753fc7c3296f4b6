/*
 * Describes one file for the multipart upload: it holds the File and supplies the filename, a part
 * name that is always "images", and fixed octet-stream and binary values for the part headers.
 */
package com.obletec.sdk.web.upload.entity;

import java.io.File;
import java.io.Serializable;

public class FormFile implements Serializable {
    
    /**  
    * 上传文件的名称
     */  
    private String filename = "default-file.jpg";
    
    private String parameterName = "images";
    /**  
      *  文本类型
     */  
    private final String contentType = "application/octet-stream";
    
    /**  
      * 二进制流
     */  
    private final String encoding = "binary";
    
    private File file;
    
    /**
     * With a non-null file, the filename becomes its absolute path; with null it stays
     * "default-file.jpg", and the presenter skips such entries.
     */
    public FormFile(File file){
        if(file != null){
            this.filename = file.getAbsolutePath();
        }
        this.file = file;
    }
    
    public File getFile() {
        return file;
    }
    
    public void setFile(File file) {
        this.file = file;
    }
    
    public String getFilname(){
        return this.filename;
    }
    
    /**
     * The index is ignored, so every file gets the same part name.
     */
    public String getParameterName(Integer fileCount){
        return this.parameterName;
    }
    
    public String getContentType(){
        return this.contentType;
    }
    
    public String getEncoding(){
        return this.encoding;
    }
}
