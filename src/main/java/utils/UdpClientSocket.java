/*
 * Checks whether a UDP port of the service answers, by sending one datagram and waiting for any
 * reply at all.
 */
package utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * UDP port probe of the check tab.
 */
public class UdpClientSocket {

    /**
     * How long a probe waits for the reply.
     */
    private static final int REPLY_TIMEOUT_MILLIS = 3000;

    /**
     * Sends diagnosisData from updClientPort to serviceAddress:port. True when any reply comes
     * back in time; false on timeout or any error. The socket is closed either way, so the next
     * probe can bind updClientPort again.
     */
    public static boolean send(int port) {
        // Binding the fixed updClientPort fails while another socket holds it, and that also gives
        // false.
        try (DatagramSocket socket = new DatagramSocket(ConfigUtils.updClientPort)) {
            byte[] data = ConfigUtils.diagnosisData.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ConfigUtils.serviceAddress), port));
            // Set after the send; a reply that arrives before this waits in the socket's buffer
            // and still counts.
            socket.setSoTimeout(REPLY_TIMEOUT_MILLIS);
            byte[] reply = new byte[1024];
            socket.receive(new DatagramPacket(reply, reply.length));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
