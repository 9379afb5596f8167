/*
 * Main search window. It lists this machine's non-loopback IPv4 addresses, sends a fixed query
 * over UDP, waits half a second, then loads the devices gathered in UDPClient.list into a static
 * table model. Choosing a row and pressing modify, or double-clicking it, opens MyUpdate for that
 * row; the serial button opens MySerialPort. While either child dialog is open, both of those
 * buttons stay disabled. When the child loses focus the buttons are re-enabled and the child is
 * disposed. The static model, table and list are shared with MyUpdate, which writes edited values
 * back into the model.
 */
package my;

import Entity.DeviceEntity;

import com.qiniu.util.Hex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import utils.ConfigUtils;
import utils.FontConfig;
import utils.I18nUtil;
import utils.UDPClient;

public class SearchSwing extends JDialog {

    /**
     * Per-window client created on the first search; MyUpdate keeps its own static client instead.
     */
    public UDPClient udpClient;

    // 头按钮区域
    public JPanel headButton = new JPanel();
    // 服务器ip
    JLabel serviceIp = new JLabel("IP：");
    // 服务器ip选择
    public JComboBox serviceIpList = new JComboBox ();
    // 搜索设备按钮
    JButton selectDevice = new JButton(I18nUtil.getMessage("searchDevice"));
    // 更改设备按钮
    JButton updateDevice = new JButton(I18nUtil.getMessage("modifyDevice"));
    // 串口信息
    JButton serialPort = new JButton(I18nUtil.getMessage("serialInformation"));
    // 表格面板
    public JPanel tableJPanel = new JPanel();

    // 剩余数据区域
    public static JTable jTable;

    // 表格数据模型
    public static DefaultTableModel tableModel = new DefaultTableModel();

    // 表头
    public static Object[] columnTitle;

    /**
     * After a search this refers to the same list object as UDPClient.list rather than a copy.
     */
    public static List<DeviceEntity> list = new ArrayList<>();


    /**
     * initText runs after initSize has created the table, so the column titles it sets on the
     * model appear in that table.
     */
    public SearchSwing(int languageType) {
        // 初始化view面板
        initView();
        // 初始化面板与button等
        initSize();
        // 初始化数据
        initData();
        // 监听
        actionListener();
        initText();
    }

    /**
     * setDataVector replaces every row, so this leaves the seven translated column headers with no
     * data rows.
     */
    public void initText() {
        selectDevice.setText(I18nUtil.getMessage("searchDevice"));
        updateDevice.setText(I18nUtil.getMessage("modifyDevice"));
        // 表头
        columnTitle = new Object[]{I18nUtil.getMessage("SN"),
                "IP",I18nUtil.getMessage("subnetMask"),I18nUtil.getMessage("gateway"),
                I18nUtil.getMessage("port"),I18nUtil.getMessage("serverIP"),I18nUtil.getMessage("serverPort")};
        // 内容数据,默认空白数据
        String[][] jTableData = new String[0][7];
        tableModel.setDataVector(jTableData, columnTitle);
    }

    /**
     * 初始化view面板
     */
    private void initView() {
        setResizable(false);
        setVisible(true);
        Point p= GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        // Offset by half the window's size from the screen centre.
        this.setBounds(p.x - (ConfigUtils.SearchWIDTH / 2), p.y - (ConfigUtils.SearchHEIGHT / 2), ConfigUtils.SearchWIDTH, ConfigUtils.SearchHEIGHT);
        // A null layout places the panels and components only through their setBounds values.
        setLayout(null);
        setTitle("UDP");
    }

