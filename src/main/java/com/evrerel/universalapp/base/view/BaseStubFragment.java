/*
 * Base fragment that records its position within a container and keeps it across recreation
 * through the saved-instance Bundle. It offers empty title-bar and selection hooks for subclasses
 * to override. Every activity launched from it gets a right-to-left slide transition.
 */
package com.evrerel.universalapp.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.util.MyLogger;

public class BaseStubFragment extends BaseFragment {
    private static final MyLogger LOGGER = MyLogger.getLogger(BaseStubFragment.class.getSimpleName());
    /**
     * Bundle key used both when saving and when restoring mPositionInContainer.
     */
    private static final String FLAG_POSITION_IN_CONTAINER = "PositionInContainer";

    /**
     * Defaults to 0, and onCreate also falls back to 0 when the saved Bundle lacks the key.
     */
    private int mPositionInContainer;

    public final int getPositionInContainer() {
        return mPositionInContainer;
    }

    public final void setPositionInContainer(int positionInContainer) {
        mPositionInContainer = positionInContainer;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            mPositionInContainer = savedInstanceState.getInt(FLAG_POSITION_IN_CONTAINER, 0);
        }

        LOGGER.d("mPositionInContainer = " + mPositionInContainer);
    }

    /**
     * The default returns null, meaning this fragment supplies no title bar view.
     */
    public View setTitleBar(ViewGroup containerView) {
        return null;
    }

    public void removeTitleBar() {
    }

    /**
     * Empty by default; subclasses react here to being selected or deselected in their container.
     */
    public void onSelectChange(boolean isSelected) {
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(FLAG_POSITION_IN_CONTAINER, mPositionInContainer);
    }

    @Override public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition call must follow the launch directly to apply to it, and it needs the
        // fragment attached so getActivity() is non-null.
        getActivity().overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left_less);
    }

    @Override public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left_less);
    }
}
