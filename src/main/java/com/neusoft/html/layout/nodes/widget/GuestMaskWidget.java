/*
 * Covers the page with a mask for guest readers. prepareStage creates a login button and a
 * description line centered in the box's lower half. layout paints a gradient that fades into a
 * solid background over that lower part. Button clicks go through GuestMaskLoginListener, which
 * compares the clicked widget with loginButton.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.regex.TextBuilder;
import com.neusoft.html.elements.support.render.GradientDirection;
import com.neusoft.html.elements.support.render.GradientFill;
import com.neusoft.html.elements.support.render.RoundRectShape;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class GuestMaskWidget extends InteractiveWidget {
	ButtonWidget loginButton;
	private RenderContext descriptionLayout = null;
	private WidgetListener loginListener = new GuestMaskLoginListener(this);
	private int mode;
	private int level;

	public GuestMaskWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void layout(PageNode node, LayoutBox box, LayoutStage stage, RenderContext ctx) {
		// The box's width and height are taken as the extent of the drawn areas.
		float width = box.width;
		float height = box.height;
		// With a box height of 1000, the solid area covers 585 to 1000 and the gradient above
		// covers 500 to 585, so the two meet at the same edge.
		box.addBackground(new RoundRectShape(0, (float) (height * 0.585), width, height, "guest_mask_background"));
		box.addBackground(new GradientFill(0, (int) (height * 0.5), (int) width, (int) (height * 0.585),
				"guest_mask_gradient_background_start_color", "guest_mask_gradient_background_end_color", GradientDirection.TOP_BOTTOM));
		box.stage = stage;
	}

	@Override
	public boolean prepareStage(PageNode node, LayoutBox box, RenderContext ctx) {
		// Removes the previous button and text, so repeated preparation does not add them twice.
		children.clear();

		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		float boxWidth = box.width;
		float boxHeight = box.height;
		float buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, metrics);
		float buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, metrics);
		float textMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
		// The description's width is estimated at 15 characters of textSize.
		float textWidth = textSize * 15;
		float textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, metrics);
		// Centers the button, gap and text as one stack in the lower half. At density 2 with a box
		// height of 1000, the stack is 88+26+66 = 180, so top = y + 500 + 160.
		float top = box.y + boxHeight / 2 + (boxHeight / 2 - (buttonHeight + textMarginTop + textHeight)) / 2;

		LayoutBox buttonBox = new LayoutBox(node);
		// A new button is made on every call; the listener compares against this field, so only
		// the latest button counts.
		loginButton = new ButtonWidget(buttonBox, node);
		buttonBox.node = loginButton;
		loginButton.setListener(loginListener);
		loginButton.setText("登录");
		loginButton.setTextColor(0xFFFFFFFF);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		// The same drawable is used for both states, so pressing does not change the button's
		// look.
		loginButton.setBackgroundNames("guest_mask_login_button_background", "guest_mask_login_button_background");
		buttonBox.setX(box.x + (boxWidth - buttonWidth) / 2);
		buttonBox.setY(top);
		buttonBox.setWidth(buttonWidth);
		buttonBox.setHeight(buttonHeight);
		children.add(loginButton);

		String description = "如需阅读完整内容，请登录后购买";
		descriptionLayout = TextBuilder.build(description, textSize, null, "guest_mask_login_description_color", 255, box.x + (boxWidth - textWidth) / 2, top + (textMarginTop + buttonHeight), textWidth, textHeight, node,
				ctx, descriptionLayout, children);

		box.setContentWidth(boxWidth);
		box.setContentHeight(boxHeight);

		return super.prepareStage(node, box, ctx);
	}
}
