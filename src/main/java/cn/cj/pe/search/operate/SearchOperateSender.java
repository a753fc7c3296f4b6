/*
 * Builds the local query for the SENDER search type on the current folder. The key is matched as a
 * substring of the sender. The match is then widened with the addresses of contacts whose names
 * match and, when enabled, with the local contact email mapping. Recipient fields are never
 * checked, and the result is limited to the account and folder.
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
 * 发件人搜索
 *
 */
public class SearchOperateSender extends SearchOperate {
    public SearchOperateSender() {
        this.searchType = SearchType.SENDER;
    }

    @Override
    protected LocalSearch getLocalSearch() {
        LocalSearch localRecerverCondition = new LocalSearch(searchFolder.name);
        localRecerverCondition.setManualSearch(false);
        localRecerverCondition.setExtraParams(searchKey, searchType.getTypeNumber());
        localRecerverCondition.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER,
                SearchSpecification.Attribute.CONTAINS, searchKey));
        // With no matching contacts the list is empty, and only the substring condition on the
        // sender remains.
        List<String> addressList = ContactManager.searchEmailByName(searchKey);
        if (addressList.size() > 0) {
            String value = StringUtil.toSqlParam(addressList.toArray(new String[0]));
            localRecerverCondition.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER,
                    SearchSpecification.Attribute.IN_LIST, value));
        }
        // The mapping lookup is skipped for an empty key or when the preference is off, so the
        // query holds one to three conditions.
        if (ContactPreferencesUtil.getInstance().isShowLocalContanctName() && !TextUtils.isEmpty(searchKey)) {
            String value = ContactManager.getInstance().searchContactsEmailMappingListToSql(searchKey);
            localRecerverCondition.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER_EMAIL,
                    SearchSpecification.Attribute.IN_LIST, value));
        }
        localRecerverCondition.addAccountUuid(mAccount.getUuid());
        localRecerverCondition.addAllowedFolder(searchFolder.name);

        return localRecerverCondition;
    }
}
