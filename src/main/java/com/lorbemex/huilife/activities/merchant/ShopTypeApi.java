package com.lorbemex.huilife.activities.merchant;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

/**
 * 商户的分类: 美食的分类名取自应用的资源 (R.array.ShopFoodSort).
 */
public class ShopTypeApi {

    /** 美食的分类, 按 level2Sort 取 */
    public static final String[] FOOD = MyApplaction.getInstance().getResources().getStringArray(R.array.ShopFoodSort);

    private ShopTypeApi() {
    }
}
