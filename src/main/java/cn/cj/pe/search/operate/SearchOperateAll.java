/*
 * Builds the local query for the ALL search type. It creates one LocalSearch on the current folder
 * that matches the key against sender, recipients, subject, message contents and attachment names,
 * and also against the addresses of contacts whose names match. The class reads searchFolder,
 * searchKey and mAccount but does not declare them, so they must be set before getLocalSearch
 * runs. Conditions are added one by one with or(), and the search is then limited to the account
 * and folder.
 */
package cn.cj.pe.search.operate;

import android.text.TextUtils;

import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SearchSpecification;

import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.mail139.common.utils.StringUtil;

import java.util.List;

/**
 * 全文希望搜索到的东西：
 * 主题
 * 地址，所有的地址
 * 摘要
 * 附件名称
 *
 */
public class SearchOperateAll extends SearchOperate {
    public SearchOperateAll() {
        // Fixing the type here means getTypeNumber passes 1 to setExtraParams.
        this.searchType = SearchType.ALL;
    }

    @Override
    protected LocalSearch getLocalSearch() {
        LocalSearch searchAll = new LocalSearch(searchFolder.name);
        searchAll.setManualSearch(false);
        searchAll.setExtraParams(searchKey, searchType.getTypeNumber());
        // Contact names that match the key are turned into email addresses. When none match, the
        // list is empty and the four IN_LIST conditions below are skipped, leaving only the text
        // matches. For example, a key that matches two contacts gives one parameter string holding
        // both addresses, which is tested against sender, CC, BCC and To.
        List<String> addressList = ContactManager.searchEmailByName(searchKey);
        if (addressList.size() > 0) {
            String value = StringUtil.toSqlParam(addressList.toArray(new String[0]));
            searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER,
                        SearchSpecification.Attribute.IN_LIST, value));
            searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.CC,
                    SearchSpecification.Attribute.IN_LIST, value));
            searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.BCC,
                    SearchSpecification.Attribute.IN_LIST, value));
            searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.TO,
                    SearchSpecification.Attribute.IN_LIST, value));
        }
        searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER, SearchSpecification.Attribute.CONTAINS, searchKey));
        searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SUBJECT, SearchSpecification.Attribute.CONTAINS, searchKey));
        searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.CC, SearchSpecification.Attribute.CONTAINS, searchKey));
        searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.BCC, SearchSpecification.Attribute.CONTAINS, searchKey));
        searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.TO, SearchSpecification.Attribute.CONTAINS, searchKey));
        searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.MESSAGE_CONTENTS, SearchSpecification.Attribute.CONTAINS, searchKey));
        searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.ATTACHMENT_NAME, SearchSpecification.Attribute.CONTAINS, searchKey));
        // The contact-mapping lookup runs only when the local-contact-name preference is on and
        // the key is non-empty. As a result the query ends up with seven, eight, eleven or twelve
        // conditions.
        if (ContactPreferencesUtil.getInstance().isShowLocalContanctName() && !TextUtils.isEmpty(searchKey)) {
            String value = ContactManager.getInstance().searchContactsEmailMappingListToSql(searchKey);
            searchAll.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER_EMAIL,
                    SearchSpecification.Attribute.IN_LIST, value));
        }
        searchAll.addAccountUuid(mAccount.getUuid());
        searchAll.addAllowedFolder(searchFolder.name);
        return searchAll;
    }
}
