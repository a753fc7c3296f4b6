package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A helper class for implementing WTV_Optimize a {@link TextView}.
 */
public class WTOptTextView extends TextView implements WTIOptimizeUIView {

    private String wtIdentifier;
    private Drawable originalDrawable;
    private int originalGravity;
    private CharSequence originalText;
    private int originalTextColor;
    private Typeface originalTypeface;
    private float originalTextSize;
    /**
     * Styled copy of the test text. It stays null when the merged factor has no text, and then all
     * attributed-text settings are skipped.
     */
    private SpannableString spannableString;

    private WTOptMultivariateFactor wtFactor;
    private boolean hasConversions = false;

    /////////////////////////////////////////////////////////////////////////////////////////////
    //region Constructors

    /**
     * Instantiate a WTOptTextView from an inflated layout.
     *
     * @param context the application context
     * @param attrs an attribute set containing the wtIdentifier of the view to make testable
     */
    public WTOptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If the layout has no wtIdentifier attribute, identifier is null and applyTest returns
        // without changing the view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(identifier);

        // Capture the defaults before applyTest changes the view, so that
        // setDefaultStyleAttributes can restore them when no factor applies.
        getDefaultStyleAttributes();
        applyTest();
        a.recycle();
        // a page viewed event with the cached tests needs to be collected
        if(wtFactor!=null) {
            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            store.collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), identifier, this.hashCode());
        }
    }

    /**
     * Instantiate a WTOptTextView from code, without an associated layout.
     *
     * @param context the application context
     */
    public WTOptTextView(Context context) {
        // No identifier is set and applyTest is not run. The view stays a plain TextView until
        // setWtIdentifier and applyTest are called.
        super(context);
    }

    /**
     * Instantiate a WTOptTextView from an inflated layout with a default style taken from the theme.
     *
     * @param context The Context the view is running in, through which it can access the current theme,
     *               resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied
     *               (beyond what is included in the theme). This may either be an attribute resource,
     *               whose value will be retrieved from the current theme, or an explicit style
     *               resource.
     */
    public WTOptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(identifier);

        getDefaultStyleAttributes();
        applyTest();
        a.recycle();
        // a page viewed event with the cached tests needs to be collected
        if(wtFactor!=null) {
            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            store.collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), identifier, this.hashCode());
        }
    }

    /**
     * Same order as the layout constructors: set the identifier, capture defaults, apply the test,
     * then collect the page view.
     */
    public WTOptTextView(Context context, String wtIdentifier) {
        super(context);
        setWtIdentifier(wtIdentifier);

        getDefaultStyleAttributes();
        applyTest();
        // a page viewed event with the cached tests needs to be collected
        if(wtFactor!=null) {
            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            store.collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), wtIdentifier, this.hashCode());
        }
    }

    /**
     * Runs from the constructors and again on every activity resume. If no factor merges, the
     * captured defaults are restored.
     */
    @Override
    public void applyTest() {
        WTOptimizeManager manager = WTOptimizeManager.sharedManager();
        if (wtIdentifier == null || manager == null)
            return;

        List<WTOptConversion> candidateConversions = manager.getStore().getOptimizeDatabase()
                .getConversionsForWtIdentifier(wtIdentifier);
        // The lifecycle callbacks read this flag to decide whether to wrap the view's click
        // listener.
        hasConversions = (candidateConversions != null && !candidateConversions.isEmpty());
        // Reset so a span built by an earlier run is not reused.
        spannableString = null;

        wtFactor = WTOptMultivariateFactor.mergeFactors(manager.getStore()
                .optimizeFactorsForIdentifier(wtIdentifier), this);

        if(wtFactor != null) {
            if(wtFactor.text()!=null) {
                String s = wtFactor.text();
                setText(s);
                // Built from the same string that was just set, so attribute ranges index into the
                // test text.
                spannableString = new SpannableString(s);
            }

            // A value of 0 means "not set", so a fully transparent color can never be applied by a
            // test.
            if(wtFactor.backgroundColor()!=0)
                setBackgroundColor(wtFactor.backgroundColor());
            else
                setBackground(originalDrawable);

            if(wtFactor.font()!=null){
                Map<TextAttribute, Object> f = wtFactor.font();
                // The SIZE entry must hold an Integer. If it is missing, unboxing throws.
                setTextSize((int)f.get(TextAttribute.SIZE));
                setTypeface(WTOptMultivariateFactor.getFontType((String) f.get(TextAttribute.FONT)));
            }

            if(wtFactor.textColor()!=0)
                setTextColor(wtFactor.textColor());
            if(wtFactor.attributedText()!=null){
                for(Map.Entry<String, Object> entry :  wtFactor.attributedText().entrySet()){
                    // baseAttributes cover the whole text, and attributes cover ranges. Both
                    // require the test text to be present.
                    if(entry.getKey().equals("baseAttributes") && spannableString!=null)
                        baseAttributesString((Map) entry.getValue());

                    if(entry.getKey().equals("attributes") && spannableString!=null) {
                        List<Map<String, Object>> fonts = (List<Map<String, Object>>) entry.getValue();
                        for(int i = 0; i< fonts.size(); i++){
                            fontString(fonts.get(i));
                        }
                    }
                }
            }
            // set the text gravity
            switch (wtFactor.textAlignment()) {
                // textAlignment() must not be null, because switching on a null String throws
                // NullPointerException.
                case "left":
                    setGravity(Gravity.LEFT);
                    break;
                case "center":
                    setGravity(Gravity.CENTER);
                    break;
                case "right":
                    setGravity(Gravity.RIGHT);
                    break;
                default:
                    setGravity(Gravity.LEFT);
                    WTCoreLog.i("The text alignment " + wtFactor.textAlignment() + " is not valid. Defaulting gravity to 'LEFT'.");
                    break;
            }
            // Set last so the spans replace the plain text set above.
            if(spannableString!=null)
                setText(spannableString);
        } else {
            setDefaultStyleAttributes();
        }
    }

    /**
     * Apply baseattributes of attributed text mvt
     * @param baseAttributeMap attribute map
     */
    private void baseAttributesString(Map<String,Object> baseAttributeMap){
        // A value of 0 marks an attribute as absent, so color 0 and font size 0 are never applied.
        int color =0, backgroundColor = 0, fontSize = 0;
        String fontName = null;

        // look for base attributes values
        for(Map.Entry<String, Object> entry :  baseAttributeMap.entrySet()){

            if(entry.getKey().equals("color"))
                color = WTOptMultivariateFactor.colorConversion((String)entry.getValue());

            if(entry.getKey().equals("backgroundColor"))
                backgroundColor = WTOptMultivariateFactor.colorConversion((String)entry.getValue());

            if(entry.getKey().equals("font")){
                Map<String, Object> f = (Map<String, Object>)entry.getValue();
                Set<Map.Entry<String,Object>> hey = f.entrySet();
                for(Map.Entry<String,Object> fontEntry :  hey){
                    if(fontEntry.getKey().equals("fontSize"))
                        fontSize = (Integer)fontEntry.getValue();
                    if(fontEntry.getKey().equals("fontName"))
                        fontName = (String)fontEntry.getValue();
                }
            }
        }

        //apply attributes
        if(color!=0 && spannableString!=null){
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // INCLUSIVE_INCLUSIVE lets the span grow over text inserted at either end.
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if(backgroundColor!=0 && spannableString!=null){
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(backgroundColor);
            spannableString.setSpan(backgroundColorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if(fontSize>0 && spannableString!=null){
            // true means fontSize is in density-independent pixels.
            AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(fontSize,true);
            spannableString.setSpan(fontSizeSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if(fontName!=null && fontName.length()>0 && spannableString!=null){
            Typeface cs = WTOptMultivariateFactor.getFontType(fontName);
            spannableString.setSpan(typefaceSpan(cs), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Apply font attributes of attributed text mvt
     * @param fontMap attribute map
     */
    private void fontString(Map<String,Object> fontMap){
        // -1 marks a missing from or to. Each span below needs both to be present.
        int color =0, backgroundColor = 0, fontSize = 0, fromValue = -1, toValue = -1;
        String fontName = null;

        // look for base attributes values
        for(Map.Entry<String, Object> entry :  fontMap.entrySet()){

            if(entry.getKey().equals("color"))
                color = WTOptMultivariateFactor.colorConversion((String)entry.getValue());

            if(entry.getKey().equals("backgroundColor"))
                backgroundColor = WTOptMultivariateFactor.colorConversion((String)entry.getValue());

            if(entry.getKey().equals("from"))
                fromValue = (Integer)entry.getValue();
            if(entry.getKey().equals("to"))
                toValue = (Integer)entry.getValue();

            if(entry.getKey().equals("font")){
                Map<String, Object> f = (Map<String, Object>)entry.getValue();
                Set<Map.Entry<String,Object>> hey = f.entrySet();
                for(Map.Entry<String,Object> fontEntry :  hey){
                    if(fontEntry.getKey().equals("fontSize"))
                        fontSize = (Integer)fontEntry.getValue();
                    if(fontEntry.getKey().equals("fontName"))
                        fontName = (String)fontEntry.getValue();
                }
            }
        }

        // x is the upper threshold  toValue can't be higher than x
        int x = spannableString.toString().length()-1;
        // Callers invoke this only when spannableString is non-null. "to" is an inclusive index
        // and is clamped to the last character. Example: for "Hello", x = 4, so to = 10 becomes 4
        // and the span ends at 5. For empty text, x = -1 and nothing is applied. A "from" past
        // the clamped "to" applies nothing either.
        if(toValue>=x)
            toValue = x;
        if(fromValue>toValue)
            return;

        //apply attributes
        if(toValue>=0 && fromValue>=0 && color!=0 && spannableString!=null && spannableString.toString().length()!=0 && toValue<spannableString.toString().length()){
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // to + 1 converts the inclusive index to setSpan's exclusive end.
            spannableString.setSpan(foregroundColorSpan, fromValue, toValue+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(toValue>=0 && fromValue>=0 && backgroundColor!=0 && spannableString!=null && spannableString.toString().length()!=0 && toValue<spannableString.toString().length()){
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(backgroundColor);
            spannableString.setSpan(backgroundColorSpan, fromValue, toValue+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(toValue>=0 && fromValue>=0 && fontSize>0 && spannableString!=null && spannableString.toString().length()!=0 && toValue<spannableString.toString().length()){
            AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(fontSize, true);
            spannableString.setSpan(fontSizeSpan, fromValue, toValue+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(toValue>=0 && fromValue>=0 && fontName!=null && fontName.length()>0 && spannableString!=null && spannableString.toString().length()!=0 && toValue<spannableString.toString().length()){
            Typeface cs = WTOptMultivariateFactor.getFontType(fontName);
            spannableString.setSpan(typefaceSpan(cs), fromValue, toValue+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static MetricAffectingSpan typefaceSpan(final Typeface typeface) {
        return new MetricAffectingSpan() {
            @Override public void updateDrawState(TextPaint tp) { tp.setTypeface(typeface); }
            @Override public void updateMeasureState(TextPaint tp) { tp.setTypeface(typeface); }
        };
    }

    /**
     * Must run before applyTest, because it records the state that the test will overwrite.
     */
    private void getDefaultStyleAttributes(){
        //get the default styling attributes that can be modified by the application or by the testing engine
        originalDrawable = getBackground();

        // get the gravity of the text around the textView
        originalGravity = getGravity();

        // get the original text
        originalText = getText();

        // get the textView text original color
        originalTextColor = getCurrentTextColor();

        // get the textView typeface original properties
        originalTypeface = getTypeface();

        // get the textView text original size
        originalTextSize = getTextSize();
    }

    private void setDefaultStyleAttributes(){
        //restore the default styling attributes that can be modified by the application or by the testing engine
        setBackground(originalDrawable);

        // restore the gravity of the text around the textView
        setGravity(originalGravity);

        // restore the original text
        setText(originalText);

        // restore the textView text original color
        setTextColor(originalTextColor);

        // restore the textView typeface original properties
        setTypeface(originalTypeface);

        // restore the textView text original size
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }
    //endregion

    /////////////////////////////////////////////////////////////////////////////////////////////
    //region WTIOptimizeUIView Implementation

    @Override
    public String getWtIdentifier() {
        return wtIdentifier;
    }
    @Override
    public void setWtIdentifier(String identifier) {
        wtIdentifier = identifier;
    }
    @Override
    public boolean hasConversions() { return hasConversions; }

    //endregion
}
