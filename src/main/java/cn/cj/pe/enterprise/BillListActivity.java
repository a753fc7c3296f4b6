/*
 * Shows a bill list by hosting a ServiceNumberItemListFragment in the bill_frame container.
 * actionDisplay puts a folder and a send id on the launching Intent. onCreate copies both into the
 * fragment's argument Bundle and commits a replace transaction. The fragment comes from the soft
 * reference when one is still held, and otherwise is created new. onDestroy stores the current
 * fragment in that soft reference.
 */
package cn.cj.pe.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.cj.pe.R;

import ralrivia.mail139.common.base.M9FragmentActivity;

import java.lang.ref.SoftReference;

public class BillListActivity extends M9FragmentActivity {

    /**
     * Fragment placed into bill_frame by the latest onCreate; onDestroy reads it from here.
     */
    private ServiceNumberItemListFragment billFragment;
    /**
     * Soft reference, so the garbage collector may clear the fragment under memory pressure; null
     * until onDestroy first runs.
     */
    private SoftReference<ServiceNumberItemListFragment> mBillFragment;

    /**
     * Returns null both when no reference was ever set and when the referenced fragment has been
     * collected.
     */
    private ServiceNumberItemListFragment getCacheFragment() {
        return mBillFragment != null ? mBillFragment.get() : null;
    }

    /**
     * The extra keys must match the ones onCreate reads; a null folder or send id is passed
     * through to the fragment unchanged.
     */
    public static void actionDisplay(@NonNull Context context, String folder, String sendId) {
        Intent intent = new Intent(context, BillListActivity.class);
        intent.putExtra("extra_folder", folder);
        intent.putExtra("send_id", sendId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_bill_list_activity);

        String folder = getIntent().getStringExtra("extra_folder");
        String sendId = getIntent().getStringExtra("send_id");

        Bundle bundle = new Bundle();
        bundle.putString("extra_folder", folder);
        bundle.putString("send_id", sendId);

        // Whichever fragment is used, it gets fresh arguments below, so a held fragment never
        // keeps a stale folder or send id.
        billFragment = getCacheFragment();
        if (billFragment == null) {
            billFragment = new ServiceNumberItemListFragment();
        }

        billFragment.setArguments(bundle);

        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost of losing this transaction if that state is later restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.bill_frame, billFragment)
                .commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBillFragment = new SoftReference<>(billFragment);
    }
}
