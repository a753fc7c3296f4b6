/*
 * TextView that always reports itself as focused, so marquee scrolling can run without real input
 * focus.
 */
package cn.cj.pe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class AttachmentMarqueeTextView extends TextView {


	public AttachmentMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused(){
		return true;
	}	
	
}
