/*
 * Paints a background image inside a rounded clip. Each draw lays out the file through
 * ImageLayout.layoutImage until that succeeds and decodes a down-sampled bitmap sized for the box.
 * It then places the bitmap, either stretched to the box or shrunk and centred, optionally tiles
 * it by the repeat mode, and recycles it before returning, so no decoded image is kept between
 * draws. setBackgroundStyle supplies the repeat mode and radius.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.neusoft.html.elements.support.css.BackgroundRepeat;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

import java.io.File;

public class BackgroundImage  implements Renderable
{

    /**
     * offsetX and offsetY start at the origin and are the fields draw uses for placement; draw's
     * parameters of the same names only position the clip and the tiles.
     */
    public int width, height, originX, originY,offsetX, offsetY;
    public String path;
    public File file;
    public ImageAlignment loader;
    private BackgroundRepeat repeat;
    private boolean scaleToBox = true;
    private boolean loaded = false;
    /**
     * Not assigned in this class; draw decodes and places the bitmap to this size.
     */
    public int boxWidth = 0;
    public int boxHeight = 0;
    private Path clipPath = null;
    private float radius = 0;
    ScaleType scaleType;
    protected Bitmap bitmap;
    int imageWidth,imageHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public BackgroundImage(String path, ScaleType scaleType,ImageAlignment loader, int width,
            int height, int originX, int originY)
    {
        this.width = width;
        this.originX = originX;
        this.originY = originY;
        this.height = height;
        this.offsetX = originX;
        this.offsetY = originY;
        this.path = path;
        this.file = new File(path);
        this.scaleType = scaleType;
        this.loader = loader;
	}
	/**
	 * Decodes in two passes, bounds first and then pixels, with a sample size taken from the
	 * larger side. Example: a 2000x1000 file for a 500x300 box gives 2000/500 = 4, decoding about
	 * 500x250; a file no bigger than the box keeps 1. Returns null on any Exception or
	 * OutOfMemoryError.
	 */
	public static Bitmap decodeSampled(String path,
		float newWidth, float newHeight)
	{
		Bitmap b = null;
		try
		{//实际上决定取样因子的不是实际的大小，而是具体显示的大小。
		//因此，宽高是边框内的图片的宽高，而不是图片内含实际的宽高。
		BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, opts);
	    opts.inJustDecodeBounds = false;
	    int oW = opts.outWidth;
	    int oH = opts.outHeight;
	    int w = 1;
	    if(oW >= oH && oW >= newWidth)
	    {
	        w = (int)(opts.outWidth / newWidth);
	    }
	    else if(oW <= oH && oH >= newHeight)
	    {
	        w = (int)(opts.outHeight / newHeight);
	    }
	    w = (w <= 0) ? 1 : w;
	    opts.inSampleSize = w;
	    b = BitmapFactory.decodeFile(path, opts);
		}
		catch( OutOfMemoryError e)
		{
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

    @Override
    public void release()
    {
        if(bitmap!= null && !bitmap.isRecycled())
        {
            bitmap.recycle();
            bitmap = null;
            path = null;
        }
		bitmap = null;
		path = null;
		file = null;
    }

    @Override
    public void draw(float offsetX, float offsetY, Canvas canvas)
    {
        // The clip is built once from the first draw's offsets and radius and reused on later
        // draws, so setBackgroundStyle must be called before the first draw for its radius to
        // apply.
        if(clipPath == null)
        {
            clipPath = new Path();
            clipPath.reset();
            RectF r1 = new RectF(offsetX,offsetY,width+offsetX,height + offsetY);
            clipPath.addRoundRect(r1,radius,radius, Path.Direction.CCW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        if(file != null && file.exists())
        {
            // loaded stays false until layout succeeds, so a failed layout is retried on the next
            // draw.
            if(!loaded)
            {
                loaded = ImageLayout.layoutImage(this, path);
            }

            // Drops any bitmap left from before, so only the freshly decoded one is held.
            if(bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
                bitmap = null;
            }

            if(loaded)
            {
                bitmap = decodeSampled(path,boxWidth,boxHeight);
                // A bitmap decoded for the box is stretched to it; any other bitmap is fitted and
                // centred below.
                scaleToBox = false;
            }
        }
        else
        {
            scaleToBox = true;
        }
        if(bitmap == null)
        {
            try
            {
                scaleToBox = true;
            }
            catch( OutOfMemoryError e)
            {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(bitmap != null && !bitmap.isRecycled())
        {
			Rect srcRect;
			Rect dstRect; 
            int curWidth = bitmap.getWidth();
            int curHeight = bitmap.getHeight();
            srcRect = new Rect();
            srcRect.set(0, 0, curWidth, curHeight);
			dstRect = new Rect();
			int l = 0;
			int r = 0;
			int t = 0;
			int b = 0;
			
				l = this.offsetX;
				t = this.offsetY;
				
				// Fitting keeps the aspect ratio: a 400x200 bitmap in a 200x200 box becomes
				// 200x100, with t moved down by 50.
				if (this.scaleToBox)
				{
					if(curWidth > boxWidth) {
						curHeight = boxWidth * curHeight / curWidth;
						curWidth = boxWidth;
					}

					if(curHeight > boxHeight) {
						curWidth = boxHeight * curWidth / curHeight;
						curHeight = boxHeight;
					}

					l += (boxWidth - curWidth) / 2;
					t += (boxHeight - curHeight) / 2;
					r = l + curWidth;
					b = t + curHeight;
				}
				else
				{
					r = l + boxWidth;
					b = t + boxHeight;
				}
				
				dstRect.set(l, t, r, b);
			

            // Tiling needs a repeat mode other than no_repeat and a positive tile size. Each
            // do-while draws at least one tile, starting at the draw offsets and stepping by
            // curWidth and curHeight until it passes width + l or height + t.
            if(this.repeat != null && this.repeat != BackgroundRepeat.no_repeat && curWidth > 0&& curHeight > 0)
            {
                float x = offsetX,y = offsetY;
                int endX = width + l;
                int endY = height + t;
                switch(this.repeat)
                {
                case repeat_x:
                    do
                    {
                        canvas.drawBitmap(bitmap, x, offsetY, paint);
                        x += curWidth;
                    }while(x <= endX);
                    break;
                case repeat_y:
                    do
                    {
                        canvas.drawBitmap(bitmap, offsetX, y, paint);
                        y += curHeight;
                    }while(y < endY);
                    break;
                case repeat:
                    do
                    {
                        x = offsetX;
                        do
                        {
                            canvas.drawBitmap(bitmap, x, y, paint);
                            x += curWidth;
                        }while(x <= endX);
                        y += curHeight;
                    }while(y < endY);
                    break;
                default:
                    break;
                }
            }
            else
            {
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            }
			// Recycled after every draw; the next draw decodes the file again.
			if(bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			bitmap = null;
        }

        canvas.restore();
    }
    
    public void setBackgroundStyle(BackgroundRepeat repeat,int width,int height,float radius)
    {
        this.repeat = repeat;

        // Non-positive sizes keep the earlier image size.
        if(width > 0)
        {
            this.imageWidth = width;
        }
        if(height > 0)
        {
            this.imageHeight = height;
        }
        this.radius = radius;
    }
}
