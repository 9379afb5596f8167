/*
 * main fills serial ports 1 to 16 with defaults, binds a UDP socket on loopback and loops forever.
 * Each datagram is cut to its received length and passed to answer, and any reply goes back to its
 * sender. answer checks the length field and the CRC computed by crc, then dispatches on the
 * command and builds replies through frame. FE91 and FE99 overwrite the static network and
 * serialPorts arrays, which later searches and queries return, so changes persist for the life of
 * the process. Index 0 of serialPorts is never filled.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for a network device (there is none here), on 127.0.0.1 only. It holds one device,
 * its network settings and 16 serial ports in memory and speaks the toolbox's UDP frames:
 * command 2 bytes, 0007, 0000, payload length 2 bytes, payload, CRC-16/MODBUS low byte first.
 *   FE90 search             answers with the device number, ip, netmask, gateway, port,
 *                           server ip and server port
 *   FE91 modify network     stores those settings when the device number is its own
 *   FE98 query serial port  answers with the port's number, baud rate, data, stop, check,
 *                           flow, TCP ip, TCP port and status
 *   FE99 modify serial port stores those settings; the switch off (1) gives status 0, on (0)
 *                           gives 2 (open, not connected)
 * Frames with a wrong length or CRC, or another device number, get no answer.
 *
 * Start: java stubs/DeviceStub.java [PORT]   (default 49152, the sample yml's device-search port)
 */
public class DeviceStub {

    static final String DEVICE_NO = "SN2026000001";
    static byte[] network = bytes(192, 168, 1, 100, 255, 255, 255, 0, 192, 168, 1, 1, 0x1F, 0x90, 192, 168, 1, 10, 0x23, 0x3C);
    /** per serial port: baud rate 4, data, stop, check, flow, TCP ip 4, TCP port 2, status */
    static final byte[][] serialPorts = new byte[17][];

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 49152;
        for (int i = 1; i <= 16; i++) {
            serialPorts[i] = bytes(0, 0, 0x25, 0x80, 0, 0, 0, 0, 192, 168, 1, 10, 0x27, 0x10 + i, 0);
        }
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        System.out.println("DeviceStub " + DEVICE_NO + " listening on 127.0.0.1 udp " + port);
        byte[] buffer = new byte[1024];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            byte[] reply = answer(Arrays.copyOf(buffer, packet.getLength()));
            if (reply != null) {
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
        }
    }

    static byte[] answer(byte[] data) {
        if (data.length < 10) {
            return null;
        }
        ByteBuffer frame = ByteBuffer.wrap(data);
        int command = frame.getShort(0) & 0xFFFF;
        int length = frame.getShort(6) & 0xFFFF;
        if (data.length != 8 + length + 2 || crc(data, 8 + length) != (data[8 + length] & 0xFF | (data[9 + length] & 0xFF) << 8)) {
            return null;
        }
        byte[] payload = Arrays.copyOfRange(data, 8, 8 + length);
        switch (command) {
            case 0xFE90:
                return frame(0xFE90, DEVICE_NO.getBytes(StandardCharsets.US_ASCII), network);
            case 0xFE91:
                if (isMine(payload, 20)) {
                    network = Arrays.copyOfRange(payload, length - 20, length);
                }
                return null;
            case 0xFE98:
                int number = isMine(payload, 2) ? frame.getShort(8 + length - 2) & 0xFFFF : 0;
                if (number < 1 || number > 16) {
                    return null;
                }
                return frame(0xFE98, DEVICE_NO.getBytes(StandardCharsets.US_ASCII), new byte[]{(byte) number}, serialPorts[number]);
            case 0xFE99:
                int port = isMine(payload, 16) ? payload[length - 16] & 0xFF : 0;
                if (port >= 1 && port <= 16) {
                    byte[] settings = Arrays.copyOfRange(payload, length - 15, length);
                    settings[14] = (byte) (settings[14] == 1 ? 0 : 2);
                    serialPorts[port] = settings;
                }
                return null;
            default:
                return null;
        }
    }

    /** The payload starts with this device's number and holds tail more bytes after it. */
    static boolean isMine(byte[] payload, int tail) {
        return payload.length > tail && DEVICE_NO.equals(new String(payload, 0, payload.length - tail, StandardCharsets.US_ASCII));
    }

    static byte[] frame(int command, byte[]... parts) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            payload.write(part, 0, part.length);
        }
        ByteBuffer frame = ByteBuffer.allocate(8 + payload.size() + 2);
        frame.putShort((short) command).putShort((short) 7).putShort((short) 0).putShort((short) payload.size()).put(payload.toByteArray());
        int crc = crc(frame.array(), 8 + payload.size());
        return frame.put((byte) crc).put((byte) (crc >> 8)).array();
    }

    static int crc(byte[] bytes, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
