/*
 * Keeps a local copy of the welcome-screen image in step with a download URL. The URL's
 * String.hashCode serves as both the file name and the value remembered in preferences.
 * downWelSkin compares the new hash with the saved one. It downloads when no hash is saved, when
 * the file is missing, or when the URL has changed. The hash is saved only after the asynchronous
 * download succeeds. The downWelPicFile field is shared state: isWelFileExist and initWelPicFile
 * set it, and the code right after them reads it.
 */
package com.valvalio.ech.woxin.logic;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.PreferenceUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 下载更新欢迎界面的图片
 * 
 */
public class DownWelPicLogin {
	public static final String tag = DownWelPicLogin.class.getSimpleName();
	private Context mContext;
	private File downWelPicFile;

	public DownWelPicLogin(Context context) {
		this.mContext = context;
	}

	/** 同步欢迎界面图片的文件和已保存的下载地址哈希值 **/
	public void downWelSkin(String downUrl) {
		if (TextUtils.isEmpty(downUrl))
			return;
		// hashCode can be negative, so the file name may begin with "-", for example "-12345".
		int downUrlHasCode = downUrl.hashCode();
		int saveCodeVal = PreferenceUtil.getIns().getWelPicHasCode();
		// A saved value of -1 means no download has been recorded yet.
		if (-1 == saveCodeVal) {
			// 没有保存当前图片的哈希值
			// 无论图片是不是存在，都要重新下载替换
			downWelPic(downUrl);
		} else {
			if (saveCodeVal == downUrlHasCode) {
				// 说明这个地址对应的图片已经下载并保存了
				boolean isExist = isWelFileExist(String
						.valueOf(downUrlHasCode));
				if (!isExist) {
					// 下载的文件不存在
					downWelPic(downUrl);
				}
			} else if (saveCodeVal != downUrlHasCode) {
				// 说明接口更新了图片地址
				PreferenceUtil.getIns().delWelPicHasCode();// 首先先删除已经保存的值
				// The saved hash has just been cleared, so if this download fails, the next call
				// takes the -1 branch and tries again.
				downWelPic(downUrl);
			}
		}
	}

	/** 下载更新欢迎界面的大图 **/
	private void downWelPic(String downImgPath) {
		// 先删除手机路径的文件
		if (isWelFileExist(String.valueOf(downImgPath.hashCode())))
			downWelPicFile.delete();
		// 再重新创建对应的文件
		initWelPicFile(downImgPath.hashCode());
		// isWelFileExist has already pointed downWelPicFile at the old file so it can be deleted.
		// initWelPicFile then recreates it empty, and the handler writes the download into that
		// file.
		DownWelFileResponseHandler handler = new DownWelFileResponseHandler(
				downWelPicFile);
		// The handler keeps the hash so it can store it on success.
		handler.setDownUrlHasCode(downImgPath.hashCode());
		HttpRequestClient.downloadFile(mContext, new String(downImgPath), null,
				handler);
	}

	/** 判断下载的欢迎界面大图是否存在 **/
	private boolean isWelFileExist(String downImgHashCode) {
		File parentDir = new File(Constant.DWON_WEL_PHOTO_PATH);
		if (!parentDir.exists())
			return false;
		// The field is set even when the file is missing, and downWelPic relies on this to delete
		// or recreate the same path.
		downWelPicFile = new File(parentDir, downImgHashCode);
		return downWelPicFile.exists();
	}

	/** 初始化要下载图片的文件路径 **/
	private void initWelPicFile(int downUrlHasCode) {
		File parentDir = new File(Constant.DWON_WEL_PHOTO_PATH);
		if (!parentDir.exists())
			parentDir.mkdirs();
		downWelPicFile = new File(parentDir, String.valueOf(downUrlHasCode));
		if (!downWelPicFile.exists()) {
			try {
				downWelPicFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 下载欢迎界面图片Handler **/
	private class DownWelFileResponseHandler extends
			FileAsyncHttpResponseHandler {
		private int downUrlHasCode;

		public void setDownUrlHasCode(int downUrlHasCode) {
			this.downUrlHasCode = downUrlHasCode;
		}

		public DownWelFileResponseHandler(File file) {
			super(file);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, File file) {
			MyLog.d(tag, "=======onSuccess=========");
			// This is the only place the hash is saved, so a download counts as done only after
			// this callback runs.
			PreferenceUtil.getIns().saveWelPicHasCode(downUrlHasCode);
		}

		/**
		 * On failure the preference is left unchanged, so the file created earlier stays empty
		 * until the next sync.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, File file) {
		}
	}

}
