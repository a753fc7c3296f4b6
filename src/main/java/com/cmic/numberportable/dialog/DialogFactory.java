/*
 * Builds Android dialogs from layout resources and shows them at once. Each public builder
 * inflates a layout and fills its title, message, buttons, list, check box or input field. It
 * wires the caller's listeners and then hands the view to getDialog(context, style, view,
 * cancelable), getDialog1 or the dismiss-listener variant, which create the Dialog, show it and
 * return it. The instance keeps the last created Dialog and its content view in fields, so
 * dismissDialog and the built-in cancel buttons act on whichever dialog was built most recently
 * through the same DialogFactory. Input and multi-select dialogs report their results by sending a
 * Message to a caller-supplied Handler, not through the return value.
 */
package com.cmic.numberportable.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.adapter.DialogListView2Adapter;
import com.cmic.numberportable.adapter.DialogListView3Adapter;
import com.cmic.numberportable.adapter.DialogListViewImgTextAdapter;
import com.cmic.numberportable.adapter.DialogListViewMultiSelectAdapter;
import com.cmic.numberportable.adapter.DialogListViewMultiSelectForGroupAdapter;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.ui.component.AlignTextView;
import com.cmic.numberportable.utils.BuriedPoint;
import com.cmic.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A DialogFactory instance tracks one current dialog at a time. Building a second dialog before
 * the first closes overwrites the dialog and view fields. After that, the first dialog can only be
 * closed by its own listeners, the back key, an outside touch or the reference the caller got
 * back. Keeping two dialogs open together therefore needs two instances.
 */
public class DialogFactory {
    /**
     * Value placed in Message.what by the plain multi-select dialog. Its obj is the adapter's
     * ArrayList<Integer> of selected values, and it is sent on every confirm.
     */
    public static final int MULTI_SELECT_MESSAGE_WHAT = 3;
    /**
     * Value placed in Message.what by the group multi-select dialog. Its obj is an
     * ArrayList<String>, and it is only sent when at least one row is selected and the
     * single-entry check passes.
     */
    public static final int MULTI_SELECT_MESSAGE_WHAT_FORGROUP = 100;
    /**
     * Log tag used by the display-size logging in getPhoneDisplay.
     */
    private static final String TAG = "DialogFactory";
    /**
     * Input field of the verification-code dialog. It is assigned only in createInputButtonDialog
     * and read by that dialog's confirm listener.
     */
    private EditText codeET;
    /**
     * Most recently created dialog. Every show method overwrites it, and dismissDialog closes it
     * and sets it back to null. The cancel listeners installed by the show methods also look it up
     * here rather than using their own argument.
     */
    private Dialog dialog;
    /**
     * Tip line of the verification-code dialog. It stays null until createInputButtonDialog runs,
     * which is why setTipsVisible checks it before use.
     */
    private TextView textTips;
    /**
     * Content view of the latest dialog. It is set together with the dialog field and cleared by
     * dismissDialog.
     */
    private View view;

    /**
     * Plain-string convenience that wraps the title in a SpannableStringBuilder, so both title
     * forms share the single-button builder below.
     */
    public Dialog getDialog(Context context, String text1, String text2, String doText, OnClickListener onClickListener) {
        return getDialog(context, new SpannableStringBuilder(text1), text2, doText, onClickListener);
    }