    /**
     * 初始化面板与button等
     */
    private void initSize() {

        headButton.setBounds(5, 2, 965, 30);
        headButton.setLayout(null);
        add(headButton);
        // 服务器Ip
        serviceIp.setForeground(Color.black);
        serviceIp.setFont(FontConfig.SEARCH_SWING_FONT_2);
        serviceIp.setBounds(10, 4, 100, 22);
        headButton.add(serviceIp);
        // 服务器Ip下拉框
        serviceIpList.setForeground(Color.black);
        serviceIpList.setFont(FontConfig.SEARCH_SWING_FONT_2);
        serviceIpList.setBounds(50, 4, 130, 22);
        headButton.add(serviceIpList);

        // 搜索设备
        selectDevice.setForeground(Color.black);
        selectDevice.setFont(FontConfig.SEARCH_SWING_FONT_2);
        selectDevice.setBounds(210, 4, 120, 22);
        headButton.add(selectDevice);

        // 修改数据
        updateDevice.setForeground(Color.black);
        updateDevice.setFont(FontConfig.SEARCH_SWING_FONT_2);
        updateDevice.setBounds(350, 4, 120, 22);
        headButton.add(updateDevice);

        // 串口信息
        serialPort.setForeground(Color.black);
        serialPort.setFont(FontConfig.SEARCH_SWING_FONT_2);
        serialPort.setBounds(490, 4, 120, 22);
        headButton.add(serialPort);

        tableJPanel.setBounds(5, 35, 965, 580);
        tableJPanel.setLayout(null);
        add(tableJPanel);

        // 创建表格
        jTable = new JTable(tableModel) {
            // Every cell is read-only, so values change only through a search or through MyUpdate
            // writing to the model.
            @Override
            public boolean isCellEditable(int row, int column) {//表格不允许被编辑
                return false;
            }
        };
        // With single selection, getSelectedRow gives the one row the other actions act on.
        jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable.setRowHeight(25);

        // 滚动条面板
        JScrollPane scrollPane = new JScrollPane(jTable);
        scrollPane.setBounds(1,1,963,573);
        // A Swing component can have only one parent, so the later add into tableJPanel moves this
        // scroll pane out of the content pane.
        getContentPane().add(scrollPane);
        // 设置滚动面板视口大小（超过该大小的行数据，会出现滚动条）
        scrollPane.setViewportView(jTable);
        //允许调整表格宽
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        //表头及滚动条添加到tableJPanel进行组合显示
        tableJPanel.add(jTable.getTableHeader(),BorderLayout.NORTH);
        // tableJPanel has a null layout, so the BorderLayout constraint has no effect and the
        // scroll pane's own bounds place it.
        tableJPanel.add(scrollPane,BorderLayout.CENTER);
    }


    /**
     * 初始化数据
     */
    public void initData() {
        // Null means listing the interfaces failed; the combo box is then left empty.
        List<String> ipList = getPcIpList();
        if (ipList == null) {
            return;
        }
        for (String ip : ipList) {
            serviceIpList.addItem(ip);
        }
    }

