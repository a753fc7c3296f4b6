/*
 * Sends a text message on a SIM that holds a China Mobile card in service, falling back to the
 * platform SmsManager. The public sendTextMessage asks NetworkManager for dual-SIM detection, card
 * IMSIs and service states. It then routes to sendTextMessage1 or sendTextMessage2, which fetch
 * and cache a per-card ISms binder proxy. Those call the private sendTextMessage, which invokes
 * sendTextExt, sendText or sendRawPdu by name. Proxies are cached in the single instance returned
 * by getDefault.
 */
package com.dorvonor.NetworkManagerDoubleSim;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

/**
 * 双SIM发短信管理
 * 
 *
 */
public class SmsManager {
	private static SmsManager sInstance;
	private final String TAG = "SmsManager";
	private Object mSmsProxy1;
	private Object mSmsProxy2;

	private SmsManager() {

	}

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static SmsManager getDefault() {
		if (sInstance == null) {
			sInstance = new SmsManager();
		}
		return sInstance;
	}

	/**
	 * Maps a card to its SMS service name. HTC 802T phones use "isms" for both cards and tell them
	 * apart later by sim id; other phones use "isms" for true and "isms2" for false. Returns the
	 * ISms proxy for that binder, or null when the service is not registered.
	 */
	private Object getSmsProxy(boolean status) {
		String serviceName = "isms";
		if(NetworkManager.isDualHtc802t()){
			serviceName = "isms" ;
		}else{
			if (status) {
				serviceName = "isms";
			} else {
				serviceName = "isms2";
			}
		}
		
		

		Object smsProxy = null;
		Object smsService = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { serviceName });
		if (smsService != null) {
			smsProxy = Util
					.callStaticMethod("com.android.internal.telephony.ISms$Stub",
							"asInterface", new Class<?>[] { IBinder.class },
							new Object[] { smsService });
			return smsProxy;
		}
		return null;
	}

	public int sendTextMessage1(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		// The proxy is cached only once it is found, so a null result is looked up again on the
		// next call.
		if (mSmsProxy1 == null) {
			mSmsProxy1 = getSmsProxy(true);

		}
		System.out.println("mSmsProxy1====" + mSmsProxy1);
		// A return of 0 means a proxy was found and the send was attempted, not that it succeeded.
		// An empty address or text throws IllegalArgumentException from the private
		// sendTextMessage.
		if (mSmsProxy1 != null) {
			sendTextMessage(false, mSmsProxy1, destinationAddress,
					scAddress, text, sentIntent, deliveryIntent);
			Log.i(TAG, "sendTextMessage destinationAddress="
					+ destinationAddress + ",text=" + text);
			return 0;
		}
		return -1;
	}

	/**
	 * Works the same as sendTextMessage1 for the second card: service "isms2" on non-HTC phones
	 * and sim id 5 on HTC.
	 */
	public int sendTextMessage2(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		if (mSmsProxy2 == null) {
			mSmsProxy2 = getSmsProxy(false);

		}
		if (mSmsProxy2 != null) {
			sendTextMessage(true, mSmsProxy2, destinationAddress,
					scAddress, text, sentIntent, deliveryIntent);
			Log.i(TAG, "sendTextMessage destinationAddress="
					+ destinationAddress + ",text=" + text);
			return 0;
		}
		return -1;
	}

	public void sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		if (!NetworkManager.isDualMode()) {
			// 单卡，直接发送短信
			sendTextMessageByDefault(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent);
			return;
		}

		// Only -1 is acted on here: with no China Mobile card, nothing is sent, not even by the
		// default manager. The card actually used is chosen again below from its service state.
		int iccIndex = NetworkManager.getChinaMobileCardIndex();

		if(iccIndex==-1){
			Log.e(TAG, "没有找到移动卡");
			return;
		}
		// A card qualifies when its state string equals card_enable and its IMSI is China Mobile.
		// The first card is tried before the second, and when neither qualifies the platform
		// default manager sends.
		if (NetworkManager.isDualHtc802t()) {
			String serviceState = NetworkManager
					.getHtc802tCardServiceState(false);
			boolean isChinaMobileNet = NetworkManager
					.isChinaMobileNet(NetworkManager
							.getHtc802tSubscriberId(false));
			if (NetworkManager.card_enable.equals(serviceState)
					&& isChinaMobileNet) {
				sendTextMessage1(destinationAddress, scAddress, text, sentIntent,
						deliveryIntent);
				Log.e(TAG, "使用第一张卡发短信");
				return;
			}

			serviceState = NetworkManager.getHtc802tCardServiceState(true);
			isChinaMobileNet = NetworkManager
					.isChinaMobileNet(NetworkManager.getHtc802tSubscriberId(true));
			if (NetworkManager.card_enable.equals(serviceState)
					&& isChinaMobileNet) {
				sendTextMessage2(destinationAddress, scAddress, text, sentIntent,
						deliveryIntent);
				Log.e(TAG, "使用第二张卡发短信");
				return;
			}
				Log.e(TAG, "用系统默认来发短信");
			sendTextMessageByDefault(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent);
			return;
		} else {
			// Non-HTC dual phones follow the same order, using the type-specific services chosen
			// from dualModeType.
			String serviceState = NetworkManager.getCardServiceState(false);
			boolean isChinaMobileNet = NetworkManager
					.isChinaMobileNet(NetworkManager.getSubscriberId(false));
			if (NetworkManager.card_enable.equals(serviceState)
					&& isChinaMobileNet) {
				sendTextMessage1(destinationAddress, scAddress, text, sentIntent,
						deliveryIntent);
				Log.e(TAG, "使用第一张卡发短信");
				return;
			}

			serviceState = NetworkManager.getCardServiceState(true);
			isChinaMobileNet = NetworkManager.isChinaMobileNet(NetworkManager
					.getSubscriberId(true));
			if (NetworkManager.card_enable.equals(serviceState)
					&& isChinaMobileNet) {
				sendTextMessage2(destinationAddress, scAddress, text, sentIntent,
						deliveryIntent);
				Log.e(TAG, "使用第二张卡发短信");
				return;
			}

				Log.e(TAG, "用系统默认来发短信");
			sendTextMessageByDefault(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent);
			return;
		}
	}

	/**
	 * Sends through the platform SmsManager, resolved and invoked by class and method name, so the
	 * same code runs whether android.telephony.SmsManager exists or only the older
	 * android.telephony.gsm.SmsManager. A null manager is logged, not thrown.
	 */
	private void sendTextMessageByDefault(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		Class<?>[] paramTypes = new Class<?>[] { String.class, String.class,
				String.class, PendingIntent.class, PendingIntent.class };
		Object smsManager = null;
		boolean fromGSM = false;
		Log.e(TAG, "默认发短信");
		// 两个命名空间中android.telephony.SmsManager和android.telephony.gsm.SmsManager
		// ，先判断用哪个。
		if (Util.classSupported("android.telephony.SmsManager")) {
			smsManager = Util.callStaticMethod("android.telephony.SmsManager",
					"getDefault", null, null);
		} else {
			fromGSM = true;
			smsManager = Util.callStaticMethod("android.telephony.gsm.SmsManager",
					"getDefault", null, null);
		}
		if (smsManager != null) {
			Util.callMethod(smsManager, "sendTextMessage", paramTypes,
					new Object[] { destinationAddress, scAddress, text,
							sentIntent, deliveryIntent });
			Log.i(TAG, "sendTextMessage destinationAddress="
					+ destinationAddress + ",text=" + text);
		} else {
			if (fromGSM) {
				Log.e(TAG,
						"call android.telephony.gsm.SmsManager.getDefault() fail.");
			} else {
				Log.e(TAG,
						"call android.telephony.SmsManager.getDefault() fail.");
			}
		}
	}

	/**
	 * A status of false means the first card and true the second. On HTC it becomes sim id 1 or 5
	 * for sendTextExt, which also takes an empty Bundle.
	 */
	private void sendTextMessage(boolean status, Object smsProxy,
			String destAddr, String scAddr, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		if (TextUtils.isEmpty(destAddr)) {
			throw new IllegalArgumentException("Invalid destinationAddress");
		}

		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException("Invalid message body");
		}
		Class<?>[] paramTypes;
		if(NetworkManager.isDualHtc802t()){
			paramTypes = new Class<?>[] { String.class, String.class, String.class,
			PendingIntent.class, PendingIntent.class, Bundle.class, int.class };
			int sim_id = status ? 5 : 1;
			
			Bundle b = new Bundle() ;
			Util.callMethod(smsProxy, "sendTextExt", paramTypes,
					new Object[] { destAddr, scAddr, text, sentIntent,
						deliveryIntent, b, sim_id });
		}else{
			paramTypes = new Class<?>[] { String.class, String.class, String.class,
			PendingIntent.class, PendingIntent.class };
			// If the proxy lacks the five-argument sendText, the message is encoded with the gsm
			// SmsMessage.getSubmitPdu, requesting a status report only when a delivery intent is
			// given. Its encodedScAddress and encodedMessage fields are then sent through
			// sendRawPdu.
			if (Util.methodSupported(smsProxy, "sendText", paramTypes)) {
				Util.callMethod(smsProxy, "sendText", paramTypes,
						new Object[] { destAddr, scAddr, text, sentIntent,
							deliveryIntent });
			} else {
				paramTypes = new Class<?>[] { String.class, String.class, String.class,
					boolean.class };
				Object mPdu = Util.callStaticMethod("android.telephony.gsm.SmsMessage", "getSubmitPdu",
						paramTypes, new Object[] { scAddr, destAddr, text,
							deliveryIntent != null });

				Object encodedScAddress = Util.getFieldValue(mPdu, "encodedScAddress");
				Object encodedMessage = Util.getFieldValue(mPdu, "encodedMessage");
				paramTypes = new Class<?>[] { byte[].class, byte[].class,
					PendingIntent.class, PendingIntent.class };
				Util.callMethod(smsProxy, "sendRawPdu", paramTypes, new Object[] {
					encodedScAddress, encodedMessage, sentIntent, deliveryIntent });
			}
		}
		
	}

}
