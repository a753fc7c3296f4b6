/*
 * Shows a two-button consumption warning in which the number found in the message is colored
 * green. Confirming opens the SMS composer addressed to that number, with the body "Y". The number
 * is extracted once and shared by both callbacks. Once the dialog is created, the creation
 * callback sets the styled message, sets the dialog width to 87.5% of the screen and centers a
 * green title.
 */
package com.obletec.sdk.migureader.ui;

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

/**
 * 消费提示
 */
public class ConsumeWarningDialog
{
	public static void showDialog(final Context context, String title, final String message)
	{
		final String phoneNum = StringUtil.getNumFromStr(message);
		setPhoneNumColor(context, message, phoneNum);

		DialogUtil.showTwoBtnDialog(context, title, message, null, null, new CommonReaderDialog.DialogButtonOnClickListener()
		{
			@Override
			public void onClick(CommonReaderDialog dialog)
			{
				dialog.dismiss();
				// If no number was found, the dialog is still dismissed but no SMS is started.
				if (!StringUtil.isNullOrEmpty(phoneNum))
				{
					// The smsto: URI opens a messaging app with the recipient filled in, and the
					// sms_body extra fills in the text.
					Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
					it.putExtra("sms_body", "Y");
					context.startActivity(it);
				}
			}
		}, null, new CommonReaderDialog.DialogCreatedListener()
		{
			@Override
			public void onDialogCreated(CommonReaderDialog dialog)
			{
				dialog.setCustomMessage(setPhoneNumColor(context, message, phoneNum));
				LinearLayout layout = dialog.getTitleLayout();
				// Sets the dialog width to 87.5% of the screen; a 1080-pixel-wide screen gives 945
				// pixels.
				dialog.setLayoutParams((int) (ScreenUtil.getScreenWidth(context) * 0.875));
				if (layout != null)
				{
					layout.setGravity(Gravity.CENTER);

					TextView textView = (TextView) layout.findViewById(R.id.title);
					LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
					lParams.setMargins(0, 0, 0, 0);
					textView.setTextColor(context.getResources().getColor(R.color.green));
					textView.setGravity(Gravity.CENTER);
					textView.setLayoutParams(lParams);
				}
			}
		});
	}

	/**
	 * Returns null for an empty message and an unstyled copy when there is no number. Otherwise it
	 * colors the first occurrence of the number, found with indexOf.
	 */
	private static SpannableStringBuilder setPhoneNumColor(Context context, String message,
			String phoneNum)
	{
		if (StringUtil.isNullOrEmpty(message))
		{
			return null;
		}

		if (StringUtil.isNullOrEmpty(phoneNum))
		{
			return new SpannableStringBuilder(message);
		}

		int index = message.indexOf(phoneNum);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.green));

		SpannableStringBuilder ssb = new SpannableStringBuilder(message);
		ssb.setSpan(span, index, index + phoneNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
}
