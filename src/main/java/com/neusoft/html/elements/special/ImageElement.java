package com.neusoft.html.elements.special;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.dom.document.Document;
import com.neusoft.html.dom.nodes.Attributes;
import com.neusoft.html.elements.HtmlElement;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockNode;
import com.neusoft.html.layout.nodes.FloatingTextLine;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.reader.page.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片元素(img)：占一个偏移；图片取到本地后记下本地路径，排版时按本地路径画
 */
public class ImageElement extends HtmlElement implements Image {

	private String localPath;

	public ImageElement(Document doc, String namespaceURI, Attributes atts) {
		super(doc, namespaceURI, atts);
	}

	@Override
	public boolean isBlockLevel() {
		return false;
	}

	@Override
	public String getUrl() {
		String src = getAttribute("src");
		if (src == null || src.length() == 0) {
			return null;
		}
		return src;
	}

	public String getLocalPath() {
		return localPath;
	}

	@Override
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	@Override
	public void setHeightAttr(String height) {
		setAttribute("height", height);
	}

	@Override
	public void setWidthAttr(String width) {
		setAttribute("width", width);
	}

	@Override
	public String getHeightAttr() {
		return getAttribute("height");
	}

	@Override
	public String getWidthAttr() {
		return getAttribute("width");
	}

	@Override
	public int computeHeight(int start, int y, boolean relative) {
		setOffset(start);
		this.offset = y;
		setLength(1);
		this.startOffset = relative ? 0 : 1;
		return length;
	}

	@Override
	public List getChildNodes() {
		return new ArrayList();
	}

	/**
	 * 图片单占一行：在所在的块里开一行，把图片控件放进去，居中
	 */
	@Override
	public void applyLayout(PageNode page, LayoutBox parent, LayoutStage layoutStage, RenderContext context) {
		if (parent == null || parent.block == null) {
			return;
		}
		BlockNode block = parent.block;
		block.selectChild(page, true, true);
		LayoutBox fbox = new LayoutBox(page);
		FloatingTextLine fline = new FloatingTextLine(fbox, start);
		fbox.node = fline;
		fbox.setBlock(block);
		block.placeChild(page, block.getBox(), block.getRenderContext(), this, fline, fbox, true);
		fline.updateAnchorX();

		LayoutBox ibox = new LayoutBox(page);
		ImageWidget image = new ImageWidget(ibox, page);
		ibox.node = image;
		// 本地路径为空时画默认图片
		image.setImageUrl(localPath);
		image.setOffset(start);
		image.setWidth(getWidthAttr());
		image.setHeight(getHeightAttr());
		ibox.setX(fline.anchorX);
		ibox.setY(fbox.y);
		ibox.setWidth(fbox.width);
		ibox.setHeight(page.getBox() != null ? page.getBox().getHeight() : fbox.height);
		AppConfig2.getInstance().layoutNode(page, image, layoutStage, context);
		fline.addInlineChild(image, ibox.getOuterHeight(), ibox);
		fline.updateAnchorX();
		fbox.setAlignment(ImageAlignment.CENTER);
		fline.layoutStage(page, fbox, LayoutStage.STAGE1, null);
		node = fline;
	}
}
