/*
 * Builds the local query for the FROM search type on the current folder. Addresses of contacts
 * whose names match the key are checked against sender, CC, BCC and To. The raw key itself is
 * matched by substring against CC, BCC and To only. The result is limited to the account and
 * folder.
 */
package cn.cj.pe.search.operate;

import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SearchSpecification;

import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.mail139.common.utils.StringUtil;

import java.util.List;

/**
 * 收件人搜索
 *
 */
public class SearchOperateFrom extends SearchOperate {

    public SearchOperateFrom() {
        this.searchType = SearchType.FROM;
    }


    @Override
    protected LocalSearch getLocalSearch() {
        LocalSearch localFrom = new LocalSearch(searchFolder.name);
        localFrom.setManualSearch(false);
        localFrom.setExtraParams(searchKey, searchType.getTypeNumber());
        // An empty contact match skips the four IN_LIST conditions, so the query has three
        // conditions, or seven when at least one address is found.
        List<String> addressList = ContactManager.searchEmailByName(searchKey);
        if (addressList.size() > 0) {
            String value = StringUtil.toSqlParam(addressList.toArray(new String[0]));
            localFrom.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER,
                    SearchSpecification.Attribute.IN_LIST, value));
            localFrom.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.CC,
                    SearchSpecification.Attribute.IN_LIST, value));
            localFrom.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.BCC,
                    SearchSpecification.Attribute.IN_LIST, value));
            localFrom.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.TO,
                    SearchSpecification.Attribute.IN_LIST, value));
        }


        localFrom.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.CC, SearchSpecification.Attribute.CONTAINS, searchKey));
        localFrom.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.BCC, SearchSpecification.Attribute.CONTAINS, searchKey));
        localFrom.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.TO, SearchSpecification.Attribute.CONTAINS, searchKey));
        // The account and folder limits are added after all the match conditions, as in the other
        // search types.
        localFrom.addAccountUuid(mAccount.getUuid());
        localFrom.addAllowedFolder(searchFolder.name);
        return localFrom;
    }
}
