/*
 * Drives the search dialog and the dialogs it opens against a device process on a free loopback
 * port. Each test starts that process, points MyFrame.portEntity's UDP port at it and clears the
 * dialogs' static clients. It then clicks buttons on the event thread and reads the search table,
 * the opened windows and their fields.
 */
package my;

import static my.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Entity.PortEntity;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import utils.ByteUtil;
import utils.CRC16Utils;
import utils.ConfigUtils;
import utils.ConvertCode;
import utils.I18nUtil;

/**
 * Device search, modifying a device and the serial-port dialog, against the device
 * stand-in on a free loopback port (udp.ip is 127.0.0.1 in every run).
 */
class DevicesTest {

    private Process device;
    private SearchSwing search;

    @BeforeEach
    void setUp() throws Exception {
        // A fresh port for each test keeps one test's device replies away from the next.
        int port = freeUdpPort();
        device = startStub("DeviceStub", port);
        // The third value is the UDP port, set to the device process's port.
        MyFrame.portEntity = new PortEntity(8080, 9020, port, 3306, 6379);
        MyUpdate.udpClient = null;
        // Both static clients are cleared so nothing from an earlier test carries over.
        MySerialPort.udpClient = null;
        onEdt(() -> search = new SearchSwing(1));
    }

    @AfterEach
    void tearDown() throws Exception {
        device.destroy();
        onEdt(() -> search.dispose());
    }

    @Test
    void searchListsTheDevice() throws Exception {
        assertEquals("127.0.0.1", ConfigUtils.UDP_IP);
        onEdt(search.selectDevice::doClick);
        assertEquals(1, SearchSwing.tableModel.getRowCount());
        // The columns follow DeviceEntity's order: device number, ip, netmask, gateway, port,
        // server ip, server port.
        assertEquals(Arrays.asList("SN2026000001", "192.168.1.100", "255.255.255.0", "192.168.1.1", "8080", "192.168.1.10", "9020"), row());
    }

    @Test
    void modifySendsSettingsAndNewSearchShowsThem() throws Exception {
        searchAndClickForFirstRow(search.updateDevice);
        MyUpdate update = window(MyUpdate.class);
        onEdt(() -> {
            assertEquals("192.168.1.100", update.deviceIpText.getText());
            update.deviceIpText.setText("10.1.2.3");
            update.portText.setText("8090");
            update.serverPortText.setText("9030");
            update.updateButton.doClick();
        });
        // A successful update closes the dialog, and the table row changes without a new search.
        assertFalse(update.isDisplayable());
        List<String> modified = Arrays.asList("SN2026000001", "10.1.2.3", "255.255.255.0", "192.168.1.1", "8090", "192.168.1.10", "9030");
        assertEquals(modified, row());

        // A pause before the new search; then one row, not two, must show the new values.
        Thread.sleep(200);
        onEdt(search.selectDevice::doClick);
        assertEquals(1, SearchSwing.tableModel.getRowCount());
        assertEquals(modified, row());
    }

    @Test
    void serialPortDialogShowsAndChangesPortSettings() throws Exception {
        assertSame(search.headButton, search.serialPort.getParent());
        searchAndClickForFirstRow(search.serialPort);
        MySerialPort dialog = window(MySerialPort.class);
        onEdt(() -> {
            assertEquals("SN2026000001", dialog.deviceNoText.getText());
            // The device's port 1 starts at 9600 baud with TCP port 10001, and its status shows
            // the "not.open" text.
            assertEquals(9600, dialog.rateBox.getSelectedItem());
            assertEquals("192.168.1.10", dialog.tcpIpTxt.getText());
            assertEquals("10001", dialog.tcpPortTxt.getText());
            assertEquals(I18nUtil.getMessage("not.open"), dialog.serverPortStatusText.getText());

            dialog.serialPortNumberList.setSelectedItem(3);
            // Choosing port 3 loads that port's own TCP port.
            assertEquals("10003", dialog.tcpPortTxt.getText());
            dialog.rateBox.setSelectedItem(115200);
            dialog.stopTypeBox.setSelectedIndex(3);
            dialog.checkTypeBox.setSelectedIndex(2);
            dialog.tcpIpTxt.setText("10.0.0.9");
            dialog.tcpPortTxt.setText("7000");
            dialog.typeBox.setSelectedIndex(0);
            dialog.updateSerialPort.doClick();

            // After the update, the dialog keeps the values it sent and the status changes to the
            // "open.not.connect" text.
            assertEquals(115200, dialog.rateBox.getSelectedItem());
            assertEquals(3, dialog.stopTypeBox.getSelectedIndex());
            assertEquals(2, dialog.checkTypeBox.getSelectedIndex());
            assertEquals("10.0.0.9", dialog.tcpIpTxt.getText());
            assertEquals("7000", dialog.tcpPortTxt.getText());
            assertEquals(I18nUtil.getMessage("open.not.connect"), dialog.serverPortStatusText.getText());

            // port 1 kept its settings
            dialog.serialPortNumberList.setSelectedItem(1);
            assertEquals("10001", dialog.tcpPortTxt.getText());
            assertEquals(9600, dialog.rateBox.getSelectedItem());

            // a dialog for another device leaves this one on its own device
            MySerialPort other = new MySerialPort(SearchSwing.makeEntity(new Vector<Object>(Arrays.asList("SN2026000002", "192.168.1.101", "255.255.255.0", "192.168.1.1", "8080", "192.168.1.10", "9020"))));
            other.dispose();
            assertEquals("SN2026000001", dialog.getWindowRateEntity().getDeviceNo());
        });
    }

