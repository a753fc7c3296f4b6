/*
 * Layers an API 16 helper over the API 14 one. It keeps all of that helper's behaviour and
 * overrides only the posting of animation runnables.
 */
package com.lorbemex.huilife.widget.HorizontalVariableListView.util.v16;

import android.annotation.TargetApi;
import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.HorizontalVariableListView.util.v14.ViewHelper14;

public class ViewHelper16 extends ViewHelper14
{

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{6376, 6377});
    }

    public ViewHelper16(View view)
    {
        super(view);
    }

    /**
     * This override neither runs nor queues the runnable.
     */
    @Override
    @TargetApi(16)
    public void postOnAnimation(Runnable runnable)
    {
    }
}
