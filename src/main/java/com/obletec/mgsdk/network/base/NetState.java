/*
 * Tracks the device's network connection for the SDK through a lazily created singleton whose
 * connection state lives mostly in static fields. updateNetState and getCurrentNetState query the
 * ConnectivityManager for the active network and map it, together with the SIM type from
 * PhoneState, to a State and a CM_ProxyType. isNetWorkConnected refreshes before it answers, while
 * getProxyType and getBearType only read the last stored type. A broadcast receiver refreshes the
 * type, records the change reason and calls each registered NetWorkListener on connect. Static
 * helpers query the system directly, and two instance fields drive a one-time IPv6 tip.
 */
package com.obletec.mgsdk.network.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 手机当前网络连接状态
 * 
 */
public class NetState
{
	private static final String TAG = "NetState";
			
	public static final String NET_TYPE_WIFI = "WIFI";
	/**
	 * Fetched on first use by updateNetState or getCurrentNetState and reused afterwards; the
	 * receiver and the static helpers look up their own manager instead.
	 */
	private static ConnectivityManager connManager = null;

	/**
	 * Values accepted by setIPV6orNot; any other string leaves the IPv6 flag as it was.
	 */
	public static final String IPV4_FLAG = "0";
	public static final String IPV6_FLAG = "1";

	/**
	 * @Description: 网络状态改变监听器
	 */
	public interface NetWorkListener
	{
		/**
		 * 
		 * @Function: netWorkConnect
		 * @Description: 网络连接
		 * 
		 */
		void netWorkConnect();
	}

	public enum State
	{
		UNKNOWN,
		CONNECTED,
		NOT_CONNECTED
	}

	/** 表示 网络连接状态 */
	private static State mState;
	/** 表示 当前网络连接类型 */
	private static CM_ProxyType mProxyType = CM_ProxyType.UNKNOWN;
	/** 表示 网络连接的具体信息 */
	private static NetworkInfo mNetworkInfo;
	/**
	 * Gate for the receiver: onReceive does nothing unless this is true.
	 */
	private static boolean mListening;
	/**
	 * Last EXTRA_REASON string taken from a connectivity broadcast; it stays null until a
	 * broadcast carries one.
	 */
	private static String mReason;
	private Handler mHandler = null;
	private static NetState mSelf = null;

	/**
	 * Guards only mHandler in setHandler; the synchronized update methods use the instance monitor
	 * instead.
	 */
	private  Object lockObject = new Object();
	
	private static NetStateBroadcastReceiver mReceiver;

	/** 网络状态监听器期列表 */
	public  List<NetWorkListener> mNetWorkListenerList  = new ArrayList<>();

	private NetState()
	{
		
	}
	
	/**
	 * Creates the single instance on first call and returns the same one afterwards.
	 */
	public static NetState getInstance() {
		if (mSelf == null)
		{
			mSelf = new NetState();
		}
		return mSelf;
	}
	
	public void setHandler(Handler handler)
	{
		synchronized(lockObject)
		{
			mHandler = handler;
		}
		
	}

