/*
 * Lays out a video block whose height is 9/16 of its width. layout reserves that size and draws a
 * placeholder. buildChildren adds a thumbnail ImageWidget filling the block and a play button
 * centered on it. The button and the block share one VideoPlayListener, so a click on either
 * starts playback.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.render.MediaPlaceholder;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.html.context.RenderContext;

/**
 * 视频布局,整体内容课分为两部分,一是缩略图,二是控制按钮
 */
public class VideoWidget extends InteractiveWidget {
    /**
     * 媒体数据
     */
    MediaData mediaData = new MediaData();
    /**
     * 监听器
     * */
    private WidgetListener clickListener = new VideoPlayListener(this);
    /**
     * 播放按钮
     */
    ButtonWidget playButton;

    public VideoWidget(LayoutBox box, EventCallback eventCallback) {
        super(box, eventCallback);
    }

    @Override
    public void layout(PageNode page, LayoutBox box,
            LayoutStage toStage, RenderContext renderContext) {
        float width = box.width;
        // 高度为宽度的 9/16
        float height = 0.5625F * width;
        // The max size is fixed to width by 9/16 width, so a 720-wide box becomes 405 tall.
        box.setMaxWidth(width);
        box.setMaxHeight(height);
        // 先画一个占位背景
        box.addRenderable(new MediaPlaceholder(0, 0, width, height));
        box.stage = toStage;
    }

    /**
     * 设置要播放的媒体信息
     * */
    public void setMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    @Override
    public boolean buildChildren(PageNode page, LayoutBox pageBox,
            RenderContext renderContext) {
        // 创建子节点
        float left = pageBox.x;
        float top = pageBox.y;
        float width = pageBox.width;
        float height = 0.5625F * width;
        children.clear();
        LayoutNode child = null;
        LayoutBox box = null;
        // 缩略图
        box = new LayoutBox(page);
        child = new ImageWidget(box, page);
        box.node = child;
        // imageAttr index 0 is used as the image URL. Indexes 1 and 2 are used as the height and
        // width strings.
        String originalSrc = mediaData.imageAttr[0];
        ((ImageWidget)child).setImageUrl(originalSrc);
        ((ImageWidget)child).setCaption("default_video_shot_image");
        ((ImageWidget)child).setScaleType(ScaleType.FILL);
        String strW = null;
        // A null or blank URL uses the computed block size. Otherwise the attribute values are
        // used. The thumbnail's box always takes the computed size.
        if (originalSrc == null || originalSrc.trim().length() == 0) {
            // 设置一个默认的大小
            ((ImageWidget) child).setHeight(String.valueOf(height));
            strW = String.valueOf(width);
        } else {
            // 使用真实的宽高
            ((ImageWidget) child).setHeight(mediaData.imageAttr[1]);
            strW = mediaData.imageAttr[2];
        }
        ((ImageWidget) child).setWidth(strW);
        children.add(child);

        box.setX(left);
        box.setY(top);
        box.setWidth(width);
        box.setHeight(height);

        // 播放按钮
        float btn = 0.15F * height;
        // The button side is 15% of the height, centered. For 720 by 405, it is 60.75 wide at
        // offsets 329.625 and 172.125.
        box = new LayoutBox(page);
        child = playButton = new ButtonWidget(box, page);
        playButton.setListener(clickListener);

        playButton.setText("");
        playButton.setBackgroundIds(Resource.getDrawable("video_release"),
                Resource.getDrawable("video_pressed"));
        children.add(child);
        box.setX(left + (width - btn) / 2);
        box.setY(top + (height - btn) / 2);
        box.setWidth(btn);
        box.setHeight(btn);
        // 整个范围均可点击
        setListener(clickListener);
        return true;
    }
}
