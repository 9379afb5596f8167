/*
 * Dialog that shows one device's network details and lets the user read and change the settings of
 * one of its 16 serial ports over UDP. The constructor builds the window, places every component
 * by absolute bounds, fills the choice lists and then queries the port that is selected first.
 * Queries and updates are built as hex text: a command code, a byte length, the payload and then a
 * CRC. This text is turned into bytes and sent through one UDPClient shared by all dialogs. After
 * a short sleep, the result is taken from the static UDPClient.rateEntity and copied into the
 * form. Combo-box indices serve as protocol codes in both directions, so the order of each list
 * matters.
 */
package my;

import Entity.DeviceEntity;
import Entity.RateEntity;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.net.SocketException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import utils.ByteUtil;
import utils.CRC16Utils;
import utils.ConfigUtils;
import utils.ConvertCode;
import utils.FontConfig;
import utils.I18nUtil;
import utils.TextBorderUtils;
import utils.UDPClient;

class MySerialPort extends JDialog {
    JPanel serialPortDeviceJPanel = new JPanel();
    JLabel deviceNoJLabel = new JLabel(I18nUtil.getMessage("SN") + "：");
    JLabel deviceNoText = new JLabel();
    JLabel deviceIpJLabel = new JLabel("IP：");
    JLabel deviceIpText = new JLabel();
    JLabel netmaskJLabel = new JLabel(I18nUtil.getMessage("subnetMask") + "：");
    JLabel netmaskText = new JLabel();
    JLabel broadcastJLabel = new JLabel(I18nUtil.getMessage("gateway") + "：");
    JLabel broadcastText = new JLabel();
    JLabel portJLabel = new JLabel(I18nUtil.getMessage("port") + "：");
    JLabel portText = new JLabel();
    JLabel serverIpJLabel = new JLabel(I18nUtil.getMessage("serverIP") + "：");
    JLabel serverIpText = new JLabel();
    JLabel serverPortJLabel = new JLabel(I18nUtil.getMessage("serverPort") + "：");
    JLabel serverPortText = new JLabel();
    JLabel serialPortNumber = new JLabel(I18nUtil.getMessage("serialNO") + "：");
    /**
     * Holds the port numbers 1 to 16. Changing the selection queries that port at once.
     */
    JComboBox serialPortNumberList = new JComboBox();
    JLabel serverPortStatus = new JLabel(I18nUtil.getMessage("status") + "：");
    JLabel serverPortStatusText = new JLabel();
    JPanel serialPortJPanel = new JPanel();
    JLabel rate = new JLabel(I18nUtil.getMessage("baudRate") + "：");
    JComboBox<Integer> rateBox = new JComboBox<>();
    JLabel dataType = new JLabel(I18nUtil.getMessage("dataBit") + "：");
    JComboBox dataTypeBox = new JComboBox();
    JLabel stopType = new JLabel(I18nUtil.getMessage("stopBit") + "：");
    JComboBox stopTypeBox = new JComboBox();
    JLabel checkType = new JLabel(I18nUtil.getMessage("checkBit") + "：");
    JComboBox checkTypeBox = new JComboBox();
    JLabel flowType = new JLabel(I18nUtil.getMessage("flowControlBit") + "：");
    JComboBox flowTypeBox = new JComboBox();
    JLabel tcpIp = new JLabel(I18nUtil.getMessage("serverIP") + "：");
    JTextField tcpIpTxt = new JTextField();
    JLabel tcpPort = new JLabel(I18nUtil.getMessage("serverPort") + "：");
    JTextField tcpPortTxt = new JTextField();
    JLabel type = new JLabel(I18nUtil.getMessage("control") + "：");
    JComboBox typeBox = new JComboBox();
    JButton updateSerialPort = new JButton(I18nUtil.getMessage("modify"));
    JButton selectSerialPort = new JButton(I18nUtil.getMessage("search"));

    /**
     * Shared by every dialog of this class. It is created by the first initData that succeeds and
     * reused after that.
     */
    static UDPClient udpClient;
    /**
     * The device being edited. Its number starts every packet, and its fields fill the top panel.
     */
    DeviceEntity deviceEntity;
    static RateEntity rateEntity;

