package utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Resets the Windows firewall, then opens every port in rules in both directions and allows
 * inbound ICMP.
 */
public class FireWallBatchOpen {

    /*格式: {   "协议" ,"打开端口","规则名称"}*/
    private static String[][] rules = new String[][]{
            {"tcp", "21", "ftp"},
            {"tcp", "22", "ssh"},
            {"tcp", "3389", "远程桌面"},
            {"tcp", "3306", "mysql"},

    };

    public static void main(String[] args) {
        // Reset must run first because it discards existing rules, so any rule added before it
        // would be wiped too.
        executeCmd("netsh advfirewall reset");//重置防火墙;

        addICMPRule();

        for(int i=0;i<rules.length;i++){
            // Only the exact lowercase "tcp" selects TCP; any other value, including "TCP", is
            // added as UDP.
            if(rules[i][0].equals("tcp")){
               addTcpPortInAndOut(rules[i][1], rules[i][2]);
            }else{
                addUdpPortInAndOut(rules[i][1], rules[i][2]);
            }
        }

    }

    /**
     * 添加某协议入规则
     *
     * @param port     协议端口
     * @param protocol 协议: tcp /udp
     * @param name     规则名称
     */
    private static void addPortIn(String port, String protocol, String name) {
        addPortRule(port, protocol, "in", "allow", name);
    }

    /**
     * 添加某协议出规则
     *
     * @param port     协议端口
     * @param protocol 协议: tcp /udp
     * @param name     规则名称
     */
    private static void addPortOut(String port, String protocol, String name) {
        addPortRule(port, protocol, "out", "allow", name);
    }

    /**
     * 添加某tcp入规则
     *
     * @param port     协议端口
     * @param name     规则名称
     */
    private static void addTcpPortIn(String port, String name) {
        addPortIn(port, "TCP", name);
    }

    /**
     * 添加某tcp出规则
     *
     * @param port     协议端口
     * @param name     规则名称
     */
    private static void addTcpPortOut(String port, String name) {
        addPortOut( port,"TCP", name);
    }

    /**
     * 添加某tcp入出规则
     *
     * @param port     协议端口
     * @param name     规则名称
     */
    private static void addTcpPortInAndOut(String port, String name) {
        addTcpPortIn( port, name);
        addTcpPortOut(port, name);
    }

    /**
     * 添加某udp入规则
     *
     * @param port     协议端口
     * @param name     规则名称
     */
    private static void addUdpPortIn(String port, String name) {
        addPortIn(port, "UDP", name);
    }

    /**
     * 添加某udp出规则
     *
     * @param port     协议端口
     * @param name     规则名称
     */
    private static void addUdpPortOut(String port, String name) {
        addPortOut( port,"UDP", name);
    }

    /**
     * 添加某udp入出规则
     *
     * @param port     协议端口
     * @param name     规则名称
     */
    private static void addUdpPortInAndOut(String port, String name) {
        addUdpPortIn( port, name);
        addUdpPortOut(port, name);
    }

    /**
     * 添加某协议某端口规则方向策略
     *
     * @param port     协议端口
     * @param protocol tcp/udp
     * @param dir      in/out
     * @param action   allow/deny
     * @param name     规则名称
     */
    private static void addPortRule(String port, String protocol, String dir, String action, String name) {
        StringBuilder command = new StringBuilder();
        // Builds one netsh rule. The in and out rules of a port share this name, so the name alone
        // does not pick out one direction.
        command.append("netsh advfirewall firewall add rule name= \"")
                .append(name).append("\" ")
                .append(" dir=").append(dir)
                .append(" action=").append(action)
                .append(" protocol=").append(protocol)
                .append(" localport=").append(port);

        // Output is only printed, so a failed rule shows up in the printed text and is not
        // detected here.
        String result = executeCmd(command.toString());
        System.out.println(result);
    }

    /**
     * 添加允许IPV4,IPV6的PING;
     */
    private static void addICMPRule(){
        // Allows every inbound ICMP type and code; no outbound ICMP rule is added.
        String ipv4 = "netsh advfirewall firewall add rule name= \"All ICMP V4\" protocol=icmpv4:any,any dir=in action=allow";
        String ipv6 = "netsh advfirewall firewall add rule name= \"All ICMP V6\" protocol=icmpv6:any,any dir=in action=allow";

        String s = executeCmd(ipv4);
        System.out.println(s);
        String s1 = executeCmd(ipv6);
        System.out.println(s1);
    }

    /**
     * 执行命令
     *
     * @param strCmd 命令
     * @return 命令输出
     */
    public static String executeCmd(String strCmd) {
        StringBuilder sbCmd = new StringBuilder();
        try {
            // The command runs in this process's own rights (start the program from an
            // administrator prompt) and is waited for, so each command has finished, and its
            // output been read, before the next one starts.
            Process p = Runtime.getRuntime().exec(strCmd);
            //取得命令结果的输出流
            InputStream fis = p.getInputStream();
            //用一个读输出流类去读
            InputStreamReader isr = new InputStreamReader(fis, Charset.forName(ConfigUtils.GBK));
            //用缓冲器读行
            try (BufferedReader br = new BufferedReader(isr)) {
                String line = null;
                //直到读完为止
                while ((line = br.readLine()) != null) {
                    sbCmd.append(line + "\n");
                }
            }
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            // The trace is printed and whatever output was read so far, possibly empty, is
            // returned.
            e.printStackTrace();
        }
        return sbCmd.toString();
    }
}
