/*
 * Callbacks for folder changes, search-type changes passing a SearchOperate, cancel and focus.
 */
package cn.cj.pe.search.operate;

/**
 * 邮件搜索监听
 */

public interface OnSearchListener {

    /**文件夹修改*/
    void onFoldeChange();

    /**SearchType修改*/
    void onSearchChange(SearchOperate searchOperate);

    void onSearchCancle();

    void onFocusChange();

}
