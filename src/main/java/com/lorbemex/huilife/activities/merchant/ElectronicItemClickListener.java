/*
 * Opens ElectronicDetialActivity for the tapped grid item, passing its descriptions and productId
 * as extras.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ElectronicItemClickListener implements AdapterView.OnItemClickListener {
    ElectronicActivity activity;

    ElectronicItemClickListener(ElectronicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ElectronicDetialActivity.class);
        // position indexes ECAdapter's product list directly, and that list is in the order the
        // details were added.
        intent.putExtra("descriptions", activity.getEcAdapter().getProductList().get(position).getDescriptions());
        intent.putExtra("productId", activity.getEcAdapter().getProductList().get(position).getProductId());
        activity.startActivity(intent);
    }

}
