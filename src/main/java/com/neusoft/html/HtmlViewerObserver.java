package com.neusoft.html;

import com.neusoft.reader.page.Image;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.TextParagraph;

/** 客户端需要实现的功能 */
public interface HtmlViewerObserver {

    /** 处理单页数据 */
    void handlePageEntry(PageModel content);

    /** 获取下一段的数据 */
    TextParagraph needMoreData(boolean param);

    /** 开始处理图片资源 */
    void processImage(Image style, String url);

    /** 处理当前状态 */
    void processStatus(int status);
    
}
