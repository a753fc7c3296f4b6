/*
 * A confirm dialog that shows a caller-supplied message with OK and cancel buttons and passes each
 * click, with the dialog itself, to an ICommonSelection listener. The dialog never dismisses
 * itself, so the listener decides whether to close it.
 */
package com.obletec.mgreadsdkbase.wideget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.dialog.CMDialog;

public class CommonSelectionDialog extends CMDialog implements View.OnClickListener {
    private ICommonSelection iCommonSelection;
    private String content;

    public CommonSelectionDialog(Context context, String content) {
        super(context, R.style.mg_read_sdk_comm_birthday_select_dialog);
        // Stored until onCreate puts it into the content view, because the views do not exist
        // before then.
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_comm__selection_dialog);
        TextView dialogContent = (TextView) findViewById(R.id.dialog_content);
        Button okButton = (Button) findViewById(R.id.button_ok);
        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        dialogContent.setText(content);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // setICommonSelection must have been called before either button is clicked, since the
        // listener is used without a null check.
        if (v.getId() == R.id.button_cancel) {
            iCommonSelection.onCancel(this);
        } else if (v.getId() == R.id.button_ok) {
            iCommonSelection.onConfirm(this);
        }
    }

    public void setICommonSelection(ICommonSelection iCommonSelection) {
        this.iCommonSelection = iCommonSelection;
    }

    public interface ICommonSelection {
        void onCancel(CommonSelectionDialog dialog);

        void onConfirm(CommonSelectionDialog dialog);
    }
}
