/*
 * Two no-argument callbacks, restartLoader and refreshList, that return nothing.
 */
package cn.cj.pe.fragment;

public interface IStateRefreshListener {
    public void restartLoader();

    public void refreshList();
}
