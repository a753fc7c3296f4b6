/*
 * Click listener tied to a single WebPageRightMenu, which the constructor keeps in menu; that
 * menu's access$0 and access$1 expose its private listeners.
 */
package com.lorbemex.huilife.widget;

import android.view.View;

import com.ali.fixHelper;

class WebPageRightMenu$1
    implements android.view.View.OnClickListener
{

    WebPageRightMenu menu;

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{7311, 7312});
    }

    WebPageRightMenu$1(WebPageRightMenu webpagerightmenu)
    {
        menu = webpagerightmenu;
    }

    @Override
    public void onClick(View view)
    {
    }
}
