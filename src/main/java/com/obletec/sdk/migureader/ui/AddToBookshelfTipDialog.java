/*
 * Shows a two-button dialog asking whether to add a book to the bookshelf, with a "notice no more"
 * checkbox. Each call inflates a new view, so the checkbox always starts unticked. Each button
 * first sets MgReadSdkPreference.setBackReadSetting to false if the box is ticked, then dismisses
 * the dialog, then reports the answer through the optional UserChoice callback.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.ViewUtil;
import com.obletec.sdk.migureader.R;

public class AddToBookshelfTipDialog
{
    /**
     * Receives true when the add-to-bookshelf button is pressed and false for the other button.
     */
    public static interface UserChoice
    {
        public void addToBookShelfOrNot(boolean shouldAdd);
    }
    
    public static void showTipDialog(Context context, String tipsText, final UserChoice choice)
    {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.mg_read_sdk_reader_add_bookshelf_dialog_layout,
                null);
        TextView tipsTextView = (TextView) dialogView.findViewById(R.id.add_bookshelf_tips_text);
        // A null or empty tipsText falls back to the default string resource.
        if (TextUtils.isEmpty(tipsText))
        {
            tipsTextView.setText(context.getText(R.string.like_book_add_booksheft));
        }
        else
        {
            tipsTextView.setText(tipsText);
        }
        final CheckBox noticeNoMore = (CheckBox) dialogView.findViewById(R.id.check_notice_no_more);
        noticeNoMore.setChecked(false);
        // Taps are handled on the enclosing layout, which flips the checkbox state by hand and
        // swaps its background drawable to match the new state.
        dialogView.findViewById(R.id.notice_or_not_layout).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (noticeNoMore.isChecked())
                {
                    ViewUtil.setCustomBackground(noticeNoMore, R.drawable.mg_read_sdk_reader_transparent_checkbox_unchecked);
                    noticeNoMore.setChecked(false);
                }
                else
                {
                    ViewUtil.setCustomBackground(noticeNoMore, R.drawable.mg_read_sdk_reader_transparent_checkbox_checked);
                    noticeNoMore.setChecked(true);
                }
                
            }
        });
        DialogUtil.showTwoBtnDialogWithCustomView(context,
                dialogView,
                context.getResources().getString(R.string.add_to_bookshelf), 
                context.getResources().getString(R.string.no_add_bookshelf),
                new CommonReaderDialog.DialogButtonOnClickListener()
                {
                    
                    @Override
                    public void onClick(CommonReaderDialog dialog)
                    {
                        // The preference is set before dismiss and before the callback runs.
                        if (noticeNoMore.isChecked())
                        {
                            MgReadSdkPreference.setBackReadSetting(false);
                        }
                        dialog.dismiss();
                        // A null choice is allowed; the dialog then only dismisses and may update
                        // the preference.
                        if (choice != null)
                        {
                            choice.addToBookShelfOrNot(true);
                        }
                    }
                },
                new CommonReaderDialog.DialogButtonOnClickListener()
                {
                    
                    @Override
                    public void onClick(CommonReaderDialog dialog)
                    {
                        // Ticking the box sets the same preference whichever button is pressed.
                        if (noticeNoMore.isChecked())
                        {
                            MgReadSdkPreference.setBackReadSetting(false);
                        }
                        dialog.dismiss();
                        if (choice != null)
                        {
                            choice.addToBookShelfOrNot(false);
                        }
                    }
                },
                null);
    }
}
