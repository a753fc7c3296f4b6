/*
 * Paired previous and next result callbacks, each taking a tag plus selection-update and
 * smooth-scroll flags.
 */
package cn.cj.pe.fragment;

public  interface IRefreshResultListener {
    public void previousResult(Object tag, boolean updateSelection, boolean smoothScroll);

    public void nextResult(Object tag, boolean updateSelection, boolean smoothScroll);
}
