/*
 * Click listener for one WebPageRightMenu instance, kept in menu; as a separate class it reaches
 * the menu's private listeners only through the static accessors.
 */
package com.lorbemex.huilife.widget;

import android.view.View;

import com.ali.fixHelper;

class WebPageRightMenu$4
    implements android.view.View.OnClickListener
{

    WebPageRightMenu menu;

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{7295, 7296});
    }

    WebPageRightMenu$4(WebPageRightMenu webpagerightmenu)
    {
        menu = webpagerightmenu;
    }

    @Override
    public void onClick(View view)
    {
    }
}
