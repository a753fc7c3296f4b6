/*
 * Drives indoor positioning by gathering iBeacon, Wi-Fi, step, compass and rotation readings and
 * exchanging them with a server over HTTP. After initialize and startLocation, a timer samples
 * beacons and Wi-Fi every 3 seconds until beacons appear, then sends that sample to ask the server
 * for a building and user id. Once five empty samples have been counted, it instead retries the
 * sampling every 60 seconds. On a success code, a second timer uploads a fresh sensor snapshot
 * every 2 seconds, each tagged with a sequence number so that late replies can be told apart.
 * Timer threads only gather data and post messages: locationHandler sends the requests, and
 * notificationResult turns the replies into listener calls, with the buffers, flags and last
 * replies kept in shared fields.
 */
package com.draletor.DraleTor.location.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.draletor.DraleTor.location.bean.IBeaconData;
import com.draletor.DraleTor.location.bean.LocationPreareReturnData;
import com.draletor.DraleTor.location.bean.LocationPrepareUploadData;
import com.draletor.DraleTor.location.bean.LocationReturnData;
import com.draletor.DraleTor.location.bean.LocationUploadData;
import com.draletor.DraleTor.location.bean.PhoneInformation;
import com.draletor.DraleTor.location.bean.SensorData;
import com.draletor.DraleTor.location.bean.WlanData;
import com.draletor.DraleTor.location.listener.HttpResponseListener;
import com.draletor.DraleTor.location.listener.LocationListener;
import com.draletor.DraleTor.location.pedometer.observer.StepChangeListen;
import com.draletor.DraleTor.location.pedometer.utils.StepCalculation;
import com.draletor.DraleTor.location.scan.IBeaconService;
import com.draletor.DraleTor.location.scan.WlanScanUtils;
import com.draletor.DraleTor.net.SocketManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with the step counter, rotation sensor and beacon scanner in initialize, so
 * stepChange, updateAnagel and updateData are callbacks from those sources.
 */
