/*
 * Holds one vice number's data as public fields and is Serializable, so instances can be passed
 * whole. The nested column-name constants are what HDHDbTable uses to name the viceinfo table's
 * columns. toString dumps every field, while getCopy duplicates only part of them.
 */
package com.cmic.numberportable.bean;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * 
 * 实体类
 *
 */
public class ViceNumberInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class's fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String CallingID="";//副号唯一标识
	public String Number="";//副号
	public String NickName ="";//昵称
	public String NewNickName = ""; //修改后的名字
	public String CallingPfx="";//副号前缀
	public boolean Status=false;//状态
	public int ProfileID=0;//业务状态
	public String bussinessStatus = "0";//业务状态值
	public long time = 0L;//过期时间
	public int VLRChanged = 0;//是否更新 
	public boolean isChecked = false;  // 是否勾选
	/**
	 * HDHDbTable builds the viceinfo columns from these names. NewNickName, isChecked, state,
	 * ontime and offtime have no column here.
	 */
	public static class ViceNumberInofColumns implements BaseColumns{
		public static String CALLINGID = "CallingID";
		public static String NUMBER = "Number";
		public static String NICKNAME = "NickName";
		public static String CALLINGPFX = "CallingPfx";
		public static String STATUS = "Status";
		public static String PROFILEID = "ProfileID";
		public static String BUSSNESSSTATUS = "bussinessStatus";
		public static String TIME = "time";
		public static String VLRChanged = "VLRChanged";
		public static String TIMING1 = "Timing1";
		public static String TIMING2 = "Timing2";
	}
	public String state = "100000000";
	public long ontime = 0L;
	public long offtime = 0L;
	public String timing1;
	public String timing2;
	
	@Override
	public String toString() {
		return "ViceNumberInfo{" + "CallingID='" + CallingID + '\'' + ", Number='" + Number + '\'' +
				", NickName='" + NickName + '\'' + ", NewNickName='" + NewNickName + '\'' +
				", CallingPfx='" + CallingPfx + '\'' + ", Status=" + Status + ", ProfileID=" + ProfileID +
				", bussinessStatus='" + bussinessStatus + '\'' + ", time=" + time + ", VLRChanged=" + VLRChanged +
				", isChecked=" + isChecked + ", state='" + state + '\'' + ", ontime=" + ontime + ", offtime=" + offtime +
				", timing1='" + timing1 + '\'' + ", timing2='" + timing2 + '\'' + '}';
	}

	/**
	 * Copies only CallingID, Number, NickName, CallingPfx, Status, ProfileID, bussinessStatus and
	 * time. Every other field in the copy keeps its initializer: NewNickName "", VLRChanged 0,
	 * isChecked false, state "100000000", ontime and offtime 0, and timing1 and timing2 null. The
	 * String fields share references with the source, which does no harm because Strings are
	 * immutable.
	 */
	public ViceNumberInfo getCopy(){
		ViceNumberInfo viceNumberInfo=new ViceNumberInfo();
		viceNumberInfo.CallingID = this.CallingID;
		viceNumberInfo.Number = this.Number;
		viceNumberInfo.NickName = this.NickName;
		viceNumberInfo.CallingPfx = this.CallingPfx;
		viceNumberInfo.Status = this.Status;
		viceNumberInfo.ProfileID = this.ProfileID;
		viceNumberInfo.bussinessStatus = this.bussinessStatus;
		viceNumberInfo.time = this.time;
		return viceNumberInfo;
	};
}
