package com.chinamobile.icloud.im.monitor.mode;

/**
 * 监控日志里一次接口调用的信息：接口名、行为、起止时间与耗时
 */
public class MethodLogInfo {

	private String interfaceName;

	private String interfaceBehavior;

	private String interfaceStartTime;

	private String interfaceEndTime;

	private String interfaceCost;

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getInterfaceBehavior() {
		return interfaceBehavior;
	}

	public void setInterfaceBehavior(String interfaceBehavior) {
		this.interfaceBehavior = interfaceBehavior;
	}

	public String getInterfaceStartTime() {
		return interfaceStartTime;
	}

	public void setInterfaceStartTime(String interfaceStartTime) {
		this.interfaceStartTime = interfaceStartTime;
	}

	public String getInterfaceEndTime() {
		return interfaceEndTime;
	}

	public void setInterfaceEndTime(String interfaceEndTime) {
		this.interfaceEndTime = interfaceEndTime;
	}

	public String getInterfaceCost() {
		return interfaceCost;
	}

	public void setInterfaceCost(String interfaceCost) {
		this.interfaceCost = interfaceCost;
	}
}
