/*
 * Shows a two-button confirmation dialog whose title may contain a phone number. The number is
 * pulled from the title with StringUtil.getNumFromStr. When the dialog is created, the message
 * area is replaced with the title, with that number coloured green. The dialog is widened and its
 * title is centred. Confirming dismisses the dialog and, when a number was found, opens an SMS
 * composer to that number with the body "Y".
 */
package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.R;

public class ConsumeWarningDialog {

    public static void showDialog(final Context context, String msg, final String title) {

        final String phoneNum = StringUtil.getNumFromStr(title);
        setPhoneNumColor(context, title, phoneNum);
        DialogUtil.showTwoBtnDialog(context, msg, title, null, null, new CommonReaderDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(CommonReaderDialog dialog) {
                dialog.dismiss();
                // When the title held no number, the confirm button only dismisses the dialog.
                if (!StringUtil.isNullOrEmpty(phoneNum)) {
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
                    sendIntent.putExtra("sms_body", "Y");
                    context.startActivity(sendIntent);
                }
            }
        }, null, new CommonReaderDialog.DialogCreatedListener() {

            @Override
            public void onDialogCreated(CommonReaderDialog dialog) {
                // The custom message is the title text itself with the number highlighted; it is
                // null when the title is empty.
                SpannableStringBuilder phoneNumColor = setPhoneNumColor(context, title, phoneNum);
                dialog.setCustomMessage(phoneNumColor);
                LinearLayout titleLayout = dialog.getTitleLayout();
                // Dialog width is 87.5% of the screen width, so a 1080-pixel screen gives 945.
                int width = (int) (ScreenUtil.getInstance().getScreenWidth() * 0.875);
                dialog.setLayoutParams(width);
                if (titleLayout != null) {
                    // Removes the title's margins and centres it so the green title sits centred
                    // above the message.
                    titleLayout.setGravity(Gravity.CENTER);
                    TextView titleView = (TextView) titleLayout.findViewById(R.id.title);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    titleView.setTextColor(context.getResources().getColor(R.color.green));
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setLayoutParams(lp);
                }
            }
        });

    }

    /**
     * Returns null for an empty title and an unstyled copy when there is no number. Otherwise it
     * colours only the first occurrence of the number inside the title.
     */
    private static SpannableStringBuilder setPhoneNumColor(Context mContext, String title, String phoneNum) {
        if (StringUtil.isNullOrEmpty(title)) {
            return null;
        }
        if (StringUtil.isNullOrEmpty(phoneNum)) {
            return new SpannableStringBuilder(title);
        }
        int start = title.indexOf(phoneNum);
        ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.green));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        spannableStringBuilder.setSpan(fcs, start, start + phoneNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

}
