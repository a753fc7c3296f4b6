/*
 * Key listener tied to one WebPageRightMenu, stored in menu by the constructor. onKey returns
 * false, so each key event is left unconsumed and passes on to the view's other handling.
 */
package com.lorbemex.huilife.widget;

import android.view.KeyEvent;
import android.view.View;

import com.ali.fixHelper;

class WebPageRightMenu$5
    implements android.view.View.OnKeyListener
{

    WebPageRightMenu menu;

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{7089, 7090});
    }

    WebPageRightMenu$5(WebPageRightMenu webpagerightmenu)
    {
        menu = webpagerightmenu;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent)
    {
        return false;
    }
}
