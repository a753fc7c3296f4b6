/*
 * Tests an account's incoming store and/or outgoing transport by connecting on a pool thread, then
 * reports the outcome to an optional listener. An ImapConncetSuccessException from the check is
 * taken as success. In that case both the transport and store URIs are rewritten with the security
 * mode and standard port the exception indicates, and they are saved to preferences only when
 * mIsModefyPsw is set. Start the task with execute(); the listener runs on the worker thread.
 */
package cn.cj.pe.task;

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

public class CheckSettingTask extends AsyncTask {

	private Account mAccount;
    private boolean mCheckIncoming;
    private boolean mCheckOutgoing;
    private boolean mIsModefyPsw;
    private CheckSettingListener mCheckSettingListener;
    
    public CheckSettingTask(Account account, boolean checkIncoming, boolean checkOutgoing, boolean isModefyPsw, CheckSettingListener checkSettingListener) {
    	mAccount = account;
    	mCheckIncoming = checkIncoming;
    	mCheckOutgoing = checkOutgoing;
    	mIsModefyPsw = isModefyPsw;
    	mCheckSettingListener = checkSettingListener;
    }
    
	@Override
	public void doWork() {
		LogUtil.i("AccountLogin", "CheckSettingTask->doWork()");
		Transport transport = null;
		try {
            // Old certificate error notifications for the checked directions are cleared before
            // testing.
            MessagingController.getInstance(AppInfo.getApp()).clearCertificateErrorNotifications(AppInfo.getApp(), mAccount,
                    mCheckIncoming, mCheckOutgoing);
            if (mCheckIncoming) {
                Store store = mAccount.getRemoteStore();
                store.checkSettings();
            }
            if (mCheckOutgoing) {
                transport = Transport.getInstance(mAccount);
                // Closing first makes open() start a fresh connection; if anything in between
                // throws, the transport is closed again in finally.
                transport.close();
                transport.open();
                transport.close();
            }
            callCheckSettingListenerSuccess();
		} catch (ImapConncetSuccessException e) {
			ServerSettings settings = Transport.decodeTransportUri(mAccount.getTransportUri());
			int type = e.getType();
			// Type 0 selects plain SMTP on port 25; any other value selects SSL/TLS on port 465.
			if (type == 0) {
				settings.connectionSecurity = ConnectionSecurity.NONE;
				settings.port = 25;
			} else {
				settings.connectionSecurity = ConnectionSecurity.SSL_TLS_OPTIONAL;
				settings.port = 465;
			}
			String updateTransportUri = Transport.createTransportUri(settings);
			mAccount.setTransportUri(updateTransportUri);
			// Without mIsModefyPsw the new URI lives only in the in-memory Account.
			if (mIsModefyPsw) {
				mAccount.updateTransportUri(Preferences.getPreferences(AppInfo.getApp()), mAccount.getUuid());
			}
			settings = Store.decodeStoreUri(mAccount.getStoreUri());
			int ssl = e.getType();
			// The same type also chooses the store port: 0 gives 143 for IMAP or 110 for POP3, and
			// any other value gives 993 or 995; e.g. type 1 with getIsImap true gives SSL/TLS on
			// 993.
			if (ssl == 0) {
				settings.connectionSecurity = ConnectionSecurity.NONE;
				boolean isImap = e.getIsImap();
				if (isImap) {
					settings.port = 143;
				} else {
					settings.port = 110;
				}
			} else {
				settings.connectionSecurity = ConnectionSecurity.SSL_TLS_OPTIONAL;
				
				boolean isImap = e.getIsImap();
				if (isImap) {
					settings.port = 993;
				} else {
					settings.port = 995;
				}
			}
			String updateStoreUrl = Store.createStoreUri(settings);
			mAccount.setStoreUri(updateStoreUrl);
			if (mIsModefyPsw) {
				mAccount.updateStoreUri(Preferences.getPreferences(AppInfo.getApp()), mAccount.getUuid());
			}
			callCheckSettingListenerSuccess();
		} catch (AuthenticationFailedException afe) {
            LogUtil.e("139PE", "Error while testing settings", afe);
            callCheckSettingListenerFail(afe);
        } catch (CertificateValidationException cve) {
            LogUtil.e("139PE", "Error while testing settings", cve);
            callCheckSettingListenerFail(cve);
        } catch (Throwable t) {
            LogUtil.e("139PE", "Error while testing settings", t);
            callCheckSettingListenerFail(t);
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
	}
	
	/**
	 * With a null listener, both report helpers do nothing.
	 */
	private void callCheckSettingListenerSuccess() {
		if (mCheckSettingListener != null) {
			mCheckSettingListener.onSucess();
		}
	}
	
	private void callCheckSettingListenerFail(Throwable afe) {
		if (mCheckSettingListener != null) {
			mCheckSettingListener.onFail(afe);
		}
	}
	
	public interface CheckSettingListener{
		/**
		 * 验证成功后执行
		 */
		void onSucess();
		
		/**
		 * 验证失败后执行
		 */
		void onFail(Throwable e);
	}
}