    /**
     * The order matters. The components must exist before initData fills them, and listeners come
     * last. Otherwise, adding the first item to each list would fire a selection event and send
     * queries before the client exists.
     */
    public MySerialPort(DeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
        this.initViewSerialPort();
        this.initSizeSerialPort();
        this.initData();
        actionListenerSerialPort();
    }

    /**
     * Uses no layout manager, so every child needs explicit bounds. The 715x535 window is centred
     * on the screen's centre point; 357 and 270 are about half its width and height.
     */
    public void initViewSerialPort() {
        this.setResizable(false);
        this.setVisible(true);//显示组件
        Point p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        this.setBounds(p.x - 357, p.y - 270, 715, 535);
        this.setLayout(null);
        this.setIconImage(ConfigUtils.logoIcon);
        this.setTitle(I18nUtil.getMessage("serialInformation"));
    }

    /**
     * The top panel (y 2 to 167) shows read-only details from deviceEntity, plus the port selector
     * and the status. The lower panel (y 170 to 500) holds the editable settings and the two
     * buttons.
     */
    private void initSizeSerialPort() {
        // One border instance is shared by the two text fields.
        TextBorderUtils borderUtils = new TextBorderUtils(new Color(232, 188, 188), 1, true);
        serialPortDeviceJPanel.setBounds(5, 2, 700, 165);
        serialPortDeviceJPanel.setLayout(null);
        this.add(serialPortDeviceJPanel);

        deviceNoJLabel.setForeground(Color.black);
        deviceNoJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        deviceNoJLabel.setBounds(30, 20, 90, 30);
        serialPortDeviceJPanel.add(deviceNoJLabel);
        deviceNoText.setForeground(Color.black);
        deviceNoText.setFont(FontConfig.SEARCH_SWING_FONT);
        deviceNoText.setBounds(120, 20, 150, 30);
        deviceNoText.setText(deviceEntity.getDeviceNo());
        serialPortDeviceJPanel.add(deviceNoText);

        deviceIpJLabel.setForeground(Color.black);
        deviceIpJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        deviceIpJLabel.setBounds(250, 20, 90, 30);
        serialPortDeviceJPanel.add(deviceIpJLabel);
        deviceIpText.setForeground(Color.black);
        deviceIpText.setFont(FontConfig.SEARCH_SWING_FONT);
        deviceIpText.setBounds(340, 20, 150, 30);
        deviceIpText.setText(deviceEntity.getIp());
        serialPortDeviceJPanel.add(deviceIpText);

        netmaskJLabel.setForeground(Color.black);
        netmaskJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        netmaskJLabel.setBounds(470, 20, 90, 30);
        serialPortDeviceJPanel.add(netmaskJLabel);
        netmaskText.setForeground(Color.black);
        netmaskText.setFont(FontConfig.SEARCH_SWING_FONT);
        netmaskText.setBounds(560, 20, 150, 30);
        netmaskText.setText(deviceEntity.getNetmask());
        serialPortDeviceJPanel.add(netmaskText);

        serverIpJLabel.setForeground(Color.black);
        serverIpJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        serverIpJLabel.setBounds(30, 70, 90, 30);
        serialPortDeviceJPanel.add(serverIpJLabel);
        serverIpText.setForeground(Color.black);
        serverIpText.setFont(FontConfig.SEARCH_SWING_FONT);
        serverIpText.setBounds(120, 70, 150, 30);
        serverIpText.setText(deviceEntity.getServerIp());
        serialPortDeviceJPanel.add(serverIpText);

        portJLabel.setForeground(Color.black);
        portJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        portJLabel.setBounds(250, 70, 90, 30);
        serialPortDeviceJPanel.add(portJLabel);
        portText.setForeground(Color.black);
        portText.setFont(FontConfig.SEARCH_SWING_FONT);
        portText.setBounds(340, 70, 150, 30);
        // getPort and getServerPort are turned into text with toString, so a device without these
        // values makes the dialog throw a NullPointerException here.
        portText.setText(deviceEntity.getPort().toString());
        serialPortDeviceJPanel.add(portText);

        broadcastJLabel.setForeground(Color.black);
        broadcastJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        broadcastJLabel.setBounds(470, 70, 90, 30);
        serialPortDeviceJPanel.add(broadcastJLabel);
        broadcastText.setForeground(Color.black);
        broadcastText.setFont(FontConfig.SEARCH_SWING_FONT);
        broadcastText.setBounds(560, 70, 150, 30);
        broadcastText.setText(deviceEntity.getBroadcast());
        serialPortDeviceJPanel.add(broadcastText);

        serverPortJLabel.setForeground(Color.black);
        serverPortJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        serverPortJLabel.setBounds(30, 120, 90, 30);
        serialPortDeviceJPanel.add(serverPortJLabel);
        serverPortText.setForeground(Color.black);
        serverPortText.setFont(FontConfig.SEARCH_SWING_FONT);
        serverPortText.setBounds(120, 120, 150, 30);
        serverPortText.setText(deviceEntity.getServerPort().toString());
        serialPortDeviceJPanel.add(serverPortText);

        serialPortNumber.setForeground(Color.black);
        serialPortNumber.setFont(FontConfig.SEARCH_SWING_FONT);
        serialPortNumber.setBounds(250, 120, 90, 30);
        serialPortDeviceJPanel.add(serialPortNumber);
        serialPortNumberList.setForeground(Color.black);
        serialPortNumberList.setFont(FontConfig.SEARCH_SWING_FONT);
        serialPortNumberList.setBounds(340, 120, 90, 25);
        serialPortDeviceJPanel.add(serialPortNumberList);

        serverPortStatus.setForeground(Color.black);
        serverPortStatus.setFont(FontConfig.SEARCH_SWING_FONT);
        serverPortStatus.setBounds(470, 115, 80, 30);
        serialPortDeviceJPanel.add(serverPortStatus);
        serverPortStatusText.setForeground(Color.black);
        serverPortStatusText.setFont(FontConfig.SEARCH_SWING_FONT);
        serverPortStatusText.setBounds(560, 115, 90, 30);
        serialPortDeviceJPanel.add(serverPortStatusText);

        serialPortJPanel.setBounds(5, 170, 700, 330);
        serialPortJPanel.setLayout(null);
        this.add(serialPortJPanel);

        rate.setForeground(Color.black);
        rate.setFont(FontConfig.SEARCH_SWING_FONT);
        rate.setBounds(30, 20, 90, 30);
        serialPortJPanel.add(rate);
        rateBox.setForeground(Color.black);
        rateBox.setFont(FontConfig.SEARCH_SWING_FONT);
        rateBox.setBounds(100, 20, 200, 30);
        serialPortJPanel.add(rateBox);

        flowType.setForeground(Color.black);
        flowType.setFont(FontConfig.SEARCH_SWING_FONT);
        flowType.setBounds(380, 20, 90, 30);
        serialPortJPanel.add(flowType);
        flowTypeBox.setForeground(Color.black);
        flowTypeBox.setFont(FontConfig.SEARCH_SWING_FONT);
        flowTypeBox.setBounds(450, 20, 200, 30);
        serialPortJPanel.add(flowTypeBox);

        checkType.setForeground(Color.black);
        checkType.setFont(FontConfig.SEARCH_SWING_FONT);
        checkType.setBounds(30, 80, 90, 30);
        serialPortJPanel.add(checkType);
        checkTypeBox.setForeground(Color.black);
        checkTypeBox.setFont(FontConfig.SEARCH_SWING_FONT);
        checkTypeBox.setBounds(100, 80, 200, 30);
        serialPortJPanel.add(checkTypeBox);

        tcpIp.setForeground(Color.black);
        tcpIp.setFont(FontConfig.SEARCH_SWING_FONT);
        tcpIp.setBounds(380, 80, 90, 30);
        serialPortJPanel.add(tcpIp);
        tcpIpTxt.setForeground(Color.black);
        tcpIpTxt.setFont(FontConfig.SEARCH_SWING_FONT);
        tcpIpTxt.setBounds(450, 80, 200, 30);
        tcpIpTxt.setBorder(borderUtils);
        serialPortJPanel.add(tcpIpTxt);

        dataType.setForeground(Color.black);
        dataType.setFont(FontConfig.SEARCH_SWING_FONT);
        dataType.setBounds(30, 140, 90, 30);
        serialPortJPanel.add(dataType);
        dataTypeBox.setForeground(Color.black);
        dataTypeBox.setFont(FontConfig.SEARCH_SWING_FONT);
        dataTypeBox.setBounds(100, 140, 200, 30);
        serialPortJPanel.add(dataTypeBox);

        tcpPort.setForeground(Color.black);
        tcpPort.setFont(FontConfig.SEARCH_SWING_FONT);
        tcpPort.setBounds(380, 140, 90, 30);
        serialPortJPanel.add(tcpPort);
        tcpPortTxt.setForeground(Color.black);
        tcpPortTxt.setFont(FontConfig.SEARCH_SWING_FONT);
        tcpPortTxt.setBounds(450, 140, 200, 30);
        tcpPortTxt.setBorder(borderUtils);
        serialPortJPanel.add(tcpPortTxt);

        stopType.setForeground(Color.black);
        stopType.setFont(FontConfig.SEARCH_SWING_FONT);
        stopType.setBounds(30, 200, 90, 30);
        serialPortJPanel.add(stopType);
        stopTypeBox.setForeground(Color.black);
        stopTypeBox.setFont(FontConfig.SEARCH_SWING_FONT);
        stopTypeBox.setBounds(100, 200, 200, 30);
        serialPortJPanel.add(stopTypeBox);

        type.setForeground(Color.black);
        type.setFont(FontConfig.SEARCH_SWING_FONT);
        type.setBounds(380, 200, 90, 30);
        serialPortJPanel.add(type);
        typeBox.setForeground(Color.black);
        typeBox.setFont(FontConfig.SEARCH_SWING_FONT);
        typeBox.setBounds(450, 200, 200, 30);
        serialPortJPanel.add(typeBox);

        selectSerialPort.setForeground(Color.black);
        selectSerialPort.setFont(FontConfig.SEARCH_SWING_FONT);
        selectSerialPort.setBounds(200, 280, 90, 30);
        selectSerialPort.setBackground(Color.gray);
        serialPortJPanel.add(selectSerialPort);
        updateSerialPort.setForeground(Color.black);
        updateSerialPort.setFont(FontConfig.SEARCH_SWING_FONT);
        updateSerialPort.setBounds(400, 280, 90, 30);
        updateSerialPort.setBackground(Color.gray);
        serialPortJPanel.add(updateSerialPort);
    }

