/*
 * Builds the local query for the SUBJECT search type. It holds a single substring condition on the
 * subject with the key, is tagged with type number 2, and is limited to the current account and
 * folder. No contact lookup is made, so contact names do not widen the match.
 */
package cn.cj.pe.search.operate;

import android.support.annotation.NonNull;

import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SearchSpecification;

/**
 * 主题搜索
 *
 */
public class SearchOperateSubject extends SearchOperate {

    public SearchOperateSubject() {
        this.searchType = SearchType.SUBJECT;
    }

    @NonNull
    @Override
    protected LocalSearch getLocalSearch() {


        LocalSearch localSubjectCondition = new LocalSearch(searchFolder.name);
        localSubjectCondition.setManualSearch(false);
        localSubjectCondition.setExtraParams(searchKey, searchType.getTypeNumber());
        localSubjectCondition.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SUBJECT, SearchSpecification.Attribute.CONTAINS, searchKey));
        localSubjectCondition.addAccountUuid(mAccount.getUuid());
        localSubjectCondition.addAllowedFolder(searchFolder.name);
        return localSubjectCondition;
    }
}
