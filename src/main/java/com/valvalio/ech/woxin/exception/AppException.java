/*
 * Wraps a caught failure in a checked exception tagged with a byte category and, for HTTP status
 * failures, the status code, and also serves as the process-wide uncaught-exception handler. The
 * static factories sort a cause into a category, checking subclasses before their parents. Each
 * factory-built instance appends the cause's stack trace to a log file on external storage as it
 * is constructed. makeToast turns the category into a short localized message. The handler
 * instance remembers the default handler set when it was created, hands crashes to it when it
 * cannot act, and otherwise logs a crash report, clears databases and kills the process.
 */
package com.valvalio.ech.woxin.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.DataCleanManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.http.HttpException;

/**
 * 统一异常管理类
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

	/**
	 * Set only by the no-argument constructor, so factory-built instances keep null here and never
	 * delegate.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * While true, every factory-built instance writes its cause to the error log during
	 * construction.
	 */
	private static final boolean Debug = true;
	private static final long serialVersionUID = -6046017819523282026L;
	/**
	 * Holds the HTTP status only for TYPE_HTTP_CODE; every other factory passes 0.
	 */
	private int code;
	/**
	 * One of the TYPE_ constants for factory-built instances; the handler instance keeps 0, which
	 * no makeToast case matches.
	 */
	private byte type;

    /**
     * Categories read by makeToast; each factory picks exactly one.
     */
    public static final byte TYPE_NETWORK = 0x01;
    public static final byte TYPE_SOCKET = 0x02;
    public static final byte TYPE_HTTP_CODE = 0x03;
    public static final byte TYPE_HTTP_ERROR = 0x04;
    public static final byte TYPE_XML = 0x05;
    public static final byte TYPE_IO = 0x06;
    public static final byte TYPE_RUN = 0x07;

    /**
     * Captures whatever default handler is installed at this moment, so create this instance
     * before installing it as the default.
     */
    private AppException() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
	
	/**
	 * The cause may be null (see http(int)); super keeps it as this exception's cause.
	 */
	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
		if(Debug) { this.saveErrorLog(excp); }
	}

    public int getCode() {
        return this.code;
    }

    /**
     * Widens the byte to int; the switch in makeToast still matches the byte constants, since they
     * are compile-time constants.
     */
    public int getType() {
        return this.type;
    }

    /** 
     * 提示用户消息
     * @param cxt
     */
    public void makeToast(Context cxt){
        // Shows one short toast per known category and nothing for an unknown one; for
        // TYPE_HTTP_CODE the code is formatted into the string, so http(404) yields the
        // status-code message with 404.
        switch (this.getType()) {
        case TYPE_HTTP_CODE:
            Toast.makeText(cxt, cxt.getString(R.string.http_status_code_error, this.getCode()), Toast.LENGTH_SHORT).show();
            break;
        case TYPE_HTTP_ERROR:
            // http请求错误
            Toast.makeText(cxt, R.string.http_exception_error, Toast.LENGTH_SHORT).show();
            break;
        case TYPE_SOCKET:
            // Socket 异常
            Toast.makeText(cxt, R.string.socket_exception_error, Toast.LENGTH_SHORT).show();
            break;
        case TYPE_NETWORK:
            // 网络异常
            Toast.makeText(cxt, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
            break;
        case TYPE_XML:
            // XML解析异常
            Toast.makeText(cxt, R.string.xml_parser_failed, Toast.LENGTH_SHORT).show();
            break;
        case TYPE_IO:
            // IO异常
            Toast.makeText(cxt, R.string.io_exception_error, Toast.LENGTH_SHORT).show();
            break;
        case TYPE_RUN:
            // 运行时异常
            Toast.makeText(cxt, R.string.app_run_code_error, Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
    /**
     * Appends a dashed header with the local time plus the stack trace to errorlog.txt under
     * jsmcc/Log on external storage; any exception is caught and printed rather than thrown.
     */
    public void saveErrorLog(Exception excp) {
		String errorlog = "";
		FileWriter fw = null;
		PrintWriter pw = null;
		try {
			// A log path is chosen only when external storage is mounted and writable.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/jsmcc/Log/";
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				errorlog = savePath + "errorlog.txt";
			}
			// errorlog keeps its initial value when storage is not mounted, and the method ends
			// without writing.
			if (errorlog == "")
				return;

			File err = new File(errorlog);
			if (!err.exists()) {
				err.createNewFile();
			}
			// Append mode keeps earlier entries, so the file grows with every logged exception.
			fw = new FileWriter(err, true);
			pw = new PrintWriter(fw);

			pw.println("--------------------" + (new Date().toLocaleString()) + "---------------------");
			excp.printStackTrace(pw);
			pw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The writers are closed again here so an exception thrown mid-write still releases
			// the file; closing an already-closed writer has no effect.
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {

				}
			}
		}
	}

    /**
     * No cause is attached; for example http(500) gives type TYPE_HTTP_CODE and code 500.
     */
    public static AppException http(int code) {
        return new AppException(TYPE_HTTP_CODE, code, null);
    }

    public static AppException http(Exception e) {
        return new AppException(TYPE_HTTP_ERROR, 0, e);
    }

    public static AppException socket(Exception e) {
        return new AppException(TYPE_SOCKET, 0, e);
    }

    /**
     * UnknownHostException and ConnectException are IOException subclasses, so they are tested
     * first to land in TYPE_NETWORK; FileNotFoundException gives TYPE_IO, and a non-IO exception
     * falls through to TYPE_RUN.
     */
    public static AppException io(Exception e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, 0, e);
        } else if (e instanceof IOException) {
            return new AppException(TYPE_IO, 0, e);
        }
        return run(e);
    }

    public static AppException xml(Exception e) {
        return new AppException(TYPE_XML, 0, e);
    }

    /**
     * ConnectException is a SocketException, so the first test sends it to TYPE_NETWORK before the
     * socket branch can; anything unmatched is treated as an HTTP error.
     */
    public static AppException network(Exception e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, 0, e);
        } else if (e instanceof HttpException) {
            return http(e);
        } else if (e instanceof SocketException) {
            return socket(e);
        } else {
        	 return http(e);
        }
    }

    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }

    /**
     * Returns a new handler-role instance each call; the caller installs it as the thread default.
     */
    public static AppException getAppExceptionHandler() {
        return new AppException();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler runs only when this one declines and one existed at construction.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义异常处理:收集错误信息并退出应用
     * 
     * @param ex
     * @return true:处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {
        // Returns false, letting the previous handler run, when there is no throwable or no
        // current activity; otherwise the process is killed before returning.
        if (ex == null)
            return false;
        final Context cont = AppManager.getAppManager().currentActivity();
        if (cont == null)
            return false;

        // Assumes the application object is MainApplication, whose package info supplies the
        // version shown in the report.
        final MainApplication tac = (MainApplication) cont.getApplicationContext();
        final PackageInfo packInfo = tac.getPackageInfo();
        final String versionName = packInfo.versionName;
        final int versionCode = packInfo.versionCode;

        // The crash report goes to logcat at error level under the tag AppException.
        android.util.Log.e("AppException", getCrashReport(versionCode, versionName, cont, ex));
        
        DataCleanManager.cleanDatabases(cont.getApplicationContext());//  并且清空数据库
        
        // Finishes activities through AppManager, then kills this process and exits the VM.
        AppManager.getAppManager().AppExit(cont);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

        return true;
    }
    
          /**
     * 获取APP发生异常的原因
     * 
     * @param verCode
     * @param verName
     * @param cont
     * @param ex
     * @return
     */
    private String getCrashReport(int verCode, String verName, Context cont,
            Throwable ex) {
        // Builds "Version: name(code)", "Android: release(model)", the message, then one line per
        // stack frame of the top throwable only; frames of its cause are not included.
        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append("Version: " + verName + "(" + verCode + ")"
                + "\n");
        exceptionStr.append("Android: " + Build.VERSION.RELEASE + "("
                + Build.MODEL + ")\n");
        exceptionStr.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString() + "\n");
        }
        return exceptionStr.toString();
    }

    /**
     * 发送App异常崩溃报告
     * 
     * @param cont
     * @param crashReport
     */
    public void sendAppCrashReport(final int verCode, final String verName, final Context cont, 
            final String crashReport) {
        // Builds a dialog whose positive button mails the report and exits and whose negative
        // button just exits; it is shown only for an Activity context that is not finishing.
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_error);
        builder.setMessage(R.string.app_error_message);
        builder.setPositiveButton(R.string.submit_report,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 发送异常报告
                    	String	mVersionName= verName;
                    	 String subject ="掌上营业厅Android客户端";
                         // Adds a version suffix only when a name exists, for example "(V2.1)".
                         if(mVersionName != null && !"".equals(mVersionName)) {
                                 subject +="(V"+verName+")";
                         }
                         subject +=" - 错误报告";
                         
                         Intent i = new Intent(Intent.ACTION_SEND);
                       
                         // Marking the intent as an email message makes the chooser offer mail
                         // apps.
                         i.setType("message/rfc822");
                         
                         i.putExtra(Intent.EXTRA_EMAIL,
                                 new String[] { "crash-report@mail.example" });
                         i.putExtra(Intent.EXTRA_SUBJECT,
                                 subject);
                         i.putExtra(Intent.EXTRA_TEXT, crashReport);
                       
                         cont.startActivity(Intent.createChooser(i, "发送错误报告"));
                         
                         // Same exit sequence as handleException, run right after the chooser is
                         // started.
                         AppManager.getAppManager().AppExit(cont);
                         android.os.Process.killProcess(android.os.Process.myPid());
                         System.exit(0);
                       
                    }
                });
        builder.setNegativeButton(R.string.str_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出
                        exitApp(cont);
                        dialog.dismiss();
                    }
                });
        // A dialog needs a live Activity window; any other Context, or a finishing Activity, shows
        // nothing.
        if (cont instanceof Activity) {
            if (!((Activity) cont).isFinishing()) {
                builder.show();
            }
        }
    }

    /**
     * 系统退出
     * @param cont
     */
    private void exitApp(Context cont) {
        // Uses AppManager's current-activity exit rather than a full AppExit, then kills the
        // process.
        AppManager.getAppManager().AppExitCurrent(cont);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
