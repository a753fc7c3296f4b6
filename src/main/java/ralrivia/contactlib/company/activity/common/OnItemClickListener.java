/*
 * Callback that receives a tapped item's data, typed by the holder.
 */
package ralrivia.contactlib.company.activity.common;

public interface OnItemClickListener<T> {
    void onItemClick(T t);
}
