package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The electronics screen's sort tab: its popup opens dimmed over the list, and picking the second entry reloads the
 * goods of class "C" from the back end (127.0.0.1:18084). (The popup's list adapter is one of the classes whose
 * methods the outside hot-fix packer holds, so it is instrumented as in MerchantActivitiesTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = {"com.lorbemex.huilife.adapter.SubAdapter",
        "com.lorbemex.huilife.adapter.ECAdapter"})
public class ElectronicSortPopupTest extends MerchantBackEnd {

    @Test
    public void sortPopupReloadsTheChosenClass() throws Exception {
        answers.put("/product/query", "{\"data\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectronicActivity.class);
        intent.putExtra("Pclass", "N");
        final ElectronicActivity activity = Robolectric.buildActivity(ElectronicActivity.class, intent).setup().get();
        waitFor(() -> asked.containsKey("/product/query"));
        asked.clear();

        activity.findViewById(R.id.lay_hot).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().getBackground().getAlpha() < 255);
        ListView list = (ListView) popup.getContentView().findViewById(R.id.deal_list);
        list.performItemClick(null, 1, 1);
        assertTrue(!popup.isShowing());
        waitFor(() -> asked.containsKey("/product/query"));
        assertTrue(asked.get("/product/query").contains("pclass=C"));
        assertTrue(asked.get("/product/query").contains("queryType=3"));
    }

    @Test
    public void sortPopupShowsOnlyTheChosenClassesGoods() throws Exception {
        answers.put("/product/query", "{\"data\":[{\"productId\":\"p7\"}]}");
        answers.put("/product/detail", "{\"productId\":\"p7\",\"descriptions\":\"电视\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectronicActivity.class);
        intent.putExtra("Pclass", "N");
        final ElectronicActivity activity = Robolectric.buildActivity(ElectronicActivity.class, intent).setup().get();
        final List<ProductDetail> products = activity.getEcAdapter().getProductList();
        waitFor(() -> products.size() == 1);

        answers.put("/product/query", "{\"data\":[{\"productId\":\"p8\"}]}");
        answers.put("/product/detail", "{\"productId\":\"p8\",\"descriptions\":\"冰箱\"}");
        activity.findViewById(R.id.lay_hot).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.deal_list)).performItemClick(null, 1, 1);
        waitFor(() -> !products.isEmpty() && "冰箱".equals(products.get(products.size() - 1).getDescriptions()));
        assertEquals(1, products.size());
    }
}
