/*
 * Static help page of the new-user pager: it only inflates the new_user_help layout, not attached
 * to the container, and holds no state.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;

public class NewUserHelpFragment extends BaseSuperFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_user_help, container, false);
	}
}
