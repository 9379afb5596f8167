/*
 * Shows a dialog prefilled with one device's network settings and, on confirmation, packs the
 * edited values into a hex frame with a CRC16 suffix and sends it over UDP. The constructor
 * positions the window, lays out six label and field pairs, copies the entity into the fields and
 * then attaches the button handler. The handler rebuilds an entity from the field text and creates
 * the UDP client once, keeping it in a static field shared by every dialog. It then sends the
 * frame and writes the new values back into row num of SearchSwing's shared table model. Sending
 * also hides and disposes the dialog.
 */
package my;

import Entity.DeviceEntity;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.net.SocketException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import utils.ByteUtil;
import utils.CRC16Utils;
import utils.ConfigUtils;
import utils.FontConfig;
import utils.I18nUtil;
import utils.TextBorderUtils;
import utils.UDPClient;

class MyUpdate extends JDialog {
    /**
     * Static, so one client serves every MyUpdate dialog. It is created on the first confirmed
     * edit and reused afterwards, and it is separate from SearchSwing's own client field.
     */
    static UDPClient udpClient;
    // 整个修改数据面板
    private JPanel updateJPanel = new JPanel();
    JLabel deviceIpJLabel = new JLabel("IP：", SwingConstants.RIGHT);
    // 设备ip
    JTextField deviceIpText = new JTextField();
    JLabel netmaskJLabel = new JLabel(I18nUtil.getMessage("subnetMask") + "：", SwingConstants.RIGHT);
    // 掩码
    JTextField netmaskText = new JTextField();
    JLabel broadcastJLabel = new JLabel(I18nUtil.getMessage("gateway") + "：", SwingConstants.RIGHT);
    // 网关
    JTextField broadcastText = new JTextField();
    JLabel portJLabel = new JLabel(I18nUtil.getMessage("port") + "：", SwingConstants.RIGHT);
    // 端口
    JTextField portText = new JTextField();
    JLabel serverIpJLabel = new JLabel(I18nUtil.getMessage("serverIP") + "：", SwingConstants.RIGHT);
    // 服务器ip
    JTextField serverIpText = new JTextField();
    JLabel serverPortJLabel = new JLabel(I18nUtil.getMessage("serverPort") + "：", SwingConstants.RIGHT);
    // 服务器端口
    JTextField serverPortText = new JTextField();
    JButton updateButton = new JButton(I18nUtil.getMessage("determine"));
    /**
     * Serial number taken from the entity when the dialog opens. No text field shows it, so it is
     * copied unchanged into the entity that is sent.
     */
    String deviceNo;

    DeviceEntity entity;
    /**
     * Table row the dialog was opened from; the handler writes the edited values back into this
     * row of SearchSwing.tableModel.
     */
    int num;



    /**
     * The handler only reads entity and num when the button is clicked, so assigning them after it
     * is registered still leaves them set in time.
     */
    public MyUpdate(DeviceEntity entity,int num ) {
        // 设备属性
        initViewJDialog();
        // 初始化面板与button等
        initSizeJDialog();
        // 初始化数据
        initDataJDialog(entity);
        // 监听
        actionListenerJDialog();
        this.entity = entity;
        this.num = num;
    }

    /**
     * 设备属性
     */
    public void initViewJDialog() {
        setResizable(false);
        setVisible(true);
        Point p= GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        // A 615 by 435 window, shifted by about half its size from the screen centre so it opens
        // roughly centred.
        this.setBounds(p.x - 307, p.y - 220, 615, 435);
        // With a null layout every component is placed only by its setBounds coordinates.
        setLayout(null);
        setIconImage(ConfigUtils.logoIcon);
        setTitle(I18nUtil.getMessage("modifyDevice"));
    }

    public void initDataJDialog(DeviceEntity entity) {
        deviceIpText.setText(entity.getIp());
        netmaskText.setText(entity.getNetmask());
        broadcastText.setText(entity.getBroadcast());
        // Port and server port must be non-null, because toString is called on them directly.
        portText.setText(entity.getPort().toString());
        serverIpText.setText(entity.getServerIp());
        serverPortText.setText(entity.getServerPort().toString());
        deviceNo = entity.getDeviceNo();
    }

