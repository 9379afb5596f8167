/*
 * Carries device frames both ways. send posts a frame to the instance's address and port, and the
 * daemon thread from initUdp hands each received datagram to read, which checks length and CRC and
 * then stores FE90 replies in list and FE98 replies in rateEntity. Replies reach the rest of the
 * program only through those two statics, so a caller sees a reply only after the receiver thread
 * has parsed it. initUdp needs the socket that the constructor opens.
 */
package utils;

import Entity.DeviceEntity;
import Entity.RateEntity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UDP link to the devices. All clients share one socket on a free local port with broadcast on,
 * so the one receiver thread reads the replies to every dialog's frames.
 *
 * Frames: command 2 bytes, 0007, 0000, payload length 2 bytes, payload, CRC (CRC16Utils.getCRC3).
 */
public class UDPClient {

    /**
     * True until initUdp has started the receiver.
     */
    public static boolean flag = true;

    /**
     * Devices from FE90 replies.
     */
    public static List<DeviceEntity> list = new CopyOnWriteArrayList<>();

    /**
     * Serial port settings from the last FE98 reply.
     */
    public static volatile RateEntity rateEntity;

    private static DatagramSocket socket;

    private final InetAddress address;
    private final int port;

    /**
     * @param ip   where frames go, ConfigUtils.UDP_IP
     * @param port the devices' port
     */
    public UDPClient(String ip, int port) throws SocketException {
        synchronized (UDPClient.class) {
            if (socket == null) {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            }
        }
        try {
            // The socket is already open when a bad host name throws here, so a failed constructor
            // still leaves the shared socket in place for later clients.
            this.address = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            throw new SocketException(e.getMessage());
        }
        this.port = port;
    }

    public void send(byte[] bytes) {
        try {
            socket.send(new DatagramPacket(bytes, bytes.length, address, port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the receiver thread.
     */
    public void initUdp() {
        // The flag is cleared before the thread starts; each further call starts one more receiver
        // on the same socket.
        flag = false;
        Thread receiver = new Thread(() -> {
            // One buffer serves every receive. A datagram longer than 1024 bytes is cut to 1024,
            // so its length check then fails.
            byte[] buffer = new byte[1024];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Copies only the received bytes, because the next receive overwrites the buffer.
                read(Arrays.copyOf(buffer, packet.getLength()));
            }
        }, "udp-receiver");
        receiver.setDaemon(true);
        receiver.start();
    }

    /**
     * Takes FE90 and FE98 replies; any other datagram, or one whose length or CRC is off, is
     * skipped.
     */
    private static void read(byte[] data) {
        if (data.length < 10) {
            return;
        }
        ByteBuffer frame = ByteBuffer.wrap(data);
        int command = frame.getShort(0) & 0xFFFF;
        int length = frame.getShort(6) & 0xFFFF;
        // The declared payload length must fill the datagram exactly. The CRC of header plus
        // payload, low byte first, must equal the last two bytes in their order.
        if (data.length != 8 + length + 2
                || !CRC16Utils.getCRC3(Arrays.copyOf(data, 8 + length)).equals(String.format("%02X%02X", data[8 + length], data[9 + length]))) {
            return;
        }
        if (command == 0xFE90 && length > 20) {
            // device number, ip, netmask, gateway, port, server ip, server port
            int at = 8 + length - 20;
            DeviceEntity device = new DeviceEntity();
            device.setDeviceNo(new String(data, 8, at - 8, StandardCharsets.UTF_8));
            device.setIp(ip(data, at));
            device.setNetmask(ip(data, at + 4));
            device.setBroadcast(ip(data, at + 8));
            device.setPort(frame.getShort(at + 12) & 0xFFFF);
            device.setServerIp(ip(data, at + 14));
            device.setServerPort(frame.getShort(at + 18) & 0xFFFF);
            list.add(device);
        } else if (command == 0xFE98 && length > 16) {
            // device number, port number, baud rate, data, stop, check, flow, tcp ip, tcp port, status
            int at = 8 + length - 16;
            RateEntity rate = new RateEntity();
            rate.setDeviceNo(new String(data, 8, at - 8, StandardCharsets.UTF_8));
            rate.setNumber(data[at] & 0xFF);
            rate.setRate(frame.getInt(at + 1));
            rate.setDataType(data[at + 5] & 0xFF);
            rate.setStopType(data[at + 6] & 0xFF);
            rate.setCheckType(data[at + 7] & 0xFF);
            rate.setFlowType(data[at + 8] & 0xFF);
            rate.setIp(ip(data, at + 9));
            rate.setPort(frame.getShort(at + 13) & 0xFFFF);
            rate.setType(data[at + 15] & 0xFF);
            // Assigned only once it is fully built, so through the volatile field a reader sees a
            // complete object; only the latest reply is kept.
            rateEntity = rate;
        }
    }

    /**
     * Reads each byte as unsigned, so 0xC0 gives 192, not -64.
     */
    private static String ip(byte[] data, int at) {
        return (data[at] & 0xFF) + "." + (data[at + 1] & 0xFF) + "." + (data[at + 2] & 0xFF) + "." + (data[at + 3] & 0xFF);
    }
}
