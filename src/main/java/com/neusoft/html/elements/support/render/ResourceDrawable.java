/*
 * Draws the drawable named by resourceName into a fixed rectangle offset by the draw position,
 * resolving the name to an id through Resource.getDrawable on every draw.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;

public class ResourceDrawable implements Renderable
{

    public int width;
	public int x;
	public int y;
    private Paint paint;
    protected int height;
    private String resourceName;
    
    public ResourceDrawable(int x, int y, int width, int height,
            String resourceName)
    {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.resourceName = resourceName;
        paint = new Paint();
		paint.setAntiAlias(true);
    }
    
    @Override
    public void release()
    {        
        paint = null;
        // With the name cleared, later draws do nothing because the empty check fails first.
        resourceName = null;
    }
    
    @Override
    public void draw(float offsetX, float offsetY, Canvas canvas)
    {
        if(!TextUtils.isEmpty(resourceName))
        {

            int iconId = Resource.getDrawable(
                    resourceName);
            // Android's getDrawable throws for an unknown id; that failure and memory errors are
            // printed, and nothing is drawn.
            try
            {
                Drawable d = AppConfig2.getInstance().getContext().getResources()
                        .getDrawable(iconId);
                if(d !=null)
                {

                    // As in MappedDrawable, the offsets are added before the int cast, so
                    // fractional offsets are truncated together with x and y.
                    d.setBounds((int) (x + offsetX),
                            (int) (y + offsetY), (int) (x + offsetX + width),
                            (int) (y + offsetY + height));
                    d.draw(canvas);
                }
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }
    }
}
