/*
 * Carries one UDP probe: its id and send timestamp are encoded into a datagram, and the echoed
 * reply is checked against them. buildPacket must run before getRequest returns a usable packet;
 * it resolves the host through a static address cache and stores the send time it encodes.
 * onReceive marks the probe successful when the reply matches. It then hands the probe, on the
 * default thread pool, to the weakly held session or to an accelerator listener chosen by accFlag.
 * setEnd derives the round-trip duration from sendExact.
 */
package com.huawei.gameqos.packet;

import com.huawei.reflect.ThreadPoolManager;
import com.huawei.reflect.WeakAsyncTask;
import com.huawei.gameqos.QosService;
import com.huawei.gameqos.dependency.AccSession;
import com.huawei.gameqos.dependency.Clock;
import com.huawei.logging.Logger2;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class PacketPayload implements QosService {
  private static Map<String, InetAddress> addressCache = new HashMap<String, InetAddress>();
  protected int sendId;
  protected int receivedId;
  protected long sendStart;
  protected long sendExact;
  protected long receivedStart;
  private String hostname;
  private int port;
  private long end;
  private long duration;
  protected boolean success;
  /**
   * Held weakly so a payload does not keep its session reachable; once the session is collected,
   * onReceive falls back to a listener.
   */
  private WeakReference<AccSession> reportRecord;
  private boolean accFlag;
  /**
   * volatile, so a write on one thread is visible to readers on other threads without locking.
   */
  private volatile boolean failure;
  private DatagramPacket request;
  public DatagramSocket socket;
  private long rxRate;
  private long txRate;

  public PacketPayload(int sendId) {
    this.sendId = sendId;
  }

  public PacketPayload() {
  }

  /** host name */
  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public long getSendStart() {
    return sendStart;
  }

  public void setSendStart(long sendStart) {
    this.sendStart = sendStart;
  }

  public int getSendId() {
    return sendId;
  }

  public void setSendId(int sendId) {
    this.sendId = sendId;
  }

  public long getEnd() {
    return end;
  }

  /**
   * Duration is end minus sendExact, for example 1045 − 1000 = 45, so sendExact must be set first.
   * A negative end is stored but leaves duration unchanged.
   */
  public void setEnd(long end) {
    this.end = end;
    if (end >= 0){
      this.duration = end - sendExact;
    }
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getSendExact() {
    return sendExact;
  }

  public void setSendExact(long sendExact) {
    this.sendExact = sendExact;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public int getReceivedId() {
    return receivedId;
  }

  public void setReceivedId(int receivedId) {
    this.receivedId = receivedId;
  }

  /**
   * Writes 4 bytes of sendId and then 8 bytes of sendStart, 12 bytes in all, big-endian by
   * ByteBuffer default. array() returns the whole 32-byte backing array, so the datagram is 32
   * bytes with zeros after the first 12. onReceive reads replies in the same int-then-long order.
   */
  public byte[] encode() {
    ByteBuffer buffer = ByteBuffer.allocate(32);
    buffer.putInt(sendId);
    buffer.putLong(sendStart);
    ((Buffer) buffer).flip();
    return buffer.array();
  }

  public void onReceive(ByteBuffer buffer) {
    // A reply arriving after a matched one is ignored, so each probe is reported as a success at
    // most once.
    if (success) {
      return;
    }
    success = false;
    // With a null buffer no match is checked and success stays false, but the payload is still
    // reported.
    if (buffer != null) {
      receivedId = buffer.getInt();
      receivedStart = buffer.getLong();
      // A reply with the wrong id or timestamp is logged with its age by the current clock and is
      // not reported; a later matching reply can still succeed.
      if (sendId != receivedId || sendStart != receivedStart) {
        long now = Clock.getInstance().now();
        long durantion = now - receivedStart;
        Logger2.debug("game-qos", "send id != received id " + sendId + ":" + receivedId + " time: " + sendStart + ":" + receivedStart + " received duration = " + durantion);
        return;
      } else {
        success = true;
      }
    }
    // The weakly held session is preferred; if it was never set or has been collected, the
    // accelerator's primary or secondary listener is used according to accFlag.
    AccSession rr = this.getReportRecord();
    if (rr == null) {
      if (accFlag) {
        rr = UdpAccelerator.getInstance().getPrimaryListener();
      } else {
        rr = UdpAccelerator.getInstance().getSecondaryListener();
      }
    }
    if (rr != null) {
      // Reporting is queued on the default pool with this payload as the task's only parameter,
      // instead of calling the listener from onReceive.
      ExecutorService executorService = ThreadPoolManager.getInstance().getDefaultPool();
      new WeakAsyncTask<>(new WeakReference<>(rr))
              .executeOnExecutor(executorService, new PacketPayload[]{this});
    } else {
      Logger2.debug("game-qos", "business report = null accFlag = " + this.accFlag);
    }
  }

  public String toString() {
    return "PacketPayload{" +
            "hostname='" + hostname + '\'' +
            ", port=" + port +
            ", sendId=" + sendId +
            ", receivedId=" + receivedId +
            ", sendStart=" + sendStart +
            ", sendExact=" + sendExact +
            ", receivedStart=" + receivedStart +
            ", end=" + end +
            ", duration=" + duration +
            ", success=" + success +
            ", reportRecord=" + reportRecord +
            ", accFlag=" + accFlag +
            ", failure=" + failure +
            ", request=" + request +
            '}';
  }

  public AccSession getReportRecord() {
    return reportRecord != null ? reportRecord.get() : null;
  }

  public void setReportRecord(AccSession reportRecord) {
    this.reportRecord = new WeakReference<AccSession>(reportRecord);
  }

  public boolean isAccFlag() {
    return accFlag;
  }

  public void setAccFlag(boolean accFlag) {
    this.accFlag = accFlag;
  }

  public boolean isFailure() {
    return failure;
  }

  public void setFailure(boolean failure) {
    this.failure = failure;
  }

  public DatagramPacket getRequest() {
    return request;
  }

  public void setRequest(DatagramPacket request) {
    this.request = request;
  }

  /**
   * Stores sendStart before encoding, so the timestamp in the datagram is the one onReceive
   * compares. A null hostname leaves request as it was. A failed lookup, or a port that
   * DatagramPacket rejects, is logged and likewise leaves request unchanged, and a failed lookup
   * caches nothing.
   */
  public void buildPacket(long sendStart) {
    this.sendStart = sendStart;
    String hostname = getHostname();
    int port = getPort();
    if (hostname == null) {
      return;
    }
    String cacheKey = hostname + port;
    try {
      InetAddress inetAddress = addressCache.get(cacheKey);
      if (inetAddress == null) {
        inetAddress = InetAddress.getByName(hostname);
        addressCache.put(cacheKey, inetAddress);
      }
      byte[] encodedArray = encode();
      request = new DatagramPacket(encodedArray, encodedArray.length, inetAddress, port);
    } catch (UnknownHostException e) {
      Logger2.debug("game-qos", e.toString());
    } catch (IllegalArgumentException e) {
      Logger2.debug("game-qos", e.toString());
    }
  }

  public DatagramSocket getSocket() {
    return socket;
  }

  public void setSocket(DatagramSocket socket) {
    this.socket = socket;
  }

  public long getRxRate() {
    return rxRate;
  }

  public void setRxRate(long rxRate) {
    this.rxRate = rxRate;
  }

  public long getTxRate() {
    return txRate;
  }

  public void setTxRate(long txRate) {
    this.txRate = txRate;
  }
}
