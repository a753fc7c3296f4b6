/*
 * Lets the user browse local directories, search inside the current one, select several files and
 * then send, cloud-upload or share them. A PathView breadcrumb holds the directory stack, and
 * mCurrentPathItem holds the directory on screen; listings made after a search, a cancel or a back
 * step read their path from it. The adapter keeps a mode that the handlers share: 1 is search, 2
 * is multi-select and 3 is normal browsing, and most handlers branch on it before they change the
 * list. The presenter reads directories and runs searches, and the support view does compose,
 * upload and preview. onCreateView must build the views before onActivityCreated creates the
 * presenter and loads the first listing.
 */
package ralrivia.mail139.common.module.attachment.local.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.attachment.BaseAttachmentFragment;
import ralrivia.mail139.common.module.attachment.Constant;
import ralrivia.mail139.common.module.attachment.ISupportAttachmentView;
import ralrivia.mail139.common.module.attachment.SupportAttachmentHelper;
import ralrivia.mail139.common.module.attachment.local.adapter.LocalFileListAdapter;
import ralrivia.mail139.common.module.attachment.local.presenter.LocalFilePresenter;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.BottomBarView;
import ralrivia.mail139.common.view.pathview.PathItemView;
import ralrivia.mail139.common.view.pathview.PathView;
import ralrivia.mail139.common.view.recyclerview.decoration.HorizontalDividerItemDecoration;
import ralrivia.utils.LogUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 本地文件选择fragment
 *
 */

