/*
 * Builds the XML body of the request that adds a user bookmark, and adds any header map passed in
 * by the caller to the request headers. setRequestParams copies the IDs, position, markType, a
 * header map stored under the key hesders, addTime and quote from a Bundle. getParamsBody then
 * always writes the IDs and position, writes addTime and quote only when non-null, and writes
 * markType only when it is nonzero. Quote text is escaped before it is written. For result code 0
 * the response is parsed by the XML helper, and every other case falls back to the base presenter.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;

import java.util.HashMap;

/**
 * 添加用户书签接口封装
 * 
 */
public class AddUserBookmarkPresenter extends ObleTecXmlPresenter
{
    /** 内容ID */
    public String contentID;
    /** 章节ID */
    public String chapterID;
    /** 阅读位置 */
    public int position;
    /** 添加时间 */
    private String addTime;
    /** 摘录 */
    private String quote;
    /** 书签类型，为0时不填 */
    public int markType;
    /** 自定义请求头 */
    public HashMap<String, String> mHeaders;
    
    public AddUserBookmarkPresenter(int type, RequestResultListener listener, Class<?> clazz)
    {
        super(type, listener, clazz);
    }
    
    /**
     * @param params 参数 contentID chapterID position markType hesders addTime quote
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setRequestParams(Bundle params)
    {
        contentID = params.getString("contentID");
        chapterID = params.getString("chapterID");
        position = params.getInt("position");
        // getInt returns 0 for a missing key, and 0 keeps the markType element out of the body.
        markType = params.getInt("markType");
        // The cast is unchecked, which is why the method carries the suppression. A missing key
        // leaves mHeaders null, and addCustomHeaders skips a null map. A serializable value that
        // is not a HashMap would throw ClassCastException here.
        mHeaders = (HashMap<String, String>) params.getSerializable("hesders");
        // addTime and quote stay null when absent, and null keeps their elements out of the body.
        addTime = params.getString("addTime");
        quote = params.getString("quote");
    }
    
    @Override
    public String getParamsBody()
    {
        StringBuilder paramStringBuilder = new StringBuilder();
        paramStringBuilder.append("<Request>");
        paramStringBuilder.append("<").append("AddUserBookmarkReq").append(">");
        paramStringBuilder.append("<").append("Bookmark").append(">");
        // contentId
        paramStringBuilder.append("<").append("contentID").append(">");
        paramStringBuilder.append(contentID);
        paramStringBuilder.append("</").append("contentID").append(">");
        // chapterId
        paramStringBuilder.append("<").append("chapterID").append(">");
        paramStringBuilder.append(chapterID);
        paramStringBuilder.append("</").append("chapterID").append(">");
        // position
        paramStringBuilder.append("<").append("position").append(">");
        paramStringBuilder.append(position);
        paramStringBuilder.append("</").append("position").append(">");
        // addTime
        if (addTime != null)
        {
            paramStringBuilder.append("<").append("addTime").append(">");
            paramStringBuilder.append(addTime);
            paramStringBuilder.append("</").append("addTime").append(">");
        }
        // quote 摘录
        if (quote != null)
        {
            paramStringBuilder.append("<").append("quote").append(">");
            // Example: the quote Tom's "note" goes out as <quote>Tom&apos;s
            // &quot;note&quot;</quote>. The other values in this body are appended without
            // escaping.
            paramStringBuilder.append(escapeXml(quote));
            paramStringBuilder.append("</").append("quote").append(">");
        }
        // markType is written after Bookmark closes, so it is a direct child of AddUserBookmarkReq
        // and not part of the Bookmark element.
        paramStringBuilder.append("</").append("Bookmark").append(">");
        // markType
        if (markType != 0)
        {
            paramStringBuilder.append("<").append("markType").append(">");
            paramStringBuilder.append(markType);
            paramStringBuilder.append("</").append("markType").append(">");
        }
        paramStringBuilder.append("</").append("AddUserBookmarkReq").append(">");
        paramStringBuilder.append("</").append("Request").append(">");
        
        return paramStringBuilder.toString();
    }
    
    /**
     * 转义摘录文本中的XML特殊字符
     */
    private static String escapeXml(String text)
    {
        // & must be replaced first, otherwise the & of an already written &lt; would become
        // &amp;lt;. For example, a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
    
    @Override
    public void addCustomHeaders()
    {
        if (this.mHeaders != null)
        {
            // putAll overwrites any header with the same name that is already in the base map.
            // When no map was given, nothing is added.
            super.mHeaders.putAll(this.mHeaders);
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Only chapterID, contentID and position take part, matching equals. markType, addTime,
        // quote and the headers do not affect equality.
        result = prime * result + ((chapterID == null) ? 0 : chapterID.hashCode());
        result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
        result = prime * result + position;
        return result;
    }
    
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        AddUserBookmarkPresenter other = (AddUserBookmarkPresenter) obj;
        if (chapterID == null)
        {
            if (other.chapterID != null)
            {
                return false;
            }
        }
        else if (!chapterID.equals(other.chapterID))
        {
            return false;
        }
        if (contentID == null)
        {
            if (other.contentID != null)
            {
                return false;
            }
        }
        else if (!contentID.equals(other.contentID))
        {
            return false;
        }
        if (position != other.position)
        {
            return false;
        }
        return true;
    }

    /**
     * 本接口解析自定义
     * @param resultCode
     * @param resultData
     * @return
     */
    @Override
    protected Object parseSuccessResultByCustom(String resultCode, String resultData)
    {
        try
        {
            // 返回码为 0 时自行解析
            if ("0".equals(resultCode))
            {
                // For code 0 the caller receives whatever readXML returns, not what the base parse
                // would build from resultData.
                return new XML().readXML(resultData);
            }
        }
        catch(Exception e)
        {
            // 解析异常时忽略，继续走父类流程
        }
        // resultCode 不为 0 或解析异常时，沿父类主流程走
        return super.parseSuccessResultByCustom(resultCode, resultData);
    }
    
    @Override
    public String getReqName()
    {
        return "addUserBookmark";
    }
    
    @Override
    public String getRequestURL()
    {
        // Returns null and puts no parameters in the URL, unlike DeleteBookmarkPresenter, which
        // builds its query string here.
        return null;
    }
}
