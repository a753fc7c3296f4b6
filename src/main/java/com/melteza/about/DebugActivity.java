/*
 * Developer screen whose buttons back up and restore the app's database files on external storage,
 * toggle a dev.cfg marker file, refresh every account's service number and query flight type data.
 * File work runs as CommonThreadPool tasks, and progress reaches the screen through showMsg, which
 * posts to the main handler to show a toast and append a line to the message view. Backups are
 * timestamped BACKUP_ directories, and restore copies from the first one listed.
 */
package com.melteza.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.enterprise.modle.FlightTypeBean;
import cn.cj.pe.enterprise.remote.RemoteApi;
import cn.cj.pe.enterprise.view.FlightTypePoup;

import com.melteza.account.util.AccountManager;
import com.melteza.utils.FileUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.Copys;
import ralrivia.utils.LogUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DebugActivity extends Activity implements View.OnClickListener {
	/**
	 * Keeps plain files ending in .db, plus the file named contact2db, so backup and restore skip
	 * everything else in the database directory.
	 */
	FilenameFilter mFilenameFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			File sub = new File(dir.getAbsolutePath(),filename);
			return sub.isFile() && (filename.endsWith(".db") || filename.equals("contact2db"));
		}
	};
	/**
	 * Matches only directories named with the BACKUP_ prefix, as produced by backToCache.
	 */
	FilenameFilter mBackupPathFilter = new FilenameFilter() {
		@Override
		public boolean accept(File file, String s) {
			File sub = new File(file.getAbsolutePath(),s);
			return sub.isDirectory() && s.startsWith("BACKUP_");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_activity_debug);
		num = (EditText) findViewById(R.id.num);
		time = (EditText) findViewById(R.id.time);
		status = (EditText) findViewById(R.id.status);
		// Must run before any tap on btn_find, because it creates the api, loading dialog and
		// popup that getFlightTypeData uses.
		testHangBan();
		findViewById(R.id.btnAll).setOnClickListener(this);
		findViewById(R.id.btnOut).setOnClickListener(this);
		findViewById(R.id.btnIn).setOnClickListener(this);
		findViewById(R.id.btnServiceNumber).setOnClickListener(this);
		findViewById(R.id.btn_make_debug).setOnClickListener(this);
		findViewById(R.id.btn_upload_log).setOnClickListener(this);
		findViewById(R.id.btn_find).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnAll) {
			backToCache();
		} else if (id == R.id.btnOut) {
			backUpDB();
		} else if (id == R.id.btnIn) {
			copyToDatabasePath();
		} else if (id == R.id.btnServiceNumber) {
			// 更新所有账户的服务号
			Account[] accounts = AccountManager.getInstance().getAllAccounts(M9.app);
			List<Account> accountList = Arrays.asList(accounts);
			EnterpriseManager.getInstance().updateServiceNumber(accountList);
		} else if (id == R.id.btn_make_debug) {
			makeDebugEnableFile();
		} else if (id == R.id.btn_upload_log) {
			uploadLog();
		} else if (id == R.id.btn_find) {
			getFlightTypeData(num.getText().toString(),time.getText().toString(),status.getText().toString());
		}
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	private void makeDebugEnableFile() {
		// A null external cache directory means nothing is done. Otherwise each tap toggles the
		// file: an existing dev.cfg is deleted, and a missing one is created.
		File dir = M9.app.getExternalCacheDir();
		if (dir == null) {
			return;
		}

		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(dir, "dev.cfg");
		if (file.exists()) {
			file.delete();
			showMsg("dev.cfg 删除成功");
		} else {
			try {
				if (file.createNewFile()) {
					showMsg("dev.cfg 创建成功");
				} else {
					showMsg("dev.cfg 创建失败");
				}
			} catch (IOException e) {
				// An IOException is only printed, so no message is shown in that case.
				e.printStackTrace();
			}
		}
	}

	private void uploadLog() {
	}

	private String getSaveDBPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/139PeSdk/back";
	}
	private File[] getBackupDirs() {
		File dir = new File(getSaveDBPath());
		// listFiles returns null when the directory is missing or unreadable, and callers check
		// for that before iterating.
		return dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File file, String s) {
				File sub = new File(file.getAbsolutePath(),s);
				return sub.isDirectory() && s.startsWith("BACKUP_");
			}
		});
	}

	/**
	 * 备份数据库到外部存储
	 */
	private void backUpDB() {
		Runnable task = new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				// The whole task is a no-op unless DevConfig.DEBUG is set.
				if(DevConfig.DEBUG)
				{
					showMsg("copy all start...");
					String outPath = getSaveDBPath();
					File[] files = getBackupDirs();
					if(files != null) {
						for (File file:files){
							// Renaming BACKUP_x to O-BACKUP_x removes the prefix match, so after a
							// backup getBackupDirs finds only the new directory, which
							// copyToDatabasePath then restores.
							File desFile = new File(file.getParent(),"O-"+file.getName());
							file.renameTo(desFile);
						}
					}
					
					Copys copys = new Copys();
					// The file name only serves to locate the databases directory through
					// getParentFile().
					File dbPath = getDatabasePath("aa").getParentFile();
					String sourcePath = dbPath.getAbsolutePath();

					// The 14-digit yyyyMMddHHmmss stamp gives each backup a distinct directory,
					// unless two run within the same second.
					String destPath = outPath
							+"/BACKUP_"+ new SimpleDateFormat("yyyyMMddHHmmss")
							.format(new Date());
					copys.copys(sourcePath, destPath, mFilenameFilter);
					showMsg("copy all ok");
				}
			}
		};
		CommonThreadPool.getInstance().submit(task);
	}

	private void copyToDatabasePath() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				showMsg("db back start...");
				File[] files = getBackupDirs();
				if(files != null && files.length > 0) {
					// Restore is not gated on DevConfig.DEBUG and takes the first entry of
					// listFiles. That is normally the only one, since backUpDB renames older
					// backups.
					File dbBackFile = files[0];
					Copys copys = new Copys();
					File dbPath = getDatabasePath("aa").getParentFile();
						String sourcePath = dbBackFile.getAbsolutePath();
						String destPath = dbPath.getAbsolutePath();
						copys.copys(sourcePath, destPath, mFilenameFilter);
					showMsg("db back ok");
				}else {
					showMsg("no db backup");
				}
			}
		};
		CommonThreadPool.getInstance().submit(task);
	}

	/**
	 * 备份应用数据目录到外部cache目录
	 */
	private void backToCache() {
		Runnable task = new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				if(DevConfig.DEBUG) {
					showMsg("backToCache start...");
					// Earlier BACKUP_ directories in the external cache are deleted first, so only
					// the newest copy is kept there.
					File[] files = getExternalCacheDir().getAbsoluteFile().listFiles(mBackupPathFilter);
					if(files != null) {
						for (File file:files) {
							FileUtil.deleteFileOrDir(file);
						}
					}
					Copys copys = new Copys();
					File pathFile = getDatabasePath("aa").getParentFile();
					Log.i("DebugActivity", "run: "+pathFile.getParent());
					// The source is the parent of the databases directory, so the whole app data
					// directory is copied without the file filter.
					String sourcePath = pathFile.getParent();
					String destPath = getExternalCacheDir().getAbsolutePath()
							+"/BACKUP_"+ new SimpleDateFormat("yyyyMMddHHmmss")
							.format(new Date());
					copys.copys(sourcePath, destPath);
					showMsg("backToCache ok");
				}
			}
		};
		CommonThreadPool.getInstance().submit(task, "AboutActivity_versionLongClick");
	}

	/**
	 * Task threads cannot touch views, so the message is posted to the main handler, which toasts
	 * it and appends it as a new line.
	 */
	private void showMsg(final String msg) {
		M9.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(msg);
				TextView textView = (TextView) findViewById(R.id.msg);
				textView.setText(textView.getText()+msg+"\n");
			}
		});
	}

	//获取航班类型信息
	private RemoteApi api;
	private AccountloadingDialog loadingDialog;
	private EditText num;
	private EditText time;
	private EditText status;
	private FlightTypePoup poup;
	private void testHangBan() {
		api = new RemoteApi();
		// The dialog is made non-cancelable, so only the dismiss calls in getFlightTypeData close
		// it.
		loadingDialog = new AccountloadingDialog(this, true,0,"操作中");
		loadingDialog.setOnCancelListener(null);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		poup = new FlightTypePoup(this);
	}

	/**
	 * The remote lookup runs on a pool thread, and its result is handed to the main thread through
	 * AppInfo.post; the dialog is dismissed on both the success and the failure path.
	 */
	public void getFlightTypeData(final String fltNum, final String fltTime, final String type) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					final FlightTypeBean bean = api.getFlightType(fltNum,fltTime);
					LogUtil.i("TAG",bean.toString());
					// A non-empty state typed into the status field replaces the state returned by
					// the server, while an empty one keeps it.
					bean.setFltState(TextUtils.isEmpty(type) ? bean.getFltState():type);

					AppInfo.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							// The popup opens, anchored at the number field, only when the
							// returned company is not an empty string.
							if (bean!=null && !"".equals(bean.getFltCompany())){
								poup.show(num,bean,"王小明");
							}
						}
					});
				} catch (final Exception e) {
					AppInfo.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
						}
					});
					e.printStackTrace();
				}
			}
		};
		CommonThreadPool.getInstance().submit(task);

	}
}
