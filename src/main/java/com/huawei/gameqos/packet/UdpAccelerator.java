/*
 * Repeatedly sends UDP probe packets, tagged with a round number, to an accelerated server and a
 * non-accelerated server, and passes each reply or failure to its PacketPayload. start and stop
 * post messages 769 and 770 to a private HandlerThread, which also runs the periodic 768 send.
 * state and stateLock make start wait for an earlier stop to finish and make stop wait until the
 * handler marks STOPPED. Each send queues its payload; two receive threads take payloads in order
 * and wait on their sockets. NIO mode replaces these with two UdpTransport channels.
 */
package com.huawei.gameqos.packet;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.gameqos.QosService;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.AccSession;
import com.huawei.gameqos.dependency.Clock;
import com.huawei.gameqos.udp.UdpTransport;
import com.huawei.gameqos.statistics.QosControl;
import com.huawei.logging.Logger2;
import com.huawei.task.State;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.Observable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UdpAccelerator extends Observable implements QosService {
    /**
     * Round counter: getAndIncrement gives ids 0, 1, 2…; start replaces it with a fresh counter,
     * and the stop case hands it to observers.
     */
    protected AtomicInteger sequence = new AtomicInteger(0);
    /**
     * Acc payloads already sent and waiting for a reply; the acc receive thread takes them in send
     * order.
     */
    private LinkedBlockingQueue<PacketPayload> accQueue = new LinkedBlockingQueue<PacketPayload>();
    /**
     * Same as accQueue for the non-accelerated server; it stays empty in VIP mode.
     */
    private LinkedBlockingQueue<PacketPayload> noAccQueue = new LinkedBlockingQueue<PacketPayload>();
    private GameQosContext settings;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Shared stop flag checked by both receive loops and by sendInitialPackets; stop, the stop
     * case and interrupted receive threads set it, and only the start case clears it.
     */
    private boolean stopping;

    /**
     * Held weakly so the accelerator does not keep listeners alive; the getters return null once
     * they are collected, and the stop case drops both.
     */
    private WeakReference<AccSession> primaryListener;
    private WeakReference<AccSession> secondaryListener;


    private Thread accThread;
    private Thread noAccThread;
    /**
     * Moves STOPPED → STARTED in start, STARTED → STOPPING in stop, and back to STOPPED in the
     * handler's stop case.
     */
    private State state = State.STOPPED;
    private Object stateLock = new Object();
    private static UdpAccelerator instance;

    private UdpTransport accChannel;
    private UdpTransport noAccChannel;


    /**
     * Assigned only while still ≤ 0, so it records the delay to the first successful send.
     */
    private long firstPacketDuration;

    /**
     * The first call builds the instance, whose constructor starts the "package-manager" handler
     * thread.
     */
    public static UdpAccelerator getInstance() {
        synchronized (UdpAccelerator.class) {
            if (null == instance) {
                instance = new UdpAccelerator();
            }
            return instance;
        }
    }

    private UdpAccelerator() {
        initHandler();
    }

    public boolean start(GameQosContext settings) {
        synchronized (stateLock) {
            // Blocks until any earlier stop has finished on the handler thread; an interrupt makes
            // start return false without starting.
            while (state != State.STOPPED) {
                try {
                    Logger2.debug("game-qos", "udp sync waiting to stop...");
                    stateLock.wait();
                    Logger2.debug("game-qos", "udp sync wakeup from stopped");
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        state = State.STARTED;
        Logger2.debug("game-qos", "udp sync started");
        if (handler == null) {
            return false;
        }

        // Must be stored before posting 769, because the start case reads settings.isUsingNio().
        this.settings = settings;

        // Ids restart at 0, so the first round cancels nothing (cancelExpired needs id > 0).
        sequence = new AtomicInteger(0);
        // The real start runs later on the handler thread; true only means the message was posted.
        handler.obtainMessage(769).sendToTarget();
        return true;
    }

    /**
     * Used only when NIO is off; one thread per queue.
     */
    private void startReceiveThreads() {

        accThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveAccLoop();

            }
        });

        noAccThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveNoAccLoop();
            }
        });
        accThread.start();
        noAccThread.start();
    }

    private void stopThreads() {
        DatagramSocket socket;
        if (null != settings) {
            try {
                socket = createSocket(settings.getGameSpeedServerIp());
                
                if (null != socket) {
                    socket.close();
                }
            } catch (SocketException e) {
                Logger2.error("game-qos", e.toString());
            }
    
            try {
                socket = createSocket(settings.getGameNoSpeedServerIp());
                
                if (null != socket) {
                    socket.close();
                }
            } catch (SocketException e) {
                Logger2.error("game-qos", e.toString());
            }
        }
        
        // An interrupt wakes a thread blocked in queue.take(); the thread then ends on its next
        // loop check. The reference is cleared so the next start creates new threads.
        if (null != accThread && accThread.isAlive()) {
            accThread.interrupt();
            accThread.isAlive();
            accThread = null;
        }
        if (null != noAccThread && noAccThread.isAlive()) {
            noAccThread.interrupt();
            noAccThread.isAlive();
            noAccThread = null;
        }
    }

    /**
     * Returns at once if start has never stored settings. Each payload's reply is awaited before
     * the next is taken, and finishSession afterwards marks it failed if onReceive did not make it
     * succeed.
     */
    private void receiveAccLoop() {
        if (settings == null) {
            return;
        }
        Logger2.debug("game-qos", "runRecevingUdpAcc acc started ");
        Logger2.debug("game-qos", "runRecevingUdpAcc acc  " + stopping + " current thread is interrupted " + Thread.currentThread().isInterrupted());
        while (!stopping && !Thread.currentThread().isInterrupted()) {

            PacketPayload payload = null;
            try {
                // take() blocks while the queue is empty; an interrupt here sets the shared
                // stopping flag, which also ends the other loop.
                payload = accQueue.take();
                receiveAccPacket(payload);
                finishSession(payload);
            } catch (InterruptedException e) {
                stopping = true;
                Logger2.debug("game-qos", e.toString());
            }
        }
        Logger2.debug("game-qos", "runRecevingUdpAcc acc stopped ");
    }

    private void receiveNoAccLoop() {
        if (settings == null) {
            return;
        }
        Logger2.debug("game-qos", "runRecevingUdpNoAcc acc started ");
        Logger2.debug("game-qos", "runRecevingUdpNoAcc acc  " + stopping + " current thread is interrupted " + Thread.currentThread().isInterrupted());
        while (!stopping && !Thread.currentThread().isInterrupted()) {

            PacketPayload payload = null;
            try {
                payload = noAccQueue.take();
                receiveNoAccPacket(payload);
                finishSession(payload);
            } catch (InterruptedException e) {
                stopping = true;
                Logger2.debug("game-qos", e.toString());
            }
        }
        Logger2.debug("game-qos", "runRecevingUdpNoAcc stopped ");
    }

    /**
     * Waits on the payload's own socket, the one the probe was sent from, for up to the 920 ms
     * socket timeout.
     */
    private void receiveAccPacket(PacketPayload payload) {
        if (payload == null) {
            return;
        }

        DatagramSocket socket = payload.getSocket();
        if (socket == null) {
            return;
        }

        DatagramPacket responsePacket = null;
        // Replies are read into 32 bytes, and the wrapped buffer covers only the received length.
        byte[] respData = new byte[32];
        responsePacket = new DatagramPacket(respData, respData.length);
        try {
            socket.receive(responsePacket);
            ByteBuffer buf = ByteBuffer.wrap(responsePacket.getData(), 0, responsePacket.getLength());
            
            QosControl.getInstance().countTick();
            // While QosControl is reported and not restored, an enabled control fixes the end time
            // at send time plus 100 (send 5000 → end 5100), and a disabled control fails the
            // payload without delivering the reply. Otherwise the end time is the clock's current
            // reading.
            if (QosControl.getInstance().isReported() && !QosControl.getInstance().isRestored()) {
                if (QosControl.getInstance().isEnabled()) {
                    payload.setEnd(payload.getSendExact() + 100);
                    payload.onReceive(buf);
    
                } else {
                    finishSession(payload);
                }
            } else {
                payload.setEnd(Clock.getInstance().now());
                payload.onReceive(buf);
            }
            
        } catch (SocketTimeoutException ex) {
            // A timeout is only logged; the payload is still unsuccessful, so the loop's
            // finishSession marks it failed.
            Logger2.error("game-qos", ex.toString());
        } catch (PortUnreachableException e) {
            Logger2.error("game-qos", e.toString());
        } catch (ClosedByInterruptException e) {
            Logger2.error("game-qos", e.toString());
            // Sets the shared flag, ending both receive loops.
            stopping = true;
        } catch (IOException e) {
            Logger2.error("game-qos", e.toString());
        } catch (IllegalBlockingModeException e) {
            Logger2.error("game-qos", e.toString());
        }
    }

    /**
     * Same steps as receiveAccPacket for the non-accelerated queue; a change to one should be made
     * to both.
     */
    private void receiveNoAccPacket(PacketPayload payload) {
        if (payload == null) {
            return;
        }

        DatagramSocket socket = payload.getSocket();
        if (socket == null) {
            return;
        }

        DatagramPacket responsePacket = null;
        byte[] respData = new byte[32];
        responsePacket = new DatagramPacket(respData, respData.length);
        try {
            socket.receive(responsePacket);
            ByteBuffer buf = ByteBuffer.wrap(responsePacket.getData(), 0, responsePacket.getLength());
            
            QosControl.getInstance().countTick();
            if (QosControl.getInstance().isReported() && !QosControl.getInstance().isRestored()) {
                if (QosControl.getInstance().isEnabled()) {
                    payload.setEnd(payload.getSendExact() + 100);
                    payload.onReceive(buf);
    
                } else {
                    finishSession(payload);
                }
            } else {
                payload.setEnd(Clock.getInstance().now());
                payload.onReceive(buf);
            }
            
        } catch (SocketTimeoutException ex) {
            Logger2.error("game-qos", ex.toString());
        } catch (PortUnreachableException e) {
            Logger2.error("game-qos", e.toString());
        } catch (ClosedByInterruptException e) {
            Logger2.error("game-qos", e.toString());
            stopping = true;
        } catch (IOException e) {
            Logger2.error("game-qos", e.toString());
        } catch (IllegalBlockingModeException e) {
            Logger2.error("game-qos", e.toString());
        }
    }

    /**
     * Returns true at once if already stopped or stopping. Otherwise it blocks until the handler
     * thread has run the stop case, so it must not be called on that handler thread.
     */
    public boolean stop() {
        Logger2.debug("game-qos", "stop");
        if (state == State.STOPPED || state == State.STOPPING) {
            return true;
        }
        state = State.STOPPING;

        // Set before posting, so a 768 round that runs before the stop case returns without
        // rescheduling itself.
        stopping = true;

        if (handler == null) {
            Logger2.debug("game-qos", "packet handler is null");           
            return false;
        }

        handler.obtainMessage(770).sendToTarget();

        synchronized (stateLock) {
            while (state != State.STOPPED) {
                try {
                    stateLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt forces STOPPED so the wait ends even if the handler has not
                    // finished.
                    state = State.STOPPED;
                }
            }
        }
        return true;
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // Only builds the thread and handler when there is no live handler thread.
        if (handlerThread != null && handlerThread.isAlive()) {
            return;
        }

        handlerThread = new HandlerThread("package-manager");
        handlerThread.start();
        // wait until the looper is ready
        while (handlerThread.getLooper() == null) {
        }

        // Every case returns false, so the Handler's own handleMessage also runs after the
        // callback.
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    // log a received packet
                    case 772: {
                        PacketPayload payload = (PacketPayload) msg.obj;
                        if (payload != null) {
                            Logger2.debug("game-qos", "udp received " + payload.toString());
                        }
                        break;
                    }
                    // stop
                    case 770: {
                        Logger2.debug("game-qos", "msg udp pm stop");
                        // In NIO mode the two channels are stopped here; the receive threads are
                        // stopped later by stopThreads.
                        if (null != settings && settings.isUsingNio()) {
                            if (null != accChannel) {
                                accChannel.stop();
                            }
                            if (null != noAccChannel) {
                                noAccChannel.stop();
                            }                          
                        }

                        // Drops the pending periodic send so no new round goes out after stop.
                        handler.removeMessages(768);
                        stopping = true;
                        primaryListener = null;
                        secondaryListener = null;
                        // The counter holds the next unused id, which is the number of rounds
                        // sent: after rounds 0–4 it reads 5.
                        msg.obj = sequence;

                        setChanged();
                        notifyObservers(msg);

                        stopThreads();

                        // Marked STOPPED and announced only after the threads are stopped, so a
                        // waiting stop or start resumes afterwards.
                        state = State.STOPPED;
                        synchronized (stateLock) {
                            Logger2.debug("game-qos", "udp sync  notify stopped");
                            stateLock.notifyAll();
                        }
                        break;
                    }
                    // start
                    case 769: {
                        Logger2.debug("game-qos", "msg udp pm start");
                        // Clears any receive threads left from an earlier run before new ones
                        // start.
                        stopThreads();

                        stopping = false;

                        // settings is non-null here because start stores it before posting 769.
                        if (!settings.isUsingNio()) {
                            startReceiveThreads();
                        }
                        
                        if (settings.isUsingNio()) {
                            int gameNormalPort = settings.getGameSpeedServerIpPort();
                            int gameDebugPort = settings.getGameNoSpeedServerIpPort();
                            String ipNormal = settings.getGameSpeedServerIp();
                            String ipDebug = settings.getGameNoSpeedServerIp();
                            accChannel = new UdpTransport(ipNormal, gameNormalPort);
                            accChannel.setAckEnabled(true);
                            
                            noAccChannel = new UdpTransport(ipDebug, gameDebugPort);
                            noAccChannel.setAckEnabled(false);
                            
                            accChannel.start(true);
                            noAccChannel.start(true);
                        } else {
                            // 消息队列处理，延迟发送udp数据
                            handler.sendMessage(handler.obtainMessage(768));
                        }


                        // notify observer game has started.
                        setChanged();
                        // Observers get the start message after the threads or channels are set
                        // up.
                        notifyObservers(msg);
                        break;
                    }
                    // periodic send
                    case 768:
                        sendInitialPackets(msg);
                        break;

                }
                return false;
            }
        });
    }

    // 发送数据包
    private void sendInitialPackets(Message msg) {
        synchronized (UdpAccelerator.class) {

            // Returning here does not reschedule, which ends the periodic chain.
            if (stopping || state != State.STARTED) {
                return;
            }

            int id = sequence.getAndIncrement();
            // Before round id goes out, the head of each queue is cancelled; for example, round 3
            // calls cancelExpired(2).
            if (id > 0) {
                cancelExpired(id - 1);
            }

            PacketPayload accPayload = new PacketPayload(id);
            accPayload.setAccFlag(true);
            accPayload.setHostname(settings.getGameSpeedServerIp());
            accPayload.setPort(settings.getGameSpeedServerIpPort());
            accPayload.setReportRecord(getPrimaryListener());

            // VIP sends only the accelerated probe; otherwise both probes carry the same id.
            if (null != settings && SubscriptionMode.VIP == settings.getSubscriptionMode()) {
                transmit(accPayload, true);

            } else {
                PacketPayload noAccPayload = new PacketPayload(id);
                noAccPayload.setAccFlag(false);
                noAccPayload.setHostname(settings.getGameNoSpeedServerIp());
                noAccPayload.setPort(settings.getGameNoSpeedServerIpPort());
                noAccPayload.setReportRecord(getSecondaryListener());
                // send udp to accelerated platform
                transmit(accPayload, true);
                // send udp to non-accelerated platform
                transmit(noAccPayload, false);
            }

            // Seconds to milliseconds: a frequency of 2 gives 2000 ms. A copy is posted because
            // the Looper recycles the message it is handling.
            int period = (int) TimeUnit.SECONDS.toMillis(settings.getUdpSendFrequency());
            handler.sendMessageDelayed(Message.obtain(msg), period);
        }
    }

    /**
     * Only the head of each queue is examined, and id is used only for logging. A head that is not
     * yet failed is finished and removed, so its receive thread never waits on it.
     */
    private void cancelExpired(int id) {

        PacketPayload accPayload = accQueue.peek();
        if (accPayload != null && !accPayload.isFailure()) {
            Logger2.debug("game-qos", "cancel acc  " + id);
            finishSession(accPayload);
            accQueue.remove(accPayload);
        }

        PacketPayload noAccPayload = noAccQueue.peek();
        if (noAccPayload != null && !noAccPayload.isFailure()) {
            Logger2.debug("game-qos", "cancel no acc  " + id);
            finishSession(noAccPayload);
            noAccQueue.remove(noAccPayload);
        }
    }

    private DatagramSocket createSocket(String hostname) throws SocketException {
        synchronized (this) {
            DatagramSocket socket = new DatagramSocket();
            // A new socket per call; closing it is not handled here.
            socket.setSoTimeout(920); // 920ms
            socket.setReuseAddress(false);
            return socket;
        }
    }

    /**
     * Returns null if no listener was set or if it has been collected.
     */
    public AccSession getPrimaryListener() {
        if (null == primaryListener) {
            return null;
        }
        return primaryListener.get();
    }

    public void setPrimaryListener(AccSession primaryListener) {
        this.primaryListener = new WeakReference<AccSession>(primaryListener);
    }

    public AccSession getSecondaryListener() {
        if (null == secondaryListener) {
            return null;
        }
        return secondaryListener.get();
    }

    public void setSecondaryListener(AccSession secondaryListener) {
        this.secondaryListener = new WeakReference<AccSession>(secondaryListener);
    }

    /**
     * A fresh socket is stored on the payload so the receive thread reads the reply on the same
     * local port. The payload is queued only after a successful send; a null request returns
     * unqueued and unfinished, and every caught exception fails the payload through finishSession.
     */
    private PacketPayload transmit(PacketPayload payload, boolean isAccFlag) {
        try {
            DatagramSocket socket = createSocket(payload.getHostname());
            payload.socket = socket;
            long now = Clock.getInstance().now();

            payload.buildPacket(now);
            DatagramPacket packet = payload.getRequest();

            if (null == packet) {
                return payload;
            }

            // Stamped after buildPacket, right before the send; receive paths base the fixed end
            // time on this value.
            payload.setSendExact(Clock.getInstance().now());

            socket.send(packet);

            if (firstPacketDuration <= 0) {
                // Example: start time 10000 and send at 10350 give 350 ms.
                firstPacketDuration = System.currentTimeMillis() - settings.getGameQosStartTime();
                Logger2.debug("game-qos", "game starting for sending first udp package duraion = " + firstPacketDuration);
            }

            if (isAccFlag) {
                // put() on these unbounded queues does not wait for space; the
                // InterruptedException catch below exists because put() declares it.
                accQueue.put(payload);
            } else {
                noAccQueue.put(payload);
            }

        } catch (SocketTimeoutException ex) {
            String errorMessage = "udp send socket timeout ";

            Logger2.error("game-qos", errorMessage + isAccFlag);
            finishSession(payload);

        } catch (PortUnreachableException e) {

            String errorMessage = "udp port unreachable exception ";

            Logger2.error("game-qos", errorMessage + isAccFlag);
            finishSession(payload);

        } catch (IOException e) {
            finishSession(payload);
            String errorMessage = "udp io exception ";

            Logger2.error("game-qos", errorMessage + e.toString());

        } catch (IllegalBlockingModeException e) {
            finishSession(payload);

            String errorMessage = "udp  illegal blocking model exception ";

            Logger2.error("game-qos", errorMessage + isAccFlag);

        } catch (IllegalArgumentException e) {
            finishSession(payload);

            String errorMessage = "udp  illegal argument exception ";

            Logger2.error("game-qos", errorMessage + isAccFlag);
        } catch (RuntimeException e) {
            finishSession(payload);

            String errorMessage = "udp  runtime exception ";

            Logger2.error("game-qos", errorMessage + isAccFlag);
        } catch (InterruptedException e) {
            finishSession(payload);

            String errorMessage = "udp  interrupted exception ";

            Logger2.error("game-qos", errorMessage + isAccFlag);
        }

        return payload;
    }

    /**
     * Does nothing for null or for a payload that has succeeded. Otherwise it marks the payload
     * failed and calls onReceive(null). It does not check isFailure, so each further call on an
     * unsuccessful payload repeats the notification.
     */
    private void finishSession(final PacketPayload payload) {
        if (payload == null || payload.isSuccess()) {
            return;
        }

        Logger2.debug("game-qos", payload.isAccFlag() + " failure response = " + payload.getSendId()
                + " success = " + payload.isSuccess() + " duration = " + payload.getDuration());

        payload.setFailure(true);
        payload.onReceive((ByteBuffer) null);

    }
}
