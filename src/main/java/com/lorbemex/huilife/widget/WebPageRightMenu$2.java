/*
 * Click listener bound to one WebPageRightMenu, stored in menu at construction and able to fetch
 * its share or page-finish listener through the static accessors.
 */
package com.lorbemex.huilife.widget;

import android.view.View;

import com.ali.fixHelper;

class WebPageRightMenu$2
    implements android.view.View.OnClickListener
{

    WebPageRightMenu menu;

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{7404, 7405});
    }

    WebPageRightMenu$2(WebPageRightMenu webpagerightmenu)
    {
        menu = webpagerightmenu;
    }

    @Override
    public void onClick(View view)
    {
    }
}
