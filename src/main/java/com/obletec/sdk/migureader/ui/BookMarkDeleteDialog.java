/*
 * Bottom-anchored, dimmed dialog with a single delete action for one bookmark. show(bookmark)
 * stores the bookmark and displays the dialog, and a tap on the delete area passes that bookmark
 * to the observer and then dismisses. The constructor sets the content view before the window
 * setup and view lookups, which need it. clear drops the bookmark, the delete container and the
 * observer.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.dialog.CMDialog;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.sdk.migureader.R;

public class BookMarkDeleteDialog extends CMDialog {

    /** BookMarkOperateObserver interface **/
    private BookMarkOperateObserver mBookMarkOperateObserver;

    /** 上下文 **/
    private Context mContext;

    /** 删除按钮容器 **/
    private LinearLayout mDeleteLayout;

    /** 书签删除图标 **/
    private View mDeleteView;

    /** 书签信息 **/
    private BookMark mBookMark;

    public BookMarkDeleteDialog(Context context, BookMarkOperateObserver bookMarkOperateObserver) {
        super(context, R.style.mg_read_sdk_reader_book_note_text_dialog);
        // The no-title feature is requested before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mg_read_sdk_reader_bookmark_operate_layout);
        mBookMarkOperateObserver = bookMarkOperateObserver;
        mContext = context;
        setWindowParams();
        initView();
    }

    /**
     * 设置dialog的window窗口
     * 
     */
    private void setWindowParams() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is 95% opaque and dims what is behind it by 25%; the FLAG_DIM_BEHIND flag
        // below makes the dim take effect.
        layoutParams.alpha = 0.95f;
        layoutParams.dimAmount = 0.25f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mg_read_sdk_reader_bookmark_delete_dialog_style);
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A touch outside the dialog cancels it without calling the observer.
        setCanceledOnTouchOutside(true);

    }

    /**
     * 初始化view
     * 
     */
    private void initView() {
        // Stretches the window to full width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeleteLayout = (LinearLayout) findViewById(R.id.bookmark_operate_delete_layout);
        mDeleteView = findViewById(R.id.bookmark_operate_delete_image);
        mDeleteLayout.setOnClickListener(mDeleteClickListener);
    }

    /**
     * Dialog 删除书签监听事件
     */
    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bookmark passed is the one given to the latest show call. It is null after
            // clear, or if the dialog was shown through the inherited no-argument show.
            if (mBookMarkOperateObserver != null) {
                mBookMarkOperateObserver.deleteBookMark(mBookMark);
            }
            // The dialog closes on every tap, even without an observer.
            BookMarkDeleteDialog.this.dismiss();
        }
    };

    public void show(BookMark bookmarkInfo) {
        // Stored before super.show, so it is already set when the delete area can first be tapped.
        mBookMark = bookmarkInfo;
        super.show();
    }

    public void clear() {
        mBookMark = null;
        if (mDeleteLayout != null) {
            // After the children and the observer are dropped, a dialog still showing has nothing
            // to delete.
            mDeleteLayout.removeAllViews();
            mDeleteLayout = null;
        }
        mBookMarkOperateObserver = null;
    }
}
