/*
 * Hosts a ServiceNumberItemFragment for the folder name and send id carried by the launching
 * Intent. actionDisplay builds that Intent with the fragment's own keys. onCreate copies the
 * values into fragment arguments and places the fragment in R.id.bill_frame. onDestroy stores the
 * fragment in a SoftReference that getCacheFragment reads.
 */
package cn.cj.pe.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.cj.pe.R;

import ralrivia.mail139.common.base.M9FragmentActivity;

import java.lang.ref.SoftReference;

public class ServiceNumberListActivity extends M9FragmentActivity {

    private SoftReference<ServiceNumberItemFragment> mServiceNumberFragment;
    private ServiceNumberItemFragment serviceNumberFragment;


    /**
     * Returns null when no reference was stored or the garbage collector has cleared it.
     */
    private ServiceNumberItemFragment getCacheFragment(){
        ServiceNumberItemFragment serviceNumberBillListFragment = null;
        if (mServiceNumberFragment != null){
            serviceNumberBillListFragment = mServiceNumberFragment.get();
        }
        return serviceNumberBillListFragment;
    }

    public static void actionDisplay(@NonNull Context context, String flodName, String sendId) {
        Intent intent = new Intent(context, ServiceNumberListActivity.class);
        intent.putExtra(ServiceNumberItemFragment.EXTRA_FOlDER,flodName);
        intent.putExtra(ServiceNumberItemFragment.SEND_ID,sendId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_bill_list_activity);
        String flodName = getIntent().getStringExtra(ServiceNumberItemFragment.EXTRA_FOlDER);
        String sendId = getIntent().getStringExtra(ServiceNumberItemFragment.SEND_ID);

        Bundle bundle = new Bundle();
        bundle.putString(ServiceNumberItemFragment.EXTRA_FOlDER,flodName);
        bundle.putString(ServiceNumberItemFragment.SEND_ID,sendId);
        serviceNumberFragment = getCacheFragment();
        if (null == serviceNumberFragment){
            serviceNumberFragment = new ServiceNumberItemFragment();
        }
        // Arguments are set before the transaction, because the fragment reads them in its
        // onCreate.
        serviceNumberFragment.setArguments(bundle);

        // replace removes any fragment already in the frame; commitAllowingStateLoss commits even
        // after state has been saved, accepting that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.bill_frame, serviceNumberFragment).commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mServiceNumberFragment = new SoftReference<>(serviceNumberFragment);
    }
}