    /**
     * Each list's entry order is part of the protocol. For data bits, stop bits, parity, flow
     * control and control, the index of the selection is sent, not its value. The rate is the only
     * setting sent by value.
     */
    public void initData() {
        // The first item added, 1, becomes the selection, so the query at the end of this method
        // asks for port 1.
        for (int i = 1; i < 17; i++) {
            serialPortNumberList.addItem(i);
        }
        rateBox.addItem(2400);
        rateBox.addItem(4800);
        rateBox.addItem(9600);
        rateBox.addItem(14400);
        rateBox.addItem(19200);
        rateBox.addItem(38400);
        rateBox.addItem(56000);
        rateBox.addItem(56700);
        rateBox.addItem(115200);
        rateBox.addItem(128000);
        rateBox.addItem(230400);
        rateBox.addItem(256000);
        rateBox.addItem(460800);
        rateBox.addItem(921600);

        flowTypeBox.addItem("NO");
        flowTypeBox.addItem("RTS");
        flowTypeBox.addItem("CTS");
        flowTypeBox.addItem("RTS_CTS");

        checkTypeBox.addItem("NONE");
        checkTypeBox.addItem("ODD");
        checkTypeBox.addItem("EVEN");

        // Index 0 stands for 8 data bits and index 1 for 9.
        dataTypeBox.addItem(8);
        dataTypeBox.addItem(9);

        // The stop bits are listed as 1, 0.5, 1.5, 2, so index 1 means 0.5, not 1.5. The mixed
        // Integer and Double items only matter for display, since the index is what gets sent.
        stopTypeBox.addItem(1);
        stopTypeBox.addItem(0.5);
        stopTypeBox.addItem(1.5);
        stopTypeBox.addItem(2);

        // Index 0 is "on" and index 1 is "off" when the form is sent.
        typeBox.addItem(I18nUtil.getMessage("on"));
        typeBox.addItem(I18nUtil.getMessage("off"));
        // The client is created once per process. If the socket cannot be opened, an error is
        // shown and this dialog stays without a client, so its queries and updates return without
        // sending. The next dialog tries again, because the field is still null.
        if (udpClient == null) {
            try {
                udpClient = new UDPClient(ConfigUtils.UDP_IP, MyFrame.portEntity.getUdpPort());
            } catch (SocketException e) {
                JOptionPane.showMessageDialog(null, I18nUtil.getMessage("error.5"));
                e.printStackTrace();
                return;
            }
        }
        // initUdp is called each time a dialog opens while the static UDPClient.flag is true, not
        // only when the client is first made.
        if (UDPClient.flag) {
            udpClient.initUdp();
        }
        // Loads the settings of the default port into the form as soon as the dialog opens.
        selectNumSerialPort(Integer.valueOf(serialPortNumberList.getSelectedItem().toString()));
    }

