/*
 * Callback reporting a tapped list row's view and its adapter position.
 */
package ralrivia.contactlib.company.activity.common;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int pos);
}
