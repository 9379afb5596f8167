/*
 * Builds and runs a fixed-size Swing window for checking and managing three services and the ports
 * they are configured to use. A left column of four buttons switches the right side between four
 * views: a service page with start, stop and restart buttons and CPU, memory and disk rates; a
 * port check table filled by a background thread; a separate SearchSwing window; and a settings
 * page that rewrites port values in config files and restarts the services. Static fields hold
 * state shared by all handlers: portEntity, the three service entities and the yml file. initData
 * and initPortData refresh that state each time a view is entered.
 */
package my;

import Entity.CpuInfo;
import Entity.MemoryInfo;
import Entity.PortEntity;
import Entity.SysFile;
import Entity.WindowsServiceEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import utils.BrowserUtil;
import utils.ConfigUtils;
import utils.FontConfig;
import utils.HardWareUtil;
import utils.I18nUtil;
import utils.IniUtil;
import utils.JdbcUtils;
import utils.RedisConf;
import utils.RunTimeUtil;
import utils.TcpEchoClient;
import utils.UdpClientSocket;
import utils.WindowsService;
import utils.WindowsServiceTool;
import utils.YmlUtil;

public class MyFrame extends JFrame {
    /**
     * Starts as PortEntity's no-argument default. initPortData replaces the whole object after a
     * successful read of the yml file, and sendUpdateYamConfig changes single ports on it. Labels,
     * the port check rows and the web address all read it at the moment they are built.
     */
    public static PortEntity portEntity=new PortEntity();//默认参数
    /**
     * Read once when the class loads. A null value makes initPortData and sendUpdateYamConfig stop
     * early, and the config file paths are built by appending ConfigUtils paths to this string.
     */
    public static String  envVar=  System.getenv("CNBWorkV5");//环境变量地址
    /**
     * Created lazily the first time a path is needed, from envVar plus ConfigUtils.ymlUrl, and
     * then reused. Each read or write hands it to YmlUtil.setYmlFile again before using YmlUtil.
     */
    public static File yml;
    /**
     * These three entities are replaced wholesale by initData and by the start, stop and restart
     * handlers. showMainImgButton, showDataImgButton and showRedisImgButton dereference them, so
     * initData must run before any of those is called.
     */
    public static WindowsServiceEntity mainEntity;
    public static WindowsServiceEntity dataEntity;
    public static WindowsServiceEntity redisEntity;
    //层级面板
    private final JLayeredPane layeredPane = new JLayeredPane();
    //左侧面板
    private final JLabel jl=new JLabel();
    private final JPanel jp=new JPanel();
    private final JLabel jLabelTitle=new JLabel(I18nUtil.getMessage("toolbox.title"));
    private final JButton jb1=new JButton(I18nUtil.getMessage("jb1"));
    private final JButton jb2=new JButton(I18nUtil.getMessage("jb2"));
    private final JButton jb3=new JButton(I18nUtil.getMessage("jb3"));
    private final JButton jb4=new JButton(I18nUtil.getMessage("jb4"));
    private final JPanel  jPanelLeft=new JPanel();
    //右侧面板
    private final JPanel  jPanelRight=new JPanel();
    private final JLabel rightTitle=new JLabel(I18nUtil.getMessage("rightTitle"));
    private final JLabel rightMainService=new JLabel(I18nUtil.getMessage("mainService"));
    private final JLabel rightDataService=new JLabel(I18nUtil.getMessage("dataService"));
    private final JLabel rightRedisService=new JLabel(I18nUtil.getMessage("redisService"));
    //MAIN
    private final JLabel mainStartImg=new JLabel();
    private final JButton mainStartJButton=new JButton(I18nUtil.getMessage("start"));
    private final JButton mainStopJButton=new JButton(I18nUtil.getMessage("stop"));
    private final JButton mainRestartJButton=new JButton(I18nUtil.getMessage("restart"));
    /**
     * The three line panels are positioned in frame coordinates, not inside jPanelRight. initSize
     * adds them to the layered pane one layer above the right panel so they draw across it.
     */
    private final JPanel  mainLine=new DrawLinePanel();
    //DATA
    private final JLabel dataStartImg=new JLabel();
    private final JButton dataStartJButton=new JButton(I18nUtil.getMessage("start"));
    private final JButton dataStopJButton=new JButton(I18nUtil.getMessage("stop"));
    private final JButton dataRestartJButton=new JButton(I18nUtil.getMessage("restart"));
    private final JPanel  dataLine=new DrawLinePanel();
    //REDIS
    private final JLabel redisStartImg=new JLabel();
    private final JButton redisStartJButton=new JButton(I18nUtil.getMessage("start"));
    private final JButton redisStopJButton=new JButton(I18nUtil.getMessage("stop"));
    private final JButton  redisRestartJButton=new JButton(I18nUtil.getMessage("restart"));
    private final JPanel redisLine=new DrawLinePanel();
    //WEB
    private final JButton entranceWeb=new JButton(I18nUtil.getMessage("webPlatform"));
    private final JButton resetWebPassword=new JButton(I18nUtil.getMessage("webResetPwd"));
    //底部左侧面板
    private final JPanel  drawRound =new DrawRoundPanel();
    private final JPanel lowerLeft=new JPanel();  //Cpu
    private final JLabel serviceTitle=new JLabel(I18nUtil.getMessage("serviceStatus"));
    private final JLabel cpuRate=new JLabel(I18nUtil.getMessage("cpuRate"));
    private final JLabel round=new JLabel(I18nUtil.getMessage("roundRate"));
    //底部右侧面板
    private final JPanel lowerRight=new JPanel();  //Disk
    private final JLabel diskTitle=new JLabel(I18nUtil.getMessage("roundStatus"));
    private final JLabel diskC=new JLabel(I18nUtil.getMessage("roundStatus.c"));
    private final JLabel diskD=new JLabel(I18nUtil.getMessage("roundStatus.d"));
    //cpu圈的百分比
    private final JPanel pcRateA=new JPanel();
    private final JLabel rateA=new JLabel("0.00%");
    //内存圈的百分比
    private final JPanel pcRateB=new JPanel();
    private final JLabel rateB=new JLabel("0.00%");
    //C：容量圈的百分比
    private final JPanel pcRateC=new JPanel();
    private final JLabel rateC=new JLabel("0.00%");
    //D：容量圈的百分比
    private final JPanel pcRateD=new JPanel();
    private final JLabel rateD=new JLabel("0.00%");
    //JB2
    private final JPanel jb2JPanel=new JPanel();
    private final JLabel jb2Title=new JLabel(I18nUtil.getMessage("check"));
    /**
     * Static and created in initJB2. The table model it shows is also static and is written from
     * the detection thread.
     */
    private static JTable jTable;
    /**
     * Starts with 0 rows and 2 columns. addData fills it with eight rows, and startDetect and
     * detectService overwrite column 1 by row index.
     */
    public static DefaultTableModel tableModel=new DefaultTableModel(0,2){
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // The class is taken from the value in row 0 of the requested column. JTable uses that
            // class to pick a renderer, and the Object renderer installed in initJB2 serves any
            // class that has no more specific default.
            return getValueAt(0,columnIndex).getClass();
        }
    };
    private JScrollPane scrollPane;
    //JB4
    private final JPanel jb4JPanel=new JPanel();
    private final JLabel jb4Title=new JLabel(I18nUtil.getMessage("configuration"));
    private final JLabel configHttpPortText=new JLabel(I18nUtil.getMessage("configuration.1"));
    private final JButton configHttpPortUpdate=new JButton(I18nUtil.getMessage("modify"));
    private final JLabel configTcpPortText=new JLabel(I18nUtil.getMessage("configuration.2"));
    private final JButton configTcpPortUpdate=new JButton(I18nUtil.getMessage("modify"));
    private final JLabel configMySQLPortText=new JLabel(I18nUtil.getMessage("configuration.3"));
    private final JButton configMySQLPortUpdate=new JButton(I18nUtil.getMessage("modify"));
    private final JLabel configRedisPortText=new JLabel(I18nUtil.getMessage("configuration.4"));
    private final JButton configRedisPortUpdate=new JButton(I18nUtil.getMessage("modify"));
    private final JLabel switchLanguageLabel = new JLabel(I18nUtil.getMessage("switch.language"));
    private final JButton showSwitchLanguageDialogButton = new JButton(I18nUtil.getMessage("switch.language"));

    /**
     * These strings are offered as choices in the language dialog. switchLanguage compares the
     * chosen value against the same two literals, so both places must change together.
     */
    private static final String[] LANGUAGES = { "简体中文", "English" };

    /**
     * The order is required. initData must fill the entities before initSizeRight calls the show
     * methods, and initPortData must set portEntity before initText and initJB4 put ports into
     * label text. initSize runs after every panel has its bounds, and listeners are attached last.
     */
    public MyFrame(String title){
        super(title);
        initData();           //初始化数据
        initPortData();       //初始化端口
        initText();           //设置文本
        initView();           //设置界面
        initSizeLeft();       //设置左侧
        initSizeRight();      //设置服务面板
        initLower();          // 设置底部
        initSize();           // 设置所有
        initJB2();            // 设置检测面板
        initJB4(false);       // 设置配置面板
        getSystemPcInfo();    //获取系统信息
        actionListener();     //事件监听
    }
    
    /**
     * Re-reads every visible message through I18nUtil, so switchLanguage can relabel the window
     * after it changes Locale. The four configuration labels append the current portEntity values,
     * and the language button uses the "language" key, not the one it was constructed with.
     */
    public void initText() {
        jLabelTitle.setText(I18nUtil.getMessage("toolbox.title"));
        jb1.setText(I18nUtil.getMessage("jb1"));
        jb2.setText(I18nUtil.getMessage("jb2"));
        jb3.setText(I18nUtil.getMessage("jb3"));
        jb4.setText(I18nUtil.getMessage("jb4"));
        rightTitle.setText(I18nUtil.getMessage("rightTitle"));
        rightMainService.setText(I18nUtil.getMessage("mainService"));
        rightDataService.setText(I18nUtil.getMessage("dataService"));
        rightRedisService.setText(I18nUtil.getMessage("redisService"));
        mainStartJButton.setText(I18nUtil.getMessage("start"));
        mainStopJButton.setText(I18nUtil.getMessage("stop"));
        mainRestartJButton.setText(I18nUtil.getMessage("restart"));
        dataStartJButton.setText(I18nUtil.getMessage("start"));
        dataStopJButton.setText(I18nUtil.getMessage("stop"));
        dataRestartJButton.setText(I18nUtil.getMessage("restart"));
        redisStartJButton.setText(I18nUtil.getMessage("start"));
        redisStopJButton.setText(I18nUtil.getMessage("stop"));
        redisRestartJButton.setText(I18nUtil.getMessage("restart"));
        entranceWeb.setText(I18nUtil.getMessage("webPlatform"));
        resetWebPassword.setText(I18nUtil.getMessage("webResetPwd"));
        serviceTitle.setText(I18nUtil.getMessage("serviceStatus"));
        cpuRate.setText(I18nUtil.getMessage("cpuRate"));
        round.setText(I18nUtil.getMessage("roundRate"));
        diskTitle.setText(I18nUtil.getMessage("roundStatus"));
        diskC.setText(I18nUtil.getMessage("roundStatus.c"));
        diskD.setText(I18nUtil.getMessage("roundStatus.d"));
        jb2Title.setText(I18nUtil.getMessage("check"));
        jb4Title.setText(I18nUtil.getMessage("configuration"));
        configHttpPortText.setText(I18nUtil.getMessage("configuration.1")+portEntity.getMainHttpPort());
        configHttpPortUpdate.setText(I18nUtil.getMessage("modify"));
        configTcpPortText.setText(I18nUtil.getMessage("configuration.2")+portEntity.getTcpPort());
        configTcpPortUpdate.setText(I18nUtil.getMessage("modify"));
        configMySQLPortText.setText(I18nUtil.getMessage("configuration.3")+portEntity.getMysqlPort());
        configMySQLPortUpdate.setText(I18nUtil.getMessage("modify"));
        configRedisPortText.setText(I18nUtil.getMessage("configuration.4")+portEntity.getRedisPort());
        configRedisPortUpdate.setText(I18nUtil.getMessage("modify"));
        showSwitchLanguageDialogButton.setText(I18nUtil.getMessage("language"));
        switchLanguageLabel.setText(I18nUtil.getMessage("switch.language"));
    }

    /**
     * The window is made visible here, before initSize adds the panels. Components appear as the
     * later constructor steps add them. The null layout together with fixed sizes means every
     * child is placed by its own setBounds.
     */
    private void initView(){
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setResizable(false);
        Point p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        // Offset by half the window's size, so the window is centred on the screen's centre point.
        this.setBounds(p.x-ConfigUtils.MainWIDTH/2,p.y-ConfigUtils.MainHEIGHT/2, ConfigUtils.MainWIDTH, ConfigUtils.MainHEIGHT);
        this.setLayout(null);

        this.setTitle("Diagnostic tools");
        this.setLayeredPane(layeredPane);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setVisible(true);
    }
        //左侧面板
    private void initSizeLeft(){
        // The nav buttons are stacked 75 px apart starting at y = 75, below the title. jb1 starts
        // in the selected style (white fill, blue text, j1aIcon), which matches what switchJb1
        // sets.
        jp.setBounds(0,0,200,90);
        jp.add(jl);

        jLabelTitle.setBounds(30,0,200,90);
        jLabelTitle.setFont(FontConfig.LOGO_FONT);
        jLabelTitle.setForeground(Color.white);
        jb1.setBounds(0,75,200,75);
        jb1.setFont(FontConfig.TITEL_FONT);
        jb1.setForeground(new Color(55,146,239));
        jb1.setBackground(Color.white);
        jb1.setBorder(null);
        jb1.setIcon(ConfigUtils.j1aIcon);
        jb1.setFocusPainted(false);//去除焦点边框
        jb1.setIconTextGap(20);
        jb2.setContentAreaFilled(false);
        jb2.setBorder(null);
        jb2.setBounds(0,150,200,75);
        jb2.setFont(FontConfig.TITEL_FONT);
        jb2.setForeground(Color.white);
        jb2.setIcon(ConfigUtils.j2bIcon);
        jb2.setIconTextGap(20);
        jb2.setFocusPainted(false);//去除边框

        jb3.setContentAreaFilled(false);
        jb3.setBorder(null);
        jb3.setBounds(0,225,200,75);
        jb3.setFont(FontConfig.TITEL_FONT);
        jb3.setForeground(Color.white);
        jb3.setIcon(ConfigUtils.j3bIcon);
        jb3.setIconTextGap(20);
        jb3.setFocusPainted(false);//去除焦点边框
        jb4.setContentAreaFilled(false);
        jb4.setBorder(null);
        jb4.setBounds(0,300,200,75);
        jb4.setFont(FontConfig.TITEL_FONT);
        jb4.setForeground(Color.white);
        jb4.setIcon(ConfigUtils.j4bIcon);
        jb4.setIconTextGap(20);
        jb4.setFocusPainted(false);//去除焦点边框

       // The left panel has a null layout and spans the full window height, so the nav buttons
       // keep their absolute positions.
       jPanelLeft.setLayout(null);
       jPanelLeft.setBackground(new Color(55,146,239));
       jPanelLeft.setBounds(0,0,200,ConfigUtils.MainHEIGHT);
       jPanelLeft.add(jLabelTitle);
       jPanelLeft.add(jb1);
       jPanelLeft.add(jb2);
       jPanelLeft.add(jb3);
       jPanelLeft.add(jb4);
    }
    //右侧面板
    public void initSizeRight(){
       // Lays out the service page. There are three rows, at y 60, 110 and 160, each with a name
       // label, a status icon and start, stop and restart buttons at x 305, 380 and 455, plus the
       // two web buttons at y 220.
       jPanelRight.setLayout(null);
       jPanelRight.setBackground(Color.white);
       // Shares the same frame area as jb2JPanel and jb4JPanel, which sit on higher layers and
       // hide this panel while they are visible.
       jPanelRight.setBounds(210,10,555,300);

       //服务
        rightTitle.setBounds(15,10,180,25);
        rightTitle.setFont(FontConfig.TITLE_TIP_FONT);
        rightTitle.setForeground(Color.black);
        rightTitle.setIcon(ConfigUtils.titleIcon);
        jPanelRight.add(rightTitle);
        //MAIN主服务
        rightMainService.setBounds(35,60,180,25);
        rightMainService.setFont(FontConfig.TITLE_TIP_FONT);
        rightMainService.setForeground(Color.black);
        jPanelRight.add(rightMainService);
        mainStartImg.setIcon(ConfigUtils.stopIcon);
        mainStartImg.setBounds(220,60,180,25);
        mainStartImg.setForeground(Color.black);
        jPanelRight.add(mainStartImg);
        mainStartJButton.setBounds(305,60,65,28);
        mainStartJButton.setFont(FontConfig.BUTTON_FONT);
        mainStartJButton.setForeground(Color.black);
        mainStartJButton.setBackground(Color.lightGray);
        mainStartJButton.setFocusPainted(false);
        jPanelRight.add(mainStartJButton);
        mainStopJButton.setBounds(380,60,65,28);
        mainStopJButton.setFont(FontConfig.BUTTON_FONT);
        mainStopJButton.setForeground(Color.white);
        mainStopJButton.setBackground(new Color(55,146,239));
        mainStopJButton.setFocusPainted(false);
        jPanelRight.add(mainStopJButton);
        mainRestartJButton.setBounds(455,60,75,28);
        mainRestartJButton.setFont(FontConfig.BUTTON_FONT);
        mainRestartJButton.setForeground(Color.white);
        mainRestartJButton.setBackground(new Color(55,146,239));
        mainRestartJButton.setFocusPainted(false);
        jPanelRight.add(mainRestartJButton);



        // The y values of 110, 158 and 216 are frame coordinates. They fall between the service
        // rows, which use jPanelRight's own coordinates starting at y = 10.
        mainLine.setBounds(210,110,555,1);
        mainLine.setForeground(Color.lightGray);

        rightDataService.setBounds(35,110,100,25);
        rightDataService.setFont(FontConfig.TITLE_TIP_FONT);
        rightDataService.setForeground(Color.black);
        jPanelRight.add(rightDataService);

        dataStartImg.setIcon(ConfigUtils.stopIcon);
        dataStartImg.setBounds(220,110,100,25);
        dataStartImg.setForeground(Color.black);
        jPanelRight.add(dataStartImg);
        dataStartJButton.setBounds(305,110,65,28);
        dataStartJButton.setFont(FontConfig.BUTTON_FONT);
        dataStartJButton.setForeground(Color.black);
        dataStartJButton.setBackground(Color.lightGray);
        dataStartJButton.setFocusPainted(false);
        jPanelRight.add(dataStartJButton);
        dataStopJButton.setBounds(380,110,65,28);
        dataStopJButton.setFont(FontConfig.BUTTON_FONT);
        dataStopJButton.setForeground(Color.white);
        dataStopJButton.setBackground(new Color(55,146,239));
        dataStopJButton.setFocusPainted(false);
        jPanelRight.add(dataStopJButton);
        dataRestartJButton.setBounds(455,110,75,28);
        dataRestartJButton.setFont(FontConfig.BUTTON_FONT);
        dataRestartJButton.setForeground(Color.white);
        dataRestartJButton.setBackground(new Color(55,146,239));
        dataRestartJButton.setFocusPainted(false);
        jPanelRight.add(dataRestartJButton);

        dataLine.setBounds(210,158,555,1);
        dataLine.setForeground(Color.lightGray);

        rightRedisService.setBounds(35,160,100,25);
        rightRedisService.setFont(FontConfig.TITLE_TIP_FONT);
        rightRedisService.setForeground(Color.black);
        jPanelRight.add(rightRedisService);

        redisStartImg.setIcon(ConfigUtils.stopIcon);
        redisStartImg.setBounds(220,160,100,25);
        redisStartImg.setForeground(Color.black);
        jPanelRight.add(redisStartImg);

        redisStartJButton.setBounds(305,160,65,28);
        redisStartJButton.setFont(FontConfig.BUTTON_FONT);
        redisStartJButton.setForeground(Color.black);
        redisStartJButton.setBackground(Color.lightGray);
        redisStartJButton.setFocusPainted(false);
        jPanelRight.add(redisStartJButton);
        redisStopJButton.setBounds(380,160,65,28);
        redisStopJButton.setFont(FontConfig.BUTTON_FONT);
        redisStopJButton.setForeground(Color.white);
        redisStopJButton.setBackground(new Color(55,146,239));
        redisStopJButton.setFocusPainted(false);
        jPanelRight.add(redisStopJButton);
        redisRestartJButton.setBounds(455,160,75,28);
        redisRestartJButton.setFont(FontConfig.BUTTON_FONT);
        redisRestartJButton.setForeground(Color.white);
        redisRestartJButton.setBackground(new Color(55,146,239));
        redisRestartJButton.setFocusPainted(false);
        jPanelRight.add(redisRestartJButton);
        entranceWeb.setBounds(30,220,150,28);
        entranceWeb.setFont(FontConfig.BUTTON_FONT);
        entranceWeb.setForeground(Color.white);
        entranceWeb.setBackground(new Color(55,146,239));
        entranceWeb.setFocusPainted(false);
        jPanelRight.add(entranceWeb);

        resetWebPassword.setBounds(210,220,150,28);
        resetWebPassword.setFont(FontConfig.BUTTON_FONT);
        resetWebPassword.setForeground(Color.WHITE);
        resetWebPassword.setBackground(new Color(55,146,239));
        resetWebPassword.setFocusPainted(false);
        jPanelRight.add(resetWebPassword);

        redisLine.setBounds(210,216,555,1);
        redisLine.setForeground(Color.lightGray);

        // Replaces the stopIcon placeholders and button colours set above with the real state of
        // each entity, so initData must already have run.
        showMainImgButton();
        showDataImgButton();
        showRedisImgButton();
    }
    //初始化底部
    public void initLower(){
        // Two white panels sit side by side below the service page, at x 210 and 492 and each 272
        // px wide. The labels in them are placed at y = 150, under the area where drawRound
        // paints.
        lowerLeft.setLayout(null);
        lowerLeft.setBackground(Color.white);
        lowerLeft.setBounds(210,320,272,190);

        serviceTitle.setBounds(15,10,180,25);
        serviceTitle.setFont(FontConfig.TITLE_TIP_FONT);
        serviceTitle.setForeground(Color.black);
        serviceTitle.setIcon(ConfigUtils.titleIcon);
        lowerLeft.add(serviceTitle);

        cpuRate.setBounds(35,150,180,25);
        cpuRate.setFont(FontConfig.BUTTON_FONT);
        cpuRate.setForeground(Color.black);
        lowerLeft.add(cpuRate);

        round.setBounds(180,150,180,25);
        round.setFont(FontConfig.BUTTON_FONT);
        round.setForeground(Color.black);
        lowerLeft.add(round);


        lowerRight.setLayout(null);
        lowerRight.setBackground(Color.white);
        lowerRight.setBounds(492,320,272,190);

        diskTitle.setBounds(15,10,180,25);
        diskTitle.setFont(FontConfig.TITLE_TIP_FONT);
        diskTitle.setForeground(Color.black);
        diskTitle.setIcon(ConfigUtils.titleIcon);
        lowerRight.add(diskTitle);

        diskC.setBounds(35,150,180,25);
        diskC.setFont(FontConfig.BUTTON_FONT);
        diskC.setForeground(Color.black);
        lowerRight.add(diskC);

        diskD.setBounds(180,150,180,25);
        diskD.setFont(FontConfig.BUTTON_FONT);
        diskD.setForeground(Color.black);
        lowerRight.add(diskD);



        // drawRound covers both lower panels from y = 340. The four percentage panels are placed
        // over it 140 px apart, at x 250, 390, 530 and 670.
        drawRound.setBounds(180,340,555,190);

        pcRateA.setBackground(Color.white);
        // pcRateA keeps JPanel's default FlowLayout, so the label's setBounds is replaced by the
        // layout's own placement inside the 50 x 25 panel. The same holds for pcRateB, pcRateC and
        // pcRateD.
        pcRateA.setBounds(250,412,50,25);
        rateA.setBounds(0,0,20,25);
        rateA.setFont(FontConfig.BUTTON_FONT);
        rateA.setForeground(Color.black);
        pcRateA.add(rateA);

        pcRateB.setBackground(Color.white);
        pcRateB.setBounds(390,412,50,25);
        rateB.setBounds(0,0,20,25);
        rateB.setFont(FontConfig.BUTTON_FONT);
        rateB.setForeground(Color.black);
        pcRateB.add(rateB);

        pcRateC.setBackground(Color.white);
        pcRateC.setBounds(530,412,50,25);
        rateC.setBounds(0,0,20,25);
        rateC.setFont(FontConfig.BUTTON_FONT);
        rateC.setForeground(Color.black);
        pcRateC.add(rateC);

        pcRateD.setBackground(Color.white);
        pcRateD.setBounds(670,412,50,25);
        rateD.setBounds(0,0,20,25);
        rateD.setFont(FontConfig.BUTTON_FONT);
        rateD.setForeground(Color.black);
        pcRateD.add(rateD);

    }
    /**
     * Builds the hidden port check view. It is a white panel at the right panel's bounds but 500
     * px tall, with a title and a scrolling, headerless, read-only table. switchJb2 makes it
     * visible and addData fills it.
     */
    public void initJB2(){
        jb2JPanel.setLayout(null);
        jb2JPanel.setBackground(Color.white);
        jb2JPanel.setBounds(210,10,555,500);
        jb2JPanel.setVisible(false);

        jb2Title.setLayout(null);
        jb2Title.setBackground(Color.white);
        jb2Title.setBounds(20,10,300,30);
        jb2Title.setFont(FontConfig.HEADER_FONT);
        jb2Title.setForeground(new Color(55,146,239));
        jb2JPanel.add(jb2Title);

        // Disabling the table blocks selection and editing. The single-selection mode set next
        // therefore has no visible effect while it stays disabled.
        jTable = new JTable(tableModel);
        jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable.setFont(FontConfig.TXT_FONT);
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable.setEnabled(false);
        jTable.getTableHeader().setVisible(false);//去除表头
        jTable.setShowGrid(false);//去除表格线
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        //设置渲染器的属性
        renderer.setPreferredSize(new Dimension(0, 0));
        // 将渲染器应用于表头
        jTable.getTableHeader().setDefaultRenderer(renderer);

        // The 400 px preferred width is the same figure the cell renderer below uses as its wrap
        // width when it picks row heights.
        TableColumnModel columnModel = jTable.getColumnModel();
        // 设置第一列宽度为400px
        columnModel.getColumn(0).setPreferredWidth(400);
        // Every cell is rendered as HTML in a label with a 20 px left padding. The row is grown to
        // fit the text, and the renderer sets the row height itself while painting.
        TableCellRenderer tr = new DefaultTableCellRenderer(){
            @Override
            protected void setValue(Object value) {
                // The border is set on every value change because DefaultTableCellRenderer reuses
                // one label for all cells.
                setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
                super.setValue(value);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // DefaultTableCellRenderer returns itself, so c is this label, and the width read
                // below already includes the HTML-wrapped text.
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                JLabel label = (JLabel) c;
                // The value is wrapped in HTML so the label measures and lays out the text as
                // HTML. The preferred width read next is the width of that HTML text.
                label.setText("<html><body style='width: 100%;'>" + value + "</body></html>");


                // 内容超过列宽时按行数增加行高
                int cellWidth = c.getPreferredSize().width;
                // The row height is 35 px per started 400 px of preferred width. For example, a
                // width of 950 gives 950/400 = 2, plus 1, which is 3 lines, so 105 px. The height
                // is only set when it differs, because setRowHeight triggers a new layout and
                // repaint.
                if(cellWidth>=400) {


                    int newRowHeight = ((cellWidth/400)+1) * 35;
                    if (table.getRowHeight(row) != newRowHeight) {
                        table.setRowHeight(row, newRowHeight);
                    }

                }else{
                    // Any text narrower than 400 px puts the row back to the 35 px base height, so
                    // a row that was taller shrinks again after its value changes.
                    table.setRowHeight(row, 35);
                }

                return c;
            }
        };
        // Registered for Object.class, so it applies to every column unless a more specific class
        // has its own default renderer.
        jTable.setDefaultRenderer(Object.class, tr);

        scrollPane = new JScrollPane(jTable);
        scrollPane.setBounds(0,40,555,440);
        scrollPane.setViewportView(jTable);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // jb2JPanel has a null layout, so the BorderLayout.CENTER constraint is ignored and the
        // scroll pane uses its own bounds of 0,40,555,440.
        jb2JPanel.add(scrollPane, BorderLayout.CENTER);

    }
    /**
     * Called once from the constructor with false, and again after each port change with true.
     * Calling it again re-adds the same children to jb4JPanel, which Swing treats as a move, not a
     * duplicate. It also rebuilds the port texts from the current portEntity while keeping the
     * panel visible.
     */
    public void initJB4(boolean b){
        jb4JPanel.setLayout(null);
        jb4JPanel.setBackground(Color.white);
        jb4JPanel.setBounds(210,10,555,500);
        jb4JPanel.setVisible(b);

        jb4Title.setLayout(null);
        jb4Title.setBackground(Color.white);
        jb4Title.setBounds(20,10,300,30);
        jb4Title.setFont(FontConfig.HEADER_FONT);
        jb4Title.setForeground(new Color(55,146,239));
        jb4JPanel.add(jb4Title);

        configHttpPortText.setBounds(20,40,300,30);
        configHttpPortText.setFont(FontConfig.TXT_FONT);
        configHttpPortText.setForeground(Color.BLACK);
        configHttpPortText.setBackground(Color.WHITE);
        // The text is recomputed here as well as in initText, so a port saved by
        // sendUpdateYamConfig shows as soon as initJB4(true) runs.
        configHttpPortText.setText(I18nUtil.getMessage("configuration.1")+portEntity.getMainHttpPort());
        jb4JPanel.add(configHttpPortText);
        configHttpPortUpdate.setBounds(410,40,100,30);
        configHttpPortUpdate.setFont(FontConfig.BUTTON_FONT);
        configHttpPortUpdate.setForeground(Color.WHITE);
        configHttpPortUpdate.setBackground(new Color(55,146,239));
        configHttpPortUpdate.setFocusPainted(false);
        jb4JPanel.add(configHttpPortUpdate);



        configTcpPortText.setBounds(20,80,300,30);
        configTcpPortText.setFont(FontConfig.TXT_FONT);
        configTcpPortText.setForeground(Color.BLACK);
        configTcpPortText.setBackground(Color.WHITE);
        configTcpPortText.setText(I18nUtil.getMessage("configuration.2")+portEntity.getTcpPort());
        jb4JPanel.add(configTcpPortText);
        configTcpPortUpdate.setBounds(410,80,100,30);
        configTcpPortUpdate.setFont(FontConfig.BUTTON_FONT);
        configTcpPortUpdate.setForeground(Color.WHITE);
        configTcpPortUpdate.setBackground(new Color(55,146,239));
        configTcpPortUpdate.setFocusPainted(false);
        jb4JPanel.add(configTcpPortUpdate);



        configMySQLPortText.setBounds(20,120,300,30);
        configMySQLPortText.setFont(FontConfig.TXT_FONT);
        configMySQLPortText.setForeground(Color.BLACK);
        configMySQLPortText.setBackground(Color.WHITE);
        configMySQLPortText.setText(I18nUtil.getMessage("configuration.3")+portEntity.getMysqlPort());
        jb4JPanel.add(configMySQLPortText);
        configMySQLPortUpdate.setBounds(410,120,100,30);
        configMySQLPortUpdate.setFont(FontConfig.BUTTON_FONT);
        configMySQLPortUpdate.setForeground(Color.WHITE);
        configMySQLPortUpdate.setBackground(new Color(55,146,239));
        configMySQLPortUpdate.setFocusPainted(false);
        jb4JPanel.add(configMySQLPortUpdate);



        configRedisPortText.setBounds(20,160,300,30);
        configRedisPortText.setFont(FontConfig.TXT_FONT);
        configRedisPortText.setForeground(Color.BLACK);
        configRedisPortText.setBackground(Color.WHITE);
        configRedisPortText.setText(I18nUtil.getMessage("configuration.4")+portEntity.getRedisPort());
        jb4JPanel.add(configRedisPortText);
        configRedisPortUpdate.setBounds(410,160,100,30);
        configRedisPortUpdate.setFont(FontConfig.BUTTON_FONT);
        configRedisPortUpdate.setForeground(Color.WHITE);
        configRedisPortUpdate.setBackground(new Color(55,146,239));
        configRedisPortUpdate.setFocusPainted(false);
        jb4JPanel.add(configRedisPortUpdate);


        // The language section sits at y 220 and 260, below the four port rows, which use y 40 to
        // 160 in steps of 40.
        switchLanguageLabel.setLayout(null);
        switchLanguageLabel.setBackground(Color.white);
        switchLanguageLabel.setBounds(20,220,300,30);
        switchLanguageLabel.setFont(FontConfig.HEADER_FONT);
        switchLanguageLabel.setForeground(new Color(55,146,239));
        jb4JPanel.add(switchLanguageLabel);

        showSwitchLanguageDialogButton.setBounds(20,260,100,30);
        showSwitchLanguageDialogButton.setFont(FontConfig.BUTTON_FONT);
        showSwitchLanguageDialogButton.setForeground(Color.WHITE);
        showSwitchLanguageDialogButton.setBackground(new Color(55,146,239));
        showSwitchLanguageDialogButton.setFocusPainted(false);
        jb4JPanel.add(showSwitchLanguageDialogButton);

    }

    /**
     * A null value comes from cancelling the choice dialog and leaves everything unchanged. After
     * the default Locale is set, initText relabels the window and switchJb1 returns to the service
     * page and reloads its data.
     */
    public void switchLanguage(String language){
        if(language == null ){
            return;
        }
        if("简体中文".equals(language)){
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        }else if("English".equals(language)){
            Locale.setDefault(Locale.US);
        }else{
            // Any value other than the two known strings falls back to Simplified Chinese.
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        }
        initText();
        switchJb1();
    }
    /**
     * Layer numbers decide what covers what. The standard constants are DEFAULT 0, PALETTE 100,
     * MODAL 200, POPUP 300 and DRAG 400. They put the left column above jp, the service panel
     * above both, and the lines and lower panels above the service panel. The circles panel comes
     * next.
     */
    public void initSize(){
        layeredPane.add(jp, JLayeredPane.DEFAULT_LAYER);
        layeredPane.add(jPanelLeft, JLayeredPane.PALETTE_LAYER);
        layeredPane.add(jPanelRight, JLayeredPane.MODAL_LAYER);
        layeredPane.add(mainLine,JLayeredPane.POPUP_LAYER);
        layeredPane.add(dataLine,JLayeredPane.POPUP_LAYER);
        layeredPane.add(redisLine,JLayeredPane.POPUP_LAYER);
        layeredPane.add(lowerLeft,JLayeredPane.POPUP_LAYER);
        layeredPane.add(lowerRight,JLayeredPane.POPUP_LAYER);
        layeredPane.add(drawRound,JLayeredPane.DRAG_LAYER);
        // The percentage labels at 500 draw over the circles at 400. jb2JPanel at 501 and
        // jb4JPanel at 502 cover everything in the right area while visible, and jb4JPanel wins
        // when both are shown.
        layeredPane.add(pcRateA,new Integer(500));
        layeredPane.add(pcRateB,new Integer(500));
        layeredPane.add(pcRateC,new Integer(500));
        layeredPane.add(pcRateD,new Integer(500));
        layeredPane.add(jb2JPanel,new Integer(501));
        layeredPane.add(jb4JPanel,new Integer(502));
    }
    /**
     * A state of "4" is treated as running. Start is disabled and grey, while stop and restart are
     * enabled and blue. Any other state, including null, takes the opposite branch. The same rule
     * is used for the data and redis rows.
     */
    public void showMainImgButton(){//根据服务状态设置按钮
        if("4".equals(mainEntity.getState())){
            mainStartImg.setIcon(ConfigUtils.startIcon);
            mainStartJButton.setForeground(Color.black);
            mainStartJButton.setBackground(Color.lightGray);
            mainStartJButton.setEnabled(false);
            mainStopJButton.setForeground(Color.white);
            mainStopJButton.setBackground(new Color(55,146,239));
            mainStopJButton.setEnabled(true);
            mainRestartJButton.setForeground(Color.white);
            mainRestartJButton.setBackground(new Color(55,146,239));
            mainRestartJButton.setEnabled(true);
        }else{
            mainStartImg.setIcon(ConfigUtils.stopIcon);
            mainStartJButton.setForeground(Color.white);
            mainStartJButton.setBackground(new Color(55,146,239));
            mainStartJButton.setEnabled(true);
            mainStopJButton.setForeground(Color.black);
            mainStopJButton.setBackground(Color.lightGray);
            mainStopJButton.setEnabled(false);
            mainRestartJButton.setForeground(Color.black);
            mainRestartJButton.setBackground(Color.lightGray);
            mainRestartJButton.setEnabled(false);
        }
    }
    /**
     * Same rule as showMainImgButton, applied to dataEntity and its row of buttons.
     */
    public void showDataImgButton(){//根据服务状态设置按钮
        if("4".equals(dataEntity.getState())){
            dataStartImg.setIcon(ConfigUtils.startIcon);
            dataStartJButton.setForeground(Color.black);
            dataStartJButton.setBackground(Color.lightGray);
            dataStartJButton.setEnabled(false);
            dataStopJButton.setForeground(Color.white);
            dataStopJButton.setBackground(new Color(55,146,239));
            dataStopJButton.setEnabled(true);
            dataRestartJButton.setForeground(Color.white);
            dataRestartJButton.setBackground(new Color(55,146,239));
            dataRestartJButton.setEnabled(true);
        }else{
            dataStartImg.setIcon(ConfigUtils.stopIcon);
            dataStartJButton.setForeground(Color.white);
            dataStartJButton.setBackground(new Color(55,146,239));
            dataStartJButton.setEnabled(true);
            dataStopJButton.setForeground(Color.black);
            dataStopJButton.setBackground(Color.lightGray);
            dataStopJButton.setEnabled(false);
            dataRestartJButton.setForeground(Color.black);
            dataRestartJButton.setBackground(Color.lightGray);
            dataRestartJButton.setEnabled(false);
        }
    }
    /**
     * Same rule as showMainImgButton, applied to redisEntity and its row of buttons.
     */
    public void showRedisImgButton(){//根据服务状态设置按钮
        if("4".equals(redisEntity.getState())){
            redisStartImg.setIcon(ConfigUtils.startIcon);
            redisStartJButton.setForeground(Color.black);
            redisStartJButton.setBackground(Color.lightGray);
            redisStartJButton.setEnabled(false);
            redisStopJButton.setForeground(Color.white);
            redisStopJButton.setBackground(new Color(55,146,239));
            redisStopJButton.setEnabled(true);
            redisRestartJButton.setForeground(Color.white);
            redisRestartJButton.setBackground(new Color(55,146,239));
            redisRestartJButton.setEnabled(true);
        }else{
            redisStartImg.setIcon(ConfigUtils.stopIcon);
            redisStartJButton.setForeground(Color.white);
            redisStartJButton.setBackground(new Color(55,146,239));
            redisStartJButton.setEnabled(true);
            redisStopJButton.setForeground(Color.black);
            redisStopJButton.setBackground(Color.lightGray);
            redisStopJButton.setEnabled(false);
            redisRestartJButton.setForeground(Color.black);
            redisRestartJButton.setBackground(Color.lightGray);
            redisRestartJButton.setEnabled(false);
        }
    }

    /**
     * Replaces all three shared entities with a fresh status query, each decoded with
     * ConfigUtils.GBK. This is called from the constructor, from each view switch and from
     * startDetect, so the entities are re-read every time before they are shown or checked.
     */
    public void initData(){

        // The process names set here are what detectService passes to RunTimeUtil.isProcessOfPID
        // together with the PID.
        mainEntity = WindowsServiceTool.getService(ConfigUtils.JlService,ConfigUtils.GBK).getRunningStatus();
        mainEntity.setProcessName(ConfigUtils.JlServiceExe);
        dataEntity = WindowsServiceTool.getService(ConfigUtils.mysqlService,ConfigUtils.GBK).getRunningStatus();
        dataEntity.setProcessName(ConfigUtils.mysqlServiceExe);
        redisEntity = WindowsServiceTool.getService(ConfigUtils.redisService,ConfigUtils.GBK).getRunningStatus();
        redisEntity.setProcessName(ConfigUtils.redisServiceExe);

    }

    /**
     * Reads the ports from the yml file into a new PortEntity. If envVar is null or the file
     * cannot be opened, it returns early and leaves the previous portEntity in place, which is the
     * default object on the first call.
     */
    public void initPortData(){
        //从安装目录下的application.yml读取端口参数
        System.out.println("默认配置参数:"+portEntity);
        if(envVar==null) {
            System.out.println("主服务未安装!");
            return;
        }
        if(yml==null){
            yml= new File(envVar+ConfigUtils.ymlUrl);
        }

        try {
            YmlUtil.setYmlFile(yml);
        } catch (FileNotFoundException e) {
            System.out.println("读取配置文件失败!");
            e.printStackTrace();
            return;
        }
        // Each port value is read with toString and parsed as an integer. Text that is not a plain
        // number throws NumberFormatException out of this method.
        Integer mainHttpPort= new Integer(YmlUtil.getByKey(ConfigUtils.ymlServerPortKey).toString());
        Integer tcpPort= new Integer(YmlUtil.getByKey(ConfigUtils.ymlNettyPortKey).toString());
        Integer udpPort ;
        // The UDP key may hold a comma-separated list, and only the first entry is used. For
        // example, "9000,9001" gives 9000.
        String[] udpPorts=YmlUtil.getByKey(ConfigUtils.ymlUDPPortKey).toString().split(",");
        if (udpPorts.length>0){
            udpPort=  Integer.valueOf(udpPorts[0]);
        }else{
            udpPort=new Integer(YmlUtil.getByKey(ConfigUtils.ymlUDPPortKey).toString());
        }
        String mysqlPortStr=YmlUtil.getByKey(ConfigUtils.ymlMySQLKey).toString();
        String[] str1=mysqlPortStr.split("/");
        Integer mysqlPort= Integer.valueOf(str1[2].substring(str1[2].lastIndexOf(":")+1));
        Integer redisPort=new Integer(YmlUtil.getByKey(ConfigUtils.ymlRedisPortKey).toString());
        // The UDP port is only set here. The settings page has no button for it.
        portEntity = new PortEntity(mainHttpPort,tcpPort,udpPort,mysqlPort,redisPort);
        System.out.println("读取配置参数:"+portEntity);
    }

    /**
     * Attaches every button handler. The nine service buttons share one pattern: call
     * sendStartStopRestart with 1, 2 or 3, store the returned entity, redraw that row, and show
     * success only if a different object came back.
     */
    private void actionListener(){
        mainStartJButton.addActionListener(e -> {//开始
            // The reference is kept so the handler can compare identities afterwards.
            // sendStartStopRestart returns the entity it was given unless the service call
            // reported true and a fresh status was queried.
            WindowsServiceEntity before = mainEntity;
            mainEntity = sendStartStopRestart(1,mainEntity,ConfigUtils.JlService);//1开始 2停止 3重启
            showMainImgButton();
            if(mainEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });
        mainStopJButton.addActionListener(e -> {//暂停
            WindowsServiceEntity before = mainEntity;
            mainEntity = sendStartStopRestart(2,mainEntity,ConfigUtils.JlService);//1开始 2停止 3重启
            showMainImgButton();
            if(mainEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });
        mainRestartJButton.addActionListener(e -> {//重启
            WindowsServiceEntity before = mainEntity;
            mainEntity = sendStartStopRestart(3,mainEntity,ConfigUtils.JlService);//1开始 2停止 3重启
            showMainImgButton();
            if(mainEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });
        dataStartJButton.addActionListener(e -> {//开始
            WindowsServiceEntity before = dataEntity;
            dataEntity = sendStartStopRestart(1,dataEntity,ConfigUtils.mysqlService);//1开始 2停止 3重启
            showDataImgButton();
            if(dataEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });
        dataStopJButton.addActionListener(e -> {//暂停
            WindowsServiceEntity before = dataEntity;
            dataEntity = sendStartStopRestart(2,dataEntity,ConfigUtils.mysqlService);//1开始 2停止 3重启
            showDataImgButton();
            if(dataEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });
        dataRestartJButton.addActionListener(e -> {//重启
            WindowsServiceEntity before = dataEntity;
            dataEntity = sendStartStopRestart(3,dataEntity,ConfigUtils.mysqlService);//1开始 2停止 3重启
            showDataImgButton();
            if(dataEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });
        redisStartJButton.addActionListener(e -> {//开始
            WindowsServiceEntity before = redisEntity;
            redisEntity = sendStartStopRestart(1,redisEntity,ConfigUtils.redisService);//1开始 2停止 3重启
            showRedisImgButton();
            if(redisEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });
        redisStopJButton.addActionListener(e -> {//暂停
            WindowsServiceEntity before = redisEntity;
            redisEntity = sendStartStopRestart(2,redisEntity,ConfigUtils.redisService);//1开始 2停止 3重启
            showRedisImgButton();
            if(redisEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });
        redisRestartJButton.addActionListener(e -> {//重启
            WindowsServiceEntity before = redisEntity;
            redisEntity = sendStartStopRestart(3,redisEntity,ConfigUtils.redisService);//1开始 2停止 3重启
            showRedisImgButton();
            if(redisEntity!=before){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
            }
        });


        entranceWeb.addActionListener(e -> {
            try {
                // The address is ConfigUtils.mainHttpUrl followed directly by the current main
                // HTTP port. Any exception from opening the browser is printed and reported with
                // the generic error message.
                BrowserUtil.browse(ConfigUtils.mainHttpUrl+portEntity.getMainHttpPort());
            } catch (Exception exception) {
                exception.printStackTrace();
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error"));
            }
        });
        resetWebPassword.addActionListener(e -> {
            // Cancelling or closing the dialog returns null and does nothing. Blank input and any
            // key that does not match both show webResetPwdError.1.
            String result = JOptionPane.showInputDialog(this,I18nUtil.getMessage("webResetPwdKey"),I18nUtil.getMessage("webResetPwd"),JOptionPane.INFORMATION_MESSAGE);
            if(result==null){//点叉了或者取消
                return;
            }
            if(result.trim().isEmpty()){//输入为空
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("webResetPwdError.1"));
                return;
            }
            // Only an exact, untrimmed match of the entered key runs the update on the user_id 1
            // row. Any other non-empty text shows error 1. The boolean from JdbcUtils.execMysql
            // picks the success or error dialog.
            if("<RESET_KEY>".equals(result)){
                if(JdbcUtils.execMysql("UPDATE sys_user SET password='<PASSWORD_HASH>' where user_id = 1")) {
                    JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
                }else{
                    JOptionPane.showMessageDialog(null,I18nUtil.getMessage("webResetPwdError.2"));
                }
                return;
            }
            JOptionPane.showMessageDialog(null,I18nUtil.getMessage("webResetPwdError.1"));
        });
        jb1.addActionListener(e -> switchJb1());
        jb2.addActionListener(e -> switchJb2());
        jb3.addActionListener(e -> switchJb3());
        jb4.addActionListener(e -> switchJb4());
        // The dialog offers the LANGUAGES entries and preselects I18nUtil.getLocalString(). Its
        // result is cast to String and passed on, including null on cancel.
        showSwitchLanguageDialogButton.addActionListener(e -> switchLanguage((String) JOptionPane.showInputDialog(null, null, I18nUtil.getMessage("switch.language"),JOptionPane.PLAIN_MESSAGE, null,LANGUAGES, I18nUtil.getLocalString())));
        // The first argument selects the port kind in sendUpdateYamConfig: 1 is HTTP, 2 is TCP, 3
        // is the mysqlService URL and 4 is the redisService port. initJB4(true) then redraws the
        // settings texts even when the update was cancelled or failed.
        configHttpPortUpdate.addActionListener(e -> {
            sendUpdateYamConfig(1,ConfigUtils.ymlServerPortKey);
            initJB4(true);
        });
        configTcpPortUpdate.addActionListener(e -> {
            sendUpdateYamConfig(2,ConfigUtils.ymlNettyPortKey);
            initJB4(true);
        });
        configMySQLPortUpdate.addActionListener(e -> {
            sendUpdateYamConfig(3,ConfigUtils.ymlMySQLKey);
            initJB4(true);
        });
        configRedisPortUpdate.addActionListener(e -> {
            sendUpdateYamConfig(4,ConfigUtils.ymlRedisPortKey);
            initJB4(true);
        });
    }

    /**
     * Marks jb1 as selected, sets the other three to the unselected style and hides both overlay
     * panels to show the service page. It then reloads the entities and ports, redraws the three
     * service rows and starts a new hardware reading thread.
     */
    private void switchJb1(){
        jb1.setBackground(Color.white);
        jb1.setForeground(new Color(55,146,239));
        jb1.setContentAreaFilled(true);
        jb1.setIcon(ConfigUtils.j1aIcon);
        jb2.setContentAreaFilled(false);
        jb2.setForeground(Color.white);
        jb2.setIcon(ConfigUtils.j2bIcon);
        jb3.setContentAreaFilled(false);
        jb3.setForeground(Color.white);
        jb3.setIcon(ConfigUtils.j3bIcon);
        jb4.setContentAreaFilled(false);
        jb4.setForeground(Color.white);
        jb4.setIcon(ConfigUtils.j4bIcon);
        jb2JPanel.setVisible(false);
        jb4JPanel.setVisible(false);
        initData();
        initPortData();
        showMainImgButton();
        showDataImgButton();
        showRedisImgButton();
        getSystemPcInfo();
    }
    /**
     * Shows the port check panel after refreshing ports, so the row labels carry the current
     * values. addData clears the table and starts a new detection thread on every click.
     */
    private void switchJb2(){
        jb2.setBackground(Color.white);
        jb2.setContentAreaFilled(true);
        jb2.setForeground(new Color(55,146,239));
        jb2.setIcon(ConfigUtils.j2aIcon);
        jb1.setForeground(Color.white);
        jb1.setContentAreaFilled(false);
        jb1.setIcon(ConfigUtils.j1bIcon);
        jb3.setForeground(Color.white);
        jb3.setContentAreaFilled(false);
        jb3.setIcon(ConfigUtils.j3bIcon);
        jb4.setForeground(Color.white);
        jb4.setContentAreaFilled(false);
        jb4.setIcon(ConfigUtils.j4bIcon);
        jb2JPanel.setVisible(true);
        jb4JPanel.setVisible(false);
        initData();
        initPortData();
        addData();
    }
    /**
     * Only the button styles change here. Panel visibility is left as it was, so whichever overlay
     * was showing stays. A new SearchSwing window is created on every click and is given 1 for
     * Simplified Chinese or 2 for any other locale.
     */
    private void switchJb3(){
        jb3.setBackground(Color.white);
        jb3.setContentAreaFilled(true);
        jb3.setForeground(new Color(55,146,239));
        jb3.setIcon(ConfigUtils.j3aIcon);
        jb1.setForeground(Color.white);
        jb1.setContentAreaFilled(false);
        jb1.setIcon(ConfigUtils.j1bIcon);
        jb2.setForeground(Color.white);
        jb2.setContentAreaFilled(false);
        jb2.setIcon(ConfigUtils.j2bIcon);
        jb4.setForeground(Color.white);
        jb4.setContentAreaFilled(false);
        jb4.setIcon(ConfigUtils.j4bIcon);
        int lang;
        if(I18nUtil.getLocal().equals(Locale.SIMPLIFIED_CHINESE)){
            lang=1;
        }else{
            lang=2;
        }
        SearchSwing searchSwing = new SearchSwing(lang);
       searchSwing.addWindowFocusListener(new WindowFocusListener() {
           @Override
           public void windowGainedFocus(WindowEvent e) {

           }

           @Override
           public void windowLostFocus(WindowEvent e) {
           }
       });
    }
    /**
     * Shows the settings panel and reloads the data. The port labels still show the texts from the
     * last initText or initJB4 call.
     */
    private void switchJb4(){
        jb4.setBackground(Color.white);
        jb4.setContentAreaFilled(true);
        jb4.setForeground(new Color(55,146,239));
        jb4.setIcon(ConfigUtils.j4aIcon);
        jb1.setForeground(Color.white);
        jb1.setContentAreaFilled(false);
        jb1.setIcon(ConfigUtils.j1bIcon);
        jb2.setForeground(Color.white);
        jb2.setContentAreaFilled(false);
        jb2.setIcon(ConfigUtils.j2bIcon);
        jb3.setForeground(Color.white);
        jb3.setContentAreaFilled(false);
        jb3.setIcon(ConfigUtils.j3bIcon);
        jb2JPanel.setVisible(false);
        jb4JPanel.setVisible(true);
        initData();
        initPortData();

    }
    /**
     * The entity is re-queried only when the start, stop or restart call returns true. Otherwise
     * the caller's entity comes back unchanged, and the buttons show no success for it. A missing
     * service shows error.1, and a type other than 1-3 shows the generic error.
     */
    public WindowsServiceEntity sendStartStopRestart(int type, WindowsServiceEntity entity, String serviceName){
        if(!entity.getIsExists()){//服务不存在
            JOptionPane.showMessageDialog(null, I18nUtil.getMessage("error.1"));
        }else{
            if(type==1){//开始
                if(WindowsService.startService(entity)){
                    entity = WindowsServiceTool.getService(serviceName, ConfigUtils.GBK).getRunningStatus();
                }
                return entity;
            }
            if(type==2){//停止
                if(WindowsService.stopService(entity)){
                    entity = WindowsServiceTool.getService(serviceName, ConfigUtils.GBK).getRunningStatus();
                }
                return entity;
            }
            if(type==3){//重启
                if(WindowsService.restartService(entity)){
                    entity = WindowsServiceTool.getService(serviceName, ConfigUtils.GBK).getRunningStatus();
                }
                return entity;
            }
            JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error"));//指令错误
        }
        return entity;
    }
    /**
     * Changing a port follows a fixed order. The number is validated first, then the MySQL or
     * Redis config file is changed and that service restarted. After that the yml key is saved and
     * the main service restarted or started, so it reads the new value. portEntity is updated
     * last, and only then is success shown.
     */
    public void sendUpdateYamConfig(int type , String updateName){
        // Cancelling returns without changes. Blank input and anything Integer parsing rejects
        // show port.reset.error.2. Parsing does not trim, so " 8080" is rejected. There is no
        // range check, so any int, including 0 or a negative value, passes.
        String result = JOptionPane.showInputDialog(this,I18nUtil.getMessage("port.reset.1"),I18nUtil.getMessage("port.reset"),JOptionPane.INFORMATION_MESSAGE);
        Object port;
        if(result==null){
            return;
        }
        if(result.trim().isEmpty()){
            JOptionPane.showMessageDialog(null,I18nUtil.getMessage("port.reset.error.2"));
            return;
        }
        try {
            port = new Integer(result);
        }catch (NumberFormatException nfe){
            JOptionPane.showMessageDialog(null,I18nUtil.getMessage("port.reset.error.2"));
            return;
        }
        // These checks run after the input is accepted, so the user is told only at this point
        // that envVar is missing (error.2) or that the yml file cannot be opened (error.4).
        if(envVar==null) {
            System.out.println("主服务未安装!");
            JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error.2"));
            return;
        }
        if(yml==null){
            yml= new File(envVar+ConfigUtils.ymlUrl);
        }
        try {
            YmlUtil.setYmlFile(yml);
        } catch (FileNotFoundException fileNotFoundException) {
            System.out.println("读取配置文件失败!");
            JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error.4"));
            return;
        }
        // The port in the ini file is changed first. If the file already holds the entered value,
        // the method returns with no save, restart or message. A null read or a failed write shows
        // the generic error and stops before the yml file is touched.
        if(type==3){//MYSQL
            Object value= IniUtil.getRecodeFromIniFile(envVar+ConfigUtils.myIniUrl,ConfigUtils.mysqlDStr,ConfigUtils.portStr);
            if(value==null){
                System.out.println("读取My.ini配置失败!");
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error"));
                return;
            }
            if(value.toString().equals(result)){
                return;
            }
            if(!IniUtil.updateIniFile(envVar+ConfigUtils.myIniUrl,ConfigUtils.mysqlDStr,ConfigUtils.portStr,result)){
                System.out.println("修改My.ini配置失败!");
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error"));
                return;
            }
            //修改成功 重启服务mysql
            dataEntity=sendStartStopRestart(3,dataEntity,ConfigUtils.mysqlService);
            showDataImgButton();
            String mysqlPortStr=YmlUtil.getByKey(updateName).toString();
            String[] str1=mysqlPortStr.split(":");
            String[] str2=str1[3].split("/");
            String mysqlUrl=str1[0]+":"+str1[1]+":"+str1[2]+":"+port+"/"+str2[1]+"/"+str2[2];
            // From here on port holds the full URL string, so the yml file stores a URL for type 3
            // and an Integer for the other types.
            port=mysqlUrl;
        }
        // The redis config file is changed the same way as the ini file. If its port already
        // equals the new value, the method returns silently. Otherwise the conf file is written
        // and redisService restarted before the yml key is saved.
        if(type==4){//REDIS
            String redisConfigPort=RedisConf.getConf(envVar+ConfigUtils.redisWindowsConfUrl,ConfigUtils.portStr);
            if(redisConfigPort==null){
                System.out.println("读取redis.windows.conf配置失败!");
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error"));
                return;
            }

            if(port.toString().equals(redisConfigPort)){
                return;
            }
            if(!RedisConf.setConf(envVar+ConfigUtils.redisWindowsConfUrl,ConfigUtils.portStr,port.toString())){
                JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error"));
                return;
            }
            redisEntity=sendStartStopRestart(3,redisEntity,ConfigUtils.redisService);
        }

        // Saving the yml key comes after any ini or conf change. If the save fails, those files
        // and restarts have already happened while the yml file keeps the old value.
        try {
            YmlUtil.saveOrUpdateByKey(updateName,port);
        } catch (IOException ioException) {
            System.out.println("修改配置失败!");
            JOptionPane.showMessageDialog(null,I18nUtil.getMessage("error"));
            return;
        }
        // The main service is restarted if its state is "4", otherwise started, so it reads the
        // new yml value either way.
        if("4".equals(mainEntity.getState())){
            mainEntity=sendStartStopRestart(3,mainEntity,ConfigUtils.JlService);
        }else{
            mainEntity=sendStartStopRestart(1,mainEntity,ConfigUtils.JlService);
        }
        showMainImgButton();
        // The cached port is set from the raw number the user typed, even for type 3, where the
        // yml file received a URL.
        if(type==1){
            portEntity.setMainHttpPort(new Integer(result));
        }else if(type==2){
            portEntity.setTcpPort(new Integer(result));
        }else if(type==3){
            portEntity.setMysqlPort(new Integer(result));
        }else if(type==4){
            portEntity.setRedisPort(new Integer(result));
        }
        JOptionPane.showMessageDialog(null,I18nUtil.getMessage("success"));
    }
    /**
     * Clears the table and adds eight rows in a fixed order. The order is main HTTP, mysqlService
     * port, redisService port, TCP, UDP and the three ConfigUtils IPC ports. Each row starts at
     * loading1, and startDetect writes results back by these row indexes.
     */
    public void addData(){
        tableModel.setRowCount(0);
        // One array is reused for every row. DefaultTableModel.addRow copies the array's elements
        // into a new row vector, so later rows do not overwrite earlier ones.
        Object[] arr = new Object[2];
        arr[0] = I18nUtil.getMessage("check.1")+portEntity.getMainHttpPort();
        arr[1] = ConfigUtils.loading1;
        tableModel.addRow(arr);
        arr[0] = I18nUtil.getMessage("check.2")+portEntity.getMysqlPort();
        arr[1] = ConfigUtils.loading1;
        tableModel.addRow(arr);
        arr[0] = I18nUtil.getMessage("check.3")+portEntity.getRedisPort();
        arr[1] = ConfigUtils.loading1;
        tableModel.addRow(arr);
        arr[0] = I18nUtil.getMessage("check.4")+portEntity.getTcpPort();
        arr[1] = ConfigUtils.loading1;
        tableModel.addRow(arr);
        arr[0] = I18nUtil.getMessage("check.5")+portEntity.getUdpPort();
        arr[1] = ConfigUtils.loading1;
        tableModel.addRow(arr);
        arr[0] = I18nUtil.getMessage("check.6")+ConfigUtils.HK_IPC_UPD_PORT;
        arr[1] = ConfigUtils.loading1;
        tableModel.addRow(arr);
        arr[0] = I18nUtil.getMessage("check.7")+ConfigUtils.DH_IPC_UPD_PORT;
        arr[1] = ConfigUtils.loading1;
        tableModel.addRow(arr);
        arr[0] = I18nUtil.getMessage("check.8")+ConfigUtils.YS_IPC_UPD_PORT;
        arr[1] = ConfigUtils.loading1;
        tableModel.addRow(arr);
        startDetect();
    }
    /**
     * Refreshes the entities, then runs every check one after another on a single new thread. Rows
     * 0 to 2 are set from service state. Rows 3 to 7 are set from TCP and UDP probes, with
     * loading2 for a working port and loading3 otherwise.
     */
    public void startDetect(){
        initData();
        //开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The rows used for the service checks, 0, 1 and 2, are the HTTP, mysqlService and
                // redisService rows, so those rows show whether the service process is alive, not
                // whether the port answers.
                detectService(mainEntity,0);

                detectService(dataEntity,1);

                detectService(redisEntity,2);
                // The probes use portEntity as it stands when the thread reaches this line. A port
                // saved in the meantime would be probed with its new value.
                if(TcpEchoClient.start(portEntity.getTcpPort())){//端口已启用
                    tableModel.setValueAt(ConfigUtils.loading2, 3, 1);
                }else{
                    tableModel.setValueAt(ConfigUtils.loading3, 3, 1);
                }
                if(UdpClientSocket.send(portEntity.getUdpPort())){//端口已启用
                    tableModel.setValueAt(ConfigUtils.loading2, 4, 1);
                }else{
                    tableModel.setValueAt(ConfigUtils.loading3, 4, 1);
                }
                // The three fixed ports come from ConfigUtils constants and do not depend on the
                // yml file.
                if(UdpClientSocket.send(ConfigUtils.HK_IPC_UPD_PORT)){//端口已启用
                    tableModel.setValueAt(ConfigUtils.loading2, 5, 1);
                }else{
                    tableModel.setValueAt(ConfigUtils.loading3, 5, 1);
                }
                if(UdpClientSocket.send(ConfigUtils.DH_IPC_UPD_PORT)){//端口已启用
                    tableModel.setValueAt(ConfigUtils.loading2, 6, 1);
                }else{
                    tableModel.setValueAt(ConfigUtils.loading3, 6, 1);
                }
                if(UdpClientSocket.send(ConfigUtils.YS_IPC_UPD_PORT)){//端口已启用
                    tableModel.setValueAt(ConfigUtils.loading2, 7, 1);
                }else{
                    tableModel.setValueAt(ConfigUtils.loading3, 7, 1);
                }
            }
        }).start();
    }
    /**
     * A row is marked loading2 only if the service exists, its state is "4" (treated as running),
     * it has a non-blank PID, and RunTimeUtil finds that PID's process under the process name. Any
     * failed check writes loading3.
     */
    public void detectService(WindowsServiceEntity entity,int row){
        if(!entity.getIsExists()){//服务不存在
            tableModel.setValueAt(ConfigUtils.loading3, row, 1);//失败
            return ;
        }else{
            //如果运行中状态
            if(!"4".equals(entity.getState())){
                tableModel.setValueAt(ConfigUtils.loading3, row, 1);//失败
                return;
            }else{
                if(entity.getPid()==null||entity.getPid().trim().isEmpty()){
                    tableModel.setValueAt(ConfigUtils.loading3, row, 1);//失败
                    return;
                }else{
                    if(RunTimeUtil.isProcessOfPID(entity.getPid(),entity.getProcessName())){//端口已启用
                        tableModel.setValueAt(ConfigUtils.loading2, row, 1);
                    }else{
                        tableModel.setValueAt(ConfigUtils.loading3, row, 1);
                    }
                }
            }
        }
    }

    /**
     * CPU, memory and disk values are read on a new thread on each call, so the window is not
     * blocked while HardWareUtil works. The CPU and memory labels take the rates as returned, and
     * the disk labels get "%" appended.
     */
    public void getSystemPcInfo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CpuInfo cpuInfo = HardWareUtil.getCpuInfo();
                MemoryInfo memoryInfo = HardWareUtil.getMemoryInfo();
                List<SysFile> sysFiles=HardWareUtil.getSysFiles();
                rateA.setText(cpuInfo.getTotalRate());
                rateB.setText(memoryInfo.getTotalRate());
                // Only entries whose name contains "C:" or "D:" update a label, and a later
                // matching entry overwrites an earlier one. If no entry matches, that label keeps
                // its previous text, which starts as "0.00%".
                for (SysFile file: sysFiles) {
                    if(file.getDirName().contains("C:")){
                        rateC.setText(file.getUsage()+"%");
                    }else if(file.getDirName().contains("D:")){
                        rateD.setText(file.getUsage()+"%");
                    }
                }
            }
        }).start();


    }

}