    /**
     * Fills the single-button layout: the title from ssb keeps any styled spans, the message is
     * plain text, and there is one confirm button. The button runs only the caller's listener and
     * nothing here closes the dialog on click, so that listener has to call dismissDialog if the
     * dialog should go away.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, String text, String doText, OnClickListener onClickListener) {
        // The layout is inflated with no parent, so the root's layout parameters are not resolved
        // against a container; the dialog window sizes the content once setContentView runs.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_singer_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonOK = (Button) view.findViewById(R.id.buttonConfirm);
        textTitle.setText(ssb);
        textMsg.setText(text);
        buttonOK.setText(doText);
        buttonOK.setOnClickListener(onClickListener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Central show method that most builders end in. It records view and dialog in the fields,
     * applies the style, sets cancelable, turns on cancel-by-outside-touch and shows the dialog
     * before returning it, so callers get back a dialog that is already on screen. Every builder
     * in this class that ends here passes cancelable true.
     */
    public Dialog getDialog(Context context, int style, View view, boolean cancelable) {
        this.view = view;
        // The context must be able to host a window, such as an Activity, or the show() call below
        // cannot add the dialog.
        this.dialog = new Dialog(context, style);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(cancelable);
        this.dialog.setCanceledOnTouchOutside(true);
        // On cancel, from the back key or an outside touch, this listener dismisses the dialog
        // held in the field if it is still showing. It leaves the dialog and view fields set, so
        // after a cancel they still point at the closed dialog until the next builder replaces
        // them.
        this.dialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (DialogFactory.this.dialog != null && DialogFactory.this.dialog.isShowing()) {
                    DialogFactory.this.dialog.dismiss();
                }
            }
        });
        // show() runs before the return, so any extra setup a caller applies to the returned
        // Dialog happens while it is already visible.
        this.dialog.show();
        return this.dialog;
    }

    /**
     * Plain-string form of the HTML single-button dialog. Only the message is parsed as HTML; the
     * title is used as given.
     */
    public Dialog getDialogwithHtml(Context context, String text1, String text2, String doText, OnClickListener onClickListener) {
        return getDialogwithHtml(context, new SpannableStringBuilder(text1), text2, doText, onClickListener);
    }

    /**
     * Same single-button layout as getDialog, except the message goes through Html.fromHtml. Tags
     * such as <b> or <br> in text then become styling and line breaks instead of literal
     * characters. Markup in the title is not parsed.
     */
    public Dialog getDialogwithHtml(Context context, SpannableStringBuilder ssb, String text, String doText, OnClickListener onClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_singer_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonOK = (Button) view.findViewById(R.id.buttonConfirm);
        textTitle.setText(ssb);
        // Html.fromHtml also turns entities into characters, so "&amp;" in text appears as a
        // single "&".
        textMsg.setText(Html.fromHtml(text));
        buttonOK.setText(doText);
        buttonOK.setOnClickListener(onClickListener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form of the single-button dialog that reports its dismissal.
     */
    public Dialog getDialog(Context context, String text1, String text2, String doText, OnClickListener onClickListener, OnDismissListener ondismiss) {
        return getDialog(context, new SpannableStringBuilder(text1), text2, doText, onClickListener, ondismiss);
    }

    /**
     * Same content as the single-button dialog, but shown through the variant that takes an
     * OnDismissListener. The caller is therefore told about every way the dialog closes, including
     * button handlers that call dismissDialog.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, String text, String doText, OnClickListener onClickListener, OnDismissListener ondismiss) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_singer_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonOK = (Button) view.findViewById(R.id.buttonConfirm);
        textTitle.setText(ssb);
        textMsg.setText(text);
        buttonOK.setText(doText);
        buttonOK.setOnClickListener(onClickListener);
        // This path installs no cancel listener and does not call setCanceledOnTouchOutside,
        // unlike the plain single-button dialog.
        return getDialog(context, R.style.SelfDialog, view, true, ondismiss);
    }

    /**
     * Show method with a dismiss listener. It records view and dialog like the other show methods,
     * so dismissDialog closes this dialog too and that dismissal reaches ondismiss. Passing null
     * for ondismiss simply leaves no dismiss listener set.
     */
    public Dialog getDialog(Context context, int style, View view, boolean cancelable, OnDismissListener ondismiss) {
        this.view = view;
        this.dialog = new Dialog(context, style);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(cancelable);
        this.dialog.setOnDismissListener(ondismiss);
        this.dialog.show();
        return this.dialog;
    }

    /**
     * Plain-string form of the two-button HTML dialog.
     */
    public Dialog getDialogwithHTML(Context context, String text1, String text2, String doText, String cancelText, OnClickListener onClickListener, OnClickListener onClickListener2) {
        return getDialogwithHTML(context, new SpannableStringBuilder(text1), text2, doText, cancelText, onClickListener, onClickListener2);
    }

    /**
     * Two-button layout with the message parsed as HTML. Each button runs only the listener given
     * for it, and neither closes the dialog by itself. Both listeners therefore normally call
     * dismissDialog, and a null listener leaves that button with no click action.
     */
    public Dialog getDialogwithHTML(Context context, SpannableStringBuilder ssb, String text, String doText, String cancelText, OnClickListener onOkClickListener, OnClickListener onCancelClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonOK = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(ssb);
        textMsg.setText(Html.fromHtml(text));
        buttonOK.setText(doText);
        buttonCancel.setText(cancelText);
        buttonOK.setOnClickListener(onOkClickListener);
        buttonCancel.setOnClickListener(onCancelClickListener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form of the two-button dialog.
     */
    public Dialog getDialog(Context context, String text1, String text2, String doText, String cancelText, OnClickListener onOkClickListener, OnClickListener onCancelClickListener) {
        return getDialog(context, new SpannableStringBuilder(text1), text2, doText, cancelText, onOkClickListener, onCancelClickListener);
    }

    /**
     * Two-button layout with a plain-text message. It is wired the same way as the HTML variant,
     * except that tags in text are shown literally.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, String text, String doText, String cancelText, OnClickListener onOkClickListener, OnClickListener onCancelClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonOK = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(ssb);
        textMsg.setText(text);
        buttonOK.setText(doText);
        buttonCancel.setText(cancelText);
        buttonOK.setOnClickListener(onOkClickListener);
        buttonCancel.setOnClickListener(onCancelClickListener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Variant that takes SpannableString for every piece of text. Spans on the title, the message
     * and both button labels are kept exactly as passed in.
     */
    public Dialog getDialog(Context context, SpannableString stringBuilder, SpannableString spannableText, SpannableString ok, SpannableString cancel, OnClickListener onClickListener, OnClickListener onClickListener1) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonOK = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(stringBuilder);
        textMsg.setText(spannableText);
        buttonOK.setText(ok);
        buttonCancel.setText(cancel);
        buttonOK.setOnClickListener(onClickListener);
        buttonCancel.setOnClickListener(onClickListener1);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Two-button layout without a title: only the message and the two button labels are filled in.
     * As in the other two-button dialogs, closing is left to the two listeners.
     */
    public Dialog getDialog(Context context, String spannableText, String ok, String cancel, OnClickListener onClickListener, OnClickListener onClickListener1) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_notitle, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonOK = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textMsg.setText(spannableText);
        buttonOK.setText(ok);
        buttonCancel.setText(cancel);
        buttonOK.setOnClickListener(onClickListener);
        buttonCancel.setOnClickListener(onClickListener1);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form of the string-list dialog.
     */
    public Dialog getDialog(Context context, String setText, String[] items, OnItemClickListener listener) {
        return getDialog(context, new SpannableStringBuilder(setText), items, listener);
    }

    /**
     * Single list of plain strings. Each row is built from item_one_text, with its textViewMain
     * showing one entry. The listener receives the tapped position, which is the index into items,
     * and must dismiss the dialog itself if a tap should close it.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, String[] items, OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        textTitle.setText(ssb);
        // ArrayAdapter shows each entry through toString and keeps the array order as the row
        // order, so the items array must not be null.
        listViewOption.setAdapter(new ArrayAdapter(context, R.layout.item_one_text, R.id.textViewMain, items));
        listViewOption.setOnItemClickListener(listener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form of the icon-and-text list dialog.
     */
    public Dialog getDialog(Context context, String setText, int[] pics, String[] items, OnItemClickListener listener) {
        return getDialog(context, new SpannableStringBuilder(setText), pics, items, listener);
    }

    /**
     * List dialog whose rows come from DialogListViewImgTextAdapter, built from the pics and items
     * arrays. The arrays are passed together in the caller's order, and row positions given to
     * listener refer to that adapter's rows.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, int[] pics, String[] items, OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        textTitle.setText(ssb);
        listViewOption.setAdapter(new DialogListViewImgTextAdapter(context, pics, items));
        listViewOption.setOnItemClickListener(listener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form of the list dialog with a settings check box.
     */
    public Dialog getDialog(Context context, String setText, ArrayList<HashMap<String, String>> datas, boolean checked, String settingText, OnItemClickListener listener, OnCheckedChangeListener ckListener) {
        return getDialog(context, new SpannableStringBuilder(setText), datas, checked, settingText, listener, ckListener);
    }

    /**
     * List dialog with a check box row and a cancel button. Rows use DialogListView2Adapter over
     * datas, the check box starts at checked and reports changes to ckListener, and the cancel
     * button always closes through dismissDialog. Tapping the settingText label does not toggle
     * the box here, unlike getListViewThreeTextViewCheckDialog.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, ArrayList<HashMap<String, String>> datas, boolean checked, String settingText, OnItemClickListener listener, OnCheckedChangeListener ckListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_set, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        CheckBox ck = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
        TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);
        textTitle.setText(ssb);
        listViewOption.setAdapter(new DialogListView2Adapter(context, datas));
        listViewOption.setOnItemClickListener(listener);
        ck.setChecked(checked);
        // The listener is attached after setChecked, so the initial state does not reach
        // ckListener; only later changes do.
        ck.setOnCheckedChangeListener(ckListener);
        textViewSet.setText(settingText);
        ((Button) view.findViewById(R.id.buttonCancel)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Closes the current dialog only if it is showing, then clears both fields. If the dialog was
     * already closed, for example by a back-key cancel, the check fails and the fields keep their
     * old values. Calling this before any dialog was built does nothing.
     */
    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog.hide();
            if (this.view != null) {
                this.view = null;
            }
            this.dialog = null;
        }
    }

    /**
     * Plain-string form of the list dialog with an explicit cancel button.
     */
    public Dialog getDialogWithoutSelect(Context context, String title1, String cancelText, ArrayList<HashMap<String, String>> datas, OnItemClickListener listener, OnClickListener cancelOnClickListener) {
        return getDialogWithoutSelect(context, new SpannableStringBuilder(title1), cancelText, datas, listener, cancelOnClickListener);
    }

    /**
     * List dialog over DialogListView3Adapter with a cancel button whose label and listener come
     * from the caller. The factory adds no dismiss of its own here, so a null
     * cancelOnClickListener leaves the button with no click action.
     */
    public Dialog getDialogWithoutSelect(Context context, SpannableStringBuilder ssb, String cancelText, ArrayList<HashMap<String, String>> datas, OnItemClickListener listener, OnClickListener cancelOnClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_addcancel, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(ssb);
        buttonCancel.setText(cancelText);
        buttonCancel.setOnClickListener(cancelOnClickListener);
        listViewOption.setAdapter(new DialogListView3Adapter(context, datas));
        listViewOption.setOnItemClickListener(listener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    public Dialog getDialog(Context context, String setText, ArrayList<HashMap<String, String>> datas, OnItemClickListener listener) {
        return getDialog(context, new SpannableStringBuilder(setText), datas, listener);
    }

    /**
     * DialogListView3Adapter list with no buttons. The item listener, the back key and an outside
     * touch are the only ways out.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, ArrayList<HashMap<String, String>> datas, OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        textTitle.setText(ssb);
        listViewOption.setAdapter(new DialogListView3Adapter(context, datas));
        listViewOption.setOnItemClickListener(listener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form of the list dialog with a built-in cancel button.
     */
    public Dialog getDialogCancel(Context context, String setText, ArrayList<HashMap<String, String>> datas, OnItemClickListener listener) {
        return getDialogCancel(context, new SpannableStringBuilder(setText), datas, listener);
    }

    /**
     * Same list as getDialog with datas, but in the dialog_listview1 layout, whose cancel button
     * always closes through dismissDialog.
     */
    public Dialog getDialogCancel(Context context, SpannableStringBuilder ssb, ArrayList<HashMap<String, String>> datas, OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview1, null);
        ((Button) view.findViewById(R.id.buttonCancel)).setOnClickListener(new OnClickListener() {
            // The listener is attached before the dialog exists. It reads the dialog field only
            // when clicked, and by then the getDialog call at the end of this method has stored
            // the new dialog.
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        textTitle.setText(ssb);
        listViewOption.setAdapter(new DialogListView3Adapter(context, datas));
        listViewOption.setOnItemClickListener(listener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form. It returns nothing, so the caller can close this dialog only through
     * dismissDialog or its buttons.
     */
    public void getListViewThreeTextViewCheckDialog(Context context, String setText, ArrayList<HashMap<String, String>> datas, boolean checked, String settingText, OnItemClickListener listener, OnCheckedChangeListener ckListener) {
        getListViewThreeTextViewCheckDialog(context, new SpannableStringBuilder(setText), datas, checked, settingText, listener, ckListener);
    }

    /**
     * Like the getDialog check-box list, but it uses DialogListView3Adapter and the settingText
     * label also toggles the check box. Because the method returns void, the shown dialog can only
     * be reached through the factory's fields.
     */
    public void getListViewThreeTextViewCheckDialog(Context context, SpannableStringBuilder ssb, ArrayList<HashMap<String, String>> datas, boolean checked, String settingText, OnItemClickListener listener, OnCheckedChangeListener ckListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_set, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        CheckBox checkBoxPhoto = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
        TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);
        textTitle.setText(ssb);
        listViewOption.setAdapter(new DialogListView3Adapter(context, datas));
        listViewOption.setOnItemClickListener(listener);
        checkBoxPhoto.setChecked(checked);
        checkBoxPhoto.setOnCheckedChangeListener(ckListener);
        textViewSet.setText(settingText);
        // Tapping the label flips the box and really changes its state, so ckListener fires just
        // as if the box itself were tapped. Example: box checked, then a label tap leads to
        // setChecked(false), and ckListener receives false.
        textViewSet.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (checkBoxPhoto.isChecked()) {
                    checkBoxPhoto.setChecked(false);
                } else {
                    checkBoxPhoto.setChecked(true);
                }
            }
        });
        ((Button) view.findViewById(R.id.buttonCancel)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Confirmation dialog with a message, a check box with its label, and two buttons. A null
     * cancel gives a cancel button that just calls dismissDialog, while any other listener
     * replaces that default. The confirm listener is used as given and closes nothing by itself.
     */
    public Dialog getDialog(Context context, String titleText, String margText, boolean checked, String settingText, String okText, String canelText, OnClickListener ok, final OnClickListener cancel, OnCheckedChangeListener ckListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_set, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
        CheckBox checkBoxPhoto = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
        TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(titleText);
        textViewMsg.setText(margText);
        checkBoxPhoto.setChecked(checked);
        checkBoxPhoto.setOnCheckedChangeListener(ckListener);
        textViewSet.setText(settingText);
        buttonConfirm.setText(okText);
        buttonCancel.setText(canelText);
        buttonConfirm.setOnClickListener(ok);
        if (cancel == null) {
            buttonCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DialogFactory.this.dismissDialog();
                }
            });
        } else {
            buttonCancel.setOnClickListener(cancel);
        }
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Dialog whose two option rows and button all share one listener. The listener tells them
     * apart by the clicked view's id (requestNewVice, bindNewVice or quxiao) and has to close the
     * dialog itself.
     */
    public Dialog getDialog(Context context, OnClickListener listener) {
        View view = View.inflate(context, R.layout.request_vice_dialog, null);
        ((LinearLayout) view.findViewById(R.id.requestNewVice)).setOnClickListener(listener);
        ((LinearLayout) view.findViewById(R.id.bindNewVice)).setOnClickListener(listener);
        ((Button) view.findViewById(R.id.quxiao)).setOnClickListener(listener);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Same as the String-title confirmation dialog above, except the title is a
     * SpannableStringBuilder so a styled title keeps its spans.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, String margText, boolean checked, String settingText, String okText, String canelText, OnClickListener ok, final OnClickListener cancel, OnCheckedChangeListener ckListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_set, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
        CheckBox checkBoxPhoto = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
        TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(ssb);
        textViewMsg.setText(margText);
        checkBoxPhoto.setChecked(checked);
        checkBoxPhoto.setOnCheckedChangeListener(ckListener);
        textViewSet.setText(settingText);
        buttonConfirm.setText(okText);
        buttonCancel.setText(canelText);
        buttonConfirm.setOnClickListener(ok);
        if (cancel == null) {
            buttonCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DialogFactory.this.dismissDialog();
                }
            });
        } else {
            buttonCancel.setOnClickListener(cancel);
        }
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Text-input dialog. A non-zero length installs a LengthFilter, so with length 5, typing or
     * pasting "abcdefg" leaves "abcde"; length 0 means no limit. The left button dismisses first
     * and then sends the current text as msg.obj, while the right button only dismisses.
     */
    public Dialog getDialog(Context context, String spannableText, String leftText, String rightText, final Handler handler, int length) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        final EditText editTextval = (EditText) view.findViewById(R.id.editTextValue);
        // btnPhoto is the buttonConfirm view and btnAlbum the buttonCancel view; leftText and
        // rightText label them in that order.
        Button btnPhoto = (Button) view.findViewById(R.id.buttonConfirm);
        Button btnAlbum = (Button) view.findViewById(R.id.buttonCancel);
        if (length != 0) {
            editTextval.setFilters(new InputFilter[]{new LengthFilter(length)});
        }
        textTitle.setText(spannableText);
        btnPhoto.setText(leftText);
        btnAlbum.setText(rightText);
        btnPhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
                // obtainMessage binds the message to handler and leaves what at 0, so the receiver
                // recognises this result by the handler it arrives on rather than by what.
                Message msg = handler.obtainMessage();
                // The text is read after dismissDialog. The listener still holds the EditText, so
                // its content is unchanged by the dismissal.
                msg.obj = editTextval.getText().toString();
                handler.sendMessage(msg);
            }
        });
        btnAlbum.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Input dialog that refuses blank names. Confirm removes ASCII spaces before the emptiness
     * test. "   " shows the toast and leaves the dialog open, while " a " passes and the original
     * " a ", spaces included, is sent as msg.obj. Other whitespace such as tabs is not stripped
     * for the test.
     */
    public Dialog getDialog(final Context context, String spannableText, String hintText, String leftText, String rightText, final Handler handler) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        final EditText editTextVal = (EditText) view.findViewById(R.id.editTextValue);
        Button btnPhoto = (Button) view.findViewById(R.id.buttonConfirm);
        Button btnAlbum = (Button) view.findViewById(R.id.buttonCancel);
        editTextVal.setHint(hintText);
        textTitle.setText(spannableText);
        btnPhoto.setText(leftText);
        btnAlbum.setText(rightText);
        btnPhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The test runs before dismissDialog, so a rejected entry keeps the dialog open
                // for correction.
                if (TextUtils.isEmpty(editTextVal.getText().toString().replace(" ", ""))) {
                    ToastUtil.showToastAtBottom(context, "分组名不能为空");
                    return;
                }
                DialogFactory.this.dismissDialog();
                Message msg = handler.obtainMessage();
                msg.obj = editTextVal.getText().toString();
                handler.sendMessage(msg);
            }
        });
        btnAlbum.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Same blank-name check as the previous dialog, but a valid confirm sends the text without
     * closing the dialog. The caller dismisses it, for example after checking the name, and each
     * further confirm tap sends another message.
     */
    public Dialog getDialog1(final Context context, String spannableText, String hintText, String leftText, String rightText, final Handler handler) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        final EditText editTextVal = (EditText) view.findViewById(R.id.editTextValue);
        Button btnPhoto = (Button) view.findViewById(R.id.buttonConfirm);
        Button btnAlbum = (Button) view.findViewById(R.id.buttonCancel);
        editTextVal.setHint(hintText);
        textTitle.setText(spannableText);
        btnPhoto.setText(leftText);
        btnAlbum.setText(rightText);
        btnPhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The message is obtained before the check; on blank input it is simply not sent.
                Message msg = handler.obtainMessage();
                if (TextUtils.isEmpty(editTextVal.getText().toString().replace(" ", ""))) {
                    ToastUtil.showToastAtBottom(context, "分组名不能为空");
                    return;
                }
                msg.obj = editTextVal.getText().toString();
                handler.sendMessage(msg);
            }
        });
        btnAlbum.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Input dialog whose watcher limits the text length. Confirm dismisses and sends the text as
     * msg.obj, cancel only dismisses.
     */
    public Dialog getDialogEditText8(Context context, String spannableText, String hintText, String leftText, String rightText, final Handler handler) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        final EditText editTextVal = (EditText) view.findViewById(R.id.editTextValue);
        Button btnPhoto = (Button) view.findViewById(R.id.buttonConfirm);
        Button btnAlbum = (Button) view.findViewById(R.id.buttonCancel);
        editTextVal.setHint(hintText);
        textTitle.setText(spannableText);
        btnPhoto.setText(leftText);
        btnAlbum.setText(rightText);
        // Drops the last typed character once the text grows beyond num characters
        editTextVal.addTextChangedListener(new TextWatcher() {
            // Latest text seen by onTextChanged; afterTextChanged checks its length.
            private CharSequence temp;
            private int editEnd;
            private int editStart;
            // Length limit checked by the watcher.
            int num = 4;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.temp = s;
            }

            public void afterTextChanged(Editable s) {
                this.editStart = editTextVal.getSelectionStart();
                this.editEnd = editTextVal.getSelectionEnd();
                if (this.temp.length() > this.num) {
                    // Removes the character just before the cursor. With the cursor at 5 after
                    // typing a fifth character, delete(4, 5) drops that character.
                    s.delete(this.editStart - 1, this.editEnd);
                    int tempSelection = this.editStart;
                    editTextVal.setText(s);
                    editTextVal.setSelection(tempSelection);
                }
            }
        });
        btnPhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
                Message msg = handler.obtainMessage();
                msg.obj = editTextVal.getText().toString();
                handler.sendMessage(msg);
            }
        });
        btnAlbum.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Input dialog with a styled title and no hint or length limit. Confirm dismisses, then sends
     * the text as msg.obj; cancel only dismisses.
     */
    public Dialog getDialog(Context context, SpannableStringBuilder ssb, String leftText, String rightText, final Handler handler) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        final EditText editTextVal = (EditText) view.findViewById(R.id.editTextValue);
        Button btnPhoto = (Button) view.findViewById(R.id.buttonConfirm);
        Button btnAlbum = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(ssb);
        btnPhoto.setText(leftText);
        btnAlbum.setText(rightText);
        btnPhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
                Message msg = handler.obtainMessage();
                msg.obj = editTextVal.getText().toString();
                handler.sendMessage(msg);
            }
        });
        btnAlbum.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Single-button dialog that takes plain String title and message directly. The confirm
     * listener is the only click action and must close the dialog itself.
     */
    public Dialog getSingerButtonDialog(Context context, String titleText, String margText, String okText, OnClickListener ok) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_singer_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        textTitle.setText(titleText);
        textViewMsg.setText(margText);
        buttonConfirm.setText(okText);
        buttonConfirm.setOnClickListener(ok);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Two-button dialog whose message view is cast to AlignTextView. This only works while
     * dialog_two_button declares textViewMsg as that type or a subtype, otherwise the cast throws
     * ClassCastException. Other builders on the same layout treat the view as a TextView.
     */
    public Dialog getTwoButtonDialog(Context context, String titleText, String margText, String okText, String canelText, OnClickListener ok, OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        AlignTextView textViewMsg = (AlignTextView) view.findViewById(R.id.textViewMsg);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(titleText);
        textViewMsg.setText(margText);
        buttonConfirm.setText(okText);
        buttonCancel.setText(canelText);
        buttonConfirm.setOnClickListener(ok);
        buttonCancel.setOnClickListener(cancel);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Two-button dialog on the version layout. The message gets ScrollingMovementMethod, so text
     * taller than the view can be scrolled inside it instead of being cut off.
     */
    public Dialog getTwoButtonDialogVersion(Context context, String titleText, String margText, String okText, String canelText, OnClickListener ok, OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_two_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(titleText);
        textViewMsg.setText(margText);
        textViewMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        buttonConfirm.setText(okText);
        buttonCancel.setText(canelText);
        buttonConfirm.setOnClickListener(ok);
        buttonCancel.setOnClickListener(cancel);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Two-button dialog that differs from getTwoButtonDialog only in the confirm button's text
     * size, taken from the sim_small dimension resource, and in treating the message as a plain
     * TextView.
     */
    public Dialog getTwoButtonDialogForSim(Context context, String titleText, String margText, String okText, String canelText, OnClickListener ok, OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        // getDimension returns the resource value already converted to pixels, as a float.
        buttonConfirm.setTextSize(context.getResources().getDimension(R.dimen.sim_small));
        textTitle.setText(titleText);
        textViewMsg.setText(margText);
        buttonConfirm.setText(okText);
        buttonCancel.setText(canelText);
        buttonConfirm.setOnClickListener(ok);
        buttonCancel.setOnClickListener(cancel);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Two-button dialog shown through getDialog1 with cancelable false. The back key and outside
     * touches leave it open, so only the two button listeners can close it.
     */
    public Dialog getTwoButtonDialogFalse(Context context, String titleText, String margText, String okText, String canelText, OnClickListener ok, OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(titleText);
        textViewMsg.setText(margText);
        buttonConfirm.setText(okText);
        buttonCancel.setText(canelText);
        buttonConfirm.setOnClickListener(ok);
        buttonCancel.setOnClickListener(cancel);
        return getDialog1(context, R.style.SelfDialog, view, false);
    }

    /**
     * Show method that matches getDialog(context, style, view, cancelable) except that outside
     * touches never cancel. With cancelable true, the back key still cancels and the listener
     * below dismisses the dialog.
     */
    public Dialog getDialog1(Context context, int style, View view, boolean cancelable) {
        this.view = view;
        this.dialog = new Dialog(context, style);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(cancelable);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (DialogFactory.this.dialog != null && DialogFactory.this.dialog.isShowing()) {
                    DialogFactory.this.dialog.dismiss();
                }
            }
        });
        this.dialog.show();
        return this.dialog;
    }

    /**
     * List of plain strings with a String title. Rows and behaviour are the same as getDialog with
     * String[] items, without wrapping the title in a SpannableStringBuilder.
     */
    public Dialog getListViewDialog(Context mContext, String title, String[] dataS, OnItemClickListener listener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        textTitle.setText(title);
        listViewOption.setAdapter(new ArrayAdapter(mContext, R.layout.item_one_text, R.id.textViewMain, dataS));
        listViewOption.setOnItemClickListener(listener);
        return getDialog(mContext, R.style.SelfDialog, view, true);
    }

    /**
     * Same check-box list as getDialog with settingText and DialogListView2Adapter, but with a
     * String title. The cancel button closes through dismissDialog, and the label does not toggle
     * the box.
     */
    public Dialog getListView2TextViewSetDialog(Context mContext, String title, ArrayList<HashMap<String, String>> dataS, boolean checked, String sotSate, OnItemClickListener listener, OnCheckedChangeListener ckListener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview_set, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        CheckBox ck = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
        TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);
        textTitle.setText(title);
        listViewOption.setAdapter(new DialogListView2Adapter(mContext, dataS));
        listViewOption.setOnItemClickListener(listener);
        ck.setChecked(checked);
        ck.setOnCheckedChangeListener(ckListener);
        textViewSet.setText(sotSate);
        ((Button) view.findViewById(R.id.buttonCancel)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(mContext, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form of the multi-select dialog.
     */
    public Dialog getListViewMultiSelectDialog(Context mContext, String title, ArrayList<HashMap<String, String>> dataS, String confirmText, String cancelText, Handler handler) {
        return getListViewMultiSelectDialog(mContext, new SpannableStringBuilder(title), dataS, confirmText, cancelText, handler);
    }

    /**
     * Multi-select list. Taps toggle per-row flags in the adapter, confirm dismisses and sends the
     * adapter's selected values, and cancel only dismisses.
     */
    public Dialog getListViewMultiSelectDialog(Context mContext, SpannableStringBuilder ssb, ArrayList<HashMap<String, String>> dataS, String confirmText, String cancelText, final Handler handler) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview_multi_select, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        LinearLayout lay = (LinearLayout) view.findViewById(R.id.linearLayoutOption);
        // With more than five rows the container gets a fixed height from dialogs_popwin_width, so
        // the list scrolls inside it. Six rows take the fixed height, while three rows keep the
        // layout's own height.
        if (dataS.size() > 5) {
            ViewGroup.LayoutParams params = lay.getLayoutParams();
            params.height = (int) mContext.getResources().getDimension(R.dimen.dialogs_popwin_width);
            lay.setLayoutParams(params);
        }
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        final DialogListViewMultiSelectAdapter adapter = new DialogListViewMultiSelectAdapter(mContext, dataS);
        listViewOption.setAdapter(adapter);
        listViewOption.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                // The tap flips the flag at the tapped position, and notifyDataSetChanged redraws
                // the rows so the new state shows. Tapping the same row twice returns it to where
                // it started.
                boolean[] bs = adapter.getBS();
                bs[postion] = !bs[postion];
                adapter.notifyDataSetChanged();
            }
        });
        textTitle.setText(ssb);
        buttonConfirm.setText(confirmText);
        buttonCancel.setText(cancelText);
        buttonConfirm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
                // The selection is read after dismissDialog. This listener still holds the
                // adapter, so its flags are intact.
                ArrayList<Integer> selectValues = adapter.getSelectValues();
                Message msg = handler.obtainMessage();
                msg.obj = selectValues;
                // The message is sent on every confirm, even when nothing is selected.
                msg.what = MULTI_SELECT_MESSAGE_WHAT;
                handler.sendMessage(msg);
            }
        });
        buttonCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(mContext, R.style.SelfDialog, view, true);
    }

    /**
     * Plain-string form of the group multi-select dialog.
     */
    public Dialog getListViewMultiSelectDialogForGroup(Context mContext, String title, ArrayList<HashMap<String, String>> dataS, String confirmText, String cancelText, Handler handler) {
        return getListViewMultiSelectDialogForGroup(mContext, new SpannableStringBuilder(title), dataS, confirmText, cancelText, handler);
    }

    /**
     * Group variant of the multi-select list. Taps toggle flags as in the plain variant but can
     * also select other rows, confirm checks the selection and sends strings under
     * MULTI_SELECT_MESSAGE_WHAT_FORGROUP, and cancel only dismisses. dataS is final because the
     * tap listener reads its rows.
     */
    public Dialog getListViewMultiSelectDialogForGroup(final Context mContext, SpannableStringBuilder ssb, final ArrayList<HashMap<String, String>> dataS, String confirmText, String cancelText, final Handler handler) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview_multi_select_forgoup, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        LinearLayout lay = (LinearLayout) view.findViewById(R.id.linearLayoutOption);
        if (dataS.size() > 5) {
            ViewGroup.LayoutParams params = lay.getLayoutParams();
            params.height = (int) mContext.getResources().getDimension(R.dimen.dialogs_popwin_width);
            lay.setLayoutParams(params);
        }
        ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        final DialogListViewMultiSelectForGroupAdapter adapter = new DialogListViewMultiSelectForGroupAdapter(mContext, dataS);
        listViewOption.setAdapter(adapter);
        listViewOption.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                boolean[] bs = adapter.getBS();
                bs[postion] = !bs[postion];
                String vicenumtype = adapter.getViceNumberType();
                // Selecting a matching vice number also selects the main number entries
                if (!TextUtils.isEmpty(vicenumtype) && bs[postion] && vicenumtype.contains(dataS.get(postion).get("minor"))) {
                    // Example: with type "12", selecting a row whose minor value is "1" sets every
                    // row whose main value equals the fixed label to true. Deselecting a row never
                    // clears those rows again.
                    for (int j = 0; j < dataS.size(); j++) {
                        if (dataS.get(j).get("main").equals("主号")) {
                            bs[j] = true;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        textTitle.setText(ssb);
        buttonConfirm.setText(confirmText);
        buttonCancel.setText(cancelText);
        buttonConfirm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Dismissal comes first, so the dialog is already closed even when nothing is
                // selected or the check below stops the send.
                DialogFactory.this.dismissDialog();
                ArrayList<String> selectValues = adapter.getSelectValues();
                // An empty selection sends nothing at all.
                if (selectValues.size() > 0) {
                    // Special case: exactly one value whose text before the first ':' is "0", such
                    // as "0:xyz". Then ViceNumberProvider.getViceNumbers is called with 1, and if
                    // it returns null or an empty list, a toast from no_vice_show appears and no
                    // message is sent. Two values, or a single value such as "2:xyz", skip this
                    // check.
                    if (selectValues.size() == 1 && selectValues.get(0).split(":")[0].equals("0")) {
                        ArrayList<ViceNumberInfo> viceBy1 = ViceNumberProvider.getViceNumbers(mContext, 1);
                        if (viceBy1 == null || viceBy1.size() < 1) {
                            ToastUtil.showToastAtBottom(mContext, mContext.getResources().getString(R.string.no_vice_show));
                            return;
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = selectValues;
                    // Here msg.obj is an ArrayList<String>, while the plain multi-select sends an
                    // ArrayList<Integer> under MULTI_SELECT_MESSAGE_WHAT. The handler must branch
                    // on `what` before casting obj.
                    msg.what = MULTI_SELECT_MESSAGE_WHAT_FORGROUP;
                    handler.sendMessage(msg);
                }
            }
        });
        buttonCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        return getDialog(mContext, R.style.SelfDialog, view, true);
    }

    /**
     * Verification-code input dialog. Cancel dismisses. Confirm either reveals an error tip for an
     * empty code or sends the code to handler with what 101, leaving the dialog open so the caller
     * can close it with dismissDialog or reveal the tip with setTipsVisible. It returns nothing,
     * so the dialog is reached through the fields.
     */
    public void createInputButtonDialog(final Context context, String titleText, String margText, final Handler handler) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input, null);
        TextView textTitle = (TextView) view.findViewById(R.id.menu_pop_title);
        TextView textViewMsg = (TextView) view.findViewById(R.id.tv_deleted_info);
        // textTips and codeET go into fields, not locals, so setTipsVisible and the confirm
        // listener can use them after this method returns. A second call replaces them with the
        // new dialog's views.
        this.textTips = (TextView) view.findViewById(R.id.tvAgain);
        this.codeET = (EditText) view.findViewById(R.id.et_code);
        Button btnOK = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancle);
        // The tip starts hidden.
        this.textTips.setVisibility(View.GONE);
        textTitle.setText(titleText);
        textViewMsg.setText(margText);
        btnCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFactory.this.dismissDialog();
            }
        });
        btnOK.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Each confirm first restores the tip text to sms_tips and hides it, so an earlier
                // empty-code message does not linger. A later setTipsVisible from the caller then
                // shows the sms_tips text.
                DialogFactory.this.textTips.setText(context.getResources().getString(R.string.sms_tips));
                DialogFactory.this.textTips.setVisibility(View.GONE);
                // Only a completely empty field is rejected here; a code made of spaces passes and
                // is sent as typed.
                if (DialogFactory.this.codeET.getText().toString().equals("")) {
                    DialogFactory.this.textTips.setText("验证码为空，请先输入验证码");
                    DialogFactory.this.setTipsVisible();
                    return;
                }
                // A new Message instead of obtainMessage; sendMessage sets handler as its target
                // either way.
                Message msg = new Message();
                msg.obj = DialogFactory.this.codeET.getText().toString();
                msg.what = 101;
                handler.sendMessage(msg);
            }
        });
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Public so the caller can reveal the tip after handling the code. It does nothing until
     * createInputButtonDialog has set textTips.
     */
    public void setTipsVisible() {
        // Does nothing when no verification-code dialog has been built on this instance.
        if (this.textTips != null) {
            this.textTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirmation dialog whose check box label ends in a link. settingText and link are joined
     * into one SpannableString with spans over the link part. A null cancel gives a default
     * dismiss button, as in the other check box dialogs.
     */
    public Dialog getDialog(Context context, String titleText, String margText, boolean checked, String settingText, String link, String okText, String canelText, OnClickListener ok, final OnClickListener cancel, OnCheckedChangeListener ckListener, OnClickListener linkListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_set_link, null);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
        CheckBox checkBoxPhoto = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
        TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);
        TextView textViewLink = (TextView) view.findViewById(R.id.textViewSetLink);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        textTitle.setText(titleText);
        textViewMsg.setText(margText);
        checkBoxPhoto.setChecked(checked);
        checkBoxPhoto.setOnCheckedChangeListener(ckListener);
        SpannableString sp = new SpannableString(settingText + link);
        // The link span covers only the appended link text. For example, settingText "Agree " (6
        // chars) plus link "terms" (5 chars) gives the range [6, 11). Text inserted at either edge
        // stays outside the span.
        sp.setSpan(new URLSpan("http://portal.example/law/index.jsp"), settingText.length(), settingText.length() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // -16777216 is opaque black (0xFF000000). This colors the same link range.
        sp.setSpan(new ForegroundColorSpan(-16777216), settingText.length(), settingText.length() + link.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textViewSet.setText(sp);
        // LinkMovementMethod makes the URLSpan in the label clickable. Tapping the link part opens
        // the span's address through the URLSpan's own view intent rather than running
        // linkListener.
        textViewSet.setMovementMethod(LinkMovementMethod.getInstance());
        // The clickable link lives inside textViewSet, so linkListener only fires if this view is
        // made visible again.
        textViewLink.setVisibility(View.GONE);
        // The hidden view still gets the link text and linkListener, so making it visible would
        // show the link again as a separate, listener-driven view.
        textViewLink.setText(link);
        textViewLink.setOnClickListener(linkListener);
        buttonConfirm.setText(okText);
        buttonCancel.setText(canelText);
        buttonConfirm.setOnClickListener(ok);
        // This runs after the `checked` argument was applied and after ckListener was attached. So
        // the box keeps the caller's state, and ckListener does not fire here.
        checkBoxPhoto.setChecked(checked);
        if (cancel == null) {
            buttonCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DialogFactory.this.dismissDialog();
                }
            });
        } else {
            buttonCancel.setOnClickListener(cancel);
        }
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Result dialog with a title, a confirm text, a close image and two action images. The close
     * image dismisses and logs an analytics event through BuriedPoint. ok goes to the confirm
     * text, the parameter named cancel to the share image and spoof to the vice_spoof image, and
     * none of those three close the dialog by themselves.
     */
    public Dialog getViceSuccessDialog(final Context context, String vendorStr1, String vendorStr2, OnClickListener ok, OnClickListener cancel, OnClickListener spoof) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vice_success, null);
        TextView textTitle = (TextView) view.findViewById(R.id.titleTv);
        TextView confirmBtn = (TextView) view.findViewById(R.id.comfirm);
        ImageView cancelBtn = (ImageView) view.findViewById(R.id.wrong_x);
        ImageView shareView = (ImageView) view.findViewById(R.id.share);
        ImageView spoofView = (ImageView) view.findViewById(R.id.vice_spoof);
        textTitle.setText(vendorStr1);
        cancelBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                DialogFactory.this.dismissDialog();
                // The event is logged after dismissDialog and whether or not that call found a
                // showing dialog, so every tap on the close image is counted.
                BuriedPoint.getInstance().onEventForAnalyze(context, "1310402");
            }
        });
        confirmBtn.setOnClickListener(ok);
        shareView.setOnClickListener(cancel);
        spoofView.setOnClickListener(spoof);
        return getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * NewApi is suppressed because Display.getSize needs API level 13. The method only logs the
     * default display size in pixels.
     */
    @SuppressLint({"NewApi"})
    private void getPhoneDisplay(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        // getSize reports the area available to the app in the current rotation, so width and
        // height swap between portrait and landscape.
        display.getSize(size);
        Log.i(TAG, "display  width:" + size.x + "  height:" + size.y);
    }
}
