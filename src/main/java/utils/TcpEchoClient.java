/*
 * Probes a local TCP service on the given port. It connects to ConfigUtils.serviceAddress, sends
 * ConfigUtils.diagnosisData, and returns true only if the 12 reply bytes equal
 * ConfigUtils.clientData; any failure, timeout or mismatch gives false.
 */
package utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpEchoClient {



    public static boolean start(int tcpPort)
    {
        Socket socket = new Socket();
        OutputStream out = null;
        InputStream in = null;
        boolean ret = false;
        try
        {
            // The connect attempt gives up after 5 seconds.
            socket.connect(new InetSocketAddress(ConfigUtils.serviceAddress, tcpPort), 5000);
            socket.setTcpNoDelay(true);
            socket.setReuseAddress(true);
            // Linger on with a zero timeout makes close reset the connection at once instead of
            // waiting for a graceful shutdown.
            socket.setSoLinger(true,0);
            socket.setSendBufferSize(12);
            socket.setReceiveBufferSize(12);
            socket.setKeepAlive(false);

            out = socket.getOutputStream();
            out.write(ConfigUtils.diagnosisData.getBytes("UTF-8"));
            out.flush();

            // Reads wait up to 30 seconds for the reply and then throw SocketTimeoutException,
            // which the catch turns into false.
            socket.setSoTimeout(30000);
            in = socket.getInputStream();
            // clientData is 12 characters, so all 12 bytes are read, over as many segments as the
            // reply takes.
            byte[] bytes = new byte[12];
            // If the peer closes before 12 bytes arrive, readFully throws EOFException and ret
            // stays false.
            new DataInputStream(in).readFully(bytes);
            // The bytes are decoded with the platform charset before the comparison.
            String str = new String(bytes);
            if(ConfigUtils.clientData.equals(str)){
                ret = true;
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            // Closing the output stream also closes the socket, so the second close has nothing
            // left to do.
            try
            {
                if (null != out)
                {
                    out.close();
                }
                if (null != socket)
                {
                    socket.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        return ret;
    }

}
