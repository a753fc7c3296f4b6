/*
 * Shows a full-width options dialog for a shelf book whose only action is delete, then asks for
 * confirmation before deleting. Tapping the delete row records a tracking event, closes this
 * dialog and opens a CMDeleteDialog over a view with its title and divider hidden. Confirming
 * there invokes the CallBack passed to the constructor, which does the actual removal. The view is
 * built in onCreate, so it exists only once the dialog is shown.
 */
package com.obletec.miguread.shelf.ui.recentlyread;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dialog.CMDialog;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.statistics.CMTrack;
import com.obletec.miguread.shelf.R;

public class LocalBookItemDeleteAlertDialog extends CMDialog {

    private Context mContext;
    private LinearLayout contentView;
    /**
     * Must be non-null when confirmation is tapped, since the OK Runnable calls it
     * unconditionally. clear() sets it to null.
     */
    private CallBack mCallBack;

    public interface CallBack {
        void delete();
    }
    public LocalBookItemDeleteAlertDialog(Context context, CallBack callback) {
        super(context);
        mContext = context;
        mCallBack = callback;

        // A transparent window background lets the inflated layout supply its own background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        // Touching outside cancels the dialog without deleting anything.
        setCanceledOnTouchOutside(true);
        setOnKeyListener();
        initView();
    }

    private void setOnKeyListener() {
        final DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The search key is consumed so it cannot act while the dialog is open. Every
                // other key falls through to normal handling, including back.
                if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }

                return false;
            }
        };

        setOnKeyListener(onKeyListener);
    }

    private void initView() {
        final Resources resources = mContext.getResources();
        // The content view is sized to the screen width and the window is set to MATCH_PARENT
        // width with content height, so the sheet spans the full width.
        int SCREEN_WIDTH = resources.getDisplayMetrics().widthPixels;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SCREEN_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_comm_local_book_delete_dialog, null);
        setContentView(contentView, params);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout deleteLinerLayout = (LinearLayout)contentView.findViewById(R.id.delete_linearlayout);
        deleteLinerLayout.setOnClickListener(deleteButtonClickListener);
    }

    protected View.OnClickListener deleteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startTrackOnEvent("bs_longPC_delete", "");
            // This dialog is dismissed before the confirmation is shown, so the two are never on
            // screen together.
            dismiss();
            showSingleDeleteDialog();
        }
    };

    private void showSingleDeleteDialog(){
        int layoutId = R.layout.mg_read_sdk_comm_bookitem_delete_dialog;
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        TextView deleteTitle = (TextView) view.findViewById(R.id.TitleText);
        // The shared delete layout's title and divider line are hidden so only its message and
        // buttons show.
        deleteTitle.setVisibility(View.GONE);
        TextView lineText = (TextView) view.findViewById(R.id.line_layout);
        lineText.setVisibility(View.GONE);
        // Only an OK action is set. Cancel just dismisses, leaving the shelf unchanged.
        CMDeleteDialog cmDeleteDialog = new CMDeleteDialog(mContext,view).setOKRunnable(new Runnable() {
            @Override
            public void run() {
                mCallBack.delete();
            }
        });
        // Outside-touch cancel on the confirmation is applied through the creation listener,
        // because the underlying Dialog exists only once the CommonReaderDialog builds it.
        cmDeleteDialog.getDialogBuilder().setOnDialogCreatedListener(new CommonReaderDialog.DialogCreatedListener() {
            @Override
            public void onDialogCreated(CommonReaderDialog dialog) {
                dialog.getDialog().setCanceledOnTouchOutside(true);
            }
        });
        cmDeleteDialog.show();
    }

    private void startTrackOnEvent(String eventID, String lable) {
        CMTrack.getInstance().onEvent(mContext, eventID, lable);
    }

    /**
     * Releases the context, the callback and the inflated views. A confirmation tapped after this
     * call would find no callback.
     */
    public void clear() {
        mContext = null;
        mCallBack = null;
        if( contentView!=null) {
            contentView.removeAllViews();
            contentView = null;
        }
    }

}
