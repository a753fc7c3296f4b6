/*
 * Draws a single border line between a BorderSide's endpoints, picking the paint color from the
 * side's title flag and stroking at the side's width.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.border.BorderSide;
import com.neusoft.html.elements.support.border.BorderStyle;

public class LinePainter implements Renderable
{

    private Paint paint;
    private BorderSide border;
	private boolean absolute;
    
    public LinePainter(BorderSide border, boolean absolute)
    {
        this.border = border;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.absolute = absolute;
    }

	@Override
	public void release() {
		paint = null;
		border = null;
	}

	@Override
	public void draw(float offsetX, float offsetY, Canvas canvas) {

		// A null style does not equal NONE, so it still draws.
		if(border != null && !BorderStyle.NONE.equals(border.getStyle()))
		{
			if (border.getTitle() == null)
			{
				// Half-transparent variant of the line color.
				int color = Resource.getColor("color_author_words_line");
				try
				{
					// Replaces the alpha byte with 7f: 0xFF336699 gives "ff336699", then "336699",
					// then 0x7F336699. parseInt fits because the leading byte is at most 7f.
					String hexColor = "7f" + Integer.toHexString(color).substring(2);
					color = Integer.parseInt(hexColor, 16);
					paint.setColor(color);
				}
				catch (NumberFormatException e)
				{
					paint.setColor(color);
				}

			}
			else
			{
				if (border.getTitle())
					paint.setColor(Resource.getColor("color_extra_title"));
				else
					paint.setColor(border.getColor());
			}

			paint.setStrokeWidth(border.getWidth());
			
			// Absolute lines use the stored endpoints as they are; otherwise both ends are shifted
			// by the draw offsets.
			if (absolute)
			{
				canvas.drawLine(border.startX, border.startY, border.endX, border.endY,paint);
			}
			else

			{
				canvas.drawLine(offsetX + border.startX, offsetY + border.startY, offsetX + border.endX, offsetY + border.endY,
						paint);
			}

		}
			
		

	}
}
