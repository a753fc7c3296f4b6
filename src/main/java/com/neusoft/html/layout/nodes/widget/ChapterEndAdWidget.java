/*
 * Builds an end-of-chapter ad card from the data that the event callback returns. prepareStage
 * must run before layout. It reads the ad data, scales every position from a 328-unit-wide design
 * to the box width, and adds child nodes for the title, image, subtitle, optional detail label and
 * button, and the remove label, button and arrow. layout then draws the card background, the image
 * backdrop, the detail backdrop and the remove underline from the offsets prepareStage stored.
 * Clicks on both buttons reach one shared AdClickListener.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.neusoft.html.elements.support.border.BorderSide;
import com.neusoft.html.elements.support.border.BorderStyle;
import com.neusoft.html.elements.support.regex.TextBuilder;
import com.neusoft.html.elements.support.render.LinePainter;
import com.neusoft.html.elements.support.render.ResourceDrawable;
import com.neusoft.html.elements.support.render.RoundRectShape;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.html.view.ad.AdData;

public class ChapterEndAdWidget extends InteractiveWidget {
    private String title = "";
    private String imagePath = "";
    private String subtitle = "";
    private String adUri;
    private float detailWidth;
    private float detailHeight;
    /**
     * The card's own size; the click listener reads it to build the rectangle for showAdDetail.
     */
    float width;
    float height;
    private float padding;
    private float imageWidth;
    private float imageHeight;
    private float offsetX;
    private float offsetY;
    private float detailX;
    private float detailY;
    private float buttonX;
    private float buttonY;
    private float buttonWidth;
    private float buttonHeight;
    /**
     * Stays null until the callback returns data; isVisible depends on it.
     */
    AdData adData = null;
    /**
     * The click listener tells these apart by reference, so they must be the instances that were
     * added to children.
     */
    InteractiveWidget detailButton;
    InteractiveWidget removeButton;
    /**
     * Each result is passed back into TextBuilder.build on the next prepareStage, so these values
     * carry over between builds.
     */
    private RenderContext titleLayout = null;
    private RenderContext subtitleLayout = null;
    private RenderContext detailLayout = null;
    private RenderContext removeLayout = null;
    private WidgetListener clickListener = new AdClickListener(this);

    public ChapterEndAdWidget(LayoutBox box, EventCallback callback) {
        super(box, callback);
    }

    @Override
    public void onExposed(View view) {
        if (eventCallback != null) {
            eventCallback.onAdExposed(adData, view);
        }
    }

    @Override
    public void layout(PageNode pageNode, LayoutBox box, LayoutStage stage, RenderContext renderContext) {
        // The backdrop sits at the image's offset inside the box, uses the same rounded radius as
        // the card, and shows around the image's rounded corners.
        RoundRectShape imageName = new RoundRectShape(this.offsetX, this.offsetY, this.offsetX + this.imageWidth, this.offsetY + this.imageHeight, "chapter_end_ad_image_bg_color");
        imageName.setRadius(this.padding);
        box.addBackground(imageName);
        // Drawn only when a detail link exists, matching the condition under which prepareStage
        // computed detailX and detailY.
        if(!TextUtils.isEmpty(this.adUri)) {
            box.addBackground(new ResourceDrawable((int)this.detailX, (int)this.detailY, (int)this.detailWidth, (int)this.detailHeight, "chapter_end_ad_detail_background"));
        }

        RoundRectShape background = new RoundRectShape(0.0F, 0.0F, this.width, this.height, "chapter_end_ad_bg_color");
        background.setRadius(this.padding);
        box.addBackground(background);
        BorderSide style = new BorderSide(false);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, Resources.getSystem().getDisplayMetrics());
        style.setStyle(BorderStyle.SOLID, "chapter_end_ad_title_color", width);
        style.setCoords(this.buttonX, this.buttonY, this.buttonX + this.buttonWidth, this.buttonY);
        box.addRenderable(new LinePainter(style, false));
        box.stage = stage;
    }

    @Override
    public boolean prepareStage(PageNode node, LayoutBox box, RenderContext renderContext) {
        // Children are rebuilt on every call; clearing them first keeps repeated preparation from
        // stacking duplicates.
        this.children.clear();
        if(this.eventCallback != null) {
            this.adData = this.eventCallback.getAdData();
            // When no ad data is returned, the title, image and links keep their previous or
            // setter-given values.
            if(this.adData != null) {
                this.title = this.adData.getTitle();
                this.imagePath = this.adData.getAdImagePath();
                this.subtitle = this.adData.getSubtitle();
                this.adUri = this.adData.getAdUri();
            }
        }

        this.width = box.width;
        // Each size is the width times a design value over 328. For a 656-pixel box: height 534,
        // image 600x340, padding 10, title top 38.
        this.height = this.width * 267.0F / 328.0F;
        float titleTop = this.width * 19.0F / 328.0F;
        float titleHeight = this.width * 22.0F / 328.0F;
        float titleSize = this.width * 15.0F / 328.0F;
        float titleMargin = this.width * 20.0F / 328.0F;
        this.imageWidth = this.width * 300.0F / 328.0F;
        this.imageHeight = this.width * 170.0F / 328.0F;
        float subtitleTop = this.width * 4.0F / 328.0F;
        float subtitleHeight = this.width * 24.0F / 328.0F;
        float subtitleSize = this.width * 12.0F / 328.0F;
        float detailTop = this.width * 7.0F / 328.0F;
        this.detailWidth = this.width * 69.0F / 328.0F;
        this.detailHeight = this.width * 22.0F / 328.0F;
        float detailSize = this.width * 11.0F / 328.0F;
        this.padding = this.width * 5.0F / 328.0F;
        // The margin that centers the image; it is 28 when the box is 656 wide.
        float imageLeft = (this.width - this.imageWidth) / 2.0F;
        float buttonTop = this.width * 14.0F / 328.0F;
        this.buttonWidth = this.width * 78.0F / 328.0F;
        this.buttonHeight = this.width * 20.0F / 328.0F;
        float buttonSize = this.width * 14.0F / 328.0F;
        float hintTop = this.width * 19.0F / 328.0F;
        float hintWidth = this.width * 5.0F / 328.0F;
        float hintHeight = this.width * 9.0F / 328.0F;
        float left = box.x + imageLeft;
        float top = box.y + titleTop;
        // Text is placed in page coordinates, which is why box.x and box.y are added to each
        // offset.
        this.titleLayout = TextBuilder.build(this.title, titleSize, null, "chapter_end_ad_title_color", 255, left, top, this.imageWidth, titleHeight, node, renderContext, this.titleLayout, this.children);
        top += titleHeight + titleMargin;
        // Kept relative to the box because layout draws the backdrop in box coordinates.
        this.offsetX = left - box.x;
        this.offsetY = top - box.y;
        LayoutBox layoutBox = new LayoutBox(node);
        ImageWidget image = new ImageWidget(layoutBox, node);
        layoutBox.node = image;
        image.setImageUrl(this.imagePath);
        image.setScaleType(ScaleType.FILL);
        // The padding is also passed as the image's corner radius, since ImageWidget uses
        // borderWidth for that.
        image.setBorderWidth((int)this.padding);
        image.setWidth(String.valueOf(this.imageWidth));
        image.setHeight(String.valueOf(this.imageHeight));
        layoutBox.setX(left);
        layoutBox.setY(top);
        layoutBox.setWidth(this.imageWidth);
        layoutBox.setHeight(this.imageHeight);
        this.children.add(image);
        // The subtitle sits just under the image and uses half the card width, which leaves the
        // right side free for the detail button.
        this.subtitleLayout = TextBuilder.build(this.subtitle, subtitleSize, null, "chapter_end_ad_subtitle_color", 255, left, this.imageHeight + top + subtitleTop, this.width / 2.0F, subtitleHeight, node, renderContext, this.subtitleLayout, this.children);
        if(!TextUtils.isEmpty(this.adUri)) {
            // The detail button's right edge lines up with the image's right edge.
            this.detailX = this.width - imageLeft - this.detailWidth;
            // Centers a label four characters wide by assuming each character is detailSize wide.
            float detailLeft = box.x + this.detailX + (this.detailWidth - 4.0F * detailSize) / 2.0F;
            top += this.imageHeight + detailTop;
            this.detailY = top - box.y;
            this.detailLayout = TextBuilder.build("查看详情", detailSize, null, "chapter_end_ad_title_color", 255, detailLeft, top, this.detailWidth, this.detailHeight, node, renderContext, this.detailLayout, this.children);
            layoutBox = new LayoutBox(node);
            // This hit area covers the whole card, so a tap anywhere on it opens the ad detail,
            // and it exists only when a detail link is present.
            this.detailButton = new InteractiveWidget(layoutBox, node);
            layoutBox.node = this.detailButton;
            layoutBox.setX(box.x);
            layoutBox.setY(box.y);
            layoutBox.setWidth(this.width);
            layoutBox.setHeight(this.height);
            layoutBox.setContentWidth(layoutBox.width);
            layoutBox.setContentHeight(layoutBox.height);
            this.detailButton.setListener(this.clickListener);
            this.children.add(this.detailButton);
        }

        // For a 656-pixel box, buttonX = (656-156)/2 = 250, and buttonY = 534 + 28 + 40 = 602, the
        // bottom of the remove label.
        this.buttonX = (this.width - this.buttonWidth) / 2.0F;
        top = this.height + buttonTop;
        this.buttonY = top + this.buttonHeight;
        float buttonLeft = box.x + this.buttonX;
        // The remove strip lies below the card's height, outside the detail button's area.
        top = box.y + this.height + buttonTop;
        this.removeLayout = TextBuilder.build("去广告畅读", buttonSize, null, "chapter_end_ad_title_color", 255, buttonLeft, top, this.buttonWidth, this.buttonHeight, node, renderContext, this.removeLayout, this.children);
        layoutBox = new LayoutBox(node);
        this.removeButton = new InteractiveWidget(layoutBox, node);
        layoutBox.node = this.removeButton;
        layoutBox.setX(buttonLeft);
        layoutBox.setY(top);
        layoutBox.setWidth(this.buttonWidth);
        layoutBox.setHeight(this.buttonHeight);
        layoutBox.setContentWidth(layoutBox.width);
        layoutBox.setContentHeight(layoutBox.height);
        this.removeButton.setListener(this.clickListener);
        this.children.add(this.removeButton);
        top = box.y + this.height + hintTop;
        layoutBox = new LayoutBox(node);
        ImageWidget hint = new ImageWidget(layoutBox, node);
        layoutBox.node = hint;
        hint.setZoomUrl("chapter_end_ad_remove_arrow");
        hint.setScaleType(ScaleType.FILL);
        hint.setWidth(String.valueOf(hintWidth));
        hint.setHeight(String.valueOf(hintHeight));
        // The arrow is placed at the right end of the remove button.
        layoutBox.setX(buttonLeft + (this.buttonWidth - hintWidth));
        layoutBox.setY(top);
        layoutBox.setWidth(hintWidth);
        layoutBox.setHeight(hintHeight);
        this.children.add(hint);
        box.setContentWidth(this.width);
        // The content height includes the strip below the card; it is 602 for a 656-pixel box.
        box.setContentHeight(this.height + buttonTop + this.buttonHeight);
        // The card itself also reports to the listener, which ignores widgets other than the two
        // buttons.
        this.setListener(this.clickListener);
        return super.prepareStage(node, box, renderContext);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAdUri(String adUri) {
        this.adUri = adUri;
    }

    @Override
    public boolean isVisible() {
        // The card counts as visible only after prepareStage has received ad data.
        return this.adData != null;
    }
}
