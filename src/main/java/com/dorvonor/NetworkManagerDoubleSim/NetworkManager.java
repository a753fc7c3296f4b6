/*
 * Detects whether the phone has two SIM cards by probing system services by name, then reads each
 * card's IMSI and service state through the matching telephony binders and classifies IMSIs by
 * their MCC and MNC prefixes. Detection results live in static fields shared by every method:
 * isDualMode fills gIsDualMode and dualModeType once, and later calls return the cached answer.
 * getCardServiceState, getSubscriberId and everything built on them choose service names from
 * dualModeType, so isDualMode should run first. Until then dualModeType is -1 and only the
 * single-card services "phone" and "iphonesubinfo" are tried.
 */
package com.dorvonor.NetworkManagerDoubleSim;

import android.content.Context;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 
 * 双SIM网络管理
 *
 */
public class NetworkManager {
	/**
	 * Cached answer of isDualMode; it is only meaningful once gQueryedDualMode is true.
	 */
	private static boolean gIsDualMode = false;
	private static boolean gQueryedDualMode = false;
	private static boolean gQueryedHtc802TDualMode = false;
	private static boolean isDualHtc802T = false;

	/**
	 * Which pair of service names answered: 1 for "phone"/"phone2" (or
	 * "iphonesubinfo"/"iphonesubinfo2"), 2 for the names ending in 0 and 1, 3 for the HTC 802T
	 * interface, and -1 before detection or on a single-SIM phone.
	 */
	private static int dualModeType = -1;
	public static final String TAG = "NetworkManager";
	/**
	 * Service-state strings compared with the results of getCardServiceState and
	 * getHtc802tCardServiceState; SmsManager sends on a card only when its state equals
	 * card_enable.
	 */
	public static String card_enable = "0";
	public static String card_disable = "3";
	/**
	 * 是否双SIM
	 */
	public static boolean isDualMode() {
		// Detection runs at most once, because the flags below are only ever set to true, never
		// reset.
		if (gQueryedDualMode) {
			return gIsDualMode;
		}

		Object obj1 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "phone" });
		Object obj2 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "phone2" });
		Object obj3 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "phone0" });
		Object obj4 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "phone1" });

		// Both names of a pair must be registered; a lone "phone" service does not count as dual.
		if (obj1 != null && obj2 != null) {
			gIsDualMode = true;
			dualModeType = 1;
		} else if (obj3 != null && obj4 != null) {
			gIsDualMode = true;
			dualModeType = 2;
		} else if (isDualHtc802t()) {
			gIsDualMode = true;
			dualModeType = 3;
		}

		// The return value of isDualMode2 is ignored because it writes gIsDualMode and
		// dualModeType directly. It still runs on this path, since gQueryedDualMode has not been
		// set yet.
		if (!gIsDualMode) {
			isDualMode2();
		}

		gQueryedDualMode = true;
		return gIsDualMode;
	}

	/**
	 * Reports whether the ITelephony proxy of the "phone" binder offers
	 * getHtcServiceStateExt(int), caching the answer in its own flag. A positive answer also marks
	 * the phone as dual with dualModeType 3, so calling this before isDualMode makes that method
	 * return early without probing the pairs.
	 */
	public static boolean isDualHtc802t() {
		if (gQueryedHtc802TDualMode) {
			return isDualHtc802T;
		}

		Object obj1 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "phone" });

		// A missing binder or proxy is cached as "not HTC" as well, so later calls do not retry.
		if (obj1 == null) {
			isDualHtc802T = false;
			gQueryedHtc802TDualMode = true;
			return isDualHtc802T;
		}

		Object iTelephony = Util.callStaticMethod(
				"com.android.internal.telephony.ITelephony$Stub", "asInterface",
				new Class<?>[] { IBinder.class }, new Object[] { obj1 });
		if (iTelephony == null) {
			isDualHtc802T = false;
			gQueryedHtc802TDualMode = true;
			return isDualHtc802T;
		}

		Class<?>[] paramTypes = new Class<?>[] { int.class };
		if (Util.methodSupported(iTelephony, "getHtcServiceStateExt",
				paramTypes)) {
			isDualHtc802T = true;
			gIsDualMode = true;
			gQueryedDualMode = true;
			dualModeType = 3;
			gQueryedHtc802TDualMode = true;
			return isDualHtc802T;
		}

		isDualHtc802T = false;
		gQueryedHtc802TDualMode = true;
		return isDualHtc802T;
	}

	/**
	 * Fallback detection over the subscriber-info services, using the same pair rules and type
	 * numbers as isDualMode.
	 */
	private static boolean isDualMode2() {
		if (gQueryedDualMode) {
			return gIsDualMode;
		}

		Object obj1 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "iphonesubinfo" });
		Object obj2 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "iphonesubinfo2" });

		Object obj3 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "iphonesubinfo0" });
		Object obj4 = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "iphonesubinfo1" });

		if (obj1 != null && obj2 != null) {
			gIsDualMode = true;
			dualModeType = 1;
		} else if (obj3 != null && obj4 != null) {
			gIsDualMode = true;
			dualModeType = 2;
		}

		gQueryedDualMode = true;
		return gIsDualMode;
	}

	/**
	 * 
	 * @param secondICC
	 *            是否查询第二张卡
	 * @return 卡的服务状态，查询失败返回null
	 */
	public static String getCardServiceState(boolean secondICC) {
		Object parentObj = null;

		// Types 1 and 2 pick the card's own service. For type 3 or -1 nothing is chosen here, so
		// the first card falls back to "phone" and the second card yields null.
		if (dualModeType == 2) {
			parentObj = Util.callStaticMethod("android.os.ServiceManager",
					"getService", new Class<?>[] { String.class },
					new Object[] { secondICC ? "phone1" : "phone0" });
		} else if (dualModeType == 1) {
			parentObj = Util.callStaticMethod("android.os.ServiceManager",
					"getService", new Class<?>[] { String.class },
					new Object[] { secondICC ? "phone2" : "phone" });
		}

		if (!secondICC && parentObj == null) {
			parentObj = Util.callStaticMethod("android.os.ServiceManager",
					"getService", new Class<?>[] { String.class },
					new Object[] { "phone" });
		}

		if (parentObj == null) {
			return null;
		}

		// getServiceState is called with no arguments on the card's ITelephony proxy, and its
		// toString() result is what SmsManager compares with card_enable.
		Object obj = Util.callStaticMethod(
				"com.android.internal.telephony.ITelephony$Stub", "asInterface",
				new Class<?>[] { IBinder.class }, new Object[] { parentObj });

		if (obj != null) {
			obj = Util.callMethod(obj, "getServiceState", null, null);
			Log.w(TAG, "getServiceState=" + obj);
			if (obj != null) {
				return obj.toString();
			}
		}

		return null;
	}

	/**
	 * 双SIM,获取指定卡的subscriberId
	 */
	public static String getSubscriberId(boolean secondICC) {
		Object iPhoneSubInfo = null;

		if (dualModeType == 2) {
			Object obj = Util
					.callStaticMethod(
							"android.os.ServiceManager",
							"getService",
							new Class<?>[] { String.class },
							new Object[] { (secondICC ? "iphonesubinfo1"
									: "iphonesubinfo0") });
			iPhoneSubInfo = obj;
		} else if (dualModeType == 1) {
			Object obj = Util
					.callStaticMethod(
							"android.os.ServiceManager",
							"getService",
							new Class<?>[] { String.class },
							new Object[] { (secondICC ? "iphonesubinfo2"
									: "iphonesubinfo") });
			iPhoneSubInfo = obj;
		} else if (dualModeType == 3) {
			return getHtc802tSubscriberId(secondICC);
		}
		// The first card falls back to the plain "iphonesubinfo" service when the type-specific
		// lookup found nothing or the type is -1.
		if (!secondICC) {
			if (iPhoneSubInfo == null) {
				iPhoneSubInfo = Util.callStaticMethod(
						"android.os.ServiceManager",
						"getService",
						new Class<?>[] { String.class },
						new Object[] { "iphonesubinfo" });
			}
		}

		// With no service for the second card, the method recurses for the first card, so a
		// second-card query can return the first card's IMSI. A first-card miss returns an empty
		// string.
		if (iPhoneSubInfo == null) {
			if (secondICC) {
				return getSubscriberId(false);
			} else {
				return "";
			}
		}

		Object obj = Util.callStaticMethod(
				"com.android.internal.telephony.IPhoneSubInfo$Stub", "asInterface",
				new Class<?>[] { IBinder.class },
				new Object[] { iPhoneSubInfo });

		if (obj == null)
			return "";

		String subscriberId = (String) Util.callMethod(obj, "getSubscriberId", null, null);

		// When getSubscriberId gives null or empty, getSubscriberIdExt(5) is tried on the same
		// proxy. Its result may still be null, and it is returned as is.
		if (subscriberId == null || subscriberId.equals("")) {
			subscriberId = (String) Util.callMethod(obj, "getSubscriberIdExt",
					new Class<?>[] { int.class }, new Object[] { Integer
							.valueOf(5) });
		}
		Log.w(TAG, "getSubscriberId=" + subscriberId);
		return subscriberId;
	}

	/**
	 * Reads an IMSI on an HTC 802T by passing a card number to getSubscriberIdExt on the single
	 * "iphonesubinfo" proxy: 1 for the first card, 5 for the second. A non-HTC phone or any null
	 * step yields an empty string.
	 */
	public static String getHtc802tSubscriberId(boolean secondICC) {
		if (!isDualHtc802t())
			return "";

		Log.e(TAG, "getHtc802tSubscriberId");
		Object iPhoneSubInfo = Util.callStaticMethod("android.os.ServiceManager",
				"getService", new Class<?>[] { String.class },
				new Object[] { "iphonesubinfo" });

		if (iPhoneSubInfo == null)
			return "";

		Object obj = Util.callStaticMethod(
				"com.android.internal.telephony.IPhoneSubInfo$Stub", "asInterface",
				new Class<?>[] { IBinder.class },
				new Object[] { iPhoneSubInfo });

		if (obj == null)
			return "";

		int sim_num = !secondICC ? 1 : 5;

		Object imsi = Util.callMethod(obj, "getSubscriberIdExt",
				new Class<?>[] { int.class }, new Object[] { Integer.valueOf(sim_num) });

		if (imsi == null)
			return "";

		return (String) imsi;
	}

	/**
	 * Returns the first five characters of the card's IMSI, which is the part the MCC and MNC
	 * checks below read. For example, "460021234567890" gives "46002". Shorter strings come back
	 * whole, and a null IMSI gives an empty string.
	 */
	public static String getICCOperator(boolean secondICC) {
		String imsi = getSubscriberId(secondICC);
		if (imsi == null) {
			return "";
		}
		int len = 5;
		if (len > imsi.length()) {
			len = imsi.length();
		}
		String ICC = imsi.substring(0, len);
		Log.v(TAG, "getICCOperator ICC=" + ICC);
		return ICC;
	}

	/**
	 * 
	 * @return MCC+MNC (mobile country code + mobile network code)
	 */
	public static String getNetworkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getNetworkOperator();
		Log.v(TAG, "getNetworkOperator: " + operator);
		return operator;
	}

	/**
	 * 
	 * @return MCC+MNC (mobile country code + mobile network code)
	 */
	public static String getICCOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = null;

		// Single-SIM phones read the SIM operator from TelephonyManager; the dual path uses the
		// five-character IMSI prefixes from getICCOperator(boolean).
		if (!isDualMode()) {
			operator = tm.getSimOperator();
		} else {
			// 双卡时优先取第二张卡，不是中国移动则取第一张卡
			operator = getICCOperator(true);
			if (!isChinaMobileNet(operator)) {
				operator = getICCOperator(false);
			}
		}
		Log.v(TAG, "getICCOperator: " + operator);
		return operator;
	}

	/**
	 * True only when the string has at least five characters and starts with MCC 460. "46001"
	 * passes, while "4600" is too short and fails.
	 */
	public static boolean isChinaOperators(Context context, String imsi) {
		String mcc = "";
		if (imsi != null && imsi.length() > 4) {
			mcc = imsi.substring(0, 3);
		}

		if (!mcc.equals("460")) {
			return false;
		}

		return true;
	}

	/**
	 * 是否中国联通
	 */
	public static boolean isUnicomNet(Context context) {
		// getICCOperator returns a five-character MCC+MNC prefix, which is long enough for the
		// check below.
		String imsi = getICCOperator(context);
		return isUnicomNet(context, imsi);
	}

	/**
	 * MCC 460 with MNC 01 counts as Unicom. For example, "46001…" passes, "46000…" fails, and
	 * strings shorter than five characters fail.
	 */
	public static boolean isUnicomNet(Context context, String imsi) {
		String mcc = "";
		String mnc = "";

		if (imsi != null && imsi.length() > 4) {
			mcc = imsi.substring(0, 3);
			mnc = imsi.substring(3, 5);
		}

		if (!mcc.equals("460")) {
			return false;
		}

		if (!mnc.equals("01")) {
			return false;
		}

		return true;
	}

	/**
	 * 根据SIM运营商国家和运营商编号，判断是中国移动网络
	 * 
	 * @param context
	 * @return 是中国移动，返回true ；否则返回false
	 */
	public static boolean isChinaMobileNet(Context context) {
		// Dual phones test the IMSI picked by getChinaMobileSubscriberId, which is empty when
		// neither card matches. Single phones test the SIM operator prefix.
		boolean result = false;

		if (isDualMode()) {
			result = NetworkManager
					.isChinaMobileNet(NetworkManager.getChinaMobileSubscriberId());
		} else {
			String imsi = getICCOperator(context);
			result = NetworkManager.isChinaMobileNet(imsi);
		}

		return result;
	}

	/**
	 * Accepts MCC 460 with MNC 00, 02 or 07. "46007…" passes and "46001…" fails; null or strings
	 * under five characters fail because mcc stays empty.
	 */
	public static boolean isChinaMobileNet(String imsi) {
		String mcc = "";
		String mnc = "";

		if (imsi != null && imsi.length() > 4) {
			mcc = imsi.substring(0, 3);
			mnc = imsi.substring(3, 5);
		}

		if (!mcc.equals("460")) {
			return false;
		}

		if (!(mnc.equals("00") || mnc.equals("02") || mnc.equals("07"))) {
			return false;
		}

		return true;
	}

	/**
	 * Returns 0 when the first card's IMSI is China Mobile, else 1 when the second card's is, else
	 * -1. The first card is checked first, so when both match the result is 0.
	 */
	public static int getChinaMobileCardIndex() {
		
			String subscID1 = getSubscriberId(false);
			boolean isChinaMobileProvider1 = NetworkManager
					.isChinaMobileNet(subscID1);
			if (isChinaMobileProvider1) {
				return 0;
			} else {
				
					String subscID2 = getSubscriberId(true);
					boolean isChinaMobileProvider2 = NetworkManager
							.isChinaMobileNet(subscID2);
					return isChinaMobileProvider2 ? 1 : -1;
			}
	}

	/**
	 * Prefers the second card: its IMSI is kept when it is China Mobile, otherwise the first
	 * card's is tried. An empty string is returned when neither matches.
	 */
	public static String getChinaMobileSubscriberId() {
		String imsi = getSubscriberId(true); // 获取SIM2的IMSI
		if (!isChinaMobileNet(imsi)) {
			imsi = getSubscriberId(false);// 获取SIM1的IMSI
		}

		if (!isChinaMobileNet(imsi)) {
			imsi = "";
		}
		Log.v(TAG, "getChinaMobileSubscriberId imsi="
				+ imsi);

		return imsi;
	}

	/**
	 * 
	 * @param secondICC
	 *            是否查询第二张卡
	 * @return 卡的服务状态，查询失败返回""
	 */
	public static String getHtc802tCardServiceState(boolean secondICC) {
		if (!gQueryedHtc802TDualMode) {
			isDualHtc802t();
		}

		// Non-HTC phones get an empty string, as do a missing binder, a missing proxy or a null
		// state.
		if (!isDualHtc802t()) {
			return "";
		}

		Object parentObj = null;

		parentObj = Util.callStaticMethod("android.os.ServiceManager", "getService",
				new Class<?>[] { String.class }, new Object[] { "phone" });

		if (parentObj == null) {
			return "";
		}

		Object obj = Util.callStaticMethod(
				"com.android.internal.telephony.ITelephony$Stub", "asInterface",
				new Class<?>[] { IBinder.class }, new Object[] { parentObj });

		if (obj == null) {
			return "";
		}

		Class<?>[] paramTypes = new Class<?>[] { int.class };

		// Card number passed to getHtcServiceStateExt: 1 for the first card, 5 for the second, the
		// same numbering as getHtc802tSubscriberId.
		int sim_num = !secondICC ? 1 : 5;

		Object serviceState = Util.callMethod(obj, "getHtcServiceStateExt",
				paramTypes, new Object[] { Integer.valueOf(sim_num) });

		Log.w(TAG, "secondICC=" + secondICC + "  getHtcServiceStateExt ="
				+ serviceState);

		if (serviceState == null) {
			return "";
		}

		return serviceState.toString();
	}

}