    /**
     * Choosing a port and pressing the search button both re-query the selected port. The modify
     * button sends the whole form. All three run on the Swing event thread.
     */
    private void actionListenerSerialPort() {
        serialPortNumberList.addActionListener(e -> {
            selectNumSerialPort(Integer.valueOf(serialPortNumberList.getSelectedItem().toString()));
        });
        selectSerialPort.addActionListener(e -> {
            selectNumSerialPort(Integer.valueOf(serialPortNumberList.getSelectedItem().toString()));
        });
        updateSerialPort.addActionListener(e -> {
            sendUpdateData();
        });
    }

    /**
     * Returns null after showing a message if the server IP is blank or the port text is not an
     * integer. Otherwise it returns a RateEntity built from the form. Here the IP is only checked
     * for blankness; its dotted form is checked in sendUpdateData. The port is not range-checked.
     */
    public RateEntity getWindowRateEntity() {
        String tcpIp = tcpIpTxt.getText();
        if (tcpIp == null || tcpIp.trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, I18nUtil.getMessage("insert.tcp"));
            return null;
        }
        Integer tcpPort = null;
        try {
            // Integer.valueOf does not trim, so " 502" fails just as empty text or a value beyond
            // int range does.
            tcpPort = Integer.valueOf(tcpPortTxt.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, I18nUtil.getMessage("port.reset.error.2"));
            return null;
        }
        RateEntity entity = new RateEntity();
        entity.setDeviceNo(deviceEntity.getDeviceNo());
        entity.setPort(tcpPort);
        entity.setIp(tcpIp);
        entity.setNumber(Integer.valueOf(serialPortNumberList.getSelectedItem().toString()));
        entity.setRate(Integer.valueOf(rateBox.getSelectedItem().toString()));
        // These store indices, not item values: choosing 9 data bits stores 1, and choosing 0.5
        // stop bits stores 1.
        entity.setDataType(dataTypeBox.getSelectedIndex());
        entity.setStopType(stopTypeBox.getSelectedIndex());
        entity.setFlowType(flowTypeBox.getSelectedIndex());
        entity.setCheckType(checkTypeBox.getSelectedIndex());
        entity.setType(typeBox.getSelectedIndex());
        return entity;
    }

    /**
     * The payload is built in this order: device number as hex text, port number, rate, data-bit,
     * stop-bit, parity and flow codes, one value per IP part, TCP port and control code. After
     * sending, the method re-reads the same port so the form shows what the device holds.
     */
    public void sendUpdateData() {
        RateEntity rateEntity = getWindowRateEntity();
        // Nothing is sent when the form is invalid or there is no UDP client.
        if (rateEntity==null || udpClient==null){
            return;
        }
        StringBuilder dataStr = new StringBuilder();
        dataStr.append(ByteUtil.str2HexString(rateEntity.getDeviceNo()));
        dataStr.append(ByteUtil.decimal2fitHex(Long.valueOf(rateEntity.getNumber())));
        dataStr.append(ConvertCode.intToHexString(rateEntity.getRate(), 4));
        dataStr.append(ConvertCode.intToHexString(rateEntity.getDataType(), 1));
        dataStr.append(ConvertCode.intToHexString(rateEntity.getStopType(), 1));
        dataStr.append(ConvertCode.intToHexString(rateEntity.getCheckType(), 1));
        dataStr.append(ConvertCode.intToHexString(rateEntity.getFlowType(), 1));
        //先转换地址
        StringBuilder ipStr = new StringBuilder();
        // The IP must be dotted decimal. A non-numeric part asks for the server IP again.
        String[] ips = rateEntity.getIp().split("\\.");
        // Each part is converted and appended in order. If any part fails, the whole send is
        // dropped before anything goes out.
        try {
            for (String s : ips) {
                ipStr.append(ByteUtil.decimal2fitHex(Long.parseLong(s)));
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, I18nUtil.getMessage("insert.tcp"));
            return;
        }
        dataStr.append(ipStr);
        dataStr.append(ConvertCode.intToHexString(rateEntity.getPort(), 2));
        dataStr.append(ConvertCode.intToHexString(rateEntity.getType(), 1));
        // Two hex characters make one byte, so a 40-character payload gives a length of 20.
        int len = dataStr.length() / 2;
        // The header is the update command code followed by the length, written with width 4.
        String data = ConfigUtils.UPDATE_SERIAL_PORT + ByteUtil.decimal2fitHex(len, 4) + dataStr;
        // The CRC covers the header and the payload and is appended after them.
        String crc = CRC16Utils.getCRC3(ByteUtil.hexStr2bytes(data));
        byte[] bytes = ByteUtil.hexStr2bytes(data + crc);
        udpClient.send(bytes);
        try {
            // This blocks the event thread for 150 ms, so the dialog freezes briefly before the
            // re-query.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        selectNumSerialPort(rateEntity.getNumber());
    }

    /**
     * Sends a query for serial port num. After 50 ms it copies whatever UDPClient.rateEntity then
     * holds into the form. The method does not clear that static field before sending, and it does
     * not check that the value belongs to num or to this device.
     */
    public void selectNumSerialPort(int num) {
        if (udpClient == null) {
            return;
        }
        // The payload is the device number as hex text, followed by the port number at width 4.
        String sn = ByteUtil.str2HexString(deviceEntity.getDeviceNo());
        String nums = ByteUtil.decimal2fitHex(num, 4);
        // Byte length of the payload: half the number of hex characters.
        int len = (sn + nums).length() / 2;
        String data = ConfigUtils.SELECT_SERIAL_PORT + ByteUtil.decimal2fitHex(len, 4) + sn + nums;
        String crc = CRC16Utils.getCRC3(ByteUtil.hexStr2bytes(data));
        data += crc;
        byte[] bytes = ByteUtil.hexStr2bytes(data);
        udpClient.send(bytes);
        try {
            // This 50 ms pause on the calling thread is all the time allowed before the shared
            // result is read.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // With no value available, the form is left unchanged.
        if (UDPClient.rateEntity==null){
            return;
        }
        makeSerialPortEntity(UDPClient.rateEntity);
    }

    /**
     * Reverse of getWindowRateEntity: the stored codes are used as list indices. A code outside a
     * list's range, such as dataType 2 when only two entries exist, makes setSelectedIndex throw
     * IllegalArgumentException.
     */
    public void makeSerialPortEntity(RateEntity rateEntity) {
        // The rate is matched by value. On this non-editable box, a rate that is not listed, such
        // as 57600, leaves the previous selection in place.
        rateBox.setSelectedItem(rateEntity.getRate());
        dataTypeBox.setSelectedIndex(rateEntity.getDataType());
        flowTypeBox.setSelectedIndex(rateEntity.getFlowType());
        stopTypeBox.setSelectedIndex(rateEntity.getStopType());
        checkTypeBox.setSelectedIndex(rateEntity.getCheckType());
        // The port must not be null here, or toString throws.
        tcpPortTxt.setText(rateEntity.getPort().toString());
        tcpIpTxt.setText(rateEntity.getIp());
        // Status codes: 0 means not open, 1 means open and connected, and any other value means
        // open but not connected. This field is read as a status code and is not used as a typeBox
        // index.
        int type=rateEntity.getType();
        if (type==0){
            serverPortStatusText.setText(I18nUtil.getMessage("not.open"));
        }else if (type==1){
            serverPortStatusText.setText(I18nUtil.getMessage("open.connect"));
        }else {
            serverPortStatusText.setText(I18nUtil.getMessage("open.not.connect"));
        }
    }
}
