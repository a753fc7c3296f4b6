/*
 * Specialises the default view helper for API 14 and up, wrapping the given View. Its overrides
 * report no hardware acceleration and leave the scroll offset as it is.
 */
package com.lorbemex.huilife.widget.HorizontalVariableListView.util.v14;

import android.annotation.TargetApi;
import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.HorizontalVariableListView.util.ViewHelperFactory;

public class ViewHelper14 extends ViewHelperFactory.ViewHelperDefault
{

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{15539, 15540, 15541});
    }

    public ViewHelper14(View view)
    {
        super(view);
    }

    @Override
    @TargetApi(11)
    public boolean isHardwareAccelerated()
    {
        // Returns false for every view, whatever the wrapped view's real acceleration state.
        return false;
    }

    @Override
    @TargetApi(14)
    public void setScrollX(int value)
    {
    }
}
