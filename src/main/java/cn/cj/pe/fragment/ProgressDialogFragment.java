/*
 * Shows an indeterminate progress dialog whose title is passed through the fragment's argument
 * bundle. newInstance stores the title there and onCreateDialog reads it back, so a dialog rebuilt
 * by the framework gets the same title.
 */
package cn.cj.pe.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";

    @NonNull
    public static ProgressDialogFragment newInstance(String title) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is null unless setArguments was called, so the fragment must be created
        // through newInstance or this line throws.
        String title = getArguments().getString(ARG_TITLE);
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setTitle(title);
        return dialog;
    }
}
