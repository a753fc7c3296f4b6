/*
 * Click listener holding the WebPageRightMenu it was created for, whose private share and
 * page-finish listeners it can read only through access$0 and access$1.
 */
package com.lorbemex.huilife.widget;

import android.view.View;

import com.ali.fixHelper;

class WebPageRightMenu$3
    implements android.view.View.OnClickListener
{

    WebPageRightMenu menu;

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{7230, 7231});
    }

    WebPageRightMenu$3(WebPageRightMenu webpagerightmenu)
    {
        menu = webpagerightmenu;
    }

    @Override
    public void onClick(View view)
    {
    }
}
