package com.service.pushservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 推送服务的绑定接口：客户端经 PushServiceHelper 把签到信息、通知样式和应用图标交给 PushService。
 * PushService 与客户端在同一进程里运行，绑定得到的就是服务里的 Stub 本身。
 */
public interface IPushService extends IInterface {

	void saveCustomRemoteViewsLayout(String packgeName, CustomRemoteViews mPushNotification) throws RemoteException;

	void savaData(String userPhoneNumber, String screnSize, String appKey, String channel, String packageName) throws RemoteException;

	void updateData(String userPhoneNumber, String screnSize, String appKey, String channel, String packageName) throws RemoteException;

	void getResponseData() throws RemoteException;

	String queryData() throws RemoteException;

	void deleteData(String packageName) throws RemoteException;

	void saveClientAppIconId(String packageName, int appIconId) throws RemoteException;

	abstract class Stub extends Binder implements IPushService {
		private static final String DESCRIPTOR = "com.service.pushservice.IPushService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPushService asInterface(IBinder obj) {
			return obj == null ? null : (IPushService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
