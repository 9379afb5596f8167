/*
 * Launches MainServiceStub on a free TCP and a free UDP port and checks that the TCP and UDP
 * probes succeed against those ports and fail against a free port nobody listens on. A repeated
 * UDP probe checks that each probe's socket is released, and the stub process is destroyed in the
 * finally block even when an assertion fails.
 */
package utils;

import static org.junit.jupiter.api.Assertions.*;

import my.TestSupport;

import org.junit.jupiter.api.Test;

/**
 * Rows 3-7 of the check tab: the TCP and UDP probes as MyFrame.startDetect calls them, against
 * the main service's stand-in.
 */
class PortProbesTest {

    @Test
    void probesAreTrueOnlyWhereTheStandInAnswers() throws Exception {
        int tcpPort = TestSupport.freeTcpPort();
        int udpPort = TestSupport.freeUdpPort();
        int silentPort = TestSupport.freeUdpPort();
        // startStub returns only once the stub reports it is listening, so the probes can run at
        // once without waiting.
        Process stub = TestSupport.startStub("MainServiceStub", tcpPort, udpPort);
        try {
            assertTrue(TcpEchoClient.start(tcpPort));
            assertTrue(UdpClientSocket.send(udpPort));
            assertFalse(UdpClientSocket.send(silentPort));
            assertFalse(TcpEchoClient.start(silentPort));
            // the probe's socket was closed: the next probe binds it again
            assertTrue(UdpClientSocket.send(udpPort));
        } finally {
            stub.destroy();
        }
    }
}
