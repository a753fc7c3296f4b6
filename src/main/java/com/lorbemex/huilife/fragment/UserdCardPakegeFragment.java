/*
 * Fragment that shows a card list through a CardPakegeAdapter. View creation, lifecycle setup and
 * setDate are native, and rootView, cardList and mAdapter are the fields they share.
 */
package com.lorbemex.huilife.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ali.fixHelper;
import com.lorbemex.huilife.adapter.CardPakegeAdapter;
import com.lorbemex.huilife.fragment.base.BaseFragment;

public class UserdCardPakegeFragment extends BaseFragment {

	private ListView cardList;
	private CardPakegeAdapter mAdapter;
	private View rootView;

	static {
		// Runs once at class initialization; the ids are passed to fixHelper.fixfunc as given.
		fixHelper.fixfunc(new int[]{15697, 15698, 15699, 15700, 15701});
	}

	@Override
	public native View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	@Override
	public native void onCreate(Bundle savedInstanceState);

	@Override
	public native void onActivityCreated(Bundle savedInstanceState);

	private native void setDate();

}