public class Location implements StepChangeListen,
		RotationAngle.UpdateRotateAngleListener,
		IBeaconService.UpdateData {

	/**
	 * 获取定位标识
	 */
	private static final int GET_BUILDING_TAG = 1;
	/**
	 * 开始定位标识
	 */
	private static final int LOCATION_TAG = 2;
	/**
	 * 消息提示标识
	 */
	private static final int ERR_MESSAGE_TAG = 3;
	/**
	 * 第一次定位时间
	 */
	private static final int LOCATION_PERIOD_ONE = 3000;
	/**
	 * 周期性定位时间(正常情况为2秒)
	 */
	private static final int LOCATION_PERIOD_TWO = 2000;
	/**
	 * 进行定位请求（正常情况为30个）
	 */
	private static final int SERIAL_NUMBER = 30;
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 定位管理工具
	 */
	private IBeaconService mBeaconService;
	/**
	 * wlan管理工具
	 */
	private WlanScanUtils mWlanScanUtils;
	/**
	 * 计步管理工具
	 */
	private StepCalculation mStepCalculation;
	/**
	 * 指南针工具
	 */
	private Compass mCompass;
	/**
	 * 陀螺仪工具
	 */
	private RotationAngle mGyroscopeSensorScanUtils;
	/**
	 * 计时器
	 */
	private Timer locationTimer;
	/**
	 * 计时器任务
	 */
	private TimerTask locationTask;
	/**
	 * 手机主要信息
	 */
	private PhoneInformation mInformation;
	/**
	 * Latest step value from stepChange; the location task copies it into each upload and then
	 * sets it back to 0.
	 */
	private int stepSum;
	/**
	 * Latest rotation angles from updateAnagel, sent with each upload and then zeroed together
	 * with the gyroscope's own angle.
	 */
	private double rotateAngleX, rotateAngleY, rotateAngleZ;
	/**
	 * 接收数据集合
	 */
	private ArrayList<IBeaconData> mArrayList = new ArrayList<IBeaconData>();
	/**
	 * 扫描开关，true 打开，false 关闭
	 */
	private boolean scanFlag = false;
	/**
	 * 开始定位的样本数据
	 */
	private LocationUploadData mLocationUploadData;
	/**
	 * 开始定位的样本数据
	 */
	private LocationPrepareUploadData mLocationPrepareUploadData;
	/**
	 * 开始定位返回的数据
	 */
	private LocationReturnData mLocationReturnData;
	/**
	 * 建筑物定位标签
	 */
	private LocationPreareReturnData mLocationPreareReturnData;
	/**
	 * Last reply whose number matched the request counter; it is reported again when a reply
	 * arrives out of turn, and it is cleared on start and stop.
	 */
	private LocationReturnData lastLocationData;
	/**
	 * 扫描方面的计时器
	 */
	private Timer scanTimer;
	/**
	 * 扫描方面的计时器任务
	 */
	private TimerTask scanTask;
	/**
	 * 获取建筑信息定时器
	 */
	private Timer periodScanTimer;
	/**
	 * 获取建筑信息定时器任务
	 */
	private TimerTask periodScanTask;
	/**
	 * Set once the 60-second retry timer exists, so that a later successful scan knows
	 * periodScanTimer can be cancelled.
	 */
	private boolean periodFlag = false;
	/**
	 * Written by start and stop and read when building replies arrive; a building reply coming
	 * after stopLocation is dropped because this is false.
	 */
	private volatile boolean locating = false;
	/**
	 * Count of empty building scans; scanHandler acts on the value 5 and resets it.
	 */
	private int scanSum;
	/**
	 * Sequence number of the latest upload, kept in 1..30 by locationHandler and compared with the
	 * number echoed in each reply.
	 */
	private int number;
	private LocationListener mLocationListener;

	/**
	 * Only stores the context; initialize must run before startLocation, which uses the scanners
	 * created there.
	 */
	public Location(Context context) {
		this.context = context;
	}

	/**
	 * 初始化位置传感器
	 */
	public void initialize() {

		// Beacon batches reach updateData through this registration and are kept only while
		// scanFlag is true.
		mBeaconService = new IBeaconService(context);
		mBeaconService.setUpdate(this);
		mWlanScanUtils = new WlanScanUtils(context);
		mStepCalculation = new StepCalculation(context);
		mStepCalculation.setStepChangeListen(this);
		mCompass = new Compass(context);
		mGyroscopeSensorScanUtils = new RotationAngle(context);
		mGyroscopeSensorScanUtils.setUpdateRotateAngleListener(this);
		// Captured once here and attached to every building request.
		mInformation = LocationUtils.getPhoneInformation(context);
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// Resetting the counter makes the first upload of this run number 1.
		number = 0;
		lastLocationData = null;
		locating = true;
		mBeaconService.start();
		mWlanScanUtils.startScan();
		// Only the building lookup starts here; the step, compass and rotation sensors start in
		// location() after the server accepts a building request.
		getPlaceInformation();
	}

	/**
	 * Starts the motion sensors and a timer that, 3 seconds later and every 2 seconds after,
	 * snapshots everything gathered since the previous tick and posts it as a LOCATION_TAG
	 * message.
	 */
	private void location() {
		mStepCalculation.start();
		mCompass.startScan();
		mGyroscopeSensorScanUtils.startScan();
		// scanFlag was turned off when the building scan succeeded; setting it again lets
		// updateData refill mArrayList for the uploads.
		scanFlag = true;
		mWlanScanUtils.scanFlag = true;

		locationTimer = new Timer();
		locationTask = new TimerTask() {

			@Override
			public void run() {
				try {
					mLocationUploadData = new LocationUploadData();
					List<IBeaconData> mBeaconDatas;
					// Copying and clearing under the same lock that updateData uses means no batch
					// added between the copy and the clear is lost.
					synchronized (mArrayList) {
						mBeaconDatas = LocationUtils.cloneIBeacons(mArrayList);
						mArrayList.clear();
					}
					@SuppressWarnings("unchecked")
					List<WlanData> mWlanDatas = LocationUtils
							.cloneWlans(mWlanScanUtils
									.getScanDatas());
					@SuppressWarnings("unchecked")
					List<SensorData> mSensorDatas = LocationUtils
							.cloneSensorData(mCompass.getSensorData());
					// Clearing the sources after copying leaves each upload with only the readings
					// from its own window.
					mWlanScanUtils.clearAllData();
					mCompass.removeSensorData();
					// 定位正式开始
					double angle = LocationUtils
							.getDirectionAngle(mSensorDatas);
					mBeaconDatas = LocationUtils.processBeaconData(mBeaconDatas);
					mWlanDatas = LocationUtils.processWlanData(mWlanDatas);
					mLocationUploadData.setmWlanDatas(mWlanDatas);
					/**
					 * token 先写死
					 */
					mLocationUploadData.setToken("123");
					mLocationUploadData.setmBeaconDatas(mBeaconDatas);
					mLocationUploadData.setRotationAngleX((float) rotateAngleX);
					mLocationUploadData.setRotationAngleY((float) rotateAngleY);
					mLocationUploadData.setRotationAngleZ((float) rotateAngleZ);
					mLocationUploadData.setAbsoluteAngle((float) angle);
					mLocationUploadData.setStepSum(stepSum);
					// Zeroing after copying makes the next tick report only the rotation and steps
					// that come later.
					rotateAngleX = 0d;
					rotateAngleY = 0d;
					rotateAngleZ = 0d;
					mGyroscopeSensorScanUtils
							.clearAngle();
					stepSum = 0;
					Message msg = new Message();
					msg.obj = mLocationUploadData;
					msg.what = LOCATION_TAG;
					// The sequence number and the server ids are added by locationHandler before
					// the request is sent.
					locationHandler.sendMessage(msg);
				} catch (Exception e) {

				}
			}
		};
		locationTimer.schedule(locationTask, LOCATION_PERIOD_ONE,
				LOCATION_PERIOD_TWO);
	}

	/**
	 * Samples beacons and Wi-Fi every 3 seconds, first after 3 seconds, until a sample holds at
	 * least one beacon. Each empty sample raises scanSum and posts it to scanHandler. The
	 * 60-second retry timer also calls this, and each call creates a new scanTimer.
	 */
	@SuppressWarnings("unchecked")
	private void getPlaceInformation() {
		scanFlag = true;
		mWlanScanUtils.scanFlag = true;
		scanTimer = new Timer();
		scanTask = new TimerTask() {

			@Override
			public void run() {
				try {
					mLocationPrepareUploadData = new LocationPrepareUploadData();
					List<IBeaconData> mBeaconDatas;
					synchronized (mArrayList) {
						mBeaconDatas = LocationUtils.cloneIBeacons(mArrayList);
						mArrayList.clear();
					}
					List<WlanData> mWlanDatas = LocationUtils
							.cloneWlans(mWlanScanUtils.getScanDatas());
					mWlanScanUtils.clearAllData();
					// Only beacons decide success; Wi-Fi data alone never ends the scan, and it is
					// discarded in each empty round.
					if (mBeaconDatas.size() > 0) {
						/**
						 * scanflag置为fales
						 */
						scanFlag = false;
						mWlanScanUtils.scanFlag = false;
						// Cancelling from inside the task stops further runs; the retry timer is
						// cancelled only when periodFlag shows it was created.
						scanTimer.cancel();
						scanTask.cancel();
						if (periodFlag) {
							periodScanTimer.cancel();
							periodScanTask.cancel();
						}
						mBeaconDatas = LocationUtils
								.processBeaconData(mBeaconDatas);
						mWlanDatas = LocationUtils.processWlanData(mWlanDatas);
						mLocationPrepareUploadData.setToken("123");
						mLocationPrepareUploadData.setmPhoneInformation(mInformation);
						mLocationPrepareUploadData.setmBeaconDatas(mBeaconDatas);
						mLocationPrepareUploadData.setmWlanDatas(mWlanDatas);
						Message msg = new Message();
						msg.obj = mLocationPrepareUploadData;
						msg.what = GET_BUILDING_TAG;
						locationHandler.sendMessage(msg);
					} else {
						// The pre-increment posts 1, 2, 3 and so on, so the fifth empty sample
						// posts 5 and triggers the fallback.
						scanHandler.sendEmptyMessage(++scanSum);
					}
				} catch (Exception e) {

				}

			}

		};
		scanTimer.schedule(scanTask, LOCATION_PERIOD_ONE, LOCATION_PERIOD_ONE);
	}
	
	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// With locating false, notificationResult ignores any building reply still in flight; the
		// null checks let this run before initialize.
		locating = false;
		number = 0;
		lastLocationData = null;
		if (mBeaconService != null) {
			mBeaconService.stop();
		}
		if (mWlanScanUtils != null) {
			mWlanScanUtils.stopScan();
		}
		if (mStepCalculation != null) {
			mStepCalculation.stop();
		}
		if (mCompass != null) {
			mCompass.stopScan();
		}
		if (mGyroscopeSensorScanUtils != null) {
			mGyroscopeSensorScanUtils.stopScan();
		}
		mArrayList.clear();
		if (locationTimer != null) {
			locationTimer.cancel();
		}
		if (locationTask != null) {
			locationTask.cancel();
		}
		if (scanTimer != null) {
			scanTimer.cancel();
		}
		if (scanTask != null) {
			scanTask.cancel();
		}
		if (periodScanTimer != null) {
			periodScanTimer.cancel();
		}
		if (periodScanTimer != null) {
			periodScanTimer.cancel();
		}
		// Resetting scanSum gives the next startLocation a full five empty samples before the
		// 60-second fallback.
		scanSum = 0;
	}

	/**
	 * The latest value replaces the stored one; nothing is summed here.
	 */
	@Override
	public void stepChange(int stepSum) {
		this.stepSum = stepSum;
	}

	/**
	 * Keeps only the latest angles, so earlier readings in the same 2-second window are
	 * overwritten.
	 */
	@Override
	public void updateAnagel(double angleX, double angleY, double angleZ) {
		rotateAngleX = angleX;
		rotateAngleY = angleY;
		rotateAngleZ = angleZ;
	}

	/**
	 * Turns parsed server replies and HTTP errors, posted from the network callbacks, into
	 * LocationListener calls. Because it is made with the default constructor, it runs on the
	 * looper of the thread that built this object.
	 */
	@SuppressLint("HandlerLeak")
	private android.os.Handler notificationResult = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_BUILDING_TAG:
				/**
				 * 获取当前建筑物信息
				 */
				String errMessage;
				// The building reply is read from the field set in the HTTP callback, not from
				// msg.obj.
				if (mLocationListener != null && locating
						&& mLocationPreareReturnData != null) {
					switch (mLocationPreareReturnData.getCode()) {
					case 0:
						/**
						 * 开始进行定位
						 */
						mLocationUploadData = new LocationUploadData();
						// The first upload reuses the sample from the building request instead of
						// waiting for a timer tick; location() then schedules the regular uploads.
						mLocationUploadData
								.setBuildingId(mLocationPreareReturnData
										.getBuildingId());
						mLocationUploadData
								.setLocUserId(mLocationPreareReturnData
										.getLocUserId());
						mLocationUploadData
								.setmBeaconDatas(mLocationPrepareUploadData
										.getmBeaconDatas());
						mLocationUploadData
								.setmWlanDatas(mLocationPrepareUploadData
										.getmWlanDatas());
						Message mess = new Message();
						mess.obj = mLocationUploadData;
						mess.what = LOCATION_TAG;
						locationHandler.sendMessage(mess);
						location();
						break;
					case 1:
						/**
						 * 服务器定位异常
						 */
						errMessage = "服务器定位异常";
						mLocationListener.onFail(errMessage);

						break;
					case 2:
						/**
						 * 定位上传样本数据为空
						 */
						errMessage = "定位上传样本数据为空";
						mLocationListener.onFail(errMessage);

						break;
					case 3:
						/**
						 * 服务器定位结果为空
						 */
						errMessage = "服务器定位结果为空";
						mLocationListener.onFail(errMessage);
					default:
						break;
					}
				}

				break;
			case LOCATION_TAG:
				/**
				 * 获取到定位信息
				 */
				mLocationReturnData = (LocationReturnData) msg.obj;

				if (mLocationListener != null && mLocationReturnData != null) {
					switch (mLocationReturnData.getCode()) {
					case 0:
						/**
						 * 正常处理
						 */
						if (mLocationReturnData.getNumber() == number) {
							mLocationListener.onReceiveLocation(mLocationReturnData);
							lastLocationData = mLocationReturnData;
						} else {
							if (lastLocationData != null) {
								mLocationReturnData = lastLocationData;
								mLocationListener.onReceiveLocation(mLocationReturnData);
							}
						}
						break;
					case 1:
						/**
						 * 服务器定位异常
						 */
						errMessage = "服务器定位异常";
						mLocationListener.onFail(errMessage);

						break;
					case 2:
						/**
						 * 定位上传样本数据为空
						 */
						if (mLocationReturnData.getNumber() == number) {
							errMessage = "定位上传样本数据为空";
							mLocationListener.onFail(errMessage);
						}

						break;
					case 3:
						/**
						 * 服务器定位结果为空
						 */
						errMessage = "服务器定位结果为空";
						mLocationListener.onFail(errMessage);
					default:
						break;
					}
				}
				break;
			// HTTP failures from either request carry their message in msg.obj straight to onFail.
			case ERR_MESSAGE_TAG:
				if (mLocationListener != null) {
					mLocationListener.onFail((String) msg.obj);
				}
				break;
			}
		}

	};
	/**
	 * 定位handler
	 */
	private Handler locationHandler = new Handler() {

		// Turns posted samples into HTTP requests whose callbacks post back to notificationResult.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_BUILDING_TAG:
				SocketManager.getInstance().sendHTTPRequest(
						"l/location/locationPreareReturnDataJson",
						"locationPreareReturnDataJson="
								+ GsonUtil.GsonString(msg.obj),
						new HttpResponseListener() {
							@Override
							public void onSuccess(String message) {
								System.out.println(message);
								/**
								 * 获取建筑标识
								 */
								mLocationPreareReturnData = GsonUtil.GsonToBean(
										message,
										LocationPreareReturnData.class);
								/**
								 * 把获取标签与数据返回给主线程
								 */
								Message msg = new Message();
								msg.what = GET_BUILDING_TAG;
								// notificationResult reads the reply from
								// mLocationPreareReturnData; this obj is the original request
								// sample.
								msg.obj = mLocationPrepareUploadData;
								notificationResult.sendMessage(msg);
							}

							@Override
							public void onFail(String errMessage) {
								Message msg = new Message();
								msg.what = ERR_MESSAGE_TAG;
								msg.obj = errMessage;
								notificationResult.sendMessage(msg);
							}
						});
				break;
			case LOCATION_TAG:
				/**
				 * 上传样本数据，获取定位信息
				 */
				number++;
				if (number > SERIAL_NUMBER) {
					number = 1;
				}
				mLocationUploadData = (LocationUploadData) msg.obj;
				mLocationUploadData.setNumber(number);
				// Relies on a stored building reply; LOCATION_TAG is first posted only after a
				// code-0 building reply.
				mLocationUploadData.setLocUserId(mLocationPreareReturnData
						.getLocUserId());
				mLocationUploadData.setBuildingId(mLocationPreareReturnData
						.getBuildingId());
				SocketManager.getInstance().sendHTTPRequest(
						"p/position/locationUploadData",
						"locationUploadDataJson="
								+ GsonUtil.GsonString(mLocationUploadData),
						new HttpResponseListener() {
							@Override
							public void onSuccess(String message) {
								System.out.println(message);
								mLocationReturnData = GsonUtil.GsonToBean(message,
										LocationReturnData.class);
								Message msg = new Message();
								msg.what = LOCATION_TAG;
								msg.obj = mLocationReturnData;
								notificationResult.sendMessage(msg);
							}

							@Override
							public void onFail(String errMessage) {
								Message msg = new Message();
								msg.what = ERR_MESSAGE_TAG;
								msg.obj = errMessage;
								notificationResult.sendMessage(msg);
							}
						});

				break;
			}
		}

	};


	/**
	 * Acts only on message 5, the fifth empty building scan: it stops the scan, empties the
	 * buffers and schedules getPlaceInformation every 60 seconds, first after 60 seconds. It sets
	 * periodFlag so that a later success cancels that timer.
	 */
	@SuppressLint("HandlerLeak")
	private Handler scanHandler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				scanSum = 0;
				scanTimer.cancel();
				scanTask.cancel();
				scanFlag = false;
				mWlanScanUtils.scanFlag = false;
				mArrayList.clear();
				mWlanScanUtils.clearAllData();
				/**
				 * 连续扫描不到信号，结束扫描，启动定时扫描
				 */
				if (periodScanTimer != null) {
					periodScanTimer.cancel();
				}
				if (periodScanTask != null) {
					periodScanTask.cancel();
				}
				if (!periodFlag) {
					periodFlag = periodFlag ? false : true;
				}
				periodScanTimer = new Timer();
				
				periodScanTask = new TimerTask() {

					@Override
					public void run() {
						getPlaceInformation();

					}

				};
				periodScanTimer.schedule(periodScanTask, 60000, 60000);
			}

		};

	};

	/**
	 * 改变接口信息
	 *
	 */
	public interface UpdateMessage {
		public void updateMessage(String message);
	}

	// 判断网络是否连接
	public boolean isNetworkConnected() {
		// Returns true when an active network exists and is connected or connecting, and false
		// when there is none.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void updateData(ArrayList<IBeaconData> ibeacons) {
		// Batches that arrive while scanFlag is false are dropped rather than kept for a later
		// upload.
		if (scanFlag) {
			synchronized (mArrayList) {
				mArrayList.addAll(ibeacons);
			}
		}
	}
	
	/**
	 * Every listener call is guarded by a null check, so the listener may be set before or after
	 * startLocation.
	 */
	public void setLocationListener(LocationListener mLocationListener) {
		this.mLocationListener = mLocationListener;
	}
}