    /**
     * 监听
     */
    private void actionListener() {

        // 查询设备
        selectDevice.addActionListener((e)->{
            // 获取服务器Ip
            String ip = getInput();
            // After the first search, list and UDPClient.list are the same object, so clearing
            // here also empties the client's collected results before the new query.
            list.clear();
            // 建立UDP服务
            if (udpClient == null) {
                try {
                    // If the client cannot be created, an error is shown and the search stops
                    // before any query is sent.
                    udpClient = new UDPClient(ConfigUtils.UDP_IP,MyFrame.portEntity.getUdpPort());
                } catch (SocketException socketException) {
                    // 有可能会找不到本机ip
                    JOptionPane.showMessageDialog(null, I18nUtil.getMessage("error.5"));
                    socketException.printStackTrace();
                    return;
                }
            }

            if (UDPClient.flag) {
                udpClient.initUdp();
            }

            // 发射查询指令
            sendUdpMessage(ConfigUtils.SEND_UDP_SELECT);

            try {
                // Results are read after a fixed 500 ms wait. This runs on the event thread, so
                // the window does not repaint during the wait.
                Thread.sleep(500);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }

            // 获取数据
            list = UDPClient.list;
            // 表格录入数据
            addData();
        });

        updateDevice.addActionListener((e)->{
            updateDeviceInfo();
        });

        serialPort.addActionListener((e)->{
            // getSelectedRow returns -1 when no row is selected; both row actions refuse to open a
            // dialog in that case.
            if (jTable.getSelectedRow() <= -1) {
                JOptionPane.showMessageDialog(null, I18nUtil.getMessage("rowData"));
                return;
            }
            // 表格数据回显
            Vector<Object> vector = (Vector) tableModel.getDataVector().elementAt(jTable.getSelectedRow());
            DeviceEntity entity = makeEntity(vector);
            // 将波特率清空，串口窗口也会更新农默认选择的波特率
            UDPClient.rateEntity = null;
            // 按钮此时禁用
            setButtonType(false);
            // The serial dialog gets an entity rebuilt from the selected row's current cells.
            MySerialPort mySerialPort = new MySerialPort(entity);
            mySerialPort.addWindowFocusListener(new WindowFocusListener() {
                @Override
                public void windowGainedFocus(WindowEvent e) {

                }

                @Override
                public void windowLostFocus(WindowEvent e) {
                    // Clicking anywhere outside the child dialog closes it and re-enables the
                    // buttons.
                    setButtonType(true);
                    mySerialPort.dispose();
                }
            });
        });

        jTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click does the same as the modify button.
                if( e.getClickCount() > 1 ){//双击表格
                    updateDeviceInfo();
                }
            }
        });
    }

    /**
     * 更新数据
     */
    public void updateDeviceInfo() {
        // No row sorter is set, so the selected view index equals the model row that MyUpdate
        // later overwrites.
        int num = jTable.getSelectedRow();
        if (num <= -1) {
            JOptionPane.showMessageDialog(null, I18nUtil.getMessage("rowData"));
            return;
        }
        // 表格数据回显
        Vector<Object> vector = (Vector) tableModel.getDataVector().elementAt(jTable.getSelectedRow());
        DeviceEntity entity = makeEntity(vector);
        // 按钮此时禁用
        setButtonType(false);
        MyUpdate myUpdate = new MyUpdate(entity, num);
        myUpdate.addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowGainedFocus(WindowEvent e) {

            }

            @Override
            public void windowLostFocus(WindowEvent e) {
                // Focus loss is the only path shown that re-enables the buttons after MyUpdate
                // opens.
                setButtonType(true);
                myUpdate.dispose();
            }
        });
    }

    /**
     * 按钮的焦点触发状态
     * @param flag
     */
    public void setButtonType(boolean flag) {
        // Only the modify and serial buttons change; the search button stays enabled.
        if (flag) {
            updateDevice.setEnabled(true);
            serialPort.setEnabled(true);
        } else {
            updateDevice.setEnabled(false);
            serialPort.setEnabled(false);
        }
    }

    /**
     * 通过表中的数据生成DeviceEntity对象
     * @param vector
     * @return
     */
    public static DeviceEntity makeEntity(Vector<Object> vector) {
        // Reads cells by column: 0 serial number, 1 IP, 2 mask, 3 gateway, 4 port, 5 server IP, 6
        // server port.
        DeviceEntity entity = new DeviceEntity();

        entity.setDeviceNo(vector.get(0).toString());
        entity.setIp(vector.get(1).toString());
        entity.setNetmask(vector.get(2).toString());
        entity.setBroadcast(vector.get(3).toString());
        // Appending "" lets this parse both String cells written by addData and Integer cells
        // written by MyUpdate. A null cell becomes "null" and makes Integer.valueOf throw.
        entity.setPort(Integer.valueOf(vector.get(4) + ""));
        entity.setServerIp(vector.get(5).toString());
        entity.setServerPort(Integer.valueOf(vector.get(6) + ""));
        return entity;
    }


    /**
     * 表格上添加数据
     */
    public static void addData() {
        // 清空表格
        tableModel.setRowCount(0);
        // One array is reused for every row; DefaultTableModel.addRow copies it into a new row
        // vector, so earlier rows are not overwritten.
        String[] s = new String[7];
        for (int i = 0 ; i < list.size(); i++) {
            s[0] = list.get(i).getDeviceNo();
            s[1] = list.get(i).getIp();
            s[2] = list.get(i).getNetmask();
            s[3] = list.get(i).getBroadcast();
            s[4] = list.get(i).getPort().toString();
            s[5] = list.get(i).getServerIp();
            s[6] = list.get(i).getServerPort().toString();
            // 表格添加行
            tableModel.addRow(s);
        }
        // 表格加载数据模型
        jTable.setModel(tableModel);
    }

    /**
     * 将十六进制字符串解码后通过udp发送
     * @param data
     */
    private void sendUdpMessage(String data) {
        // If decoding fails, bytes stays empty and an empty datagram is still sent.
        byte[] bytes = new byte[0];
        try {
            bytes = Hex.decodeHex(data.toCharArray());
        } catch (Hex.HexDecodeException e) {
            e.printStackTrace();
        }
        udpClient.send(bytes);
    }


    /**
     * 获取输入服务器ip
     * @return
     */
    private String getInput() {
        // With an empty combo box this is null, and "".equals(null) is false, so null is returned
        // without a message.
        String ip = (String) serviceIpList.getSelectedItem();
        if ("".equals(ip)) {
            JOptionPane.showMessageDialog(null,I18nUtil.getMessage("ipNotNUll"));
            return null;
        }
        return ip;
    }


    /**
     * 获取ip列表
     * @return
     */
    public static List<String> getPcIpList() {
        try{
            List<String> pcIps = new ArrayList<>();
            Enumeration<?> netInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress inetAddress = null;

            while(netInterfaces.hasMoreElements()){
                //循环获取网络接口
                NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();
                Enumeration<?> e2 = ni.getInetAddresses();

                while (e2.hasMoreElements()){
                    //循环获取IP
                    inetAddress = (InetAddress) e2.nextElement();
                    // 只保留非回环的IPv4地址
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")){

                        pcIps.add(inetAddress.getHostAddress());

                    }
                }

            }
            return pcIps;
        }catch(Exception e){
            // Any failure returns null, not an empty list, so callers must check for null.
            return null;
        }

    }

}
