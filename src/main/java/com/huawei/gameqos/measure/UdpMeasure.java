/*
 * Sends a timestamped UDP probe to one server every second and matches the replies to measure
 * round trips. A Handler thread creates each probe, records it in pendingPackets by id and queues
 * it. A writer thread drains that queue onto the non-blocking channel, and a reader thread pulls
 * replies, finds the pending probe by its leading id and hands it the bytes. A listener thread
 * connects the channel and watches the selector, waking the reader and writer through readLock and
 * writeLock once the key turns readable or writable. The constructor must have opened the selector
 * and channel for start() to launch any thread, and stop() ends them all through the shared
 * stopped flag.
 */
package com.huawei.gameqos.measure;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.gameqos.dependency.Clock;
import com.huawei.gameqos.packet.PacketPayload;
import com.huawei.gameqos.udp.UdpStateListener;
import com.huawei.logging.Logger2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.IllegalBlockingModeException;
import java.nio.channels.IllegalSelectorException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class UdpMeasure  implements Handler.Callback {

    public static final String LOG_TAG = "udp-measure";
    /**
     * Message code for one probe tick; handleMessage reposts it to itself one second later, so a
     * single message keeps the whole series running.
     */
    public static final int MSG_SEND_PACKET = 0x501;
    private final String host;
    private final int port;
    /**
     * May be null; it is told only of start() and stop().
     */
    UdpStateListener listener;
    private Thread listenThread;
    private Thread writeThread;
    private Thread readThread;
    /**
     * Serializes start() and stop().
     */
    private Object stateLock = new Object();
    /**
     * The writer waits on this monitor, and the listener notifies it when the key turns writable.
     */
    private Object writeLock = new Object();
    /**
     * The reader waits on this monitor, and the listener notifies it when the key turns readable.
     */
    private Object readLock = new Object();
    /**
     * Held around the reader's channel read and around the writer's disconnect-and-reconnect, so
     * the two never overlap.
     */
    private Object sendLock = new Object();
    private Selector selector;
    private DatagramChannel channel;
    /**
     * Both this and writeKey end up holding the single key created when the channel registers with
     * the selector; the listener thread sets them and the reader and writer threads read them.
     */
    private SelectionKey readKey;
    private SelectionKey writeKey;
    /**
     * Shared stop flag for all three worker loops; a CancelledKeyException in the reader or writer
     * also sets it, which ends every loop.
     */
    private boolean stopped = false;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Id of the most recent tick probe; it starts at 0, so the first tick sends id 1.
     */
    private int currentId;
    private boolean enabled;
    /**
     * Probes awaiting a reply, keyed by send id; every access locks on this map itself.
     */
    private SparseArray<PacketPayload> pendingPackets = new SparseArray<PacketPayload>();
    /**
     * Bounded to 1024 probes; add() throws IllegalStateException when the queue is full, which the
     * callers catch.
     */
    private BlockingQueue<PacketPayload> sendQueue = new ArrayBlockingQueue<>(1024);


    public UdpMeasure(String serverIp, int serverPort) {
        this.host = serverIp;
        this.port = serverPort;
        openSelectorAndChannel();
    }

    private void openSelectorAndChannel() {
        // A null or empty host leaves selector and channel null, and every later guard checks for
        // that.
        if (host == null) {
            return;
        }
        if (host.isEmpty()) {
            return;
        }
        // If the pair is already open, repeated calls keep it.
        if (selector != null &&  channel != null) {
            return;
        }
        try {
            selector = Selector.open();
        } catch (IOException e) {
            closeQuietly(null, selector);
        }
        if (selector != null) {
            try {
                channel = DatagramChannel.open();
                channel.configureBlocking(false);
                // Socket options are set only from API level 24 on, and a failure there is logged
                // without aborting setup; the 64-byte buffers match the size the reader allocates.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        channel.setOption(StandardSocketOptions.SO_KEEPALIVE, true);
                        channel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
                        channel.setOption(StandardSocketOptions.SO_RCVBUF, 64);
                        channel.setOption(StandardSocketOptions.SO_SNDBUF, 64);
                    } catch (UnsupportedOperationException e) {
                        Logger2.error(LOG_TAG, e.toString());
                    } catch (RuntimeException e) {
                        Logger2.error(LOG_TAG, e.toString());
                    }
                }
                // One registration covers both read and write interest, so the selector holds a
                // single key for this channel.
                channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
            } catch (ClosedSelectorException e) {
                closeQuietly(channel, selector);
            } catch (IllegalBlockingModeException e) {
                closeQuietly(channel, selector);
            } catch (IllegalSelectorException e) {
                closeQuietly(channel, selector);
            } catch (CancelledKeyException e) {
                closeQuietly(channel, selector);
            } catch (IOException e) {
                closeQuietly(channel, selector);
            }
        }
    }

    /**
     * Closes the selector before the channel and ignores IOException from either; null arguments
     * are skipped.
     */
    private void closeQuietly(DatagramChannel channel, Selector selector) {
        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e){
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reuses a live handler thread; otherwise it starts a new one, spins until its Looper exists,
     * then binds a Handler with this as callback, so handleMessage runs on that thread.
     */
    private void startHandlerThread() {
        if (handlerThread != null && handlerThread.isAlive()) {
            return;
        }
        handlerThread = new HandlerThread("udp-packet");
        handlerThread.start();
        while (handlerThread.getLooper() == null) {
        }
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * listener.onStart() fires even when no threads were started. With first set and the threads
     * started, the first MSG_SEND_PACKET is posted, and each tick then schedules the next one.
     */
    public void start(boolean first) {
        synchronized (stateLock) {
            if (selector != null && channel != null) {
                // Threads start in the order handler, listener, reader, writer; the reader and
                // writer then wait on their locks until the listener has connected and seen the
                // key ready.
                startHandlerThread();
                startListener();
                startReader();
                startWriter();
            }
            if (listener != null) {
                listener.onStart();
            }
            if (first && handler != null) {
                handler.obtainMessage(MSG_SEND_PACKET).sendToTarget();
            }
        }
    }

    public void stop() {
        synchronized (stateLock) {
            if (handlerThread != null && handlerThread.isAlive()) {
                // Removing queued messages and quitting the looper ends the one-second tick chain
                // before the workers are stopped.
                handler.removeCallbacksAndMessages(null);
                handlerThread.getLooper().quit();
                handlerThread = null;
                handler = null;
            }
            // Set before the interrupts, so each interrupted worker, on leaving wait() or take(),
            // sees the flag and leaves its loop.
            stopped = true;
            if (writeThread != null && writeThread.isAlive()) {
                writeThread.interrupt();
                writeThread.isAlive();
                writeThread = null;
            }
            if (readThread != null && readThread.isAlive()) {
                readThread.interrupt();
                readThread.isAlive();
                readThread = null;
            }
            if (listenThread != null && listenThread.isAlive()) {
                listenThread.interrupt();
                listenThread.isAlive();
                listenThread = null;
            }
            // Closing the channel and selector also makes later select(), read and write calls in
            // the workers throw, and those loops catch it.
            closeQuietly(channel, selector);
            if (listener != null) {
                listener.onStop();
            }
            // Pending probes are dropped without a failure callback.
            synchronized (pendingPackets) {
                pendingPackets.clear();
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_SEND_PACKET) {
            synchronized (pendingPackets) {
                // A probe from the previous tick that is still in the map got no matching reply
                // within the one-second interval, so it is failed with a null buffer and removed;
                // e.g. at the tick after probe 5, a reply already read for id 5 has removed it and
                // nothing happens, otherwise probe 5 is failed here.
                PacketPayload oldPayload = pendingPackets.get(currentId);
                if (oldPayload != null) {
                    oldPayload.setFailure(true);
                    oldPayload.onReceive((ByteBuffer) null);
                    pendingPackets.remove(currentId);
                }
            }
            // The id advances before the new probe is built, so ids run 1, 2, 3 and the next tick
            // checks exactly this probe.
            currentId++;
            PacketPayload payload = new ProbePacket(currentId);
            payload.setAccFlag(enabled);
            payload.setSendStart(Clock.getInstance().now());
            try {
                // Registered before queueing so that a reply read as soon as the writer sends can
                // already find it; if add throws because the queue is full, the entry stays and is
                // failed at the next tick.
                synchronized (pendingPackets) {
                    pendingPackets.put(currentId, payload);
                }
                sendQueue.add(payload);
            } catch (IllegalStateException e) {
            } catch (ClassCastException e) {
            } catch (NullPointerException e) {
            } catch (IllegalArgumentException e) {
            }
            // Reposting through the message's own target keeps the chain on this Handler, and
            // stop() removes that pending repost.
            Handler target = message.getTarget();
            Message message2 = target.obtainMessage(MSG_SEND_PACKET);
            target.sendMessageDelayed(message2, TimeUnit.SECONDS.toMillis(1));
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Queues a caller-built probe under its own send id and stamps its sendStart; returns true
     * once queued, and false when the selector or channel is missing or the queue rejects the
     * probe.
     */
    public boolean addProbe(ProbePacket payload) {
        if (selector != null && channel != null) {
            synchronized (pendingPackets) {
                pendingPackets.put(payload.getSendId(), payload);
            }
            payload.setSendStart(Clock.getInstance().now());
            try {
                return sendQueue.add(payload);
            } catch (IllegalStateException e) {
            } catch (ClassCastException e) {
            } catch (NullPointerException e) {
            } catch (IllegalArgumentException e) {
            }
        }
        return false;
    }

    private void startListener() {
        Logger2.debug(LOG_TAG, " register listener...");
        if (selector != null && channel != null) {
            listenThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Connects before selecting; if the connection fails, the thread returns and
                    // the reader and writer are never notified.
                    DatagramChannel udpChannel = connect();
                    if (udpChannel == null) {
                        return;
                    }
                    while (!stopped) {
                        try {
                            // select() blocks until the key is ready; a zero count loops back.
                            int num = selector.select();
                            if (num <= 0) {
                                continue;
                            }
                            Set<SelectionKey> keys = selector.selectedKeys();
                            boolean keysReady = false;
                            for (SelectionKey key : keys) {
                                // The key is recorded and the waiting reader is notified while
                                // readLock is held, as Object.notify requires.
                                if (key.isReadable()) {
                                    readKey = key;
                                    synchronized (readLock) {
                                        Logger2.debug(LOG_TAG, "read notify");
                                        readLock.notify();
                                    }
                                }

                                if (key.isWritable()) {
                                    writeKey = key;
                                    synchronized (writeLock) {
                                        Logger2.debug(LOG_TAG, "write notify");
                                        writeLock.notify();
                                    }
                                }
                                // The two fields persist across passes, so different selections
                                // may set them; once both are non-null, the listener leaves the
                                // loop.
                                if (readKey != null && writeKey != null) {
                                    keysReady = true;
                                    break;
                                }
                            }
                            if (!keysReady) {
                                continue;
                            }
                        } catch (IOException e) {
                            Logger2.debug(LOG_TAG, "selection  exceptin " + e.toString());
                            // Forgetting the keys makes the next pass record them afresh before
                            // the listener can finish.
                            writeKey = null;
                            readKey = null;
                            continue;
                        } catch (CancelledKeyException e) {
                            Logger2.debug(LOG_TAG, "selection  exceptin " + e.toString());
                            writeKey = null;
                            readKey = null;
                            continue;
                        } catch (ClosedSelectorException e) {
                            Logger2.debug(LOG_TAG, "selection  exceptin " + e.toString());
                            writeKey = null;
                            readKey = null;
                            continue;
                        }
                        // Stop listening once both the read and the write key are known.
                        break;
                    }
                    // After this exit the selector is no longer polled, so the reader and writer
                    // rely on the key's last ready set rather than on new notifications.
                    Logger2.debug(LOG_TAG, "listenning thread exit");
                }
            });
            // Log any uncaught exception that ends the thread.
            listenThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    Logger2.error(LOG_TAG, throwable.toString());
                }
            });
            listenThread.start();
        }
    }

    private void startWriter() {
        // start() can be called again without starting a second writer.
        if (writeThread != null && writeThread.isAlive()) {
            return;
        }
        if (selector != null && channel != null) {
            writeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The writer holds writeLock for its whole run and releases it only inside
                    // wait(), which is when the listener can take it to notify.
                    synchronized (writeLock) {
                        while (!stopped) {
                            try {
                                // The branch is empty on purpose: a writable key skips the wait
                                // and falls through to sending.
                                if (writeKey != null && writeKey.isWritable()) {
                                    // can send
                                } else {
                                    try {
                                        writeLock.wait();
                                    } catch (InterruptedException e) {
                                        Logger2.debug(LOG_TAG, "read exception " + e.toString());
                                        // After an interrupt the loop checks stopped again, which
                                        // stop() sets before interrupting.
                                        continue;
                                    }
                                }
                            } catch (CancelledKeyException e) {
                                Logger2.debug(LOG_TAG,  "" + e.toString());
                                stopped = true;
                                continue;
                            }

                            // An interrupt during take() or a write before the channel connects
                            // only ends this pass.
                            try {
                                // take() blocks until a probe is queued, so each pass sends one
                                // probe, in queue order.
                                PacketPayload payload = sendQueue.take();
                                try {
                                    DatagramChannel udpChannel = (DatagramChannel)writeKey.channel();
                                    // sendExact is stamped just before the write, separately from
                                    // the sendStart set when the probe was queued.
                                    payload.setSendExact(Clock.getInstance().now());
                                    udpChannel.write(ByteBuffer.wrap(payload.encode()));
                                } catch (IOException e) {
                                    // On a write error the channel is disconnected and reconnected
                                    // under sendLock, so the reader's read never runs against a
                                    // half-reset channel; errors from the reset itself are
                                    // ignored.
                                    synchronized (sendLock) {
                                        try {
                                            channel.disconnect();
                                            connect();
                                        } catch (IOException e2) {
                                        }
                                    }
                                    Logger2.debug(LOG_TAG," write udp exception  "+ e.toString());
                                    // The probe is then failed at once with a null buffer instead
                                    // of waiting for the tick timeout.
                                    payload.setFailure(true);
                                    payload.onReceive((ByteBuffer) null);
                                    Logger2.debug(LOG_TAG," write udp exception  "+ payload.getSendId());
                                }
                            } catch (InterruptedException e) {
                            } catch (NotYetConnectedException e) {
                            }
                        }
                        Logger2.debug(LOG_TAG, "write thread exit");
                    }
                }
            });
            // Log any uncaught exception that ends the thread.
            writeThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    Logger2.error(LOG_TAG, throwable.toString());
                }
            });
            writeThread.start();
        }
    }

    private void startReader() {
        if (readThread != null && readThread.isAlive()) {
            return;
        }
        if (selector != null && channel != null) {
            readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!stopped) {
                        try {
                            // Unlike the writer, the reader holds readLock only around the check
                            // and the wait, not during the read.
                            synchronized (readLock) {
                                if (readKey != null && readKey.isReadable()) {
                                    // can read do not need wait
                                } else {
                                    readLock.wait();
                                }
                            }
                        } catch (CancelledKeyException e) {
                            Logger2.debug(LOG_TAG, "" + e.toString());
                            stopped = true;
                            continue;
                        } catch (InterruptedException e) {
                            Logger2.debug(LOG_TAG, "read exception " + e.toString());
                            continue;
                        }
                        try {
                            // After waking, the key must still be valid and readable and the
                            // channel connected, since an interrupt also ends the wait.
                            if (readKey == null || !readKey.isValid()) {
                                continue;
                            }
                            if (!readKey.isReadable()) {
                                continue;
                            }
                        } catch (CancelledKeyException e) {
                            Logger2.debug(LOG_TAG, "key canceld " + e.toString());
                            stopped = true;
                            continue;
                        }

                        DatagramChannel udpChannel = (DatagramChannel)readKey.channel();
                        if (!udpChannel.isConnected()) {
                            continue;
                        }
                        // Replies longer than 64 bytes are truncated, because a datagram read
                        // keeps only what fits in the buffer.
                        ByteBuffer buffer = ByteBuffer.allocate(64);
                        try {
                            int numBytes;
                            long end;
                            // The receive time is taken right after the read, inside the same lock
                            // that keeps the read apart from the writer's reconnect.
                            synchronized (sendLock) {
                                numBytes = udpChannel.read(buffer);
                                end = Clock.getInstance().now();
                            }
                            // On a non-blocking channel, read returns 0 when no datagram is
                            // waiting, and then nothing is matched.
                            if (numBytes > 0) {
                                buffer.flip();
                                // The leading 4-byte id selects the pending probe, which is
                                // removed under the map lock so the tick timeout cannot also fail
                                // it.
                                int id = buffer.getInt();
                                PacketPayload payload = null;
                                synchronized (pendingPackets) {
                                    payload = pendingPackets.get(id);
                                    if (payload != null) {
                                        pendingPackets.remove(id);
                                    }
                                }
                                // Rewinding puts the position back at 0, so onReceive reads the id
                                // again followed by the timestamp, as ProbePacket expects.
                                buffer.rewind();
                                if (payload != null) {
                                    payload.setEnd(end);
                                    payload.onReceive(buffer);
                                } else {
                                    // Ids with no entry, such as probes already failed by the tick
                                    // timeout or cleared by stop(), are logged and dropped.
                                    Logger2.debug(LOG_TAG, "send id " + id + " not found");
                                }
                            }
                        } catch (ClosedByInterruptException e) {
                            Logger2.debug(LOG_TAG, e.toString());
                        } catch (AsynchronousCloseException e) {
                            Logger2.debug(LOG_TAG, e.toString());
                        } catch (ClosedChannelException e) {
                            Logger2.debug(LOG_TAG, e.toString());
                        } catch (SecurityException e) {
                            Logger2.debug(LOG_TAG, e.toString());
                        } catch (IOException e) {
                            Logger2.debug(LOG_TAG, "read exception " + e.toString());
                        } catch (CancelledKeyException e) {
                            stopped = true;
                            Logger2.debug(LOG_TAG, "read exception " + e.toString());
                        }
                    }
                    Logger2.debug(LOG_TAG, "read thread exit");
                }
            });
            // Log any uncaught exception that ends the thread.
            readThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    Logger2.error(LOG_TAG, throwable.toString());
                }
            });
            readThread.start();
        }
    }

    /**
     * Connects the shared channel to host:port if it is not yet connected and returns it; returns
     * the channel unchanged when already connected, and null when the connect attempt throws. Once
     * connected, the channel receives datagrams only from that address.
     */
    private DatagramChannel connect() {
        DatagramChannel udpChannel;
        if (!channel.isConnected()) {
            // The address is resolved here, on the calling worker thread.
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            try {
                return channel.connect(socketAddress);
            } catch (ClosedByInterruptException e) {
                Logger2.debug(LOG_TAG, e.toString());
            } catch (AsynchronousCloseException e) {
                Logger2.debug(LOG_TAG, e.toString());
            } catch (ClosedChannelException e) {
                Logger2.debug(LOG_TAG, e.toString());
            } catch (SecurityException e) {
                Logger2.debug(LOG_TAG, e.toString());
            } catch (IOException e) {
                Logger2.debug(LOG_TAG, e.toString());
            }
            udpChannel =null;
        } else {
            udpChannel = channel;
        }
        return udpChannel;
    }

    public UdpStateListener getListener() {
        return listener;
    }

    public void setListener(UdpStateListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Copied into each tick probe as its acc flag when the probe is created, so a change applies
     * from the next tick.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
