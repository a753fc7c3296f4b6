/*
 * Adds a per-item check-state callback to the API 11 ActionMode callback, carrying position, id
 * and new checked state.
 */
package com.lorbemex.huilife.widget.HorizontalVariableListView.util.v11;

import android.annotation.TargetApi;
import android.view.ActionMode;

@TargetApi(11)
public interface MultiChoiceModeListener extends android.view.ActionMode.Callback
{

    public abstract void onItemCheckedStateChanged(ActionMode actionmode, int position, long id, boolean checked);
}
