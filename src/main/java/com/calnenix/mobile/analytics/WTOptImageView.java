/*
 * An ImageView that swaps in a test image cached earlier. Each constructor sets the identifier,
 * keeps the starting bitmap and runs applyTest. When a factor was found and the manager is
 * enabled, it then sends page-view info built by imageInfo. applyTest takes the last stored factor
 * for the identifier as an image factor and shows the cached bitmap for its remote URL. It never
 * downloads, so nothing changes until WTOptImageCache holds the current file.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WTOptImageView extends ImageView implements WTIOptimizeUIView
{
  private               String           wtIdentifier;
  private               boolean          hasConversions  = false;

  private WTOptImageFactor wtFactor;
  /**
   * Captured before applyTest; null unless the drawable is a BitmapDrawable. Shown again when no
   * factor applies.
   */
  private Bitmap originalBitmap;

  public WTOptImageView(Context context)
  {
    super(context);
  }

  public WTOptImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
    this.setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));

    // Taken before applyTest so that the bitmap kept is the inflated one, not a test image.
    this.originalBitmap = this.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable)this.getDrawable()).getBitmap() : null;
    this.applyTest();

    a.recycle();

    if(this.wtFactor != null) {
      if(WTOptimizeManager.sharedManager().isEnabled())
      {
        this.imageInfo();
      }
    }
  }

  public WTOptImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    this.originalBitmap = this.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable)this.getDrawable()).getBitmap() : null;

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
    this.setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));

    this.applyTest();
    a.recycle();

    if(this.wtFactor != null) {
      if(WTOptimizeManager.sharedManager().isEnabled())
      {
        this.imageInfo();
      }
    }
  }

  /**
   * For views built in code: the identifier is passed in rather than read from layout attributes.
   */
  public WTOptImageView(Context context, String wtIdentifier)
  {
    super(context);

    this.setWtIdentifier(wtIdentifier);
    this.originalBitmap = this.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable)this.getDrawable()).getBitmap() : null;
    this.applyTest();
    if(this.wtFactor != null) {
      if(WTOptimizeManager.sharedManager().isEnabled())
      {
        this.imageInfo();
      }
    }
  }

  /**
   * Builds one entry keyed by the factor id, holding project, test and experiment ids with
   * property "image". It reads wtFactor.test, so the factor needs a test attached.
   */
  private void imageInfo(){

    Map<String, Object> imageSpecs = new HashMap<>();
    imageSpecs.put("projectTypeID", this.wtFactor.test.projectTypeId);
    imageSpecs.put("factorID", this.wtFactor.identifier);
    imageSpecs.put("wtIdentifier", this.wtFactor.wtIdentifier);
    imageSpecs.put("property","image");
    imageSpecs.put("projectID", this.wtFactor.test.projectId);
    imageSpecs.put("testID", this.wtFactor.test.testId);
    imageSpecs.put("experimentID", this.wtFactor.test.experimentId);

    Map<String, Map<String, Object>> chainObject = new HashMap<>();
    chainObject.put(this.wtFactor.identifier, imageSpecs);

    WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(chainObject, this.wtIdentifier, this.hashCode());

  }

  @Override
  public void applyTest()
  {
    WTOptimizeManager manager =  WTOptimizeManager.sharedManager();

    if(this.wtIdentifier != null && manager != null){

      List<WTOptConversion> conversions = manager.getStore().getOptimizeDatabase().getConversionsForWtIdentifier(this.wtIdentifier);
      // Recomputed on every call; true only for a non-null, non-empty list.
      if(conversions == null || conversions.isEmpty())
      { this.hasConversions = false; }
      else
      { this.hasConversions = true; }


      ArrayList<WTOptFactor> existingFactors = manager.getStore().optimizeFactorsForIdentifier(this.wtIdentifier);
      // No stored factors: show the original bitmap again.
      if(existingFactors == null){
        this.setImageBitmap(this.originalBitmap);
      }else{

        // Only the last factor in the list is used, and it is cast to WTOptImageFactor; earlier
        // ones are ignored.
        this.wtFactor = (WTOptImageFactor)existingFactors.get(existingFactors.size() - 1);

        if(this.wtFactor == null){
          this.setImageBitmap(this.originalBitmap);
        }else{

          URL remoteURL = this.wtFactor.remoteURL();
          // Without a URL it returns and leaves the current image as it is.
          if(remoteURL == null || remoteURL.toString() == null){ return; }

          // Reads the current cache file, not the temp one; a null result leaves the image
          // unchanged.
          Bitmap downloadBitmap = WTOptImageCache.imageWithURL(this.wtFactor.remoteURL());
          if(downloadBitmap != null) //Check for the downloaded file
            { this.setImageBitmap(downloadBitmap); }
        }
      }
    }
  }

  @Override public String  getWtIdentifier()                    { return this.wtIdentifier; }
  @Override public void    setWtIdentifier(String wtIdentifier) { this.wtIdentifier  = wtIdentifier; }
  @Override public boolean hasConversions()                     { return this.hasConversions; }


}
