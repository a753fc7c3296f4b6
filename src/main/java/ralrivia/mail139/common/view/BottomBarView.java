package ralrivia.mail139.common.view;

import android.content.Context;
import android.util.AttributeSet;

import ralrivia.mail139.common.application.BaseApp;

/**
 * The bottom menu bar of the mail screens: the same bar as the service-number screens use
 * (cn.cj.pe.enterprise.view.BottomBarView), under the name the mail screens and layouts give it.
 */
public class BottomBarView extends cn.cj.pe.enterprise.view.BottomBarView {

    public BottomBarView(Context context) {
        super(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An item whose tag and text are string resources. */
    public static MenuItem createItem(int tagRes, int drawableId, ItemType type, int contentRes) {
        return createItem(BaseApp.app, tagRes, drawableId, type, contentRes);
    }
}