    /**
     * 初始化面板与button等
     */
    private void initSizeJDialog() {

        // 设置边框样式
        TextBorderUtils labelBorder = new TextBorderUtils(new Color(255, 0, 1), 1, true);

        // Rows sit 50 px apart, from y=30 to y=280. Right-aligned labels occupy x 100 to 200 and
        // fields occupy x 200 to 420 inside this 600 by 400 panel.
        updateJPanel.setBounds(5, 2, 600, 400);
        updateJPanel.setLayout(null);
        add(updateJPanel);


        deviceIpJLabel.setForeground(Color.black);
        deviceIpJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        deviceIpJLabel.setBounds(100, 30, 100, 30);
        updateJPanel.add(deviceIpJLabel);
        deviceIpText.setFont(FontConfig.SEARCH_SWING_FONT);
        deviceIpText.setBorder(labelBorder);
        deviceIpText.setBounds(200,30,220,30);
        updateJPanel.add(deviceIpText);


        netmaskJLabel.setForeground(Color.black);
        netmaskJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        netmaskJLabel.setBounds(100, 80, 100, 30);
        updateJPanel.add(netmaskJLabel);
        netmaskText.setFont(FontConfig.SEARCH_SWING_FONT);
        netmaskText.setBorder(labelBorder);
        netmaskText.setBounds(200,80,220,30);
        updateJPanel.add(netmaskText);


        broadcastJLabel.setForeground(Color.black);
        broadcastJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        broadcastJLabel.setBounds(100, 130, 100, 30);
        updateJPanel.add(broadcastJLabel);
        broadcastText.setFont(FontConfig.SEARCH_SWING_FONT);
        broadcastText.setBorder(labelBorder);
        broadcastText.setBounds(200,130,220,30);
        updateJPanel.add(broadcastText);


        portJLabel.setForeground(Color.black);
        portJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        portJLabel.setBounds(100, 180, 100, 30);
        updateJPanel.add(portJLabel);
        portText.setFont(FontConfig.SEARCH_SWING_FONT);
        portText.setBorder(labelBorder);
        portText.setBounds(200,180,220,30);
        updateJPanel.add(portText);


        serverIpJLabel.setForeground(Color.black);
        serverIpJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        serverIpJLabel.setBounds(100, 230, 100, 30);
        updateJPanel.add(serverIpJLabel);
        serverIpText.setFont(FontConfig.SEARCH_SWING_FONT);
        serverIpText.setBorder(labelBorder);
        serverIpText.setBounds(200,230,220,30);
        updateJPanel.add(serverIpText);


        serverPortJLabel.setForeground(Color.black);
        serverPortJLabel.setFont(FontConfig.SEARCH_SWING_FONT);
        serverPortJLabel.setBounds(100, 280, 100, 30);
        updateJPanel.add(serverPortJLabel);
        serverPortText.setFont(FontConfig.SEARCH_SWING_FONT);
        serverPortText.setBorder(labelBorder);
        serverPortText.setBounds(200,280,220,30);
        updateJPanel.add(serverPortText);


        updateButton.setForeground(Color.black);
        updateButton.setFont(FontConfig.SEARCH_SWING_FONT);
        // Sits below the last row, which ends at y=310.
        updateButton.setBounds(230, 350, 100, 30);
        updateButton.setBackground(Color.gray);
        updateJPanel.add(updateButton);
    }

