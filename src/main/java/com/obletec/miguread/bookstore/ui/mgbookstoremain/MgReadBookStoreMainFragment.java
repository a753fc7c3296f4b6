package com.obletec.miguread.bookstore.ui.mgbookstoremain;

/**
 * 书城独立页面（MgBookStoreMainActivity）中的书城首页，内容同SDK主页的书城标签
 */
public class MgReadBookStoreMainFragment extends RecommendWebPageFragment {

    public static MgReadBookStoreMainFragment newInstance() {
        return new MgReadBookStoreMainFragment();
    }
}
