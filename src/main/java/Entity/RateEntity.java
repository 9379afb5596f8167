/*
 * Holds one serial port's settings. UDPClient.read builds a new instance from every valid FE98
 * reply and publishes it whole as UDPClient.rateEntity, so each reply replaces the one before. The
 * fields follow the order of the reply's 16 fixed bytes after the device number.
 */
package Entity;

/**
 * Settings of one serial port of a device, as the query reply (FE98) carries them and the modify
 * frame (FE99) sends them. dataType, stopType, checkType and flowType are list indexes; type is
 * the switch when sending and the status when read from a reply.
 */
public class RateEntity {
    /**
     * The UTF-8 text in front of the reply's 16 fixed payload bytes, of any length from one byte
     * up.
     */
    private String deviceNo;
    private String ip;
    /**
     * TCP port, read from two unsigned bytes, so 0 to 65535.
     */
    private Integer port;
    /**
     * Serial port number, read from one unsigned byte, so 0 to 255.
     */
    private Integer number;
    /**
     * Baud rate from four big-endian bytes read as a signed int; ConvertCode.intToHexString(rate,
     * 4) gives the same four bytes back, such as "00002580" for 9600.
     */
    private Integer rate;
    private Integer dataType;
    private Integer stopType;
    private Integer checkType;
    private Integer flowType;
    private Integer type;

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

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getStopType() {
        return stopType;
    }

    public void setStopType(Integer stopType) {
        this.stopType = stopType;
    }

    public Integer getCheckType() {
        return checkType;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    public Integer getFlowType() {
        return flowType;
    }

    public void setFlowType(Integer flowType) {
        this.flowType = flowType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
