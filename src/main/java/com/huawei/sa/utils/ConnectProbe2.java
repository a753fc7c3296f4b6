/*
 * Measures TCP connect times to one or many host/port pairs using non-blocking channels. Each
 * public method starts a private Connector thread and hands it probes through startConnect. It
 * then sleeps a fixed time, calls requestStop and join, and reads results. startConnect runs on
 * the caller's thread and queues unfinished connects under a lock. The Connector's run loop
 * registers them with its selector and records end times or errors on the probes as connections
 * complete. Connects still pending at stop are closed without an end time.
 */
package com.huawei.sa.utils;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 提供两种连通性检测方式，一种为单个检测，直接返回结果；
 * 一种为批量检测，由外部传入检测列表，最后取得检测结果。
 *
 */
public final class ConnectProbe2 {

    // 私有化构造方法，防止工具类被直接实例化
    private ConnectProbe2() {
    }

    /**
     * 非阻塞单个检测
     *
     * @param host 检测的服务器地址
     * @param port 检测服务器使用的端口
     * @return 检测结果
     */
    public static String probeHost(String host, int port) {
        Connector connector = null;
        // Kept only if an IOException or InterruptedException escapes before describe is reached;
        // otherwise the probe's own description replaces it.
        String result = "Timed out";
        try {
            connector = new Connector();
            connector.start();

            ConnectProbe cp = new ConnectProbe(host, port);
            connector.startConnect(cp);

            // Gives the connect 500 ms to finish. Then requestStop ends the loop, and join waits
            // until the selector and any still-open channel are closed, so describe reads settled
            // fields.
            Thread.sleep(500);
            connector.requestStop();
            connector.join();

            result = cp.describe();
        } catch (IOException e) {
            LogUtils.printException(e);
        } catch (InterruptedException e) {
            LogUtils.printException(e);
        }
        return result;
    }

    /**
     * 非阻塞批量检测
     *
     * @param probes 各服务器的地址和端口
     * @return 所有服务器检测的结果
     */
    public static List<String> probeAll(List<ConnectProbe> probes) {
        Connector connector = null;
        // Returned empty if anything throws, since collectResults replaces it only after a clean
        // join.
        List<String> result = new ArrayList<>(20);
        try {
            connector = new Connector();
            connector.start();
            for (ConnectProbe cp : probes) {
                connector.startConnect(cp);
                // Spaces out starts by 50 ms. With the final 500 ms, four probes wait about 4 × 50
                // + 500 = 700 ms in all, so the first gets about 700 ms and the last about 550 ms.
                Thread.sleep(50);
            }
            Thread.sleep(500);
            connector.requestStop();
            connector.join();
            result = connector.collectResults();
        } catch (IOException e) {
            LogUtils.printException(e);
        } catch (InterruptedException e) {
            LogUtils.printException(e);
        }
        return result;
    }

    /**
     * Owns the selector; run is its event loop, while startConnect, requestStop and collectResults
     * are called from the probing thread.
     */
    private static class Connector extends Thread {

        /**
         * Handed from the caller's thread to the loop thread, so every access holds its monitor.
         */
        private final LinkedList<ConnectProbe> pendingProbes = new LinkedList<>();
        private Selector selector;
        /**
         * Every started probe in start order, including ones that failed or connected at once;
         * only the caller's thread touches it, and it is read after join.
         */
        private List<ConnectProbe> results = new LinkedList<>();
        private volatile boolean stopped = false;

        Connector() throws IOException {
            this.selector = Selector.open();
            setName("Connector");
        }

        // 开始检测
        void startConnect(ConnectProbe cp) {
            results.add(cp);
            SocketChannel sc = null;
            try {
                sc = SocketChannel.open();
                sc.configureBlocking(false);
                // True means the connect completed immediately; then start and end times are equal
                // (0 ms) and the channel never reaches the selector.
                boolean conSucc = sc.connect(cp.address);
                cp.channel = sc;
                // 计算时间戳
                cp.startTime = System.currentTimeMillis();
                if (conSucc) {
                    cp.endTime = cp.startTime;
                    sc.close();
                } else {
                    // 使用同步锁保证线程安全
                    synchronized (pendingProbes) {
                        pendingProbes.add(cp);
                    }
                    // 唤醒阻塞
                    selector.wakeup();
                }
            } catch (IOException e) {
                if (sc != null) {
                    try {
                        sc.close();
                    } catch (IOException ioe) {
                        LogUtils.printException(ioe);
                    }
                }
                // Recorded on the probe so its description can show the failure; the probe stays
                // in results because it was added first.
                cp.error = e;
                LogUtils.printException(e);
            }
        }

        // 注册
        void registerPending() throws IOException {
            ConnectProbe cp = null;
            try {
                // 已加锁解决线程安全问题
                synchronized (pendingProbes) {
                    // Drains the whole queue under the lock, registering each channel for
                    // OP_CONNECT with its probe attached so processSelected can find the probe
                    // from the key.
                    while (pendingProbes.size() > 0) {
                        cp = pendingProbes.removeFirst();
                        if (cp != null) {
                            cp.channel.register(selector, SelectionKey.OP_CONNECT, cp);
                        }
                    }
                }
            } catch (IOException e) {
                // A failed register stops the draining; probes still queued stay there and are
                // registered on the next loop pass.
                cp.channel.close();
                cp.error = e;
                LogUtils.printException(e);
            }
        }

        // 处理获取的连接
        void processSelected() throws IOException {
            Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
            ConnectProbe cp = null;
            SocketChannel sc = null;
            try {
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    // Removed by hand because the selector never clears its selected set, and the
                    // key would otherwise be handled again.
                    keys.remove();
                    cp = (ConnectProbe) key.attachment();
                    sc = (SocketChannel) key.channel();
                    // False means the connect is still in progress; the key stays registered and a
                    // later select reports it again. A refused or failed connect throws here
                    // instead.
                    if (sc.finishConnect()) {
                        key.cancel();
                        // 记录结束时间
                        cp.endTime = System.currentTimeMillis();
                        sc.close();
                    }
                }
            } catch (IOException e) {
                sc.close();
                cp.error = e;
                LogUtils.printException(e);
            }
        }

        // 修改终止变量的值以终止线程
        void requestStop() {
            // The wakeup makes a blocked select return so the loop reads the volatile flag without
            // waiting for another connect.
            stopped = true;
            selector.wakeup();
        }

        @Override
        public void run() {
            try {
                // Runs at least one select. A wakeup sent before select starts makes it return at
                // once, so an early stop or new probe is not missed. Registration then happens
                // here on the loop thread, after each wakeup.
                do {
                    if (selector.select() > 0) {
                        // 完成已就绪的连接并记录结束时间
                        processSelected();
                    }
                    // 进行注册
                    registerPending();
                } while (!stopped);
                // 关闭未完成的连接
                for (SelectionKey key : selector.keys()) {
                    try {
                        // Closes channels of connects still in progress at stop, so their probes
                        // keep no end time; closing an already closed channel again has no effect.
                        key.channel().close();
                    } catch (IOException ioe) {
                        LogUtils.printException(ioe);
                    }
                }
                // 关闭监听
                selector.close();
            } catch (IOException e) {
                LogUtils.printException(e);
            }
        }

        /**
         * One description per started probe, in start order; empty when nothing was started.
         */
        List<String> collectResults() {
            List<String> ret = new ArrayList<>(20);
            if (!results.isEmpty()) {
                for (ConnectProbe cp : results) {
                    ret.add(cp.describe());
                }
            }
            return ret;
        }
    }
}
