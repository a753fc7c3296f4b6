/*
 * Runs an enterprise keyword search with the app context, the account and a list of strings, then
 * reports the result items or the failure message to the view.
 */
package ralrivia.contactlib.company.activity.presenter;

import ralrivia.contactlib.company.activity.view.IEnterpriseSearchOutView;
import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.CompanyQueryBean;
import ralrivia.contactlib.company.model.network.NetWorkFactory;
import ralrivia.mail139.common.application.BaseApp;

import java.util.List;

public class EnterpriseSearchPresenter {
    public IEnterpriseSearchOutView searchView;
    public EnterpriseSearchPresenter(IEnterpriseSearchOutView searchView) {
        this.searchView = searchView;
    }
    public void startSearchAsyn(String keyword,String account,List<String> arrayList) {
        NetWorkFactory.enterpriseQuery(BaseApp.app, account, arrayList, keyword, new NetWorkFactory.CallBack<BaseBean<CompanyQueryBean>>() {
            @Override
            public void onSuccess(BaseBean<CompanyQueryBean> bean) {
                // The keyword is sent back with the items so the view knows which query they
                // answer.
                searchView.searchComplete(keyword, bean.getResult().getItems());
            }

            @Override
            public void onFailure(Exception e) {
                // The first argument is always empty here; only the exception message is passed.
                searchView.searchFail("", e.getMessage());
            }
        });
    }
}
