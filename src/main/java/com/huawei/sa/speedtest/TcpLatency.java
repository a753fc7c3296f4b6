package com.huawei.sa.speedtest;

import com.huawei.sa.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Measures the TCP connect latency to a server using a non-blocking selector
 * that runs on a separate connector thread.
 *
 */
public final class TcpLatency {

    private TcpLatency() { };

    /**
     * Initializes the selector and registers a listener to it and waits for the
     * selector to respond. Preconditions: A maximum connect time is assumed and
     * no reconnect is performed.
     * 
     * @param server
     *            String domain name/ip address
     * @param port
     *            int port
     * @param tag
     *            String sent to the server once connected
     * @return latency in milliseconds
     */
    public static String measureLatency(final String server, final int port,
            final String tag) {
        try {
            final Connector connector = new Connector();
            connector.start();

            final PingProbe ping = new PingProbe(server, port, tag);
            connector.startConnect(ping);

            Thread.sleep(500); // no more than 0.5 seconds.
            connector.shutdown();
            connector.join();

            return ping.formatLatency();
        } catch (final IOException e) {
            LogUtils.printException(e);
        } catch (final InterruptedException e) {
            LogUtils.printException(e);
        }
        return "1000";
    }

    /**
     * It creates the selector and asynchronously sends requests without
     * blocking.
     */
    private static class Connector extends Thread {

        private final LinkedList<PingProbe> pendingRequests;
        private List<PingProbe> activeRequests;
        private volatile boolean finished;
        private Selector selector;

        Connector()
                throws IOException {
            pendingRequests = new LinkedList<>();
            activeRequests = new LinkedList<>();
            finished = false;
            selector = Selector.open();

            setName("Connector");
        }

        /**
         * Initiates the connection process to the server. In case of certain
         * connectivity errors and instead of propagating an exception, the
         * method marks the ping probe that corresponds to requesting channel
         * with an error.
         * 
         * @param ping
         *            the PingProbe to process
         */
        void startConnect(final PingProbe ping) {
            activeRequests.add(ping);
            SocketChannel channel = null;

            try {
                channel = SocketChannel.open();
                channel.configureBlocking(false);
                boolean connected = false;
                connected = channel.connect(ping.address);
                ping.channel = channel;
                ping.startTime = System.currentTimeMillis();
                if (connected) {
                    ping.endTime = ping.startTime;
                    channel.close();
                } else {
                    synchronized (pendingRequests) {
                        pendingRequests.add(ping);
                    }
                    selector.wakeup();
                }
            } catch (final IOException e) {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (final IOException e1) {
                        LogUtils.printException(e1);
                    }
                }
                ping.error = e;
                LogUtils.printException(e);
            }
        }

        /**
         * Gets all pending requests and initializes their channels to connect.
         */
        void registerPendingChannels()
                throws IOException {
            PingProbe ping = null;

            try {
                synchronized (pendingRequests) {
                    while (pendingRequests.size() > 0) {
                        ping = pendingRequests.removeFirst();
                        if (ping != null) {
                            ping.channel.register(selector, SelectionKey.OP_CONNECT,
                                    ping);
                        }
                    }
                }
            } catch (final IOException e) {
                ping.channel.close();
                ping.error = e;
                LogUtils.printException(e);
            }
        }

        /**
         * Handles the selected keys for this selector; e.g., calculates the end
         * time of a write operation thus finalizing the ping probe. On an error
         * it closes the channel, records the error on the probe and stops
         * handling the remaining keys.
         */
        void handleSelectedKeys()
                throws IOException {
            SelectionKey key = null;
            PingProbe ping = null;
            SocketChannel channel = null;

            final Iterator<SelectionKey> it = selector.selectedKeys()
                    .iterator();

            try {
                while (it.hasNext()) {
                    key = it.next();
                    it.remove();
                    ping = (PingProbe) key.attachment();
                    channel = (SocketChannel) key.channel();

                    if (channel.finishConnect()) {
                        final ByteBuffer buf = ByteBuffer.allocate(1024);
                        buf.clear();
                        buf.put(ping.tag.getBytes());
                        buf.flip();

                        key.cancel();
                        while (buf.hasRemaining()) {
                            channel.write(buf);
                        }

                        ping.endTime = System.currentTimeMillis();
                        channel.close();
                    }
                }
            } catch (final IOException e) {
                channel.close();
                ping.error = e;
                LogUtils.printException(e);
            }
        }

        /**
         * It stops the thread and wakes up the selector.
         */
        void shutdown() {
            finished = true;
            selector.wakeup();
        }

        @Override
        public void run() {
            try {
                do {
                    final int keysAdded = selector.select(); // Selects a set
                                                             // of keys whose
                                                             // corresponding
                                                             // channels are
                                                             // ready for I/O
                                                             // operations
                    if (keysAdded > 0) {
                        handleSelectedKeys();
                    }
                    registerPendingChannels();
                } while (!finished);
                selector.close();
            } catch (final IOException e) {
                LogUtils.printException(e);
            }
        }

        /**
         * Getter.
         * 
         * @return List<String> of the probe latencies
         */
        List<String> getResults() {
            final List<String> result = new ArrayList<String>(20);
            if (!activeRequests.isEmpty()) {
                for (final PingProbe ping : activeRequests) {
                    result.add(ping.formatLatency());
                }
            }
            return result;
        }
    }

}
