/*
 * Builds and displays CommonReaderDialog pop-ups, and gathers the visible text of a dialog's views
 * for tracking. Each public get overload fills the arguments it omits with null, the default theme
 * and a one- or two-button count. It then delegates to one of four private builders, which differ
 * only in whether a custom view replaces title and message and whether a cancelable flag is
 * passed. The show overloads get a dialog that way (the skip-back-key pair builds it inline
 * instead) and hand it to show. show displays it only through a FragmentActivity's support
 * fragment manager and returns null otherwise. Text collection walks a view tree breadth-first,
 * using a static pending-group list shared by resolveRoot and resolveChild.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog.DialogButtonOnClickListener;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog.DialogCreatedListener;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.ArrayList;

public class DialogUtil {
    
    /**
     * Log tag used when getStringInCustomView meets a view it does not read.
     */
    public static final String TAG = "DialogUtil";
    
    /**
     * Theme value handed to every CommonReaderDialog.newInstance call in this class; no public
     * overload lets a caller pick another.
     */
    public final static int DEFAULT_DIALOG_THEME = 0;
    
    /**
     * Button count passed as the num argument of newInstance; one-button overloads that go through
     * the builders still pass null negative text and listener to them.
     */
    public static final int ONE_BUTTON = 1;

    /**
     * Two-button count; with the shortest overloads both button texts and both click listeners
     * arrive as null.
     */
    public static final int TWO_BUTTON = 2;

    /**
     * dialog上区域中信息条的分割字符串
     */
    public static String sTrackInfoSeperator = ";";
    
    /**
     * Shortest one-button form: only title and message are set, while button text, click listener
     * and created callback all go in as null.
     */
    public static CommonReaderDialog getOneBtnDialog(Context context, String title, String message) {
        return getDialog(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, title, message, null, null, null, null, null);
    }
    
    /**
     * Returns the dialog only if show displayed it; a non-FragmentActivity context or an exception
     * while showing yields null, so callers must null-check the result before using it.
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String title, String message) {
        CommonReaderDialog dialog = DialogUtil.getOneBtnDialog(context, title, message);
        return show(context, dialog);
    }
    
    /**
     * Two-button counterpart of the shortest form, with every button argument null.
     */
    public static CommonReaderDialog getTwoBtnDialog(Context context, String title, String message) {
        return getDialog(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, title, message, null, null, null, null, null);
    }
    
    public static CommonReaderDialog showTwoBtnDialog(Context context, String title, String message) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialog(context, title, message);
        return show(context, dialog);
    }
    
    /**
     * Adds positive-button text and a created callback; the positive click listener stays null.
     */
    public static CommonReaderDialog getOneBtnDialog(Context context, String title,
            String message, String positiveBtnText, DialogCreatedListener onCreatedListener) {
        return getDialog(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, title, message,
                    positiveBtnText, null, null, null, onCreatedListener);
    }
    
    public static CommonReaderDialog showOneBtnDialog(Context context, String title,
            String message, String positiveBtnText, DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getOneBtnDialog(context, title, message, positiveBtnText, onCreatedListener);
        return show(context, dialog);
    }

    /**
     * Two-button form with both texts and a created callback; both click listeners stay null.
     */
    public static CommonReaderDialog getTwoBtnDialog(Context context, String title, String message,
            String positiveBtnText, String negativeBtnText, DialogCreatedListener onCreatedListener) {
        return getDialog(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, title,
                    message, positiveBtnText, negativeBtnText, null, null, onCreatedListener);
    }
    
    public static CommonReaderDialog showTwoBtnDialog(Context context, String title, String message,
            String positiveBtnText, String negativeBtnText, DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialog(context, title, message,
                                positiveBtnText, negativeBtnText, onCreatedListener);
        return show(context, dialog);

    }

    /**
     * Custom-view forms pass the view to setView in place of a title and message; here the button
     * text is null while the click listener is supplied.
     */
    public static CommonReaderDialog getOneBtnDialogWithCustomView(
            Context context, View view, DialogButtonOnClickListener positiveBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        return getDialogWithCustomView(context,
                DEFAULT_DIALOG_THEME, ONE_BUTTON, view, null, null,
                positiveBtnOnClickListener, null, onCreatedListener);
    }
    
    public static CommonReaderDialog showOneBtnDialogWithCustomView(Context context,
            View view, DialogButtonOnClickListener positiveBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getOneBtnDialogWithCustomView(
                        context, view, positiveBtnOnClickListener, onCreatedListener);
        return show(context, dialog);
    }

    /**
     * Same as the one-button custom-view form but with TWO_BUTTON and a negative click listener;
     * both button texts stay null.
     */
    public static CommonReaderDialog getTwoBtnDialogWithCustomView(Context context,
            View view, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        return getDialogWithCustomView(context,DEFAULT_DIALOG_THEME, TWO_BUTTON,
                        view, null, null, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener);
    }
    
    /**
     * Shows the two-button custom-view dialog with default button texts, returning null when it
     * could not be displayed.
     */
    public static CommonReaderDialog showTwoBtnDialogWithCustomView(Context context,
            View view, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener,  DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialogWithCustomView(context,
                            view, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener);
        return show(context, dialog);
    }
    
    /**
     * Custom view plus explicit positive text; it uses the builder without a cancelable flag, so
     * the three-argument newInstance decides cancelability.
     */
    public static CommonReaderDialog getOneBtnDialogWithCustomView(
            Context context, View view, String positiveBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        return getDialogWithCustomView(context,
                DEFAULT_DIALOG_THEME, ONE_BUTTON, view, positiveBtnText, null,
                positiveBtnOnClickListener, null, onCreatedListener);
    }
    
    public static CommonReaderDialog showOneBtnDialogWithCustomView(Context context,
            View view, String positiveBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getOneBtnDialogWithCustomView(
                        context, view, positiveBtnText, positiveBtnOnClickListener, onCreatedListener);
        
        return show(context, dialog);
    }
    
    /**
     * Same as the overload above except that cancelable is forwarded, which selects the builder
     * calling the four-argument newInstance.
     */
    public static CommonReaderDialog getOneBtnDialogWithCustomView(
            Context context, View view, String positiveBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener, DialogCreatedListener onCreatedListener, boolean cancelable) {
        return getDialogWithCustomView(context,
                DEFAULT_DIALOG_THEME, ONE_BUTTON, view, positiveBtnText, null,
                positiveBtnOnClickListener, null, onCreatedListener, cancelable);
    }
    
    public static CommonReaderDialog showOneBtnDialogWithCustomView(Context context,
            View view, String positiveBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogCreatedListener onCreatedListener, boolean cancelable) {
        CommonReaderDialog dialog = DialogUtil.getOneBtnDialogWithCustomView(
                        context, view, positiveBtnText, positiveBtnOnClickListener, onCreatedListener,
                        cancelable);
        
        return show(context, dialog);
    }

    public static CommonReaderDialog getTwoBtnDialogWithCustomView(Context context,
            View view, String positiveBtnText, String negativeBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        
        return getDialogWithCustomView(context,DEFAULT_DIALOG_THEME, TWO_BUTTON,
                        view, positiveBtnText, negativeBtnText, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener);
    }
    
    public static CommonReaderDialog showTwoBtnDialogWithCustomView(Context context,
            View view, String positiveBtnText, String negativeBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialogWithCustomView(context,
                            view, positiveBtnText, negativeBtnText, positiveBtnOnClickListener,
                            negativeBtnOnClickListener, onCreatedListener);
        return show(context, dialog);

    }
    
    /**
     * Tagged variant: builds exactly like the untagged two-button custom-view overload, then
     * passes the tag to the three-argument show, where a null or empty tag falls back to the
     * untagged display.
     */
    public static CommonReaderDialog showTwoBtnDialogWithCustomView(Context context,
            View view, String tag, String positiveBtnText, String negativeBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialogWithCustomView(context,
                            view, positiveBtnText, negativeBtnText, positiveBtnOnClickListener,
                            negativeBtnOnClickListener, onCreatedListener);
        return show(context, dialog, tag);
    }

    public static CommonReaderDialog getTwoBtnDialogWithCustomView(Context context,
            View view, String positiveBtnText, String negativeBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener, boolean cancelable) {
        
        return getDialogWithCustomView(context,DEFAULT_DIALOG_THEME, TWO_BUTTON,
                        view, positiveBtnText, negativeBtnText, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener, cancelable);
    }
    
    /**
     * Cancelable two-button custom-view dialog, shown through the untagged show.
     */
    public static CommonReaderDialog showTwoBtnDialogWithCustomView(Context context,
            View view, String positiveBtnText, String negativeBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener, boolean cancelable) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialogWithCustomView(context,
                            view, positiveBtnText, negativeBtnText, positiveBtnOnClickListener,
                            negativeBtnOnClickListener, onCreatedListener, cancelable);
        return show(context, dialog);

    }
    
    /**
     * Text-based one-button form with a click listener and a cancelable flag; negative text and
     * listener go in as null.
     */
    public static CommonReaderDialog getOneBtnDialog(Context context, String title,
            String message, String positiveBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogCreatedListener onCreatedListener, boolean cancelable) {
        return getDialog(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, title, message,
                    positiveBtnText, null, positiveBtnOnClickListener, null, onCreatedListener, cancelable);
    }
    
    /**
     * Shows the cancelable one-button dialog built by the overload above.
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String title,
            String message, String positiveBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogCreatedListener onCreatedListener, boolean cancelable){
        CommonReaderDialog dialog = DialogUtil.getOneBtnDialog(
                    context, title, message, positiveBtnText, positiveBtnOnClickListener, onCreatedListener, cancelable);
        
        return show(context, dialog);
    }
    
    /**
     * Builds the dialog inline rather than through getDialog because setSkipBackKey is not among
     * the builder parameters; no setNegativeButton call is made here, whereas the builder path
     * passes nulls to it.
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String title,
            String message, String positiveBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogCreatedListener onCreatedListener, boolean cancelable, boolean isSkipBackKey) {
    	
    	CommonReaderDialog dialog = CommonReaderDialog
    			.newInstance(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, cancelable);
    	dialog.setTitleTxt(title).setCustomMessage(message)
    	.setPositiveButton(positiveBtnText, positiveBtnOnClickListener)
    	.setSkipBackKey(isSkipBackKey)
    	.setOnDialogCreatedListener(onCreatedListener);
    	
		return show(context, dialog);

    }
    
    /**
     * Same inline build as the overload above, followed by the tagged show; here the tag sits
     * right after context, ahead of the title.
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String tag,  String title,
            String message, String positiveBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogCreatedListener onCreatedListener, boolean cancelable, boolean isSkipBackKey) {
    	
    	CommonReaderDialog dialog = CommonReaderDialog
    			.newInstance(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, cancelable);
    	dialog.setTitleTxt(title).setCustomMessage(message)
    	.setPositiveButton(positiveBtnText, positiveBtnOnClickListener)
    	.setSkipBackKey(isSkipBackKey)
    	.setOnDialogCreatedListener(onCreatedListener);
    	
		return show(context, dialog, tag);

    }
    
    /**
     * Two-button text dialog with both click listeners and a forwarded cancelable flag.
     */
    public static CommonReaderDialog getTwoBtnDialog(Context context, String title, String message,
            String positiveBtnText,String negativeBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener,
            boolean cancelable) {
        return getDialog(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, title, message,
                    positiveBtnText, negativeBtnText, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener, cancelable);
    }
    
    public static CommonReaderDialog showTwoBtnDialog(Context context, String title, String message,
            String positiveBtnText, String negativeBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener,
            boolean cancelable) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialog(context, title, message, positiveBtnText,
                     negativeBtnText, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener, cancelable);
        
        return show(context, dialog);
    }
    
    /**
     * One-button text dialog with a click listener but no cancelable flag, so the three-argument
     * newInstance is used.
     */
    public static CommonReaderDialog getOneBtnDialog(Context context, String title, String message,
            String positiveBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogCreatedListener onCreatedListener) {
        return getDialog(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, title, message,
                    positiveBtnText, null, positiveBtnOnClickListener, null, onCreatedListener);
    }
    
    public static CommonReaderDialog showOneBtnDialog(Context context, String title, String message,
            String positiveBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogCreatedListener onCreatedListener){
        CommonReaderDialog dialog = DialogUtil.getOneBtnDialog(
                  context, title, message, positiveBtnText, positiveBtnOnClickListener, onCreatedListener);
        
        return show(context, dialog);
    }
    
    public static CommonReaderDialog getTwoBtnDialog(Context context, String title, String message,
            String positiveBtnText,String negativeBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        return getDialog(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, title, message,
                    positiveBtnText, negativeBtnText, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener);
    }
    
    /**
     * Shows the two-button text dialog with both listeners and returns null when display failed.
     */
    public static CommonReaderDialog showTwoBtnDialog(Context context, String title, String message,
            String positiveBtnText, String negativeBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialog(context, title, message, positiveBtnText,
                     negativeBtnText, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener);
        
        return show(context, dialog);
    }
    
    /**
     * Tagged two-button text dialog: builds like the untagged overload, then passes the tag on to
     * show.
     */
    public static CommonReaderDialog showTwoBtnDialog(Context context, String tag, String title, String message,
            String positiveBtnText, String negativeBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = DialogUtil.getTwoBtnDialog(context, title, message, positiveBtnText,
                     negativeBtnText, positiveBtnOnClickListener, negativeBtnOnClickListener, onCreatedListener);
        
        return show(context, dialog, tag);
    }
    
    /**
     * Core text builder: newInstance without a cancelable flag, then a setter chain for title,
     * message, negative button, positive button and created callback. The chain relies on each
     * setter returning the dialog. Here the negative button is set before the positive one; the
     * custom-view builders use the opposite order.
     */
    private static CommonReaderDialog getDialog(Context context, int theme, int num,
            String title ,String message, String positiveBtnText, String negativeBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener,
            DialogCreatedListener onCreatedListener) {
        
        CommonReaderDialog dialog = CommonReaderDialog
                .newInstance(context, theme, num);
        dialog.setTitleTxt(title)
        .setCustomMessage(message)
        .setNegativeButton(negativeBtnText, negativeBtnOnClickListener)
        .setPositiveButton(positiveBtnText, positiveBtnOnClickListener)
        .setOnDialogCreatedListener(onCreatedListener);
        
        return dialog;
    }
    
    /**
     * Differs from the builder above only by forwarding cancelable to the four-argument
     * newInstance; the setter chain is the same.
     */
    private static CommonReaderDialog getDialog(Context context, int theme,
            int num,
            String title ,String message, String positiveBtnText, String negativeBtnText,
            DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener,
            DialogCreatedListener onCreatedListener, boolean cancelable) {
        
        CommonReaderDialog dialog = CommonReaderDialog
                .newInstance(context, theme, num, cancelable);
        dialog.setTitleTxt(title)
        .setCustomMessage(message)
        .setNegativeButton(negativeBtnText, negativeBtnOnClickListener)
        .setPositiveButton(positiveBtnText, positiveBtnOnClickListener)
        .setOnDialogCreatedListener(onCreatedListener);
        
        return dialog;
    }
    
    /**
     * Custom-view builder: no title or message is set, only the view, the created callback and
     * both buttons, each in its own statement rather than chained.
     */
    private static CommonReaderDialog getDialogWithCustomView(Context context,
            int theme, int num, View view, String positiveBtnText,
            String negativeBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener) {
        CommonReaderDialog dialog = CommonReaderDialog
                .newInstance(context, theme, num);
        dialog.setView(view);
        dialog.setOnDialogCreatedListener(onCreatedListener);
        dialog.setPositiveButton(positiveBtnText, positiveBtnOnClickListener);
        dialog.setNegativeButton(negativeBtnText, negativeBtnOnClickListener);
        
        return dialog;
    }
    
    /**
     * Cancelable variant of the custom-view builder, otherwise identical.
     */
    private static CommonReaderDialog getDialogWithCustomView(Context context,
            int theme, int num, View view, String positiveBtnText,
            String negativeBtnText, DialogButtonOnClickListener positiveBtnOnClickListener,
            DialogButtonOnClickListener negativeBtnOnClickListener, DialogCreatedListener onCreatedListener, boolean cancelable) {
        CommonReaderDialog dialog = CommonReaderDialog
                .newInstance(context, theme, num, cancelable);
        dialog.setView(view);
        dialog.setOnDialogCreatedListener(onCreatedListener);
        dialog.setPositiveButton(positiveBtnText, positiveBtnOnClickListener);
        dialog.setNegativeButton(negativeBtnText, negativeBtnOnClickListener);
        
        return dialog;
    }
    
    /**
     * Same guard-and-show logic as show, typed for CommonLaunchMainAppDialog: it returns null for
     * a null argument, a context that is not a FragmentActivity, or any Throwable raised while
     * showing, and returns the dialog otherwise.
     */
    public static CommonLaunchMainAppDialog showLaunchMainApp(Context context, CommonLaunchMainAppDialog dialog) {
        if (context == null || dialog == null) {
          return null;
        }
        try {
          // 只有FragmentActivity才能展示该弹框
          if (!(context instanceof FragmentActivity)) {
              return null;
          }
          dialog.show(((FragmentActivity) context).getSupportFragmentManager());
        } catch (Throwable e) {
          e.printStackTrace();
          return null;
        }
        return dialog;
      }
    
    /**
     * Display step for every untagged show overload. A plain Activity or an application context
     * yields null rather than an exception. Any Throwable from showing is printed and turned into
     * null, so a non-null result means dialog.show returned normally.
     */
    public static CommonReaderDialog show(Context context, CommonReaderDialog dialog) {
        if (context == null || dialog == null) {
            return null;
        }
        try {
        	// 只有FragmentActivity才能展示该弹框
            if (!(context instanceof FragmentActivity)) {
                return null;
            }
            dialog.show(((FragmentActivity) context).getSupportFragmentManager());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return dialog;
    }
    
    /**
     * Tagged variant of show, with the same handling of null arguments, context type and
     * exceptions.
     */
    public static CommonReaderDialog show(Context context, CommonReaderDialog dialog, String tag) {
        
        if (context == null || dialog == null) {
            return null;
        }
        try {
        	// 只有FragmentActivity才能展示该弹框
            if (!(context instanceof FragmentActivity)) {
                return null;
            }
            // TextUtils.isEmpty treats both null and "" as empty, so either tag behaves exactly
            // like show(context, dialog).
            if(TextUtils.isEmpty(tag)){
            	dialog.show(((FragmentActivity) context).getSupportFragmentManager());
            }else{
            	dialog.show(((FragmentActivity) context).getSupportFragmentManager(), tag);
            }
            
        } catch (Throwable e) {
            e.printStackTrace();
        	return null;
        }
        return dialog;
    }
	
    // 收集弹框中可见的文字并上报
    public static void collectDialogText(final Context context, final View v) {
        // Collection is best-effort: any Exception from walking the views or from the tracking
        // call is printed and swallowed, so it does not reach the caller.
        try {
            // Produces separator-joined text of the visible views, for example "Title;Message;"
            // for two TextViews, and passes it to the tracker under ModuleNum.DIALOG_SHOW.
            String data = getStringInCustomView(context, v);
            CMTrackLog.getInstance().iMsgLog(ModuleNum.DIALOG_SHOW, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads text from one view. A visible ViewGroup is expanded through resolveRoot, and a visible
     * TextView with non-empty text adds that text plus the separator. Anything else, including a
     * hidden view or null, gives an empty string and a debug log entry.
     */
    private static String getStringInCustomView(final Context context, final View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            text.append(resolveRoot((ViewGroup)view));
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            final TextView tv = (TextView)view;
            // Empty text is skipped so that no lone separator is added; a TextView reading "OK"
            // gives "OK;".
            if (tv.getText() != null && !"".equals(tv.getText().toString())) {
                text.append(tv.getText().toString()).append(sTrackInfoSeperator);
            }
        } else if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            final Button btn = (Button)view;
            if (btn.getText() != null && !"".equals(btn.getText().toString())) {
                text.append(btn.getText().toString()).append(sTrackInfoSeperator);
            }
        } else {
        	NLog.d(TAG, "not handle view type :"+ view);
        }
        return text.toString();
    }
    
    /**
     * Work queue shared by resolveRoot and resolveChild: resolveChild appends visible child
     * ViewGroups and resolveRoot drains them from the front. It is null outside a traversal and
     * created on the first nested group. Because it is static, one traversal must finish before
     * another starts.
     */
    private static ArrayList<ViewGroup> mPendingViewGroup = null;
    
    /**
     * Breadth-first collection: direct children are read first, and nested groups are queued and
     * read level by level. Example: root children TextView "A", a visible LinearLayout holding
     * TextView "B", then TextView "C" give "A;C;B;". Each nested group's visibility is checked
     * before it is queued, so a hidden group hides its whole subtree.
     */
    private static String resolveRoot(final ViewGroup root) {
        StringBuilder sb = new StringBuilder();
        ViewGroup child;
        int count = root.getChildCount();
        new ArrayList<ViewGroup>();
        for (int i = 0; i < count; i++) {
            sb.append(resolveChild(root.getChildAt(i)));
        }
        // Groups found while reading a dequeued group are appended to the same list, so deeper
        // levels are handled by this one loop until the list is empty.
        while (mPendingViewGroup != null && mPendingViewGroup.size() > 0) {
            child = mPendingViewGroup.remove(0);
            count = child.getChildCount();
            for (int i = 0; i < count; i++) {
                sb.append(resolveChild(child.getChildAt(i)));
            }
        }
        // Reset so that the next traversal starts with no leftover groups.
        mPendingViewGroup = null;
        return sb.toString();
    }
    
    /**
     * Returns one child's text or an empty string. Visible ViewGroups are not read here but queued
     * as a side effect, and null, hidden or non-text views contribute nothing.
     */
    private static String resolveChild(final View child) {
        StringBuilder sb = new StringBuilder();
        if (child != null) {
            if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE) {
                if (mPendingViewGroup == null) {
                    mPendingViewGroup = new ArrayList<ViewGroup>();
                }
                mPendingViewGroup.add((ViewGroup)child);
            } else if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                final TextView tv = (TextView)child;
                if (tv.getText() != null && !"".equals(tv.getText().toString())) {
                    sb.append(tv.getText().toString()).append(sTrackInfoSeperator);
                }
            } 
        }
        return sb.toString();
    }
    
}
