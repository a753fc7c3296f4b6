/*
 * Callbacks a search bar uses to report results, failures, visibility changes and search start or
 * stop to its host.
 */
package ralrivia.contactlib.company.activity.view;

import ralrivia.contactlib.company.model.AbstractContactItem;

import java.util.List;

public interface IEnterpriseSearchOutView {
    void searchComplete(String keyword, List<? extends AbstractContactItem> list);

    void searchFail(String keyword, String msg);

    void hideSearchView();

    void showSearchView();

    void startSearch();

    void stopSearch();
}
