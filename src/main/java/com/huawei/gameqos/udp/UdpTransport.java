/*
 * Sends small UDP datagrams to one host:port and matches replies to them, using a non-blocking
 * DatagramChannel registered with a Selector for both read and write. A select thread connects the
 * channel, records the readable and writable SelectionKeys, and wakes the read and write threads
 * through readLock and writeLock. The write thread takes payloads off sendQueue and writes their
 * encoded bytes. The read thread reads one datagram, takes its leading int as the send id, and
 * completes the matching payload from pendingPackets. Payloads come from send() or, when started
 * with check = true, from a HandlerThread that every second fails the unanswered probe and queues
 * a new one.
 */
package com.huawei.gameqos.udp;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.gameqos.dependency.Clock;
import com.huawei.gameqos.packet.PacketPayload;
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
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class UdpTransport implements Handler.Callback {
    private final int port;
    private final String host;
    /**
     * Held by start() and stop() so the two never interleave.
     */
    private Object stateLock = new Object();
    /**
     * The write thread waits on this until the select thread publishes a writable key and notifies
     * it.
     */
    private Object writeLock = new Object();
    /**
     * The read thread waits on this until the select thread publishes a readable key and notifies
     * it.
     */
    private Object readLock = new Object();
    /**
     * Keeps a read in the read thread from overlapping the disconnect and reconnect that the write
     * thread does after a failed write.
     */
    private Object channelLock = new Object();
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Both keys stay null until the select thread's first selection reports the channel readable
     * or writable; they are cleared again when selection throws.
     */
    private SelectionKey readKey;
    private SelectionKey writeKey;
    private Thread writeThread;
    private Thread readThread;
    private Thread selectThread;
    /**
     * Shared loop flag of the three worker threads; once it is true, each loop exits at its next
     * check.
     */
    private boolean stopped = false;
    /**
     * Send id of the latest rotation probe; it is incremented before each new probe, so the first
     * probe gets id 1.
     */
    private int sequence;
    /**
     * Outstanding payloads keyed by send id; an entry is removed when its reply arrives or when
     * the next rotation fails it.
     */
    private SparseArray<PacketPayload> pendingPackets = new SparseArray<>();
    private Selector selector;
    private DatagramChannel channel;
    public static final int MSG_ROTATE = 0x201;
    /**
     * add() throws IllegalStateException once 1024 payloads are waiting, and both producers catch
     * this.
     */
    private BlockingQueue<PacketPayload> sendQueue = new ArrayBlockingQueue<>(1024);
    /**
     * Copied into each rotation probe when the probe is created, so a change affects only later
     * probes.
     */
    private boolean ackEnabled;
    UdpStateListener listener;
    public static final String TAG = "udp";

    /**
     * Opens the socket right away, but no thread runs until start() is called.
     */
    public UdpTransport(String host, int port) {
        this.host = host;
        this.port = port;
        openChannel();
    }

    /**
     * Does nothing for a null or empty host or when both objects already exist; an exception
     * closes whatever was opened.
     */
    private void openChannel(){
        if (host == null || host.isEmpty()) return;
        if (selector != null && channel != null) return;

        try {
            selector = Selector.open();
        } catch (IOException ex) {
            closeQuietly(null, selector);
        }

        if (selector != null)
            try {
                channel = DatagramChannel.open();
                channel.configureBlocking(false);
                // DatagramChannel.setOption is available only from Android N, so older devices
                // keep the default socket options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        channel.setOption(StandardSocketOptions.SO_KEEPALIVE, true);
                        channel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
                        // The 64-byte buffers match the 64-byte read buffer used by the read
                        // thread.
                        channel.setOption(StandardSocketOptions.SO_RCVBUF, 64);
                        channel.setOption(StandardSocketOptions.SO_SNDBUF, 64);
                    }
                    catch (UnsupportedOperationException e){
                        Logger2.error(TAG, e.toString());
                    }
                    catch (RuntimeException e){
                        Logger2.error(TAG, e.toString());
                    }
                }
                // Both interests are registered, so one select thread can hand out both the read
                // key and the write key.
                channel.register(selector, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
            } catch (ClosedSelectorException | IllegalBlockingModeException | IllegalSelectorException | CancelledKeyException| IOException e) {
                closeQuietly(channel, selector);
            }
    }

    /**
     * Closes the selector before the channel, skips null arguments and ignores close errors.
     */
    private void closeQuietly(DatagramChannel channel, Selector selector) {
        if (selector != null) {
            try {
                selector.close();
            } catch (IOException ex) {
            }
        }

        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ex) {
            }
        }
    }

    private void startHandler() {
        // A live handler thread is reused, so repeated start() calls create no second looper.
        if (handlerThread != null && handlerThread.isAlive()) {
            return;
        }
        handlerThread = new HandlerThread("udp-packet");
        handlerThread.start();
        // Spin until the handler thread has prepared its looper.
        while (handlerThread.getLooper() == null) {}
        // Passing this as the callback makes MSG_ROTATE run in handleMessage on the "udp-packet"
        // thread.
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * The handler and the three worker threads start only if the channel opened, but the listener
     * is notified either way. check = true starts the once-per-second MSG_ROTATE cycle when the
     * handler was started.
     */
    public void start(boolean check) {
        synchronized (stateLock) {
            // The read and write threads block right away on their locks and do nothing until the
            // select thread has connected and found the keys.
            if (selector != null && channel != null) {
                startHandler();
                startSelectThread();
                startReadThread();
                startWriteThread();
            }
            if (listener != null) {
                listener.onStart();
            }
            // If the channel failed to open, handler stays null and no probes are sent even when
            // check is true.
            if (check && handler != null) {
                handler.obtainMessage(UdpTransport.MSG_ROTATE).sendToTarget();
            }
        }
    }

    /**
     * Stops the rotation first so no new probe is queued, then ends the worker threads and closes
     * the socket; the listener is told even when nothing was running.
     */
    public void stop() {
        synchronized (stateLock) {
            if (handlerThread != null && handlerThread.isAlive()) {
                // Dropping pending messages cancels the already scheduled next MSG_ROTATE, which
                // ends the one-second cycle.
                handler.removeCallbacksAndMessages(null);
                handlerThread.getLooper().quit();
                handlerThread = null;
                handler = null;
            }
            // Set before the interrupts, so a thread woken out of wait() or take() sees the flag
            // and leaves its loop rather than waiting again.
            stopped = true;
            if (writeThread != null && writeThread.isAlive()) {
                writeThread.interrupt();
                writeThread = null;
            }

            if (readThread != null && readThread.isAlive()) {
                readThread.interrupt();
                readThread = null;
            }

            if (selectThread != null && selectThread.isAlive()) {
                selectThread.interrupt();
                selectThread = null;
            }

            // Closing the selector also ends a select() that is still blocked.
            closeQuietly(channel, selector);

            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_ROTATE) {
            PacketPayload old;
            synchronized (pendingPackets) {
                // sequence still holds the previous probe's id here. For example, with sequence =
                // 3 and id 3 still pending, probe 3 is failed and probe 4 is created.
                old = pendingPackets.get(sequence);
                if (old != null)
                    pendingPackets.remove(sequence);
            }
            if (old != null) {
                old.setFailure(true);
                // A null buffer together with the failure flag is how callers learn that the probe
                // timed out.
                old.onReceive(null);
            }
            ++sequence;
            final PacketPayload payload = new PacketPayload(sequence);
            payload.setAccFlag(ackEnabled);
            payload.setSendStart(Clock.getInstance().now());
            try {
                synchronized (pendingPackets) {
                    pendingPackets.put(sequence, payload);
                }
                // If the queue is full, the probe stays in pendingPackets and is failed at the
                // next rotation.
                sendQueue.add(payload);
            } catch (IllegalStateException|ClassCastException|NullPointerException|IllegalArgumentException e){
            }
            Handler target = msg.getTarget();
            // Rescheduling on the message's own handler keeps the cycle running until stop()
            // removes pending messages.
            Message message = target.obtainMessage(UdpTransport.MSG_ROTATE);
            target.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(1));
        }
        return false;
    }


    /**
     * Returns false if the socket never opened or the queue is full; otherwise the payload is
     * queued and registered under its own send id.
     */
    public boolean send(final PacketPayload payload) {
        if (selector == null || channel == null)
            return false;
        // The write thread later records the exact write time separately through setSendExact.
        payload.setSendStart(Clock.getInstance().now());
        try {
            // Registered before queueing, as in handleMessage, so the reader can match the reply.
            synchronized (pendingPackets) {
                pendingPackets.put(payload.getSendId(), payload);
            }
            return sendQueue.add(payload);
        } catch (IllegalStateException|ClassCastException|NullPointerException|IllegalArgumentException e){
            return false;
        }
    }

    /**
     * Waits up to one second for a writable key, then writes on the key's channel from the calling
     * thread instead of going through sendQueue.
     */
    private void writePacket(final PacketPayload payload) {
        if (payload == null)
            return;
        synchronized (writeLock) {
            try {
                if (writeKey == null || !writeKey.isWritable())
                    writeLock.wait(TimeUnit.SECONDS.toMillis(1));
            } catch (InterruptedException e) {
                Logger2.debug(TAG, "write udp exception " + e.toString());
                payload.setFailure(true);
                payload.onReceive(null);
                Logger2.debug(TAG, "write udp finished " + payload.toString());
                return;
            }
        }
        // Checked again because the wait can end on timeout without any notify.
        if (writeKey == null || !writeKey.isWritable()) {
            payload.setFailure(true);
            payload.onReceive(null);
            return;
        }
        final DatagramChannel channel = (DatagramChannel) writeKey.channel();
        try {
            payload.setSendStart(Clock.getInstance().now());
            payload.setSendExact(Clock.getInstance().now());
            channel.write(ByteBuffer.wrap(payload.encode()));
            pendingPackets.put(payload.getSendId(), payload);
            Logger2.debug(TAG, " write " + payload.getSendId());
        }
        catch (ClosedByInterruptException e) {
            Logger2.debug(TAG, e.toString());
        }
        catch (AsynchronousCloseException e) {
            Logger2.debug(TAG, e.toString());
        }
        catch (ClosedChannelException e) {
            Logger2.debug(TAG, e.toString());
        }
        catch (SecurityException e) {
            Logger2.debug(TAG, e.toString());
        }
        catch (IOException e) {
            Logger2.debug(TAG, " write udp exception  " + e.toString());
            payload.setFailure(true);
            payload.onReceive(null);
            Logger2.debug(TAG, " write udp exception  " + payload.toString());
        }
    }

    private void startSelectThread() {
        Logger2.debug(TAG, " register listener...");

        if (selector == null || channel == null) return;
        selectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // If the connect fails, this thread ends, the keys are never set, and the read and
                // write threads stay waiting.
                if (connect() == null) return;
                while (!stopped) {
                    try {
                        // select() blocks until a registered operation is ready; selected keys are
                        // not removed from the set, so the same key can be reported again.
                        if (selector.select() > 0) {
                            Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                            while (it.hasNext()) {
                                SelectionKey selectionKey = it.next();
                                if (selectionKey.isReadable()) {
                                    // The key is published before notify, so the woken reader
                                    // finds it set.
                                    readKey = selectionKey;
                                    synchronized (readLock) {
                                        Logger2.debug(TAG, "read notify");
                                        readLock.notify();
                                    }
                                }

                                if (selectionKey.isWritable()) {
                                    writeKey = selectionKey;
                                    synchronized (writeLock) {
                                        Logger2.debug(TAG, "write notify");
                                        writeLock.notify();
                                    }
                                }

                                // Once both keys are known, the rest of the selected set is
                                // skipped.
                                if (readKey != null && writeKey != null)
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        Logger2.debug(TAG, "selection  exceptin " + e.toString());
                        writeKey = null;
                        readKey = null;
                        continue;
                    } catch (CancelledKeyException e) {
                        Logger2.debug(TAG, "selection  exceptin " + e.toString());
                        writeKey = null;
                        readKey = null;
                        continue;
                    } catch (ClosedSelectorException e) {
                        Logger2.debug(TAG, "selection  exceptin " + e.toString());
                        writeKey = null;
                        readKey = null;
                        continue;
                    }
                    // Stop listening once both the read and the write key have been captured.
                    if (readKey != null && writeKey != null)
                        break;
                }
                Logger2.debug(TAG, "listenning thread exit");
            }
        });
        selectThread.start();
    }

    private void startWriteThread() {
        // Unlike the select thread, a write thread that is still alive is reused.
        if (writeThread != null && writeThread.isAlive())
            return;
        if (selector == null || channel == null)
            return;
        writeThread = new Thread(new Runnable() {
            public void run() {
                // The lock is held for the whole loop and released only inside wait(), so
                // writePacket's wait on the same lock can run only while this thread is waiting.
                synchronized (writeLock) {
                    while (!stopped) {
                        try {
                            // After the select thread exits, writeKey no longer changes, so once
                            // it is writable this wait is skipped on every later pass.
                            if(writeKey == null || !writeKey.isWritable()) {
                                try {
                                    writeLock.wait();
                                } catch (InterruptedException e) {
                                    Logger2.debug(TAG, "read exception " + e.toString());
                                    // After an interrupt, the loop checks stopped; stop() sets it
                                    // before interrupting, so the thread exits.
                                    continue;
                                }
                            }
                        }
                        catch (CancelledKeyException e){
                            Logger2.debug(TAG, "" + e.toString());
                            // A cancelled key stops all three workers through the shared flag.
                            stopped = true;
                            continue;
                        }

                        try {
                            // take() blocks until a payload is queued; an interrupt from stop()
                            // lands in the InterruptedException catch below.
                            PacketPayload payload = sendQueue.take();
                            try {
                                final DatagramChannel channel = (DatagramChannel) writeKey.channel();
                                payload.setSendExact(Clock.getInstance().now());
                                channel.write(ByteBuffer.wrap(payload.encode()));
                            }
                            catch (IOException e) {
                                // A failed write resets the connection under channelLock so the
                                // reader is not in the middle of channel.read, then fails the
                                // payload.
                                synchronized (channelLock) {
                                    try {
                                        channel.disconnect();
                                        connect();
                                    } catch (IOException t) {
                                    }
                                }
                                Logger2.debug(TAG, " write udp exception  " + e.toString());
                                payload.setFailure(true);
                                payload.onReceive(null);
                                Logger2.debug(TAG, " write udp exception  " + payload.getSendId());
                            }
                        } catch (InterruptedException|NotYetConnectedException e) {
                        }
                    }
                    Logger2.debug(TAG, "write thread exit");
                }
            }
        });
        writeThread.start();
    }

    private void startReadThread()  {
        // A read thread that is still alive is reused, as with the write thread.
        if (readThread != null && readThread.isAlive())
            return;
        if (selector == null || channel == null)
            return;
        readThread = new Thread(new Runnable() {
            public void run() {
                while (!stopped) {
                    try {
                        synchronized (readLock) {
                            // wait() releases readLock until the select thread's notify; the read
                            // itself runs outside this lock.
                            if(readKey == null || !readKey.isReadable())
                                readLock.wait();
                        }
                    }
                    catch (CancelledKeyException e){
                        Logger2.debug(TAG, "" + e.toString());
                        stopped = true;
                        continue;
                    }
                    catch (InterruptedException e) {
                        Logger2.debug(TAG, "read exception " + e.toString());
                        continue;
                    }

                    try {
                        if (readKey != null && readKey.isValid() && readKey.isReadable()) {
                            final DatagramChannel channel = (DatagramChannel) readKey.channel();
                            // Reads only on a connected channel; a connected DatagramChannel
                            // receives datagrams only from its connected address.
                            if (channel.isConnected()) {
                                // A datagram larger than 64 bytes is truncated, because
                                // DatagramChannel.read discards the bytes that do not fit.
                                ByteBuffer output = ByteBuffer.allocate(64);
                                try {
                                    long receiveTime;
                                    int readBytes = 0;
                                    synchronized (channelLock) {
                                        readBytes = channel.read(output);
                                        // The receive time is taken inside the lock right after
                                        // the read, so a reconnect cannot delay it.
                                        receiveTime = Clock.getInstance().now();
                                    }
                                    // A non-blocking read returns 0 when no datagram is waiting,
                                    // and the loop simply comes back.
                                    if (readBytes > 0) {
                                        output.flip();
                                        // The first four bytes, read big-endian (ByteBuffer's
                                        // default), are the send id that the sender encoded.
                                        int sendId = output.getInt();
                                        PacketPayload payload = null;
                                        synchronized (pendingPackets) {
                                            payload = pendingPackets.get(sendId);
                                            if (payload != null)
                                                pendingPackets.remove(sendId);
                                        }
                                        // Rewinding gives onReceive the whole datagram, id
                                        // included, with the limit still at the end of the read
                                        // data.
                                        output.rewind();
                                        if (payload != null) {
                                            payload.setEnd(receiveTime);
                                            payload.onReceive(output);
                                        } else {
                                            // This happens, for example, when a reply comes after
                                            // the next rotation has already failed and removed
                                            // that probe.
                                            Logger2.debug(TAG, "send id " + sendId + " not found");
                                        }
                                    }
                                }
                                catch (ClosedByInterruptException e) {
                                    Logger2.debug(TAG, e.toString());
                                }
                                catch (AsynchronousCloseException e) {
                                    Logger2.debug(TAG, e.toString());
                                }
                                catch (ClosedChannelException e) {
                                    Logger2.debug(TAG, e.toString());
                                }
                                catch (SecurityException e) {
                                    Logger2.debug(TAG, e.toString());
                                }
                                catch (IOException e) {
                                    Logger2.debug(TAG, "read exception " + e.toString());
                                }
                                catch (CancelledKeyException e) {
                                    stopped = true;
                                    Logger2.debug(TAG, "read exception " + e.toString());
                                }
                            }
                        }
                    }
                    catch (CancelledKeyException e){
                        Logger2.debug(TAG, "key canceld " + e.toString());
                        stopped = true;
                        continue;
                    }
                }
                Logger2.debug(TAG, "read thread exit");
            }
        });
        readThread.start();
    }

    /**
     * Returns the channel itself when it is already connected or the connect succeeds, and null
     * after logging any failure.
     */
    private DatagramChannel connect() {
        if (channel.isConnected()) return channel;
        // The InetSocketAddress constructor resolves host names, so this can block on a DNS lookup
        // on the select thread.
        InetSocketAddress address = new InetSocketAddress(host, port);
        try {
            return channel.connect(address);
        }
        catch (ClosedByInterruptException e) {
            Logger2.debug(TAG, e.toString());
        }
        catch (AsynchronousCloseException e) {
            Logger2.debug(TAG, e.toString());
        }
        catch (ClosedChannelException e) {
            Logger2.debug(TAG, e.toString());
        }
        catch (SecurityException e) {
            Logger2.debug(TAG, e.toString());
        }
        catch (IOException e) {
            Logger2.debug(TAG, e.toString());
        }
        return null;
    }

    public UdpStateListener getListener() {
        return listener;
    }

    /**
     * start() and stop() call the listener, so set it before start() to receive onStart.
     */
    public void setListener(UdpStateListener listener) {
        this.listener = listener;
    }

    public boolean getAckEnabled() {
        return ackEnabled;
    }

    /**
     * Affects only rotation probes created after the call.
     */
    public void setAckEnabled(boolean ackEnabled) {
        this.ackEnabled = ackEnabled;
    }
}
