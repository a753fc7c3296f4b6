/*
 * Fragment holding a ListView of cards fed by a CardPakegeAdapter. onCreate, onCreateView,
 * onActivityCreated and the private setDate are declared native. The static initializer passes
 * five integers to fixHelper.fixfunc when the class is first initialized, ahead of any of those
 * methods.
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

public class CardPakegeFragment extends BaseFragment {

	private View rootView;
	private ListView cardList;
	private CardPakegeAdapter mAdapter;

	static {
		fixHelper.fixfunc(new int[]{4603, 4604, 4605, 4606, 4607});
	}

	@Override
	public native void onCreate(Bundle savedInstanceState);

	@Override
	public native void onActivityCreated(Bundle savedInstanceState);

	@Override
	public native View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	private native void setDate();

}
