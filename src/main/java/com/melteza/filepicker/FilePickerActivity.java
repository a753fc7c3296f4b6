/*
 * Lets the user browse storage, starting at the parent of the external storage directory, and tick
 * files in one folder, then returns them to the caller. A caller starts it through one of the
 * static launchers, passing a label and the number of files it already holds. onCreate reads the
 * root folder, and each tap either enters a folder through readDirectory or toggles a file name in
 * mSelected. readDirectory, sort and the adapter share mFilesList, and the check button hands the
 * current folder and the chosen names back through complete as a FilePickerParcelObject.
 */
package com.melteza.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentUtils;

import com.melteza.dropbox.activity.FileBaseActivity;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Selection is kept as bare file names. This works only because readDirectory clears mSelected on
 * every folder change, so all the names belong to mCurrentDirectory.
 */
public class FilePickerActivity extends FileBaseActivity {
	@NonNull
	private ArrayList<File> mFilesList = new ArrayList<File>();
	@NonNull
	private ArrayList<String> mSelected = new ArrayList<String>();
	/**
	 * Folder where browsing starts. readDirectory compares paths against it to decide whether the
	 * back control is shown and whether back closes the screen.
	 */
	@NonNull
	private File mRootPath = new File(Environment.getExternalStorageDirectory()
			.getParentFile().getAbsolutePath());
	/**
	 * Folder whose entries fill mFilesList. complete turns it into the result path, and backLevel
	 * climbs to its parent.
	 */
	private File mCurrentDirectory;
	@NonNull
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	private View mBackView;
	private TextView mCurrentPath;
	private Button mCheckButton;
	private final int DIRECTORY = 1;
	private final int FILE = 2;
	private String mOrigin;
	/**
	 * True only when the origin equals the fixed label checked in initView; it gates the size
	 * check on each newly selected file.
	 */
	private boolean mAstrict = false;
	/**
	 * Number of files the caller already holds; it shares the cap of ten with mSelected.
	 */
	private int mAlreadyCount;
	private View mEmptyView;

	/**
	 * Starts the picker for a result. initView reads the extras back under the same keys, and a
	 * missing count becomes 0.
	 */
	public static void actionResultFilePickerActivity(@NonNull Activity activity, int requestCode, String origin, int alreadyCount) {
		Intent pickerIntent = new Intent(activity, FilePickerActivity.class);
		pickerIntent.putExtra("file_picker_origin", origin);
		pickerIntent.putExtra("file_picker_already_count", alreadyCount);
		activity.startActivityForResult(pickerIntent, requestCode);
	}

	/**
	 * Fragment variant, so the result is delivered to the fragment rather than to its activity.
	 */
	public static void actionResultFilePickerActivity(@NonNull Fragment fragment, int requestCode, String origin, int alreadyCount) {
		Intent pickerIntent = new Intent(fragment.getActivity(), FilePickerActivity.class);
		pickerIntent.putExtra("file_picker_origin", origin);
		pickerIntent.putExtra("file_picker_already_count", alreadyCount);
		fragment.startActivityForResult(pickerIntent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run first because readDirectory touches mBackView and the list adapter,
		// and updateTitle needs the mCurrentDirectory that readDirectory sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_filepicker_main);
		initView();
		readDirectory(mRootPath);
		updateTitle();
	}

	@Override
	public void onClick(@NonNull View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The action bar left view acts like the hardware back key: up one level, or finish at the
		// root.
		case R.id.actionbar_left_view:
			backLevel();
			break;
		}

	}

