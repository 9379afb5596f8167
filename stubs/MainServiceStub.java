/*
 * main binds every socket on the loopback address before starting one endless thread per socket,
 * so a malformed or busy port fails in main rather than inside a thread. The TCP thread serves one
 * client at a time, and later connections wait in the backlog of 50 until the current client
 * closes.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the main service's listeners (the main server is not here), on 127.0.0.1 only.
 * On the TCP port it answers each message with the upper-case hex text of the bytes it got
 * ("JL_TCP" gives "4A4C5F544350"); on each UDP port it answers each datagram the same way.
 *
 * Start: java stubs/MainServiceStub.java TCPPORT UDPPORT...
 */
public class MainServiceStub {

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/MainServiceStub.java TCPPORT UDPPORT...");
            System.exit(1);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, loopback);
        new Thread(() -> serveTcp(server)).start();
        for (String port : Arrays.copyOfRange(args, 1, args.length)) {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(loopback, Integer.parseInt(port)));
            new Thread(() -> serveUdp(socket)).start();
        }
        System.out.println("MainServiceStub listening on 127.0.0.1, tcp " + args[0] + ", udp " + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
    }

    static String hex(byte[] bytes, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) {
            hex.append(String.format("%02X", bytes[i]));
        }
        return hex.toString();
    }

    static void serveTcp(ServerSocket server) {
        while (true) {
            try (Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                OutputStream out = client.getOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(hex(buffer, read).getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away; wait for the next one
            }
        }
    }

    static void serveUdp(DatagramSocket socket) {
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] reply = hex(buffer, packet.getLength()).getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