    /**
     * 监听
     */
    private void actionListenerJDialog() {
        updateButton.addActionListener((e)->{

            // A fresh entity is built from the field text, so the values sent are exactly what is
            // typed, not what was loaded.
            DeviceEntity entity = new DeviceEntity();
            entity.setIp(deviceIpText.getText());
            entity.setNetmask(netmaskText.getText());
            entity.setBroadcast(broadcastText.getText());
            // Empty or non-numeric text makes Integer.valueOf throw NumberFormatException here.
            // The handler then ends before anything is sent or the table changes.
            entity.setPort(Integer.valueOf(portText.getText()));
            entity.setServerIp(serverIpText.getText());
            entity.setServerPort(Integer.valueOf(serverPortText.getText()));
            entity.setDeviceNo(deviceNo);

            // 建立UDP服务
            if (MyUpdate.udpClient == null) {
                try {
                    // If the client cannot be created, an error message is shown and the handler
                    // returns without sending or touching the table.
                    MyUpdate.udpClient = new UDPClient(ConfigUtils.UDP_IP, MyFrame.portEntity.getUdpPort());
                } catch (SocketException socketException) {
                    // 有可能会找不到本机ip
                    JOptionPane.showMessageDialog(null, I18nUtil.getMessage("error.5"));
                    socketException.printStackTrace();
                    return;
                }
            }
            if (UDPClient.flag) {
                // initUdp runs before sending only while the static UDPClient.flag is true.
                udpClient.initUdp();
            }

            // This sends the frame and disposes the dialog. The table updates below still run,
            // because they use only the local entity and the static model.
            sendUpdateData(entity);
            this.entity = entity;
            // 数据刷新
            SearchSwing.tableModel.setValueAt(entity.getIp(),num,1);
            SearchSwing.tableModel.setValueAt(entity.getNetmask(),num,2);
            SearchSwing.tableModel.setValueAt(entity.getBroadcast(),num,3);
            SearchSwing.tableModel.setValueAt(entity.getPort(),num,4);
            SearchSwing.tableModel.setValueAt(entity.getServerIp(),num,5);
            SearchSwing.tableModel.setValueAt(entity.getServerPort(),num,6);

        });
    }

    /**
     * 发送更新数据
     * @param entity
     */
    public void sendUpdateData(DeviceEntity entity) {
        // 设备编号
        String sn = ByteUtil.str2HexString(entity.getDeviceNo());
        // 设备ip
        String ip = "";
        String []ips = entity.getIp().split("\\.");
        for (String s : ips) {
            ip += ByteUtil.decimal2fitHex(Long.valueOf(s));
        }
        // 掩码
        String netmask = "";
        String []netmasks = entity.getNetmask().split("\\.");
        for (String s : netmasks) {
            netmask += ByteUtil.decimal2fitHex(Long.valueOf(s));
        }
        // 广播
        String broadcast = "";
        String []broadcasts = entity.getBroadcast().split("\\.");
        for (String s : broadcasts) {
            broadcast += ByteUtil.decimal2fitHex(Long.valueOf(s));
        }

        // 客户端口
        String client_port = "";
        // A port has no dots, so split returns a single element and the whole number, for example
        // 8080, is converted as one value.
        String []client_ports = entity.getPort().toString().split("\\.");
        for (String s : client_ports) {
            client_port += ByteUtil.decimal2fitHex(Long.valueOf(s));
        }

        // 服务器ip
        String server_ip = "";
        String []server_ips = entity.getServerIp().split("\\.");
        for (String s : server_ips) {
            server_ip += ByteUtil.decimal2fitHex(Long.valueOf(s));
        }
        // 服务器端口
        String server_port = "";
        String []server_ports = entity.getServerPort().toString().split("\\.");
        for (String s : server_ports) {
            server_port += ByteUtil.decimal2fitHex(Long.valueOf(s));
        }

        // 数据的长度
        int len = (sn + ip + netmask + broadcast + client_port + server_ip + server_port).length() / 2;

        // Frame layout: a fixed hex header, then the payload length, then the fields in the same
        // order as the table columns. len is the payload's hex character count halved, which is
        // its byte count when each byte takes two hex characters.
        String data = "FE910007000000"+ByteUtil.decimal2fitHex(len)+
                sn +
                ip +
                netmask +
                broadcast +
                client_port +
                server_ip +
                server_port;

        // 生成CRC16校验
        String crc = CRC16Utils.getCRC3(ByteUtil.hexStr2bytes(data));

        // 整个udp数据内容
        data = data + crc;

        // The CRC is computed over header, length and payload, then appended before the whole hex
        // string is turned into bytes.
        byte[] bytes = ByteUtil.hexStr2bytes(data);
        // Uses the static client, so it must already exist; the button handler creates it before
        // calling this method.
        udpClient.send(bytes);
        // 关闭当前窗口
        setVisible(false);
        // The dialog is closed only after the send call returns.
        this.dispose();
    }

}
