package utils;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

import my.MyFrame;

/**
 * 配置文件
 *
 */
public class ConfigUtils {

    /**
     * 主面板宽度
     */
    public static final int MainWIDTH = 780;
    /**
     * 主面板高度
     */
    public static final int MainHEIGHT = 550;

    /**
     * logo图标，左上脚
     */
    public static final Image logoIcon = Toolkit.getDefaultToolkit().getImage(MyFrame.class.getResource("/images/logo.png"));

    /**
     * 命令解码
     */
    public static final String GBK = "GBK";

    /**
     * 头部标题图片
     */
    public static final ImageIcon titleIcon = new ImageIcon(MyFrame.class.getResource("/images/2.png"));

    /**
     * 启动，停止图标
     */
    public static final ImageIcon startIcon = new ImageIcon(MyFrame.class.getResource("/images/3.png")),
            stopIcon = new ImageIcon(MyFrame.class.getResource("/images/4.png"));

    /**
     * 网关图标
     */
    public static final ImageIcon j1aIcon = new ImageIcon(MyFrame.class.getResource("/images/j1a.png")),
            j1bIcon = new ImageIcon(MyFrame.class.getResource("/images/j1b.png")),
            j2aIcon = new ImageIcon(MyFrame.class.getResource("/images/j2a.png")),
            j2bIcon = new ImageIcon(MyFrame.class.getResource("/images/j2b.png")),
            j3aIcon = new ImageIcon(MyFrame.class.getResource("/images/j3a.png")),
            j3bIcon = new ImageIcon(MyFrame.class.getResource("/images/j3b.png")),
            j4aIcon = new ImageIcon(MyFrame.class.getResource("/images/j4a.png")),
            j4bIcon = new ImageIcon(MyFrame.class.getResource("/images/j4b.png"));

    /**
     * 加载动画
     */
    public static final ImageIcon loading1 = new ImageIcon(MyFrame.class.getResource("/images/loading1.png")),
            loading2 = new ImageIcon(MyFrame.class.getResource("/images/loading2.png")),
            loading3 = new ImageIcon(MyFrame.class.getResource("/images/loading3.png"));

    /**
     * 设备端，脚本发送查找设备com口
     */
    public static final String SELECT_SERIAL_PORT = "FE9800070000", UPDATE_SERIAL_PORT = "FE9900070000";

    /**
     * 查找面板宽度
     */
    public static final int SearchWIDTH = 980;
    /**
     * 查找面板高度
     */
    public static final int SearchHEIGHT = 650;

    /**
     * 设备广播，获取网关使用；广播地址可由系统属性 udp.ip 指定
     */
    public static final String UDP_IP = System.getProperty("udp.ip", "255.255.255.255"), SEND_UDP_SELECT = "fe90000700000002aa55d1a8";

    /**
     * TCP探测时期望收到的响应数据
     */
    public static final String clientData = "4A4C5F544350";
    /**
     * 本机ip
     */
    public static final String serviceAddress = "127.0.0.1";
    /**
     * TCP探测时发送的数据
     */
    public static final String diagnosisData = "JL_TCP";
    /**
     * Udp响应端口
     */
    public static final int updClientPort = 49338;

    /**
     * 端口字符串前缀
     */
    public static final String portStr = "port";
    /**
     * 服务名称
     */
    public static final String JlService = "CNBWorkV5", mysqlService = "CNBDBWork", redisService = "CNBDBCache";
    /**
     * 服务进程名称
     */
    public static final String JlServiceExe = "CNBWorkV5.exe", mysqlServiceExe = "mysqld.exe", mysqlDStr = "mysqld", redisServiceExe = "redis-server.exe";
    /**
     * 设备端口
     */
    public static final int HK_IPC_UPD_PORT = 37020, DH_IPC_UPD_PORT = 37810, YS_IPC_UPD_PORT = 3705;

    /**
     * myService yml 路径
     */
    public static final String ymlUrl = "myService\\config\\application.yml";
    /**
     * web pwd 修改数据库Sql
     */
    public static final String initWebPassword = "UPDATE sys_user SET password='e11e4d5dc74f0e7b65903c073719a489a41fbb84e51d5339bd64987d858e381a' where user_id = 1";
    /**
     * mysql my.ini 路径
     */
    public static final String myIniUrl = "mysql\\my.ini";

    /**
     * redis 配置文件路径
     */
    public static final String redisWindowsConfUrl = "redis\\redis.windows.conf";

    /**
     * 本地化地址（端口号自行拼接）及yml配置键
     */
    public static final String mainHttpUrl = "http://localhost:",ymlServerPortKey = "server.port",ymlNettyPortKey="jldyx.nettyPort",ymlUDPPortKey="jldyx.selectDevPort",ymlMySQLKey="spring.datasource.druid.first.url",ymlRedisPortKey="spring.redis.port";

}
