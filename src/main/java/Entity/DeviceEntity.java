/*
 * Holds one device's network settings. UDPClient.read fills a new instance from every valid FE90
 * reply and appends it to UDPClient.list, and the modify frame sends the same fields back.
 * Addresses are dotted text built from four unsigned bytes, and ports come from two unsigned
 * bytes, so they range from 0 to 65535.
 */
package Entity;

/**
 * Network settings of one device, as its search reply (FE90) carries them and the modify frame
 * (FE91) sends them. broadcast holds the gateway.
 */
public class DeviceEntity {
    /**
     * The UTF-8 text in front of the reply's 20 fixed payload bytes; it can be any length from one
     * byte up.
     */
    private String deviceNo;
    private String ip;
    private String netmask;
    private String broadcast;
    private Integer port;
    private String serverIp;
    private Integer serverPort;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public Integer getServerPort() {
        return serverPort;
    }

    public void setServerPort(Integer serverPort) {
        this.serverPort = serverPort;
    }
}
