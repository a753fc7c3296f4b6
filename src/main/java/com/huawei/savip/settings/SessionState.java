package com.huawei.savip.settings;

/**
 * Mutable connection state. Until set, connected is false, the Strings are null and the ints are
 * 0.
 */
public class SessionState {
   private boolean connected;
   private String serverIp;
   private String serverHost;
   private int retryCount;
   private int serverPort;
   private int localPort;

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	/**
	 * @return the serverIp
	 */
	public String getServerIp() {
		return serverIp;
	}
	
	/**
	 * @param serverIp the serverIp to set
	 */
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	
	/**
	 * @return the serverPort
	 */
	public int getServerPort() {
		return serverPort;
	}
	
	/**
	 * @param serverPort the serverPort to set
	 */
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * @return the serverHost
	 */
	public String getServerHost() {
		return serverHost;
	}

	/**
	 * @param serverHost the serverHost to set
	 */
	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}
	
	/**
	 * @return the connected
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * @param connected the connected to set
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Afterwards this is disconnected with zeroed ports and retry count. serverIp and serverHost
     * become "" rather than null, so a reset instance differs from a fresh one, whose Strings are
     * null.
     */
    public void reset(){
		this.connected = false;
		this.serverIp = "";
		this.serverHost = "";
		this.serverPort = 0;
		this.localPort = 0;
		this.retryCount = 0;
	}
}
