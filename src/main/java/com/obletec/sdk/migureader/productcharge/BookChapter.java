/*
 * Serializable chapter record holding identity, name, local path, URL, download flag, sizes,
 * content ID and status. It is filled either by the all-fields constructor or by the no-argument
 * constructor plus setters, and its getters and setters pass values through unchanged.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * 章节对象
 */
public class BookChapter implements Serializable
{
    /**
     * Fixed serial version; changing it makes previously serialized chapters fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String chapter_id;
    private String chapter_name;
    private String local_path;
    private String url;
    /**
     * Download state is kept as a String, not a boolean, so callers must compare text values.
     */
    private String is_downloaded;
    /**
     * Sizes are boxed Integers and stay null until set; unboxing an unset size throws
     * NullPointerException.
     */
    private Integer totoal_size;
    private Integer download_size;
    private String content_id;
    private String chapter_status;

    /**
     * Arguments map one to one onto fields in declaration order, so swapping two String arguments
     * still compiles but stores values in the wrong fields.
     */
    public BookChapter(String chapter_id, String chapter_name, String local_path, String url,
            String is_downloaded, Integer totoal_size, Integer download_size, String content_id,String chapter_status)
    {
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.local_path = local_path;
        this.url = url;
        this.is_downloaded = is_downloaded;
        this.totoal_size = totoal_size;
        this.download_size = download_size;
        this.content_id = content_id;
        this.chapter_status = chapter_status;
    }
    
    /**
     * Leaves every field null, so each value must be supplied through its setter.
     */
    public BookChapter()
    {
    }
    
    public String getChapter_id()
    {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id)
    {
        this.chapter_id = chapter_id;
    }

  
    public String getChapter_name()
    {
        return chapter_name;
    }

    
    public void setChapter_name(String chapter_name)
    {
        this.chapter_name = chapter_name;
    }

    public String getLocal_path()
    {
        return local_path;
    }

    public void setLocal_path(String local_path)
    {
        this.local_path = local_path;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public String getIs_downloaded()
    {
        return is_downloaded;
    }

    public void setIs_downloaded(String is_downloaded)
    {
        this.is_downloaded = is_downloaded;
    }

    /**
     * Returns null, not zero, when no total size was set.
     */
    public Integer getTotoal_size()
    {
        return totoal_size;
    }

    public void setTotoal_size(Integer totoal_size)
    {
        this.totoal_size = totoal_size;
    }

    public Integer getDownload_size()
    {
        return download_size;
    }

    public void setDownload_size(Integer download_size)
    {
        this.download_size = download_size;
    }

    public String getContent_id()
    {
        return content_id;
    }

    public void setContent_id(String content_id)
    {
        this.content_id = content_id;
    }
    
    public String getChapter_status()
    {
        return chapter_status;
    }
    
    public void setChapter_status(String chapter_status)
    {
        this.chapter_status = chapter_status;
    }

}
