/*
 * Base for app fragments: on attach it requires the host activity to implement FragmentListener
 * and keeps it as mCallback, and it offers toast helpers plus helpers that start activities,
 * optionally flagged with an isNeedLogin extra, or open the login screen for a result.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;
import com.valvalio.ech.woxin.utils.MyLog;

public class BaseFragment extends BaseSuperFragment{


    public interface FragmentListener{
        public void fragmentCallback(int result,Fragment fragment,Object data);
        public Menu getMenu();
        public HomeViewPager getViewPager();
    }

 
    protected Dialog mDialog;
    protected FragmentListener mCallback;
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	MyLog.d("onAttach", "onAttach");

    	try {
	    	// A host that does not implement the interface fails at attach time, with a message
	    	// naming the activity, instead of at first use of mCallback.
	    	mCallback = (FragmentListener) activity;
			} catch (ClassCastException e) {
			    throw new ClassCastException(activity.toString()
			            + " must implement FragmentListener");
			} 
	}

	public boolean handleBackEvent() {
		return false;
	}

    /**
     * Needs the fragment to be attached, since getActivity() and getString() rely on the host
     * activity.
     */
    protected void tip(int pId) {
        Toast.makeText(getActivity(), getString(pId), Toast.LENGTH_SHORT).show();
    }

    protected void tip(String info) {
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }
    protected void startWithActivityNeedLogin(Context context, Class<?> cls,Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // The flag is put before the extras, so an extras bundle holding isNeedLogin overrides it.
        intent.putExtra("isNeedLogin", true);
        if(extras!=null){
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    protected void startWithActivityNeedLogin(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("isNeedLogin", true);
        context.startActivity(intent);
    }

    protected void startWithActivity(Context context, Class<?> cls,Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        if(extras!=null){
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    protected void startWithActivity(Context context, Class<?> cls) {
        startWithActivity(context,cls,null);
    }
    /** 跳转至登录界面  ,正常登录*/
    protected void jumpLoginActivty() {
        // Uses request code 0, so the activity's result handler sees requestCode 0.
        jumpLoginActivty(0);
    }

    /** 跳转至登录界面   resultcode 请求码 */
    protected void jumpLoginActivty(int resultcode) {
        // Started from the activity, so the result arrives in the activity's onActivityResult, not
        // the fragment's.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivityForResult(intent, resultcode);
        // Must follow startActivityForResult so the slide animation applies to this transition.
        getActivity().overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.pull_slide_out_to_bottom);
    }

}
