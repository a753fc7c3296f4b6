package com.neusoft.html.layout.nodes.widget.interactive;

import android.graphics.RectF;

import com.neusoft.html.view.ad.AdData;
import com.neusoft.html.view.annotion.NoteMarkAnnotation;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.page.PageModel;

/**
 * 客户交互
 *
 */
public interface ClientInteractive {
    /**
     * 页面状态更新
     *
     * @param Model 页面模型
     */
    public void invalidatePage(PageModel Model);

    /**
     * 播放视频
     *
     * @param source
     *            视频路径
     */
    public void playVideo(MediaSource source, int posx);

    /**
     * 播放视频
     *
     * @param sources
     *            视频路径
     */
    public void playVideo(MediaSource[] sources, MediaSource defaultResource,String title,String imageSrc,float width,float height,float posx,float posy,boolean fullscreen);

    /**
     * 根据清晰度变更播放视频地址
     *
     * @param type
     *            视频来源
     */
    public void changeVideoQuality(MediaSource type);

    /**
     * 根据清晰度变更播放音频地址
     *
     * @param defaultResource
     *            音频来源
     */
    public void changeAudioQuality(MediaSource defaultResource,
                                   MediaQuality[] qualityLevel);

    /**
     * 播放音频
     *
     * @param source
     *            音频路径
     */
    public void playAudio(MediaSource source, int posx);

    /**
     * 音频播放进度变化
     */
    public void onAudioProgressChanged(String source, int progress, boolean isPlaying, int duration);

    // 弹出同一本书的多对笔记页面展示
    public boolean showBookNote(NoteMarkAnnotation annotaion, Rectangle bounds);

    /**
     * Counterpart of showAdDetail. It takes no argument, so the client decides which advertisement
     * to remove.
     */
    public void removeAd();

    /**
     * 同一本书的多对笔记页面展示
     *
     * @param annot
     * @return 该批笔记是否可以删除，true 可以删除 false不可以删除
     */
    public boolean operateBookNote(NoteMarkAnnotation annot, float x, float y);

    // 单个笔记的展示
    public void showNote(String para_note_num, Rectangle bounds);

    // 图片上带笔记的展示
    public void showImageNote(Rectangle ImageRect, String bookID);

    // 同一本书的详情页面打开
    public void showBookDetail(String bookId, String bookName);

    /**
     * 放大图片展示，作为ar的入口
     *
     * @param imageRect
     */
    public void showZoomedImage(String imageID, Rectangle imageRect,
                                String markID);

    /**
     * Book and media identifiers and display data arrive in one call. The parameter order matches
     * EventCallback.addBookToShelf, so a callback can forward its arguments unchanged.
     */
    public void addBookToShelf(String bookID, String bookName,
                               String mediaID, String mediaName, String bookAuthor,
                               String bookCover, String bookIntro, int contentId);

    /**
     * 弹出登录框
     */
    public void login();

    /**
     * 第三方广告显示
     * @param x 点击位置
     * @param y 点击位置
     * @param uri 广告数据
     */
    public void showAdDetail(int x, int y, AdData uri, RectF bounding);

    /**
     * 打开对应图书id的4D模型
     * @param id 图书id
     */
    public void open4DModel(String id);
}
