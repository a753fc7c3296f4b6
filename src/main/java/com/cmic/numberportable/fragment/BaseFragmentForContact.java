/*
 * Base for contact fragments that builds its root view once through the subclass's
 * onBaseFragmentCreateView and returns the same view on later onCreateView calls. In onResume it
 * passes a stored FragmentResult to onResult. The back-key, select-all, refresh and onResult
 * methods are no-op defaults for subclasses to override. clean() drops the cached view so the next
 * onCreateView builds a new one.
 */
package com.cmic.numberportable.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentForContact extends BaseFragment {
	private final String TAG = BaseFragment.class.getSimpleName();

	public static int REQUEST_CODE_INVALID = -9000;// this mean request code is
	// invalid
	public static int RESULT_CODE_INVALID = -9000;// this mean result code is
	// invalid

	public static class FragmentResult {
		public int requestCode = 0;
		public int resultCode = 0;
		public Intent data = null;
	}

	protected View fragmentView = null; // root view

	private FragmentResult fragmentResult = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			// No containing frame: the view would never be displayed,
			// so no view hierarchy is created.
			return null;
		}



		if(fragmentView == null)
			fragmentView = onBaseFragmentCreateView(inflater, container, savedInstanceState);
		else
		{
			// A view can have only one parent, so the reused view is detached from its old parent
			// before being returned. This clears every child of that parent, not only
			// fragmentView.
			ViewGroup parent =  (ViewGroup) fragmentView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}

		return fragmentView;
	}

	public abstract View onBaseFragmentCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public boolean onBackKeyUp() {
		return false;
	}

	public void CancelSelectAll() {

	}

	public boolean IsAllSelected() {
		return false;
	}

	public void SelectAll() {
	}

	public void refreshlistview()
	{

	}

	@Override
	public void onResume() {
		super.onResume();

		// fragmentResult is not cleared after delivery, so onResult runs on every resume while a
		// result is stored.
		if (fragmentResult != null) {
			onResult(fragmentResult.requestCode, fragmentResult.resultCode, fragmentResult.data);
		}
	}

	public void onResult(int requestCode, int resultCode, Intent data) {
	}

	public void clean() {
		fragmentView = null;
	}
}
