/*
 * Displays one text string passed in at creation. newInstance stores the string under the "tag"
 * key in the fragment's arguments. onCreateView inflates the page and keeps its text view, and
 * onActivityCreated, which runs later, reads the string back and shows it. The fragment must be
 * created through newInstance so that getArguments() is not null when the string is read.
 */
package com.zendarel.video.components.widgets.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.components.R;

public class MGSVChannelFragment extends Fragment {
    private TextView mTv;

    public static MGSVChannelFragment newInstance(String arg) {
        MGSVChannelFragment f = new MGSVChannelFragment();
        Bundle args = new Bundle();
        // The key "tag" must match the one read in onActivityCreated.
        args.putString("tag", arg);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mgsv_playdetail_channel_page, null);
        mTv = view.findViewById(R.id.first);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        String tag = arguments.getString("tag");
        // mTv is set by onCreateView, which the fragment lifecycle runs before onActivityCreated.
        mTv.setText(tag);
    }
}
