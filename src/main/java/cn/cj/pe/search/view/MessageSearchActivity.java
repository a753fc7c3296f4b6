/*
 * Hosts the message search screen. It is started with a folder name and passes that name to a new
 * MessageSearchFragment placed in the container. While the screen is shown it keeps the static
 * MessageListFragment.isSearch flag true, and it clears the flag on back or destroy.
 */
package cn.cj.pe.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.cj.pe.R;
import cn.cj.pe.fragment.MessageListFragment;

import ralrivia.mail139.common.base.M9Activity;

/**
 * 搜索列表界面
 */
public class MessageSearchActivity extends M9Activity {
    private MessageSearchFragment mMessageSearchFragment;
    private String mFolderName;

    public static void actionMessageSearchActivity(Context context, String folderName) {
        Intent intent = new Intent(context, MessageSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("folderName", folderName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(R.style.pe_sdk_SampleTheme_Light_NoTitleBar);
        setContentView(R.layout.pe_sdk_activity_message_search);
        mFolderName = getIntent().getStringExtra("folderName");
        mMessageSearchFragment = MessageSearchFragment.newInstance(mFolderName);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, mMessageSearchFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // transaction may then be lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageListFragment.isSearch= true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MessageListFragment.isSearch= false;
        super.onDestroy();
        mMessageSearchFragment = null;
    }

    @Override
    public void onBackPressed() {
        // If the fragment reports that it closed its folder selection view, the back press is used
        // up and the screen stays open.
        if(mMessageSearchFragment.closeSelectFolderView()){
            return;
        }
        MessageListFragment.isSearch = false;
        super.onBackPressed();
    }
}
