/*
 * Records one server IP and three ports on that server, described by the accessor docs as the
 * acceleration, heartbeat and data acquisition ports. Until set, the IP reads as null and each
 * port as 0. No setter checks the port range.
 */
package com.huawei.sa.model;

public class ServerInfo {

	/**
	 * All three ports share this single address, and there is no separate IP per port.
	 */
	private String serverIp;
    /**
     * 获取服务器Ip
     * @return 加速服务器Ip
     */
	public String getServerIp() {
		return serverIp;
	}
    /**
     * 设置服务器Ip
     */
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	
	private int accelerateServerPort;
    /**
     * 	获取加速服务器端口
     * @return accelerateServerPort
     */
	public int getAccelerateServerPort() {
		return accelerateServerPort;
	}
    /**
     * 设置加速服务器端口
     */
	public void setAccelerateServerPort(int accelerateServerPort) {
		this.accelerateServerPort = accelerateServerPort;
	}
	
	private int heartBeatServerPort;
    /**
     * 获取心跳服务器端口
     * @return 服务器端口
     */
	public int getHeartBeatServerPort() {
		return heartBeatServerPort;
	}
    /**
     * 设置心跳服务器端口
     */
	public void setHeartBeatServerPort(int heartBeatServerPort) {
		this.heartBeatServerPort = heartBeatServerPort;
	}

	private int acquisitionServerPort;
    /**
     * 获取数据采集服务器端口
     * @return 服务器端口
     */
	public int getAcquisitionServerPort() {
		return acquisitionServerPort;
	}
    /**
     * 设置数据采集服务器端口
     */
	public void setAcquisitionServerPort(int acquisitionServerPort) {
		this.acquisitionServerPort = acquisitionServerPort;
	}

	@Override
    public String toString() {
        // Only the IP is quoted, so an empty one prints as '' and an unset one as 'null'.
        return "ServerInfo{" +
                "serverIp='" + serverIp + '\'' +
                ", accelerateServerPort=" + accelerateServerPort +
                ", heartBeatServerPort=" + heartBeatServerPort +
                ", acquisitionServerPort=" + acquisitionServerPort +
                '}';
    }
}