public class InternalStorageAttachmentFragment extends BaseAttachmentFragment
		implements LocalFileListAdapter.ClickChildViewListener, LocalFileListAdapter.ClickItemListener, PathItemView.OnPathClickListener, LocalFileListAdapter.FileSelectedListener {
	/**
	 * Fetched at the end of loadData, so it is null until the first listing has been built.
	 */
	private ISupportAttachmentView mSupportView;
	private LocalFileListAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private TextView mEmptyView;
	private LocalFilePresenter mPresenter;
	private PathView mPathView;
	/**
	 * Replaced by getPathView whenever a breadcrumb is appended, by onItemClick, and by
	 * onClickBack after a pop.
	 */
	private PathView.BasePathItem<String> mCurrentPathItem;

	/**
	 * Picks an action by comparing the tapped item's tag text with localized labels, so these
	 * labels must match the ones addBottomBarView stores as tags.
	 */
	private class BottomClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int currentState = mAdapter.getCurrentState();
			// 2: 多选状态
			if (AndroidUtil.isFastDoubleClick() || currentState != 2) {// 双击处理
				return;
			}
			BottomBarView.MenuItem tag = (BottomBarView.MenuItem) v.getTag();
			String nameTag = tag.toString();
			if (TextUtils.equals(nameTag, getString(R.string.pe_sdk_bottom_bar_send))) {//添加到写信
				openMessageCompose();
			} else if (TextUtils.equals(getString(R.string.pe_sdk_bottom_bar_cloud_upload), nameTag)) {
				uploadCloud();
			} else if (TextUtils.equals(getString(R.string.pe_sdk_bottom_bar_share), nameTag)) {
				//分享
				List<String> selectedFile = new ArrayList<>(mAdapter.getSelectedFile());
				try {
					File file = new File(selectedFile.get(0));
					mPresenter.showShareDialog(getActivity(), file.getName(), file.getPath());
					showSearch();
					// Each action ends by returning to the search layout and resetting selection;
					// the select-all toggle in onClick passes true in the same way when it clears
					// selection.
					mAdapter.setAllFileSelectState(true);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					LogUtil.i("unknow_error", "本地附件分享出错", e);
				}
			}
		}
	}

	/**
	 * The path is stored under "path", the key loadData reads back.
	 */
	public static InternalStorageAttachmentFragment newInstance(String parentPath) {
		Bundle args = new Bundle();
		args.putString("path", parentPath);
		InternalStorageAttachmentFragment fragment = new InternalStorageAttachmentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pe_sdk_local_file_fragment, container, false);
		initView(view);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here, so any handler that uses the presenter can only run after this callback.
		mPresenter = new LocalFilePresenter();
		mAttachmentFragmentAction = Objects.requireNonNull(mAttachmentFragmentAction);
		loadData();
	}

	/**
	 * A path that does not exist falls back to the presenter's root. The first breadcrumb is
	 * pushed through getPathView, which also sets mCurrentPathItem, and then the adapter is built
	 * with this fragment as its click, selection and item listener.
	 */
	private void loadData() {
		Bundle args = getArguments();
		String parentPath = args.getString("path", "");
		File parentFile = new File(parentPath);
		if (!parentFile.exists()) {
			parentFile = mPresenter.getRootFile();
		}
		List<File> files = mPresenter.readTargetDirectory(parentFile);
		mPathView.appendPath(getPathView(parentFile.getAbsolutePath(), parentFile.getName()));
		// Only the empty case is handled here; otherwise the empty view keeps its layout
		// visibility.
		if (files.isEmpty()) {
			mEmptyView.setText("暂无文件");
			mEmptyView.setVisibility(View.VISIBLE);
		}
		mAdapter = new LocalFileListAdapter(files);
		mAdapter.setClickRightListener(this);
		mAdapter.setFileSelectedListener(this);
		mAdapter.setClickItemListener(this);
		mRecyclerView.setAdapter(mAdapter);
		mSupportView = SupportAttachmentHelper.getInstance().getSupportView();
	}

	private void initView(View view) {
		setToolbar(view, R.string.pe_sdk_local_file_name);
		mPathView = view.findViewById(R.id.title_path);
		mPathView.setOnPathClickListener(this);
		mRecyclerView = view.findViewById(R.id.recyclerView);
		mEmptyView = view.findViewById(R.id.tv_empty_view);
		// Uses the application context rather than the activity.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.app));
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(BaseApp.app)
				.color(ContextCompat.getColor(BaseApp.app, R.color.pe_sdk_line_color)).build());
		// Starts with zero selected, so the share item is included.
		addBottomBarView(view, 0);
		setSearchView(view);
	}

	/**
	 * Handles a breadcrumb tap. Search mode is left first, even when the tapped entry is the
	 * directory already shown; only a different path is listed in normal mode and made current.
	 */
	@Override
	public void onItemClick(PathView.BasePathItem item) {
		String cuPath = (String) item.data;
		String path = mCurrentPathItem.data;
		if (mAdapter.getCurrentState() == 1) {
			mEdSearchInput.setText("");
			setSearchViewVisibility(false);
			AndroidUtil.hideKeyBoard(getActivity());
			mAdapter.resetState(3);
			mSearchBg.setVisibility(View.GONE);
		}
		if (TextUtils.equals(cuPath, path)) {
			return;
		}
		openFileDirectory(new File(cuPath));
		mCurrentPathItem = item;
		mEdSearchInput.setText("");
		mSearchBg.setVisibility(View.GONE);
		setNormalState();
	}

	/**
	 * Non-empty text shows the presenter's search results under the current directory in mode 1
	 * and swaps the list and empty view by result count. Clearing the text relists the current
	 * directory, still in mode 1, and shows the search background again.
	 */
	@Override
	protected void onEdTextChanged(CharSequence s, int start) {
		List<File> fileList = new ArrayList<>();
		mAdapter.setKeyword(s.toString());
		if (!TextUtils.isEmpty(s)) {
			mSearchDelete.setVisibility(View.VISIBLE);
			fileList.addAll(mPresenter.search(mCurrentPathItem.data, s));
			mEmptyView.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
			// The no-results message is set every time but is visible only when the result list is
			// empty.
			mEmptyView.setText(R.string.pe_sdk_hyf_attachment_list_empty_msg);

			mRecyclerView.setVisibility(fileList.isEmpty() ? View.GONE : View.VISIBLE);
			mSearchBg.setVisibility(View.GONE);
			mAdapter.notifyDataChanged(fileList, 1);

		} else {
			mRecyclerView.setVisibility(View.VISIBLE);
			openFileDirectory(new File(mCurrentPathItem.data), 1);
			mSearchBg.setVisibility(View.VISIBLE);
			mSearchDelete.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onSelectFile(int selectNum, boolean isAllSelected) {
		AndroidUtil.hideKeyBoard(getActivity());
		if (selectNum == 0) {
			if (!TextUtils.isEmpty(mEdSearchInput.getText().toString())) {
				changeSearchViewVisibility(true);
				mSearchBg.setVisibility(View.GONE);
				setEditViewVisibility(false);
			} else {
				setNormalState();
			}
		} else {
			mTitle.setText(MessageFormat.format(getString(R.string.pe_sdk_selected_size_hint), selectNum));
			setEditViewVisibility(true);
			setSearchViewVisibility(false);
			setFileSelectViewState(isAllSelected);
		}

		// Rebuilt for each count, so share disappears once two or more files are selected; getView
		// can be null when the view is gone.
		if (getView() != null) {
			addBottomBarView(getView(), selectNum);
		}
	}

	private void uploadCloud() {
		SupportAttachmentHelper.getInstance().getSupportView().uploadCloud(getActivity(), new ArrayList<String>(mAdapter.getSelectedFile()));
		showSearch();
		mAdapter.setAllFileSelectState(true);
		mAdapter.notifyDataSetChanged();
	}

	private void openMessageCompose() {
		List<String> files = new ArrayList<>(mAdapter.getSelectedFile());
		// The limit is ten files: with 11 selected, a toast is shown and nothing is sent, and the
		// selection is kept.
		if (files.size() > 10) {
			ToastUtils.show(MessageFormat.format(getString(R.string.pe_sdk_selected_max_hint), "添加10"));
			return;
		}
		PEAccount token = AccountCommon.getInstance().getDefaultAccount(BaseApp.app);
		PEAccount account = token;
		mSupportView.openMessageCompose(getActivity(), account, files);
		showSearch();
		mAdapter.setAllFileSelectState(true);
		mAdapter.notifyDataSetChanged();
	}

	private void addBottomBarView(View view, int selectedNum) {
		// In each row, element 0 is a string resource used as both label and tag, and element 1 is
		// passed as createItem's second argument. Null rows are skipped, so with 2 selected only
		// send and upload remain.
		Object[][] configArry = {
				Constant.FILE_SEND,
				Constant.FILE_UPLOAD,
				selectedNum > 1 ? null : Constant.FILE_SHARE
		};

		List<BottomBarView.MenuItem> list = new ArrayList<>();
		for (Object[] configItem : configArry) {
			if (configItem == null)
				continue;
			list.add(BottomBarView.createItem(getString((int) configItem[0]), (int) configItem[1],
					BottomBarView.ItemType.ALWAYS, getString((int) configItem[0])));
		}
		addBottomBarView(view, list, new BottomClickListener());
	}

	private PathView.BasePathItem<String> getPathView(String targetPath, String fileName) {
		// The root path gets a fixed label instead of its folder name. As a side effect this sets
		// mCurrentPathItem before the item is appended.
		mCurrentPathItem = new PathView.BasePathItem<>(targetPath, TextUtils.equals(mPresenter.getRootPath(), targetPath) ? "本机文件" : fileName, R.layout.pe_sdk_item_path_localfile);
		return mCurrentPathItem;
	}

	@Override
	public void onClick(@NonNull View view) {
		super.onClick(view);
		int viewId = view.getId();
		if (viewId == R.id.actionbar_right_view) {
			changeSearchViewVisibility(true);
			mEdSearchInput.requestFocus();
			AndroidUtil.showKeyBoard(view.getContext());
		} else if (viewId == R.id.actionbar_left_text) {
			// Leaving multi-select goes back to search mode if a keyword remains, or else to
			// normal state.
			if (!TextUtils.isEmpty(mEdSearchInput.getText().toString())) {
				changeSearchViewVisibility(true);
				mSearchBg.setVisibility(View.GONE);
				mAdapter.resetState(1);
			} else {
				setNormalState();
			}
			setEditViewVisibility(false);

		} else if (viewId == R.id.actionbar_right_view2) {
			// When the toggle ends selected, the adapter receives false, and when it ends
			// unselected, the adapter receives true.
			boolean tempState = !mTopAllSelect.isSelected();
			if (tempState) {
				setFileSelectViewState(true);
				mSearchIcon.setVisibility(View.GONE);
			} else {
				showSearch();
			}
			mAdapter.setAllFileSelectState(!tempState);

		} else if (viewId == R.id.cancel_btn || viewId == R.id.ff_front_ground) {
			changeSearchViewVisibility(false);
			AndroidUtil.hideKeyBoard(getActivity(), mEdSearchInput);
			mEdSearchInput.setText("");
			mAdapter.setKeyword("");
			openFileDirectory(new File(mCurrentPathItem.data));
			mSearchBg.setVisibility(View.GONE);
			setNormalState();
		} else if (viewId == R.id.delete) {
			mEdSearchInput.setText("");
			mAdapter.setKeyword("");
		}

	}

	/**
	 * 如果有搜索关键字，切换回搜索状态并显示搜索结果
	 */
	private void showSearch() {
		// Used after bottom-bar actions, so a pending keyword brings the user back to the search
		// layout rather than normal browsing.
		if (!TextUtils.isEmpty(mEdSearchInput.getText().toString())) {
			changeSearchViewVisibility(true);
			mSearchBg.setVisibility(View.GONE);
			setEditViewVisibility(false);
		}
	}

	/**
	 * Clears the edit bar and the select-all view, resets the adapter to mode 3, and restores the
	 * default title.
	 */
	private void setNormalState() {
		setEditViewVisibility(false);
		setFileSelectViewState(false);
		mAdapter.resetState(3);
		mTitle.setText(getString(R.string.pe_sdk_local_file_name));
	}

	@Override
	protected void setEditViewVisibility(boolean visibility) {
		super.setEditViewVisibility(visibility);
		// The back arrow and the left text action take each other's place in the bar.
		actionbarBack.setVisibility(visibility ? View.GONE : View.VISIBLE);
		actionbar_left_text.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	private void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * Changes only the mode and the search bar; the list is not reloaded here.
	 */
	protected void changeSearchViewVisibility(boolean isVisibility) {
		setSearchViewVisibility(isVisibility);
		// 1: 搜索状态, 3: 普通状态
		int mState = isVisibility ? 1 : 3;
		mAdapter.setCurrentState(mState);
	}

	@Override
	public void clickFile(boolean isMultiSelected) {
		setEditViewVisibility(isMultiSelected);
	}

	@Override
	public void clickFolder(File file) {
		// The breadcrumb is appended first, so mCurrentPathItem already points at the folder
		// before it is listed.
		mPathView.appendPath(getPathView(file.getAbsolutePath(), file.getName()));
		openFileDirectory(file);
	}

	@Override
	public void onClickItemListener(int position, File item) {
		AndroidUtil.hideKeyBoard(getActivity());
		if (item.isDirectory()) {
			if (mAdapter.getCurrentState() == 1) {
				mEdSearchInput.setText("");
				changeSearchViewVisibility(false);
				mAdapter.setCurrentState(3);
				mSearchDelete.setVisibility(View.GONE);
			}
			clickFolder(item);
		} else {
			mSupportView.previewFile(item, item.getName());
		}
	}

	private void openFileDirectory(File currentFile) {
		openFileDirectory(currentFile, 3);
	}

	/**
	 * The empty message depends on the adapter's mode before this call, not on state. For example,
	 * clearing the search text while in mode 1 over an empty folder shows the no-match text.
	 */
	private void openFileDirectory(File currentFile, int state) {
		List<File> fileList = mPresenter.readTargetDirectory(currentFile);
		if (fileList.isEmpty()) {
			int currentState = mAdapter.getCurrentState();
			mEmptyView.setText(currentState == 1 ?
					"无匹配结果" : "暂无文件");
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
		mEmptyView.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataChanged(fileList, state);
	}

	@Override
	public boolean onClickBack() {
		int currentState = mAdapter.getCurrentState();
		if (currentState == 1) {
			AndroidUtil.hideKeyBoard(getActivity());
			changeSearchViewVisibility(false);
			mEdSearchInput.setText("");
			mSearchBg.setVisibility(View.GONE);
			mAdapter.resetState(3);
		} else if (currentState == 2) {
			setNormalState();
		} else {
			boolean isRoot = mPathView.isEnd();
			mTopAllSelect.setVisibility(View.GONE);
			if (!isRoot) {
				mPathView.popPath();
				mCurrentPathItem = mPathView.getLast();
				openFileDirectory(new File(mCurrentPathItem.data));
			}
			return isRoot;
		}
		return false;
	}
}
