/*
 * Cleans raw iBeacon and WLAN scan lists into one averaged reading per transmitter, and also
 * derives a heading from sensor samples and builds device information. processBeaconData and
 * processWlanData each run the same chain: drop readings outside an RSSI window, group them by a
 * transmitter key, replace each group with its first reading carrying the group's mean RSSI, sort
 * with a shared comparator, then keep at most 30. The beacon and WLAN variants differ only in
 * their RSSI window and grouping key. Comparator instances are kept in static fields and reused
 * across calls.
 */
package com.draletor.DraleTor.location.utils;

import android.content.Context;

import com.draletor.DraleTor.location.bean.IBeaconData;
import com.draletor.DraleTor.location.bean.PhoneInformation;
import com.draletor.DraleTor.location.bean.SensorData;
import com.draletor.DraleTor.location.bean.WlanData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LocationUtils {
	/**
	 * Example: readings of -60, -70 and -100 from one beacon keep -60 and -70, collapse into one
	 * entry at -65, and appear once in the result.
	 */
	public static List<IBeaconData> processBeaconData(List<IBeaconData> scanList){
		HashMap<String , List<IBeaconData>> map = sorteCompare(rejectByRssi(scanList));
		// When more than 30 transmitters remain, the result is a subList view of the sorted list,
		// so changes to it write through to that list.
		List<IBeaconData> outScanList = cutOut(sortByRssi(getAllDataMean(map)));
		return  outScanList;
	}

	public static List<WlanData> processWlanData(List<WlanData> scanList) {
		// WLAN uses a window of -80 to -20 and groups by MAC alone.
		HashMap<String , List<WlanData>> map = sorteCompare1(rejectByRssi1(scanList));
		List<WlanData> outScanList = cutOut1(sortByRssi1(getAllDataMean1(map)));
		return outScanList;
	}


	/**
	 *：只保留rssi在 -95 到 -40 之间的数据
	 * @param scanData
	 */
	private static List<IBeaconData> rejectByRssi(List<IBeaconData> scanData){
		List<IBeaconData> scanDataList = new ArrayList<IBeaconData>();
		for (int i = 0; i < scanData.size(); i++) {
			IBeaconData mScanData = scanData.get(i);
			// Both bounds are inclusive: -95 and -40 pass, while -95.5 and -39.9 are dropped.
			if(-95.0F <= mScanData.getRssi()
					&& mScanData.getRssi() <= -40.0F){
				scanDataList.add(mScanData);
			}
		}
		return scanDataList;
	}
	private static List<WlanData> rejectByRssi1(List<WlanData> scanData) {
		List<WlanData> scanDataList = new ArrayList<WlanData>();
		for (int i = 0; i < scanData.size(); i++) {
			WlanData mScanData = scanData.get(i);
			if(-80.0F <= mScanData.getRssi()
					&& mScanData.getRssi() <= -20.0F){
				scanDataList.add(mScanData);
			}
		}
		return scanDataList;
	}

	/**
	 * HashMap<String , List<IBeaconData>>  key = uuid+"_"+ mac+"_"+major+"_"+minor
	 * 根据uuid+"_"+ mac+"_"+major+"_"+minor不同，把IBeaconData放入相应的VALUE中
	 * @return
	 */
	private static HashMap<String , List<IBeaconData>> sorteCompare(List<IBeaconData> scanData){
		HashMap<String , List<IBeaconData>> hash = new HashMap<String , List<IBeaconData>>();

		for(int i = 0; i<scanData.size(); i++){
			IBeaconData mBeaconData = scanData.get(i);
			// Beacons that share a MAC but differ in uuid, major or minor end up in separate
			// groups.
			String mark = mBeaconData.getUuid() +
					"_" + mBeaconData.getMac() +
					"_" + mBeaconData.getMajor() +
					"_" + mBeaconData.getMinor();
			// Readings with an equal key are appended to the existing list in input order, so the
			// first entry of a group is its earliest reading in the filtered list.
			if(hash.containsKey(mark)){
				hash.get(mark).add(scanData.get(i));
			}else{
				List<IBeaconData> scanList = new ArrayList<IBeaconData>();
				scanList.add(scanData.get(i));
				hash.put(mark, scanList);
			}
		}
		return hash;
	}

	private static HashMap<String , List<WlanData>> sorteCompare1(List<WlanData> scanData) {
		HashMap<String , List<WlanData>> hash = new HashMap<String , List<WlanData>>();

		for(int i = 0; i < scanData.size(); i++){
			String mark = scanData.get(i).getMac();
			if(hash.containsKey(mark)){
				hash.get(mark).add(scanData.get(i));
			}else{
				List<WlanData> scanList = new ArrayList<WlanData>();
				scanList.add(scanData.get(i));
				hash.put(mark, scanList);
			}
		}
		return hash;
	}

	/**
	 * 对同一分组的Rssi值求平均
	 * @param map
	 * @return
	 */
	private static List<IBeaconData> getAllDataMean(HashMap<String , List<IBeaconData>> map){
		List<IBeaconData> scanDataList = new ArrayList<IBeaconData>();

		Set<String> mapSet = map.keySet();
		Iterator<String> itor = mapSet.iterator();
		while (itor.hasNext()) {
			String key = itor.next();
			List<IBeaconData> list = map.get(key);
			// Every list built by sorteCompare holds at least one reading, so index 0 exists, and
			// that reading object is reused as the group's representative.
			IBeaconData mScanData = list.get(0);
			// Overwrites the RSSI on the caller's own object, so elements of the list passed to
			// processBeaconData carry the averaged value afterwards.
			mScanData.setRssi((float)meanRRIS(list));
			scanDataList.add(mScanData);
		}
		return scanDataList;
	}

	private static List<WlanData> getAllDataMean1(HashMap<String , List<WlanData>> map) {
		List<WlanData> scanDataList = new ArrayList<WlanData>();

		Set<String> mapSet = map.keySet();
		Iterator<String> itor = mapSet.iterator();
		while (itor.hasNext()) {
			String key = itor.next();
			List<WlanData> list = map.get(key);
			WlanData mScanData = list.get(0);
			mScanData.setRssi((float)meanRRIS1(list));
			scanDataList.add(mScanData);
		}
		return scanDataList;
	}


	/**
	 * 求平均rssi值
	 * @param scanData
	 * @return
	 */
	private static double meanRRIS(List<IBeaconData> scanData){
		double sum = 0;
		for (int i = 0; i < scanData.size(); i++) {
			sum += scanData.get(i).getRssi();
		}
		// The sum is kept as a double: readings of -60, -62 and -67 give -189 / 3 = -63. An empty
		// list would divide by zero and yield NaN, but the grouping step never passes one in.
		double avg = (sum * 1.0)/(scanData.size());
		return avg;
	}

	private static double meanRRIS1(List<WlanData> scanData) {
		double sum = 0;
		for (int i = 0; i < scanData.size(); i++) {
			sum += scanData.get(i).getRssi();
		}
		double avg = (sum * 1.0)/(scanData.size());
		return avg;
	}

	/**
	 * Created lazily on the first sort and then shared by all later calls.
	 */
	private static ComparatorBByRSSI mComparatorByRSSI;
	private static ComparatorWByRSSI mComparatorWByRSSI2;

	private static List<IBeaconData> sortByRssi(List<IBeaconData> scanData){
		if (mComparatorByRSSI == null) {
			mComparatorByRSSI = new ComparatorBByRSSI();
		}
		// Sorts in place, so the list from getAllDataMean is reordered rather than copied, and the
		// order comes entirely from ComparatorBByRSSI.
		Collections.sort(scanData, mComparatorByRSSI);
		return scanData;
	}

	private static List<WlanData> sortByRssi1(List<WlanData> scanData) {
		if (mComparatorWByRSSI2 == null) {
			mComparatorWByRSSI2 = new ComparatorWByRSSI();
		}
		Collections.sort(scanData, mComparatorWByRSSI2);
		return scanData;
	}

	/**
	 * 从扫描的蓝牙中截取前面30个蓝牙的集合
	 * @param scanData
	 * @return
	 */
	private static List<IBeaconData> cutOut(List<IBeaconData> scanData){
		int length = scanData.size();
		if(length > 30){
			// Returns a view backed by the sorted list rather than a copy, and lists of 30 or
			// fewer come back as the same object.
			return scanData.subList(0, 30);
		}
		return scanData;
	}

	private static List<WlanData> cutOut1(List<WlanData> scanData) {
		int length = scanData.size();
		if(length > 30){
			return scanData.subList(0, 30);
		}
		return scanData;
	}



	/**************************** 获取手机信息 ****************************/
	/**
	 * 获取手机信息
	 * @return
	 */
	public static PhoneInformation getPhoneInformation(Context mContext){
		PhoneInformation mPhoneInformation = new PhoneInformation();

		//		IMEI（有双SIM卡的手机上会有两个IMEI）
		mPhoneInformation.setImei(DeviceUtils.getIMEI(mContext));
		//		IMSI（国际移动用户识别码(IMSI)是区别移动用户的标志，储存在SIM卡中，可用于区别移动用户的有效信息。）
		mPhoneInformation.setImsi(DeviceUtils.getIMSI(mContext));
		//		PhoneNumber
		mPhoneInformation.setPhoneNumber(DeviceUtils.getPhoneNumber(mContext));
		//		PhoneModel
		mPhoneInformation.setPhoneModel(DeviceUtils.getDeviceModel());
		//		SystemVersion
		mPhoneInformation.setSystemVersion(DeviceUtils.getSystemVersion());
		//		PhoneBrand
		mPhoneInformation.setPhoneBrand(DeviceUtils.getDeviceBrand());
		//		UUID
		mPhoneInformation.setUuid(DeviceUtils.getUUID(mContext));

		return mPhoneInformation;
	}

	// 角度计算类
	public static double getDirectionAngle(List<SensorData> scanListLocationData) {
		// Example: x values of 10, 12 and -5 keep the non-negative pair and return 11. An empty or
		// all-null input leaves both groups empty, so the mean becomes 0/0, which gives NaN.
		return getDataMean(reject(scanListLocationData)).getX();
	}

	/**
	 * 对数据进行区分，逻辑如下：
	 * 将数据按照x的正负进行分组，哪个多就取哪个（数量相等时取正值组）。
	 */
	private static List<SensorData> reject(List<SensorData> scanData){
		List<SensorData> zList = new ArrayList<SensorData>();
		List<SensorData> fList = new ArrayList<SensorData>();
		for (int i = 0; i < scanData.size(); i++) {
			SensorData mSensorData = scanData.get(i);
			if(mSensorData != null){
				// The sign is read from the first character of the float's string form, so -0.0
				// counts as negative while 0.0 and NaN count as non-negative.
				char flog = String.valueOf(mSensorData.getX()).charAt(0);
				if (flog == '-') {
					fList.add(mSensorData);
				}else{
					zList.add(mSensorData);
				}
			}
		}
		// The comparison is strictly greater, so a tie such as two negatives against two positives
		// picks the non-negative group.
		return (fList.size() > zList.size())?fList:zList;
	}

	/**
	 * 求x的平均值
	 * @param scanData
	 * @return
	 */
	private static SensorData getDataMean(List<SensorData> scanData){
		SensorData sensorData = new SensorData();
		float sum = 0;
		for (int i = 0; i < scanData.size(); i++) {
			sum += scanData.get(i).getX();
		}
		// Only x is set on the returned object, and its other fields keep whatever the no-argument
		// constructor gives.
		sensorData.setX(sum / scanData.size());
		return sensorData;
	}
	/**
	 * 复制一个蓝牙集合
	 * @param scanData
	 * @return
	 */
	public static List<IBeaconData> cloneIBeacons(List<IBeaconData> scanData){
		// Copies element references only: the new list can be reordered or trimmed without
		// touching the input, but both lists share the same objects, so the in-place RSSI
		// averaging still reaches them.
		List<IBeaconData> scanDataList = new ArrayList<IBeaconData>();
		for (int i = 0; i < scanData.size(); i++) {
			scanDataList.add(scanData.get(i));
		}

		return scanDataList;
	}

	public static List<WlanData> cloneWlans(List<WlanData> scanData) {
		List<WlanData> scanDataList = new ArrayList<WlanData>();
		for (int i = 0; i < scanData.size(); i++) {
			scanDataList.add(scanData.get(i));
		}
		return scanDataList;
	}

	/**
	 * 复制一个传感器集合
	 * @param scanData
	 * @return
	 */
	public static List<SensorData> cloneSensorData(List<SensorData> scanData) {
		List<SensorData> scanDataList = new ArrayList<SensorData>();
		for (int i = 0; i < scanData.size(); i++) {
			scanDataList.add(scanData.get(i));
		}
		return scanDataList;
	}
}
