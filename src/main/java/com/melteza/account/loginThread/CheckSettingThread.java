/*
 * Checks an account's incoming and outgoing mail server settings on a background thread and
 * reports the outcome to a CheckSettingTreadListener. run repeats doWork until isStop is set.
 * Every path through doWork ends in callCheckSettingListenerSuccess or
 * callCheckSettingListenerFail, and both set that flag, so one pass is made. When the check raises
 * ImapConncetSuccessException, the account's transport and store URIs are rewritten to the
 * security and ports that exception reports. They are saved to Preferences only when mIsModefyPsw
 * is true.
 */
package com.melteza.account.loginThread;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.AuthenticationFailedException;
import cn.cj.pe.mail.CertificateValidationException;
import cn.cj.pe.mail.ConnectionSecurity;
import cn.cj.pe.mail.ServerSettings;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.Transport;

import com.melteza.exception.ImapConncetSuccessException;

import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

public class CheckSettingThread extends Thread {
	private Account mAccount;
	private boolean mCheckIncoming;
	private boolean mCheckOutgoing;
	/**
	 * When true, the URIs rewritten after ImapConncetSuccessException are also written to
	 * Preferences under the account UUID; otherwise only the in-memory Account changes.
	 */
	private boolean mIsModefyPsw;
	private CheckSettingTreadListener mCheckSettingListener;
	/**
	 * Volatile so that a setStop from another thread is seen by the run loop.
	 */
	private volatile boolean isStop = false;

	public CheckSettingThread(Account account, boolean checkIncoming,
			boolean checkOutgoing,boolean isModefyPsw,
			CheckSettingTreadListener checkSettingListener) {
		this.mAccount = account;
		this.mCheckIncoming = checkIncoming;
		this.mCheckOutgoing = checkOutgoing;
		this.mIsModefyPsw = isModefyPsw;
		this.mCheckSettingListener = checkSettingListener;
	}

	public void doWork() {
		LogUtil.i("AccountLogin", "CheckSettingTask->doWork()");
		Transport transport = null;
        try {
            /*
			 * This is just to prevent error notifications for this account
			 * occurring while checking the settings.
			 */
            MessagingController
                    .getInstance(AppInfo.getApp())
                    .clearCertificateErrorNotifications(AppInfo.getApp(),
                            mAccount,
                            mCheckIncoming, mCheckOutgoing);

            if (mCheckIncoming) {
                mAccount.getRemoteStore().checkSettings();
                LogicLog.i("FImap_Login", "CheckSettingThread finish checkSettings()");
            }

            LogicLog.i("FImap_Login", "CheckSettingThread stepA ");
            if (mCheckOutgoing) {
                LogicLog.i("FImap_Login", "mCheckOutgoing");
                transport = Transport.getInstance(mAccount);
                // The transport is closed both before and after openByLogin; if openByLogin
                // throws, the finally block does the closing.
                transport.close();

                transport.openByLogin();

                LogicLog.i("FImap_Login", "mCheckOutgoing openByLoginA1");
                transport.close();
            }
            LogicLog.i("FImap_Login", "CheckSettingThread stepB ");
            // Called inside the try, so if onSucess throws, the Throwable handler below also
            // reports it through onFail.
            callCheckSettingListenerSuccess();
            return;

        } catch (ImapConncetSuccessException e) {
			/*
			 * set the smtp security and port according to the type reported
			 * by the exception
			 */
            LogicLog.i("FImap_Login", "CheckSettingThread ImapConncetSuccessExceptionA "
                    + e);
            ServerSettings smtp = Transport.decodeTransportUri(mAccount.getTransportUri());
            // Type 0 selects no security with the plain SMTP port 25; any other type selects
            // SSL_TLS_OPTIONAL with port 465.
            if (e.getType() == 0) {
                smtp.connectionSecurity = ConnectionSecurity.NONE;
                smtp.port = 25;
            } else{
                smtp.connectionSecurity = ConnectionSecurity.SSL_TLS_OPTIONAL;

                smtp.port = 465;
            }
            String smtpUri = Transport.createTransportUri(smtp);
            mAccount.setTransportUri(smtpUri);
            if (mIsModefyPsw) {
                mAccount.updateTransportUri(Preferences.getPreferences(
                        AppInfo.getApp()), mAccount.getUuid());
            }


			/*
			 * set the imap/pop3 security and port the same way
			 */
            ServerSettings imap = Store.decodeStoreUri(mAccount.getStoreUri());
            // The store follows the same choice, with e.getIsImap() picking IMAP ports 143/993
            // over POP3 ports 110/995; for example, type 1 on an IMAP account gives
            // SSL_TLS_OPTIONAL on 993.
            if (e.getType() == 0) {
                imap.connectionSecurity = ConnectionSecurity.NONE;
                if (e.getIsImap()) {
                    imap.port = 143;
                } else {
                    imap.port = 110;
                }

            } else{
                imap.connectionSecurity = ConnectionSecurity.SSL_TLS_OPTIONAL;
                if (e.getIsImap()) {
                    imap.port = 993;
                } else {
                    imap.port = 995;
                }
            }
            String imapUri = Store.createStoreUri(imap);
            mAccount.setStoreUri(imapUri);
            if (mIsModefyPsw) {
                mAccount.updateStoreUri(
                        Preferences.getPreferences(AppInfo.getApp()),
                        mAccount.getUuid());
            }
            LogicLog.i("FImap_Login", "CheckSettingThread ImapConncetSuccessExceptionB ");

            // This exception counts as a successful check once both URIs are updated.
            callCheckSettingListenerSuccess();
            return;

        } catch (AuthenticationFailedException afe) {
            LogUtil.e("139PE","Error while testing settings", afe);
            callCheckSettingListenerFail(afe);

        } catch (CertificateValidationException cve) {
            LogUtil.e("139PE","Error while testing settings", cve);
            callCheckSettingListenerFail(cve);
        } catch (Throwable t) {
            LogUtil.e("139PE","Error while testing settings", t);
            callCheckSettingListenerFail(t);
        } finally {
            if (transport != null)
                transport.close();
            LogicLog.i("FImap_Login", "mCheckOutgoing finally");
        }
    }

	/*
	 * login success
	 */
	private void callCheckSettingListenerSuccess() {
		// Stop is set before the listener runs, so the run loop ends whatever the listener does.
		setStop(true);
		if (mCheckSettingListener != null)
			mCheckSettingListener.onSucess();
	}

	/*
	 * login fail
	 */
	private void callCheckSettingListenerFail(Throwable t) {
		setStop(true);
		if (mCheckSettingListener != null)
			mCheckSettingListener.onFail(t);
	}

	@Override
	public void run() {
		while (!isStop) {
			doWork();
		}
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

}
