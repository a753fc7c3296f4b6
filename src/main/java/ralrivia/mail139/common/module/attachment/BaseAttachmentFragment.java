/*
 * Base for attachment list screens. It builds a skinned action bar with back, search and
 * select-all icons, a search bar whose text changes go to onEdTextChanged, and a bottom menu bar.
 * Subclasses call setToolbar, setSearchView and addBottomBarView during view setup, before the
 * visibility helpers, because those helpers use the views these calls assign. Clicks from all
 * these views reach one onClick, which here handles only the back icon. The host activity is kept
 * as AttachmentFragmentAction when it implements that type.
 */
package ralrivia.mail139.common.module.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.module.attachment.local.fragment.AttachmentFragmentAction;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.BottomBarView;
import ralrivia.mail139.common.view.HeadIcon;

import java.util.List;

public abstract class BaseAttachmentFragment extends BaseFragment implements View.OnClickListener,TextWatcher {

    protected TextView actionbar_left_text;

    protected HeadIcon actionbarBack;

    protected TextView mTitle;
    protected HeadIcon mTopAllSelect;
    protected View mActionbar;
    protected HeadIcon mSearchIcon;
    protected BottomBarView mBottomBarView;
    protected ImageView mSearchDelete;
    protected EditText mEdSearchInput;
    protected View mSearchBg;
    protected View mSearchView;
    protected AttachmentFragmentAction mAttachmentFragmentAction;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mAttachmentFragmentAction stays null if the host activity does not implement
        // AttachmentFragmentAction, so uses of it need a null check.
        if (context instanceof AttachmentFragmentAction) {
            mAttachmentFragmentAction = (AttachmentFragmentAction) context;
        }
    }

    /**
     * Looks up and skins the action bar views and registers this fragment as their click listener.
     * The search icon starts visible and select-all starts hidden. A titleWords of 0 leaves the
     * layout's title text unchanged.
     */
    protected void setToolbar(@NonNull View mBaseView, int titleWords) {

        mActionbar = mBaseView.findViewById(R.id.actionbar_title);
        SkinManager.getInstance().setViewBackgroundColor(mActionbar, false);

        actionbarBack = (HeadIcon) mBaseView.findViewById(R.id.actionbar_left_view);
        SkinManager.getInstance().setImageViewResource(actionbarBack.getImageView(),
                "pe_sdk_ic_actionbar_back");
        DrawableUtil.setViewSimpleSelector(BaseApp.app, actionbarBack);
        actionbarBack.setOnClickListener(this);

        mSearchIcon = (HeadIcon) mBaseView.findViewById(R.id.actionbar_right_view);
        mSearchIcon.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setImageViewResource(mSearchIcon.getImageView(),
                "pe_sdk_ic_actionbar_search");
        DrawableUtil.setViewSimpleSelector(BaseApp.app, mSearchIcon);
        mSearchIcon.setOnClickListener(this);

        mTopAllSelect = (HeadIcon) mBaseView.findViewById(R.id.actionbar_right_view2);
        mTopAllSelect.setVisibility(View.GONE);
        mTopAllSelect.setOnClickListener(this);

        mTitle = (TextView) mBaseView.findViewById(R.id.actionbar_sub_title_center);
        if(titleWords != 0) {
            mTitle.setText(BaseApp.app.getString(titleWords));
        }
        SkinManager.getInstance().setTitleTextColor(mTitle, true);

        actionbar_left_text = (TextView) mBaseView.findViewById(R.id.actionbar_left_text);
        actionbar_left_text.setText(R.string.pe_sdk_cancel);
        actionbar_left_text.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(getActivity(), actionbar_left_text);
        SkinManager.getInstance().setTitleTextColor(actionbar_left_text, true);
    }
    /**
     * 设置右上角全选按钮的背景
     */
    protected void setSelectViewBg(boolean selected) {
        ImageView imageView = mTopAllSelect.getImageView();
        SkinManager.getInstance().setImageViewResource(imageView, selected ?
                "pe_sdk_tab_all_selected" : "pe_sdk_tab_all_unselected");
    }

    /**
     * 设置右上角全选按钮的状态
     */
    protected void setFileSelectViewState(boolean isAll) {
        setSelectViewBg(isAll);
        // The selected state is set to the inverse of isAll, while the icon follows isAll. For
        // example, isAll true shows the selected icon with the view unselected.
        mTopAllSelect.setSelected(!isAll);
    }

    /**
     * Sets up the search views without showing them. mSearchView starts GONE and the delete icon
     * INVISIBLE. Text changes go to onTextChanged, and clicks on cancel, delete and the overlay go
     * to onClick.
     */
    protected void setSearchView(View mBaseView) {
        mSearchView = mBaseView.findViewById(R.id.ll_search_layout);
        mSearchView.setVisibility(View.GONE);

        mEdSearchInput = (EditText) mBaseView.findViewById(R.id.search_edit);
        mSearchDelete = (ImageView) mBaseView.findViewById(R.id.delete);

        Button cancel = (Button) mBaseView.findViewById(R.id.cancel_btn);

        mSearchBg = mBaseView.findViewById(R.id.ff_front_ground);
        mSearchBg.setOnClickListener(this);

        cancel.setOnClickListener(this);
        mSearchDelete.setOnClickListener(this);
        mSearchDelete.setVisibility(View.INVISIBLE);

        mEdSearchInput.addTextChangedListener(this);
        mEdSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Send, search, done and next all just hide the keyboard. Returning false lets the
                // default editor action still run.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo
                        .IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    AndroidUtil.hideKeyBoard(getActivity(), v);
                }
                return false;
            }
        });
    }

    /**
     * refreshBottomView runs first because it assigns mBottomBarView, which the listener call
     * needs.
     */
    protected void addBottomBarView(View mView, List<BottomBarView.MenuItem> datas, View.OnClickListener listener) {
        refreshBottomView(mView, datas);
        mBottomBarView.setOnItemClickListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            AndroidUtil.hideKeyBoard(getActivity());
        }
    }

    /**
     * The first call finds the bar in mView and sets its background. Later calls ignore mView and
     * clear the existing items. In both cases the bar is refilled from datas in list order, and an
     * empty list leaves it empty.
     */
    protected void refreshBottomView(View mView, List<BottomBarView.MenuItem> datas) {
        if (mBottomBarView == null) {
            mBottomBarView = (BottomBarView) mView.findViewById(R.id.bottom_bar);
            mBottomBarView.setBackgroundColor(ContextCompat.getColor(BaseApp.app,
                    R.color.pe_sdk_bottom_bar_bg));
        } else {
            mBottomBarView.removeAllViews();
        }

        for (BottomBarView.MenuItem data : datas) {
            mBottomBarView.addItem(data);
        }
    }

    /**
     * Edit mode shows the bottom bar and select-all and hides search. Normal mode does the
     * reverse. Both setToolbar and addBottomBarView must have run first, or this throws
     * NullPointerException.
     */
    protected void setEditViewVisibility(boolean isEdit) {
        mTopAllSelect.setSelected(isEdit);
        mBottomBarView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mTopAllSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mSearchIcon.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    /**
     * Search mode hides the action bar and shows both the search bar and its background overlay.
     * setToolbar and setSearchView must have run first.
     */
    protected void setSearchViewVisibility(boolean isSearch) {
        mActionbar.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        mSearchView.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        mSearchBg.setVisibility(isSearch ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back icon is handled here. Cancel text, search, select-all and search-bar
        // clicks reach this method but need a subclass override to act.
        if (id == R.id.actionbar_left_view) {
            finishActivity();
        }
    }

    protected void finishActivity() {
        // getActivity() is null once the fragment is detached, so the check avoids
        // NullPointerException.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void runOnUi(Runnable r){
        BaseApp.mainHandler.post(r);
    }

    /**
     * Reapplies the skin to the action bar views. The select-all icon gets the selector resource
     * rather than the selected or unselected icon used by setSelectViewBg.
     */
    public void onChangeSkinEvent(ChangeSkinEvent event) {
        SkinManager.getInstance().setViewBackgroundColor(mActionbar, false);

        SkinManager.getInstance().setImageViewResource(actionbarBack.getImageView(),
                "pe_sdk_ic_actionbar_back");

        SkinManager.getInstance().setImageViewResource(mSearchIcon.getImageView(),
                "pe_sdk_ic_actionbar_search");

        SkinManager.getInstance().setImageViewResource(mTopAllSelect.getImageView(),
                "pe_sdk_selector_file_select_state");

        SkinManager.getInstance().setTitleTextColor(mTitle, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Always passes TAB_ALL_TAG, whatever tab is showing.
        onEdTextChanged(s, Constant.TAB_ALL_TAG);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public boolean onClickBack(){
        return true;
    }

    protected abstract void onEdTextChanged(CharSequence s, int tagPosition);
}
