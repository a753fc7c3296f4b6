package com.neusoft.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.neusoft.html.view.ad.AdManager;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.HtmlParseType;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.SelectDrawMode;
import com.neusoft.reader.page.SelectedContent;
import com.neusoft.reader.page.TextParagraph;

import java.util.List;

/** 对外提供的接口 */
public interface LayoutView {

    /** 计算语音朗读的区域 */
    int calculateVoiceArea(int start, int end, int offset, boolean next);

    /** 清理布局对象 */
    void clear();

    /** 清理页面内容 */
    void clearPage(PageModel content);

    /** 清除语音区域 */
    void clearVoiceArea();

    /** 绘制书籍批注 */
    void drawBookAnnotations(Canvas canvas, PageModel info, boolean yes);

    /** 绘制选区对象 */
    void drawTextSelector(Canvas canvas);

    /** 获取指定文字的可视区域 */
    RectF getCharacterRect(int offset);

    /** 获取当前显示页的总字数 */
    int getCurPageWordCount();

    /** 获取可显示的高度 */
    float getDrawHeight();

    /** 获取区域的可显示宽度 */
    float getDrawWidth();

    /** 获取布局库的内部对象 */
    Object getLayoutLibrary();

    /** 获取行高 */
    float getLineHeight();
    
    /** 获取行间距 */
    float getLineSpace();

    /** 获取控件在界面中的位置 */
    int[] getLocation();

    /** 获取应用的画笔对象 */
    Paint getPaint();

    /** 获取指定段落的内容 */
    SelectedContent getParaContent(int offset);

    /** 获取文字所在段落的结束位置 */
    int getParaEndPosition(int offset, boolean next);

    /** 获取指定范围对应的文本内容 */
    String getPartText(int start, int end);

    /** 获得选中的文本内容 */
    String getSelectText();

    /** 获取选中的文本对象 */
    SelectedContent getSelectedContent();

    /** 获取用于显示的字体的大小 */
    float getTextSize();

    /** 判断是否选中了高亮 */
    boolean isHighlightSelected();

    /** 解析待显示的段落 */
    PageModel layoutParagraph(TextParagraph paragraph, boolean needMore,
            boolean next, HtmlViewerObserver callBack);

    /** 获取当前文字所在片段的下一屏内容 */
    PageModel nextPage(HtmlModel content, int offset, boolean next);

    /** 解析html文件 */
    HtmlModel parseHtmlDocument(String text, HtmlParseType type,
            boolean fontReset, int paraIndex, String param, boolean dom);

    /** 解析html文本及图片列表 */
    HtmlModel parseHtmlDocument(String text, List images, String url,
            boolean fontReset, int[] params1, int[] params2);

    /** 获取当前文字所在片段的上一屏内容 */
    PageModel prePage(HtmlModel content, int offset, boolean next);

    /** 设置选词移动过程中的回调对象 */
    void registerSelectObserver(Object callBack);

    /** 设置字体的颜色 */
    void resetFontColor(HtmlModel content);

    /** 设置字体的族群 */
    void resetFontFamily(HtmlModel content);

    /** 重新设置字体的大小 */
    void resetFontSize(HtmlModel content);

    /** 获取指定字符对应的页内容 */
    PageModel seekToPageByOffset(HtmlModel content, int offset, boolean next,
            boolean isImmediate);

    /** 初始化选择文字 */
    void selectTextBetween(int start, int end);

    /** 设置广告管理者 */
    void setAdManager(AdManager adManager);

    /** 设置书籍的作者信息 */
    void setAuthor(String author);

    /** 设置批注的图标对象 */
    void setBookNoteFootBitmap(Bitmap bitmap);

    /** 设置默认的字体 */
    void setDefaultFont(String font);

    /** 设置默认的图片路径 */
    void setDefaultImagePath(String imagePath);

    /** 设置默认的行高 */
    void setDefaultLineHeight(float height);

    /** 设置默认的段落边距 */
    void setDefaultParagraphMargin(float margin);

    /** 设置初始字号大小 */
    void setDefaultTextSize(float size);

    /** 设置拖动区域 */
    void setDragArea(int area);

    /** 设置附加标题的颜色 */
    void setExtraTitleColor(int color);

    /** 设置字号大小 */
    void setFontSize(float size);

    /** 设置初始高亮 */
    void setHighlightArea(int start, int end);

    /** 设置高亮的颜色 */
    void setHighlightColor(int color);

    /** 设置视图的尺寸和边距 */
    void setLayoutScale(int width, int height, float left, float top,
            float right, float bottom);

    /** 设置行间距 */
    void setLineSpace(float spaceScale);

    /** 设置是否需要反色 */
    void setNeedReverseColor(boolean reverse);

    /** 设置笔记标注的样式 */
    void setNoteMarkStyle(Bitmap[] array1, Bitmap[] array2, int count,
            int offset);

    /** 设置需要显示的页对象 */
    void setPageContent(PageModel content);

    /** 段落之间的间隔 */
    void setParagraphSpace(float spaceScale);

    /** 设置屏幕选词状态 */
    void setSelectAble(boolean selectable);

    /** 设置选词对象的线宽 */
    void setSelectLineWidth(float width);

    /** 设置选区对象的绘制模式 */
    void setSelectMode(SelectDrawMode mode);

    /** 设置文字的默认颜色 */
    void setTextColor(int color);

    /** 根据触屏坐标确定选区位置 */
    boolean setTouchSelect(MotionEvent event);

    /** 设置下划线的颜色 */
    void setUnderLineColor(int color);

    /** 设置下划线的线宽 */
    void setUnderLineWidth(float width);

    /** 处理单点事件 */
    boolean touchEvent(MotionEvent event);
}