    @Test
    void emptyIpAndNoSelectedRowShowTheirDialogs() throws Exception {
        onEdt(() -> {
            // An empty device address must stop the search with the "ipNotNUll" message.
            search.serviceIpList.addItem("");
            search.serviceIpList.setSelectedItem("");
        });
        clickLater(search.selectDevice);
        assertEquals(I18nUtil.getMessage("ipNotNUll"), answer(null));

        onEdt(() -> SearchSwing.jTable.clearSelection());
        clickLater(search.updateDevice);
        assertEquals(I18nUtil.getMessage("rowData"), answer(null));
        clickLater(search.serialPort);
        assertEquals(I18nUtil.getMessage("rowData"), answer(null));
        // Waits for the event thread, so no click is still pending when the test ends.
        onEdt(() -> { });
    }

    @Test
    void searchWithoutUdpClientShowsError5Only() throws Exception {
        // the classes once more, with a device address that doesn't resolve, so that UDPClient
        // can't be made
        List<URL> classPath = new ArrayList<>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(new File(path).toURI().toURL());
        }
        // InetAddress.getByName fails on this name, and the UDPClient constructor turns that into
        // a SocketException.
        System.setProperty("udp.ip", "no-such-host.invalid");
        try (URLClassLoader loader = new URLClassLoader(classPath.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent())) {
            Object[] dialog = new Object[1];
            onEdt(() -> dialog[0] = loader.loadClass("my.SearchSwing").getConstructor(int.class).newInstance(1));
            ExecutorService answering = Executors.newSingleThreadExecutor();
            // The answer runs on another thread, because the click blocks the event thread until
            // the modal dialog closes.
            Future<String> message = answering.submit(() -> answer(null));
            onEdt(TestSupport.<JButton>field(dialog[0], "selectDevice")::doClick);
            assertEquals(I18nUtil.getMessage("error.5"), message.get());
            answering.shutdown();
            onEdt(((Window) dialog[0])::dispose);
        } finally {
            // Put back in finally so that later tests see the loopback address again.
            System.setProperty("udp.ip", ConfigUtils.UDP_IP);
        }
    }

    @Test
    void frameHelpersGiveTheFrameFields() {
        // The lower-case hex parses the same way, and the CRC is appended low byte first.
        assertEquals(ConfigUtils.SEND_UDP_SELECT.toUpperCase(), "FE90000700000002AA55" + CRC16Utils.getCRC3(ByteUtil.hexStr2bytes("fe90000700000002aa55")));
        assertEquals("05", ByteUtil.decimal2fitHex(5));
        assertEquals("233C", ByteUtil.decimal2fitHex(9020));
        assertEquals("0002", ByteUtil.decimal2fitHex(2, 4));
        assertEquals("0001C200", ConvertCode.intToHexString(115200, 4));
        assertEquals("534E31", ByteUtil.str2HexString("SN1"));
    }

    /**
     * Searches, selects the first row and clicks the button.
     */
    private void searchAndClickForFirstRow(JButton button) throws Exception {
        // Row 0 must exist before it can be selected, so the search runs first, in its own task.
        onEdt(search.selectDevice::doClick);
        onEdt(() -> {
            SearchSwing.jTable.setRowSelectionInterval(0, 0);
            button.doClick();
        });
    }

    /**
     * The cells of the search table's first row as text.
     */
    private static List<String> row() {
        // getDataVector holds each row as a Vector, with cell 0 being the device number.
        Vector<?> row = (Vector<?>) SearchSwing.tableModel.getDataVector().get(0);
        List<String> texts = new ArrayList<>();
        for (Object cell : row) {
            // String.valueOf lets Integer port cells compare as text, such as 8080 as "8080".
            texts.add(String.valueOf(cell));
        }
        return texts;
    }
}