	/**
	 * Same mapping as updateNetState, but the type is returned instead of stored in mProxyType;
	 * mNetworkInfo and mState are still overwritten. Other transports and unlisted SIM types give
	 * UNKNOWN.
	 */
	@SuppressLint("MissingPermission")
    public synchronized CM_ProxyType getCurrentNetState() {
        if (connManager == null) {
            connManager = (ConnectivityManager) MgReadApplicationUtils.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // If the query throws, mNetworkInfo keeps the value from the previous refresh and the
        // mapping below uses that.
        try {
            mNetworkInfo = connManager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }


        CM_ProxyType pType = CM_ProxyType.UNKNOWN;

        if (null != mNetworkInfo && mNetworkInfo.isConnected()) {
            mState = State.CONNECTED;

            switch (mNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE: {
                    // The SIM type is requested with a null argument; only 1 yields a MOBILE_*
                    // type, while 0, 2 and 3 give OTHER_NETWORKS.
                    int sSIMtype = PhoneState.Instance().getSIMCardType(null);

                    String extraInfo = mNetworkInfo.getExtraInfo();

                    switch (sSIMtype) {
                        case 0:
                            pType = CM_ProxyType.OTHER_NETWORKS;
                            break;

                        case 1:
                            pType = CM_ProxyType.MOBILE_NET;
                            // Calling equals on the literal keeps a null extra-info value at
                            // MOBILE_NET; only an exactly empty string switches to MOBILE_WAP.
                            if ("".equals(extraInfo)) {
                                pType = CM_ProxyType.MOBILE_WAP;
                            }
                            break;

                        case 2:
                            pType = CM_ProxyType.OTHER_NETWORKS;
                            break;

                        case 3:
                            pType = CM_ProxyType.OTHER_NETWORKS;
                            break;

                        default: {
                            break;
                        }
                    }
                    break;
                }

                case ConnectivityManager.TYPE_WIFI: {
                    pType = CM_ProxyType.WIFI;
                    break;
                }

                default: {
                    break;
                }
            }
        } else {
            mState = State.NOT_CONNECTED;
            pType = CM_ProxyType.UNKNOWN;
        }
        return pType;
    }
	
	/**
	 * 
	 * @Title: updateNetState
	 * @Description: 更新手机当前网络连接状态
	 */
	@SuppressLint("MissingPermission")
	public synchronized void updateNetState()
	{
		// The manager comes from the application singleton, so the application must be set before
		// the first call.
		if (connManager == null)
		{
			connManager = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		try
		{
			mNetworkInfo = connManager.getActiveNetworkInfo();
		}
		catch (Exception e)
		{
			NLog.e(TAG,
					"updateNetState, " + e.getMessage());
		}
		// A network that is present but not connected, for example one still connecting, counts as
		// NOT_CONNECTED.
		if (null != mNetworkInfo && mNetworkInfo.isConnected())
		{
			mState = State.CONNECTED;

			switch (mNetworkInfo.getType())
			{
				case ConnectivityManager.TYPE_MOBILE:
				{
					int sSIMtype = PhoneState.Instance().getSIMCardType(null);

					String extraInfo = mNetworkInfo.getExtraInfo();

					// Example: SIM type 1 with null extra info gives MOBILE_NET; a SIM type
					// outside 0 to 3 leaves mProxyType at its previous value.
					switch (sSIMtype)
					{
						case 0:
							mProxyType = CM_ProxyType.OTHER_NETWORKS;
							break;

						case 1:
							mProxyType = CM_ProxyType.MOBILE_NET;
							if ("".equals(extraInfo))
							{
								mProxyType = CM_ProxyType.MOBILE_WAP;
							}
							break;

						case 2:
							mProxyType = CM_ProxyType.OTHER_NETWORKS;
							break;

						case 3:
							mProxyType = CM_ProxyType.OTHER_NETWORKS;
							break;

						default:
						{
							break;
						}
					}
					break;
				}

				case ConnectivityManager.TYPE_WIFI:
				{
					mProxyType = CM_ProxyType.WIFI;
					break;
				}

				// Any other transport type resets the stored type to UNKNOWN.
				default:
				{
					mProxyType = CM_ProxyType.UNKNOWN;
					break;
				}
			}
		}
		else
		{
			mState = State.NOT_CONNECTED;
			mProxyType = CM_ProxyType.UNKNOWN;
		}
	}

	/**
	 * 
	 * @Title: getProxyType
	 * @Description: 获取网络连接类型
	 * @return 返回网络连接类型（CM_ProxyType ）
	 */
	public CM_ProxyType getProxyType()
	{
        // Returns the stored value without refreshing, so it reflects the last updateNetState call
        // or broadcast.
        return mProxyType;
	}

	/**
	 * 
	 * @Title: isNetWorkConnected
	 * @Description: 网络是否已经连接
	 * @return 网络是否已经连接
	 */
	public boolean isNetWorkConnected()
	{
		// Refreshes first, so each call makes a fresh ConnectivityManager query.
		updateNetState();
		boolean bFlag = false;
		if (mState == State.CONNECTED)
		{
			bFlag = true;
		}
		return bFlag;
	}

	public String getReason()
	{
		return mReason;
	}

	/**
	 * 网络状态广播接收器
	 */
	private class NetStateBroadcastReceiver extends BroadcastReceiver
	{

		@SuppressLint("MissingPermission")
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// Ignored unless mListening is true and a context was supplied; the manager itself
			// comes from the application, and the context is only used for the airplane-mode
			// check.
			if (mListening)
			{
				if (context != null)
				{
					
					ConnectivityManager conMan = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
					if (conMan == null)
						return;
					NetworkInfo netInfo = null;
					try
					{
						netInfo = conMan.getActiveNetworkInfo();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// With no active network there is no refresh, no reason update and no listener
					// callback.
					if (netInfo == null)
						return;
					
					
					// getCurrentNetState queries again and also updates mState and mNetworkInfo,
					// so the static state matches this broadcast before the listeners run.
					mProxyType = getCurrentNetState();
					
					
					NLog.e("NetStateBroadcastReceiver", netInfo.toString());
							
					try
					{
						// Stored for getReason; a broadcast without the extra leaves null.
						mReason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
					}
					catch (Exception | Error e)
					{
						e.printStackTrace();
					}
					
					
					
					// Listeners run on the thread delivering the broadcast, in registration order,
					// and a listener added twice is called twice.
					if (netInfo.getState() == NetworkInfo.State.CONNECTED)
					{
						// 通知监听器，网络已连接
						for (int i = 0; i < mNetWorkListenerList.size(); i++)
						{
							mNetWorkListenerList.get(i).netWorkConnect();
						}
					}
					else
					{
						isAirplaneModeOn(context);
					}
					NLog.d("test", "[NetState] NetStateBroadcastReceiver netState = " + netInfo.getState()
							+ " , netType = " + netInfo.getType());
				}
				else
				{
					return;
				}
			}
		}
	}

	/**
	 * 判断是否开启了飞行模式
	 * 
	 * @Title: isAirplaneModeOn
	 * @Description: 判断是否开启了飞行模式
	 * @param context
	 * @return
	 */
	public boolean isAirplaneModeOn(Context context)
	{
		// Reads the global airplane-mode setting; a null context or a failing lookup both report
		// false.
		if(context == null) {
			return false;
		}
		try {
			return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 
	 * @Title: AddNetWorkListener
	 * @Description: 增加网络监听器
	 */
	public void addNetWorkListener(NetWorkListener netWorkListener)
	{
		// Duplicates are not filtered, so the same listener can receive several callbacks per
		// connect.
		if(mNetWorkListenerList == null) {
			mNetWorkListenerList = new ArrayList<>();
		}
		mNetWorkListenerList.add(netWorkListener);
	}

	/**
	 * 
	 * @Title: DeleteNetWorkListener
	 * @Description: 删除网络监听器
	 * @param netWorkListener
	 *            需删除的监听器
	 * */
	public void deleteNetWorkListener(NetWorkListener netWorkListener)
	{
		if(null == netWorkListener || null == mNetWorkListenerList) {
			return;
		}
		// List.remove(Object) removes only the first equal entry, so a listener added twice needs
		// two deletions.
		if(mNetWorkListenerList.contains(netWorkListener))
		mNetWorkListenerList.remove(netWorkListener);
	}

	/**
	 * Queries the system directly and ignores the cached state. Returns null when no application
	 * is set or no network is active, and WIFI for Wi-Fi. A mobile subtype found in one of the
	 * three groups below returns that group's literal; any other subtype returns null.
	 */
	public static String getCurrentNetType()
	{
		if (MgReadApplicationUtils.getApplication()== null) {
			return null;
		}
		ConnectivityManager connect = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connect.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}
		// 判断WIFI情况
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// 判断4G
		int networkType = info.getSubtype();
		switch (networkType)
		{
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "";
		}
		// 判断3G情况
		int type = info.getSubtype();
		switch (type)
		{
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return "";
		}
		// 判断2G情况
		switch (type)
		{
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "";
		}
		return null;
	}

	/**
	 * 获取当前网络名称：WIFI时为SSID，否则为网络连接类型
	 * @return
	 */
	public static String getNetWorkTypeName(){
		// Example: on Wi-Fi this gives the SSID as WifiInfo reports it. On mobile it gives the
		// name of the cached CM_ProxyType, such as MOBILE_NET, which reflects the last refresh
		// rather than this query.
		ConnectivityManager connect = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connect.getActiveNetworkInfo();
		
		if (info == null){
			return null;
		}
		
		String NetorkLaye_3G2G_wifi = info.getTypeName();
		// 判断WIFI情况
		if (NetorkLaye_3G2G_wifi.equalsIgnoreCase("WIFI")) {
			// If the Wi-Fi lookup throws, the type name from NetworkInfo is returned unchanged.
			try {
				WifiManager wifiManager = (WifiManager) MgReadApplicationUtils.getApplication().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				NetorkLaye_3G2G_wifi = wifiInfo.getSSID();
				
			}catch(Exception e){
				NLog.e(TAG, e.getMessage());
			}
		} else {
			NetorkLaye_3G2G_wifi = NetState.getInstance().getProxyType().toString();
		}
		
		return NetorkLaye_3G2G_wifi;
	}
	
	/**
	 * Same null rules as getCurrentNetType; mobile networks return the platform subtype name, such
	 * as LTE.
	 */
	public static String getSubType() {
		if (MgReadApplicationUtils.getApplication()== null) {
			return null;
		}
		ConnectivityManager connect = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connect.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}
		// 判断WIFI情况
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		return info.getSubtypeName();
	}

	// 获取当前网络是不是IPv6
	private  Boolean isIPV6orNot = false;
	/**
	 * Set by the first needShowIPv6TipsorNot call and never cleared, so the tip can be reported at
	 * most once per instance.
	 */
	private  Boolean alreadyShow = false;

	/**
	 * Example: after setIPV6orNot("1"), the first call returns true and later calls return false.
	 * If the first call comes before the flag is set, it returns false and no later call returns
	 * true.
	 */
	public  Boolean needShowIPv6TipsorNot() {
		if(alreadyShow)
			return false;
		synchronized (isIPV6orNot) {
			Boolean returnVal = isIPV6orNot && !alreadyShow;
			alreadyShow = true;
			return returnVal;
		}
	}

	/**
	 * "1" sets the flag, "0" clears it, and any other value, including null, keeps the current
	 * flag.
	 */
	public  void setIPV6orNot(String isIPV6) {
		synchronized (isIPV6orNot) {
			if (IPV6_FLAG.equals(isIPV6)) {
				NetState.this.isIPV6orNot = true;
			} else if (IPV4_FLAG.equals(isIPV6)) {
				NetState.this.isIPV6orNot = false;
			}
		}
	}

	/**
	 * Reads the stored mProxyType without refreshing; OTHER_NETWORKS and UNKNOWN both map to
	 * UNKNOWN.
	 */
	public static String getBearType() {
		switch (mProxyType) {
			case WIFI:
				return "WLAN";
			case MOBILE_WAP:
				return "";
			case MOBILE_NET:
				return "CMNET";
			default:
				return "UNKNOWN";
		}
	}

	public  String getHttpHost() {
		return "";
	}

	public static boolean isWifiConnect() {
		ConnectivityManager manager = (ConnectivityManager) MgReadApplicationUtils.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// Asks for the Wi-Fi network specifically rather than the active one, so the result can
		// differ from the default network's type.
		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isConnected();
	}
}
