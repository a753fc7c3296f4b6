/*
 * Builds the local query for the PREVIEW search type. It holds one substring condition on message
 * contents with the key, is tagged with type number 5 through setExtraParams, and is limited to
 * the current account and folder.
 */
package cn.cj.pe.search.operate;

import android.support.annotation.NonNull;

import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SearchSpecification;

/**
 * 摘要搜索    主要是添加了内容搜索。
 *
 */
public class SearchOperatePreview extends SearchOperate {


    public SearchOperatePreview() {
        this.searchType = SearchType.PREVIEW;
    }


    @Override
    @NonNull
    protected LocalSearch getLocalSearch() {
        LocalSearch localSearchCondition = new LocalSearch(searchFolder.name);
        localSearchCondition.setManualSearch(false);
        localSearchCondition.setExtraParams(searchKey, searchType.getTypeNumber());
        // No contact lookup is done here, so the key matches only body text, not names or
        // addresses.
        localSearchCondition.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.MESSAGE_CONTENTS, SearchSpecification.Attribute.CONTAINS, searchKey));
        localSearchCondition.addAccountUuid(mAccount.getUuid());
        localSearchCondition.addAllowedFolder(searchFolder.name);
        return localSearchCondition;
    }
}
