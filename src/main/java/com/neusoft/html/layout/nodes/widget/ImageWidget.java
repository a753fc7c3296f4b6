/*
 * Lays out an image node and handles its clicks, zooming, fitting and border. layout turns the
 * parsed border widths into padding, measures the image through ImageLayout and adds the resulting
 * ImageBox. finishLayout then draws the border inside that padding. fitContent and fitToWidth
 * adjust the measured box afterwards. The setters only store values and take effect at the next
 * layout.
 */
package com.neusoft.html.layout.nodes.widget;

import android.text.TextUtils;
import android.view.View;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.border.BorderBox;
import com.neusoft.html.elements.support.border.BorderDecoration;
import com.neusoft.html.elements.support.css.CssValues;
import com.neusoft.html.elements.support.render.ImageBox;
import com.neusoft.html.elements.support.render.ImageLayout;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class ImageWidget extends InteractiveWidget {

	private String imageUrl;
	private String width;
	private String height;
	private String linkUri;
	private String alignment;
	private ImageBox imageElement;
	/**
	 * In simple mode, layout uses computeFit, and the link, alignment, scale type, placeholder and
	 * corner radius are not applied.
	 */
	private boolean simpleMode = false;
	private boolean autoScale = true;
	private String description = null;
	private String styleSource = null;
	private String zoomUrl = null;
	private String caption = null;
	/**
	 * Used as the image's corner radius in layout.
	 */
	private int borderWidth = 0;

	public ImageWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	// Draws the border described by the style source inside the box padding.
	private void applyStyle(final RenderContext rc, LayoutBox box) {
		if (!TextUtils.isEmpty(styleSource)) {
			BorderBox style = CssValues.parseBorderSides(styleSource, "", // NON-NLS
					"", "", "", rc.getTextSize()); // NON-NLS
			if (style != null) {
				style.setCoords(box.x + box.paddingLeft, box.y + box.paddingTop,
						box.x + box.getWidth() - box.paddingRight - 1, box.y + box.getHeight() - box.paddingBottom
								- 1);
				box.addRenderable(new BorderDecoration(style));
			}
		}
	}

	/**
	 * Returns 2 when the box runs past the page height and may not grow (the
	 * content is then cleared), or when there is no box; 0 otherwise.
	 */
	@Override
	public int fitContent(PageNode node, float pageHeight, boolean allowExpansion) {
		// A box that fits, or that may grow, returns 0 and keeps its content.
		if (box != null) {
			if ((box.y + box.getHeight()) > pageHeight && !allowExpansion) {
				contentHeight = 0;
				clear();
				return 2;
			}
			return 0;
		}
		return 2;
	}

	@Override
	public void layout(PageNode node, LayoutBox box, LayoutStage stage, RenderContext ctx) {
		// The border widths become padding so that the image area stays inside the border that
		// finishLayout draws.
		BorderBox style = CssValues.parseBorderSides(styleSource, "", // NON-NLS
				"", "", "", ctx.getTextSize()); // NON-NLS
		if (style != null) {
			box.setPadding(style.getTop().getWidth(), style.getRight().getWidth(), style.getBottom().getWidth(),
					style.getLeft().getWidth());
		}

		// Returns the stored image URL.
		String url = startLongPressTimer();
		if (simpleMode) {
			imageElement = ImageLayout.computeFit(url, getWidth(), getHeight(), box.width, box.height);
		} else {
			try {
				imageElement = ImageLayout.measure(box, url, getZoomUrl(), getWidth(), getHeight(), linkUri,
						alignment, box.width, box.height, scaleType);
				imageElement.setUseDefault(autoScale);
				if (!TextUtils.isEmpty(caption)) {
					imageElement.setDefaultImageName(caption);
				}
				imageElement.setCornerRadius(borderWidth);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		if (imageElement == null) {
			return;
		}

		box.addRenderable(imageElement);
		box.setContentWidth(imageElement.width);
		box.setContentHeight(imageElement.height);
		// The same display type that SpacerWidget uses.
		box.setDisplayType('\ue004');
		box.stage = stage;
		// The shadow is parsed from the description text with the current text size.
		imageElement.setShadow(CssValues.parseBorderShorthand(description, ctx.getTextSize()));
	}

	public boolean fitToWidth(final float maxWidth) {
		return fitToWidth(maxWidth, false);
	}

	/**
	 * When forced, or when the height exceeds maxWidth, the height becomes maxWidth and the width
	 * is scaled to match; for example, 400x300 with a maxWidth of 150 becomes 200x150. Returns
	 * whether the size changed.
	 */
	public boolean fitToWidth(final float maxWidth, final boolean forceFit) {
		if (box != null && imageElement != null) {
			// The original image size
			float realWidth = imageElement.width;
			float realHeight = imageElement.height;
			if (forceFit || realHeight > maxWidth) {
				float ratio = realWidth * maxWidth * 1.0f / realHeight;
				imageElement.width = (int) ratio;
				imageElement.height = (int) maxWidth;
				box.setContentWidth(imageElement.width);
				box.setContentHeight(imageElement.height);
				return true;
			}
		}
		return false;
	}

	@Override
	void onClick(final int x, final int y) {
		// Clicks on centered images are ignored.
		if (imageElement != null) {
			if (!imageElement.centered) {
				super.onClick(x, y);
			}
		}
	}

	@Override
	public void finishLayout(PageNode node, LayoutBox box, RenderContext ctx) {
		// The border is added after the base class finishes, once the box size is final.
		super.finishLayout(node, box, ctx);
		applyStyle(ctx, box);
	}

	public void setDescription(final String value) {
		description = value;
	}

	/**
	 * 0 显示原图, 1 显示大图: while the zoomed view shows the image, the page leaves it out.
	 */
	public void setZoomState(final int state) {
		setVisibility(state == 1 ? View.INVISIBLE : View.VISIBLE);
	}

	public void setSimpleMode(final boolean flag) {
		simpleMode = flag;
	}

	public void setStyleSource(final String styleSource) {
		this.styleSource = styleSource;
	}

	public void setAutoScale(final boolean flag) {
		autoScale = flag;
	}

	public void setBorderWidth(final int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setWidth(final String width) {
		this.width = width;
	}

	public void setHeight(final String height) {
		this.height = height;
	}

	public void setLinkUri(final String linkUri) {
		this.linkUri = linkUri;
	}

	public void setAlignment(final String alignment) {
		this.alignment = alignment;
	}

	public String startLongPressTimer() {
		return imageUrl;
	}

	/**
	 * Passes the widget, its source URL, its box bounds and the requested URL to the callback;
	 * nothing happens without a callback or a box.
	 */
	public void zoomImage(String url) {
		if (eventCallback != null && box != null) {
			eventCallback.showZoomedImage(this, startLongPressTimer(), box.getBounds(), url);
		}
	}

	public String getWidth() {
		return width;
	}

	public void setZoomUrl(final String url) {
		zoomUrl = url;
	}

	public String getHeight() {
		return height;
	}

	public void setCaption(final String str) {
		caption = str;
	}

	/**
	 * Moves the box by the image's pending offset and then zeroes that offset, so the same shift
	 * is not applied a second time.
	 */
	public void consumeScrollOffset() {
		if (imageElement != null) {
			box.setX(box.x + imageElement.offsetX);
			box.setY(box.y + imageElement.offsetY);
			imageElement.offsetX = 0;
			imageElement.offsetY = 0;
		}
	}

	public String getZoomUrl() {
		return zoomUrl;
	}

	@Override
	public boolean isEmptyLayout() {
		return true;
	}
}
