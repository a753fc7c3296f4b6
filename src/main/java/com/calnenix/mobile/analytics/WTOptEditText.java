/*
 * An EditText that restyles itself from A/B test factors stored for the identifier read from its
 * layout attribute. It also reports page-view info whenever a factor applies. Each attribute
 * constructor first snapshots the inflated look, then calls applyTest. applyTest reads conversions
 * and factors from the shared manager's store and merges the factors into wtFactor. It then
 * applies text, background, font, colour, rich-text spans, alignment and hint in that order. With
 * no merged factor it restores the snapshot. The span helpers write into the spannableString
 * field, which is set only when the factor carries text.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WTOptEditText extends EditText implements WTIOptimizeUIView
{
  /**
   * Read from the optimize styleable; while it is null, applyTest changes nothing.
   */
  private String wtIdentifier;
  /**
   * Reset and rebuilt on each applyTest from the factor text; both span helpers add to it, and it
   * replaces the plain text near the end of applyTest.
   */
  private SpannableString spannableString;
  /**
   * Built only when the factor has a non-zero background colour; otherwise it stays null and the
   * inflated drawable is put back.
   */
  private GradientDrawable gradientDrawable;

  private CharSequence originalText;
  /**
   * Recomputed on every applyTest call; true only for a non-null, non-empty conversion list.
   */
  private boolean hasConversions     = false;
  private Drawable originalDrawable;
  private Typeface originalTypeface;
  private WTOptMultivariateFactor wtFactor;

  private int originalTextColor;
  private int originalGravity;

  /**
   * Held in pixels, as getTextSize reports it.
   */
  private float originalTextSize;

  /**
   * Reads no attributes and calls neither the snapshot nor applyTest, so the view keeps its plain
   * EditText look here.
   */
  public WTOptEditText(Context context)
  {
    super(context);
  }

  public WTOptEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
    this.setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));

    // The snapshot must come before applyTest, which overwrites text, colour, typeface, gravity
    // and background; setDefaultStyleAttributes restores from these fields.
    this.getDefaultStyleAttributes();
    this.applyTest();
    a.recycle();

    // wtFactor is non-null only when applyTest merged some factors, so only views under test send
    // page-view info, with hashCode as the unique value.
    if(this.wtFactor != null) {
      WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), this.wtIdentifier, this.hashCode());
    }
  }

  /**
   * Same steps as the two-argument constructor, with the default style passed through to EditText.
   */
  public WTOptEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
    this.setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));

    this.getDefaultStyleAttributes();
    this.applyTest();
    a.recycle();

    if(this.wtFactor != null) {
      WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(this.wtFactor.getMergeInfo(), this.wtIdentifier, this.hashCode());
    }
  }




  /**
   * Can run again after inflation. Each call clears spannableString and gradientDrawable before
   * rebuilding them, so styling from an earlier run does not leak into this one.
   */
  @SuppressWarnings("deprecation")
  @Override
  public void applyTest() {

    WTOptimizeManager manager =  WTOptimizeManager.sharedManager();

    if(this.wtIdentifier != null && manager != null){

      List<WTOptConversion> conversions = manager.getStore().getOptimizeDatabase().getConversionsForWtIdentifier(this.wtIdentifier);
      if(conversions == null || conversions.isEmpty())
        { this.hasConversions = false; }
      else
        { this.hasConversions = true; }


      spannableString = null;
      this.gradientDrawable = null;
      ArrayList<WTOptFactor> existingFactors = manager.getStore().optimizeFactorsForIdentifier(this.wtIdentifier);
      // All stored factors for the identifier are folded into one multivariate factor; a null
      // result sends control to the restore branch.
      this.wtFactor = WTOptMultivariateFactor.mergeFactors(existingFactors, this);

      if(wtFactor != null){
        if(wtFactor.text() != null){
          String text = wtFactor.text();
          // The plain text goes in first; if spans are built it is replaced by spannableString
          // further down.
          this.setText(text);
          spannableString = new SpannableString(text);
        }

        // A colour of 0 is read as "not set", so no background drawable is built for it.
        if(this.wtFactor.backgroundColor() != 0){
          int backgroundColor = this.wtFactor.backgroundColor();
          this.gradientDrawable = new GradientDrawable();
          this.gradientDrawable.setColor(backgroundColor);
        }

        // The font map must hold an int under SIZE and a font name String under FONT; one-argument
        // setTextSize takes scaled pixels.
        if(this.wtFactor.font() != null && this.wtFactor.font().size() > 0){
          Map<TextAttribute, Object> font = this.wtFactor.font();
          this.setTextSize((int) font.get(TextAttribute.SIZE));
          this.setTypeface(WTOptMultivariateFactor.getFontType((String)font.get(TextAttribute.FONT)));
        }

        if(this.wtFactor.textColor() != 0){
          this.setTextColor(this.wtFactor.textColor());
        }

        // Spans need text to sit on, so both keys are skipped when the factor gave no text and
        // spannableString is null.
        if(this.wtFactor.attributedText() != null){

          for (Map.Entry<String, Object> entry : this.wtFactor.attributedText().entrySet()) {
            // "baseAttributes" styles the whole text, while each map in the "attributes" list
            // styles its own from/to range.
            if(entry.getKey().equals("baseAttributes") && spannableString!=null){
              baseAttributesString((Map<String, Object>)entry.getValue());
            }
            if(entry.getKey().equals("attributes") && spannableString!=null){
              List<Map<String, Object>> attributes = (List<Map<String, Object>>)entry.getValue();
              for(int idx = 0; idx < attributes.size(); idx++) {
                fontString(attributes.get(idx));
              }
            }
          }
        }


        //Setting Alignment
        String alignment = wtFactor.textAlignment();
        // Values other than "center", "right" or "left" fall to CENTER with a log line, so an
        // unknown value looks the same as "center".
        switch (alignment) {
          case "center":
            this.setGravity(Gravity.CENTER);
            break;
          case "right":
            this.setGravity(Gravity.RIGHT);
            break;
          case "left":
            this.setGravity(Gravity.LEFT);
            break;
          default:
            this.setGravity(Gravity.CENTER);
            WTCoreLog.i("The text alignment " + wtFactor.textAlignment() + " is not valid. Defaulting default gravity to 'CENTER'.");
            break;
        }

        // Set last so that the spans added above are shown in place of the earlier plain text.
        if(spannableString != null){
          this.setText(spannableString);
        }

        // With no placeholder, any earlier hint is left as it was.
        if(wtFactor.placeholder() != null) {
          this.setHint(wtFactor.placeholder());
        }

        // Falls back to the inflated background if no gradient has been built on this run.
        this.setBackground(this.gradientDrawable != null ? this.gradientDrawable : this.originalDrawable);
      }else{
        // No merged factor: put back the look captured at inflation.
        this.setDefaultStyleAttributes();
      }


    }

  }

  /**
   * Gathers colour, background colour, font size and font name, then spans each one that is set
   * over the full text. A value of 0 or null means "absent". INCLUSIVE_INCLUSIVE lets the style
   * grow over text typed at either end. Example: {"font":{"fontSize":14}} adds a 14 dip
   * AbsoluteSizeSpan from 0 to length.
   */
  private void baseAttributesString(Map<String, Object> attr){
    int backgroundColor = 0;
    int foregroundColor = 0;
    int fontSize = 0;
    String fontName = null;
    for(Map.Entry<String, Object> entry : attr.entrySet()){
      if(entry.getKey().equals("color"))
        { foregroundColor = WTOptMultivariateFactor.colorConversion((String)entry.getValue()); }

      if(entry.getKey().equals("backgroundColor"))
        { backgroundColor = WTOptMultivariateFactor.colorConversion((String)entry.getValue()); }

      if(entry.getKey().equals("font")){
        for(Map.Entry<String, Object> font : ((Map<String, Object>)entry.getValue()).entrySet()){
          if(font.getKey().equals("fontSize"))
            { fontSize = (int)font.getValue(); }

          if(font.getKey().equals("fontName"))
            { fontName = (String)font.getValue(); }
        }
      }
    }

    if(foregroundColor != 0 && spannableString != null){
      spannableString.setSpan(new ForegroundColorSpan(foregroundColor), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    if(backgroundColor != 0 && spannableString != null){
      spannableString.setSpan(new BackgroundColorSpan(backgroundColor), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    if(fontSize > 0 && spannableString != null){
      spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    if(fontName != null && fontName.length() > 0 && spannableString != null){
      spannableString.setSpan(typefaceSpan(WTOptMultivariateFactor.getFontType(fontName)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

  }

  /**
   * Like baseAttributesString, but styles the inclusive from..to character range. Both bounds
   * default to -1, so a missing bound makes every span check fail. On "Hello" with from 1 and to
   * 9, to is clamped to 4 and spans cover 1 to 5, i.e. "ello". With from 3 and to 2 it returns
   * with no span.
   */
  private void fontString(Map<String, Object> attr){
    int backgroundColor = 0;
    int foregroundColor = 0;
    int fontSize = 0;
    int from = -1;
    int to = -1;
    String fontName = null;

    for(Map.Entry<String, Object> entry : attr.entrySet()){
      if(entry.getKey().equals("color"))
      { foregroundColor = WTOptMultivariateFactor.colorConversion((String)entry.getValue()); }

      if(entry.getKey().equals("backgroundColor"))
      { backgroundColor = WTOptMultivariateFactor.colorConversion((String)entry.getValue()); }

      if(entry.getKey().equals("from"))
      { from = (int)entry.getValue(); }

      if(entry.getKey().equals("to"))
      { to = (int)entry.getValue(); }

      if(entry.getKey().equals("font")){
        for(Map.Entry<String, Object> font : ((Map<String, Object>)entry.getValue()).entrySet()){
          if(font.getKey().equals("fontSize"))
          { fontSize = (int)font.getValue(); }

          if(font.getKey().equals("fontName"))
          { fontName = (String)font.getValue(); }
        }

      }
    }

    // A to past the end is clamped to the last index; on empty text it becomes -1.
    if(to >= spannableString.toString().length()){
      to = spannableString.toString().length() - 1; //reset to text end
    }

    if(from > to){
      return;
    }

    // setSpan's end is exclusive, so to+1 takes in the character at to; EXCLUSIVE_EXCLUSIVE keeps
    // the span from growing over text typed at its edges.
    if(to >= 0 && from >= 0 && foregroundColor != 0 && spannableString != null && spannableString.toString().length() != 0 && to < spannableString.toString().length()){
      spannableString.setSpan(new ForegroundColorSpan(foregroundColor), from, to+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if(to >= 0 && from >= 0 && backgroundColor != 0 && spannableString != null && spannableString.toString().length() != 0 && to < spannableString.toString().length()){
      spannableString.setSpan(new BackgroundColorSpan(backgroundColor), from, to+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if(to >= 0 && from >= 0 && fontSize > 0 && spannableString != null && spannableString.toString().length() != 0 && to < spannableString.toString().length()){
      spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), from, to+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if(to >= 0 && from >= 0 && fontName != null && fontName.length() > 0 && spannableString != null && spannableString.toString().length() != 0 && to < spannableString.toString().length()){
      spannableString.setSpan(typefaceSpan(WTOptMultivariateFactor.getFontType(fontName)), from, to+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

  }

  /**
   * Sets the typeface for both drawing and measuring, so line layout uses the new font's metrics
   * as well as its look.
   */
  private static MetricAffectingSpan typefaceSpan(final Typeface typeface) {
    return new MetricAffectingSpan() {
      @Override public void updateDrawState(TextPaint tp)    { tp.setTypeface(typeface); }
      @Override public void updateMeasureState(TextPaint tp) { tp.setTypeface(typeface); }
    };
  }

  /**
   * Captures the inflated look; each attribute constructor calls it once, before applyTest.
   */
  private void getDefaultStyleAttributes() {
    this.originalTextColor = this.getCurrentTextColor();
    this.originalDrawable = this.getBackground();
    this.originalTypeface = this.getTypeface();
    this.originalText = this.getText();
    this.originalGravity = this.getGravity();
    this.originalTextSize = this.getTextSize();
  }

  /**
   * Restores the snapshot; text size goes back in pixels to match how it was read.
   */
  private void setDefaultStyleAttributes(){
    this.setBackground(this.originalDrawable);
    this.setGravity(originalGravity);
    this.setText(this.originalText);
    this.setTextColor(this.originalTextColor);
    this.setTypeface(this.originalTypeface);
    // getTextSize() reports pixels
    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
  }

  @Override public String getWtIdentifier()               { return this.wtIdentifier; }
  @Override public void   setWtIdentifier(String wtIdentifier) { this.wtIdentifier = wtIdentifier; }
  /**
   * Holds the last value applyTest computed; false before any call.
   */
  @Override public boolean hasConversions()               { return this.hasConversions; }


}
