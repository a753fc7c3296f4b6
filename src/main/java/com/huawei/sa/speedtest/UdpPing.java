package com.huawei.sa.speedtest;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Handles a ping without using threads; it sends a ping type message to a host
 * over the UDP network.
 *
 */
public final class UdpPing {

    private static final int TIMEOUT_MS = 1000;
    public static final String ENCODING = "UTF-8";

    private UdpPing() { };

    /**
     * Creates a socket to talk with the server. It constructs a data packet to
     * send to the host, sends it and waits for the reply.
     * 
     * @param host
     *            String domain name/ip address
     * @param port
     *            int port
     * @param message
     *            String a message to send
     * @return String latency in milliseconds
     */
    public static String ping(final String host, final int port, final String message) {
        final byte[] buffer = new byte[1024];
        final long timeout = TIMEOUT_MS;
        String serviceLatency = "1000";
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket(0);
            final InetAddress address = InetAddress.getByName(host);
            final byte[] sendBytes = message.getBytes(ENCODING);
            final DatagramPacket outPacket = new DatagramPacket(sendBytes, message.length(), address, port);
            final long handshake = System.currentTimeMillis();

            final DatagramPacket inPacket = new DatagramPacket(buffer, 1024);
            socket.setSoTimeout((int) timeout);
            socket.send(outPacket);
            socket.receive(inPacket);
            final InetAddress responder = inPacket.getAddress();

            if (!responder.equals(address)) {
                return "1000";
            }

            final long requestEnds = System.currentTimeMillis();
            serviceLatency = Long.toString(requestEnds - handshake);
            final boolean timeouted = (requestEnds - handshake) < timeout;
            if (timeouted) {
                inPacket.setLength(1024);
            }
        } catch (final java.io.IOException e) {
            return serviceLatency;
        } catch (final RuntimeException e) {
            return serviceLatency;
        } catch (final Exception e) {
            return serviceLatency;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return serviceLatency;
    }

}
