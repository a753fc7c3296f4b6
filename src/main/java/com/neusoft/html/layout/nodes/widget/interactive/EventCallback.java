/*
 * Callbacks that layout widgets use to report user actions: zooming an image, opening notes,
 * playing or switching video, adding a book to the shelf, logging in and handling ads. Several
 * methods take the widget that raised the event along with its data. The ad methods work in both
 * directions: getAdData supplies ad content to a view, and onAdExposed hands the data back with
 * the view that used it.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import android.graphics.RectF;
import android.view.View;

import com.neusoft.html.layout.nodes.widget.ButtonWidget;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.layout.nodes.widget.NoteWidget;
import com.neusoft.html.layout.nodes.widget.VideoWidget;
import com.neusoft.html.view.ad.AdData;
import com.neusoft.html.view.region.Rectangle;

public interface EventCallback {
    /**
     * 通过imageWidget实现放大图片
     */
    public void showZoomedImage(ImageWidget image, String imageID,
            Rectangle imageRect, String markID);

    public void showImageNote(Rectangle imageRect, String markID);

    /**
     * Receives the button widget that was pressed, together with the marker id and the image
     * rectangle.
     */
    public void showBookNote(ButtonWidget bookNoteButton, String markerID,
            Rectangle imageRect);

    /**
     * 添加图书到书架
     *
     * @param bookID
     *            图书id
     * @param bookName
     *            图书名字
     * @param mediaID
     *            媒资id
     * @param mediaName
     *            媒资名字
     * @param bookAuthor
     *            图书作者
     * @param bookCover
     *            图书封面
     * @param bookIntro
     *            图书简介
     * @param contentId
     */
    public void addBookToShelf(String bookID, String bookName,
            String mediaID, String mediaName, String bookAuthor,
            String bookCover, String bookIntro, int contentId);

    public void showNote(NoteWidget note,String markerID,Rectangle rect);

    /**
     * Takes the full source list with a default, a title, an image, a width and height and an x, y
     * position, and no widget.
     */
    public void playVideo(MediaSource[] sources,MediaSource defaultResource,String title,String imageSrc,float width,float height,float x,float y,boolean autoPlay);

    public void playVideo(VideoWidget video,MediaSource source,int time);

    /**
     * Switches a given widget's video to another source.
     */
    public void changeVideoQuality(VideoWidget video,MediaSource source);

    public void showBookDetail(String bookID,String bookName);

    public void removeAd();

    public void login();

    /**
     * 如果有广告数据，广告视图获取广告数据进行显示
     * @return
     */
    AdData getAdData();

    public void onAdExposed(AdData adData,View view);

    /**
     * Passes the touch point, the ad data and the rectangle of the tapped area.
     */
    public void showAdDetail(int x, int y, AdData adData, RectF bounding);
    /**
     * 唤起重绘
     */
    public void invalidate(Rectangle bounding);

    /**
     * 打开对应图书id的4D模型
     * @param id 图书id
     */
    public void open4DModel(String id);

}
