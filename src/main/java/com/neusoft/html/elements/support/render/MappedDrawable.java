/*
 * Draws one Android drawable chosen by a key from two maps filled through putResId and putResName,
 * scaled into a fixed rectangle shifted by the draw offsets. The name map is tried first and
 * resolved through Resource.getDrawable, with the id map as the fallback.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;

import java.util.HashMap;
import java.util.Map;

public class MappedDrawable implements Renderable
{

	public int x;
	public int y;
    public int width;
    protected int height;
    private Map resIds = new HashMap();
    private Map resNames = new HashMap();
    private Object key;
    
    public MappedDrawable(int x, int y, int width, int height, Object key)
    {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.key = key;
    }
    
    @Override
    public void release()
    {
        // The maps are nulled, so putResId and putResName are only valid before release; draw
        // checks for null and then draws nothing.
        resIds.clear();
        resIds = null;
        resNames.clear();
        resNames = null;
    }
    
    @Override
    public void draw(float offsetX, float offsetY, Canvas canvas)
    {
        if(key == null)
        {
            return;
        }
        Integer iconId = null;
        // A resource name takes precedence over a resource id.
        if(resNames != null)
        {

            String id = (String) resNames
                    .get(key);
            if(!TextUtils.isEmpty(id))
            {
                iconId = Resource.getDrawable(id,null);
            }
        }
        
        // Reached when no name is mapped, the name is empty, or Resource.getDrawable returned
        // null.
        if(iconId == null)
        {
            if(resIds == null)
            {
                return;

            }
            iconId = (Integer) resIds
                    .get(key);
            if(iconId == null)
            {
                return;
            }
        }
        
        // Lookup or draw failures, including a missing resource id, are printed and this drawable
        // is skipped for the frame.
        try
        {
            Drawable d = AppConfig2.getInstance().getContext().getResources()
                    .getDrawable(iconId.intValue());
            if(d !=null)
            {

                // Offsets are added before truncating: x = 10, offsetX = 2.7 and width = 20 give
                // left 12 and right 32.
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
    
    
    public void putResId(Object key, Integer value)
    {
        resIds.put(key, value);
    }
    
    public void putResName(Object key, String value)
    {
        resNames.put(key, value);
    }
}