	private void initView() {
		Intent intent = getIntent();
		mOrigin = intent.getStringExtra("file_picker_origin");
		if ("添加到邮件".equals(mOrigin)) {
			mAstrict = true;
		}
		mAlreadyCount = intent.getIntExtra("file_picker_already_count", 0);
		mBackView = findViewById(R.id.actionbar_left_view);
		mBackView.setOnClickListener(this);
		// Hidden until readDirectory sets it to GONE at the root or VISIBLE deeper down; backLevel
		// treats GONE as the signal to close.
		mBackView.setVisibility(View.INVISIBLE);
		mCurrentPath = (TextView) findViewById(R.id.currentPath);
		mCheckButton = (Button) findViewById(R.id.check_button);
		setTitle(this, "SDcard");
		// The list shows this view whenever mFilesList is empty, for example in a folder that
		// holds only hidden entries.
		mEmptyView = getLayoutInflater().inflate(R.layout.pe_sdk_hjl_none, null);
		addContentView(mEmptyView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		final ListView listView = getListView();
		listView.setEmptyView(mEmptyView);
		final FileListAdapter listAdapter = new FileListAdapter(this);
		setListAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Guards against a position beyond the current list size.
				if (position < mFilesList.size()) {
					File file = mFilesList.get(position);
					if (file.isDirectory()) {
						readDirectory(file);
						updateTitle();
						// A newly entered folder starts scrolled to its top.
						listView.setSelection(0);
					} else {
						if (mSelected.contains(file.getName())) {
							mSelected.remove(file.getName());
						} else {
							// The cap applies only when adding. With 8 files already attached and
							// 2 ticked, 8 + 2 = 10 reaches the limit, so a toast shows and the
							// return skips the redraw. Deselecting is always allowed.
							if (mAlreadyCount + mSelected.size() >= 10) {
								ToastUtils.showShort("最多添加10个附件");
								return;
							} else {
								if (mAstrict) {
									checkFileSize(file);
								}
								mSelected.add(file.getName());
							}
						}
						updateCheckButton(mSelected.size());
					}
					 listAdapter.notifyDataSetChanged();
				}
			}
		});
		mCheckButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping with nothing ticked does nothing, so the picker never returns an empty
				// result.
				if (mSelected.size() != 0) {
					complete(null);
				}
			}
		});
	}

	/**
	 * Converts the length to units of 100 KiB with integer division, then to tenths. For example,
	 * 60,000,000 bytes gives 58593 KiB, then 585 units, then 58.5, which exceeds 50. A file needs
	 * at least 501 units (51,302,400 bytes) to return true.
	 */
	protected boolean checkFileSize(@NonNull File file) {
		long size = file.length() / 1024/ 100;
		float f = (float) size / 10;
		return f > 50;
	}

	private void readDirectory(@NonNull File file) {
		// Clearing here keeps mSelected limited to names in a single folder, which complete
		// depends on.
		mSelected.clear();
		if (file.getPath().equals(mRootPath.getPath())) {
			mBackView.setVisibility(View.GONE);
			// If the root cannot be listed, browsing falls back to the external storage directory
			// itself. The back control stays GONE, so back from there closes the screen.
			if (file.listFiles() == null) {
				file = new File(Environment.getExternalStorageDirectory()
						.getPath());
			}
		} else {
			mBackView.setVisibility(View.VISIBLE);
		}
		mCurrentDirectory = file;
		mFilesList.clear();
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {

				// Names starting with a dot are left out, so hidden entries never appear in the
				// list.
				if (!files[i].getName().startsWith(".")) {
					mFilesList.add(files[i]);
				}
			}
		}
		sort();
	}

	private void sort() {
		// Folders come before files, and within each group names compare in lowercase for the
		// default locale, so "b.txt" follows "A.txt".
		Collections.sort(mFilesList, new Comparator<File>() {

			@Override
			public int compare(@NonNull File lhs, @NonNull File rhs) {
				boolean lb = lhs.isDirectory();
				boolean rb = rhs.isDirectory();
				if (lb && !rb) {
					return -1;
				} else if(!lb && rb){
					return 1;
				}else{
					return lhs.getName()
							.toLowerCase(Locale.getDefault())
							.compareTo(rhs.getName().toLowerCase(Locale.getDefault()));
				}
			}
		});
		// The bottom bar holding the check button is hidden whenever the folder shows nothing.
		if(mFilesList.size() == 0){
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}else{
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		}
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
	}

	/**
	 * A null obj means the result is built from the current folder. The path gets a trailing slash
	 * so each name can be appended to it, and count equals the number of names. The object is
	 * stored under the class's canonical name as the extra key.
	 */
	private void complete(FilePickerParcelObject obj) {
		String path = null;
		if (obj == null) {
			path = mCurrentDirectory.getAbsolutePath();
			if (!path.endsWith("/")) {
				path += "/";
			}
			obj = new FilePickerParcelObject(path, mSelected, mSelected.size());
		}
		Intent intent = new Intent();
		intent.putExtra(FilePickerParcelObject.class.getCanonicalName(), obj);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void updateTitle() {
		mCurrentPath.setText(mCurrentDirectory.getAbsolutePath());
		// Resets the button to its unselected look, which matches readDirectory having just
		// cleared mSelected.
		updateCheckButton(0);
	}

	private void updateCheckButton(int currentSize) {
		if (currentSize > 0) {
			mCheckButton
					.setBackgroundResource(R.drawable.pe_sdk_filepicker_btn_pre);
			mCheckButton.setTextColor(Color.parseColor("#ffffff"));
			// Shows the origin label followed by the count in parentheses, such as "(3)".
			mCheckButton.setText(mOrigin + "(" + currentSize + ")");
		} else {
			mCheckButton
					.setBackgroundResource(R.drawable.pe_sdk_filepicker_btn_def);
			mCheckButton.setTextColor(Color.parseColor("#a8a8a8"));
			mCheckButton.setText(mOrigin);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes back so that it climbs folders instead of closing the screen at once.
			backLevel();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void backLevel() {
		// The selection is cleared first, so the current list redraws without ticks before any
		// navigation.
		mSelected.clear();
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		if (mBackView.getVisibility() == View.GONE) {
			finish();
		} else {
			readDirectory(mCurrentDirectory.getParentFile());
			updateTitle();
		}
	}

	/**
	 * Inner class that reads mFilesList, mSelected and format directly from the activity, so each
	 * notifyDataSetChanged reflects their current state.
	 */
	class FileListAdapter extends BaseAdapter {
		private Context mContext;

		private class ViewHolder {
			TextView file_name;
			TextView file_date;
			TextView file_size;
			ImageView file_icon;
			ImageView file_selected;
			RelativeLayout file_detail;
		}

		public FileListAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return mFilesList.size();
		}

		public Object getItem(int position) {
			return mFilesList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when no recycled view is given, and keeps a ViewHolder in the tag to
		 * avoid repeated findViewById. Both branches set every view's visibility, because a
		 * recycled row may last have shown the other kind of entry.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = null;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater vi = LayoutInflater.from(mContext);
				v = vi.inflate(R.layout.pe_sdk_filepicker_item, parent, false);
				holder.file_icon = (ImageView) v.findViewById(R.id.file_icon);
				holder.file_name = (TextView) v.findViewById(R.id.file_name);
				holder.file_detail = (RelativeLayout) v
						.findViewById(R.id.file_detail);
				holder.file_date = (TextView) v.findViewById(R.id.file_date);
				holder.file_size = (TextView) v.findViewById(R.id.file_size);
				holder.file_selected = (ImageView) v
						.findViewById(R.id.file_selected);
				DrawableUtil.setListViewGeneralSelector(mContext, v);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}
			// 补充holder
			File file = mFilesList.get(position);
			holder.file_name.setText(file.getName());
			if (file.isDirectory()) {
				holder.file_detail.setVisibility(View.GONE);
				holder.file_selected.setVisibility(View.GONE);
				holder.file_icon.setImageResource(R.drawable.pe_sdk_ic_file_files);
			} else {
				holder.file_detail.setVisibility(View.VISIBLE);
				holder.file_selected.setVisibility(View.VISIBLE);
				holder.file_icon.setImageDrawable(AttachmentUtils
						.getAttachmentIconDrawable(mContext, file.getName()));
				holder.file_date.setText(format.format(new Date(file
						.lastModified())));
				holder.file_size.setText(AttachmentUtils.formatSize(
						file.length()));
				// Tick state comes from a name match, consistent with mSelected holding names from
				// the current folder only.
				if (mSelected.contains(file.getName())) {
					SkinManager.getInstance().setImageViewResource(holder.file_selected, "pe_sdk_ic_check_true");
				} else {
					SkinManager.getInstance().setImageViewResource(holder.file_selected, "pe_sdk_ic_check_false");
				}
			}
			return v;
		}
	}

}
