/*
 * Holds five port numbers: a main HTTP port, a TCP port, a UDP port, a MySQL port and a Redis
 * port. The no-argument constructor fills in fixed defaults. The five-argument constructor and the
 * setters replace them with no range check, so any int is kept as given, including a negative
 * value or one above 65535.
 */
package Entity;

public class PortEntity {
    private int mainHttpPort;
    private int tcpPort;
    private int udpPort;
    private int mysqlPort;
    private int redisPort;

    /**
     * Defaults are 8080 for HTTP and 9020 for TCP. UDP gets 49152, the first port of the dynamic
     * range. MySQL and Redis get their usual 3306 and 6379.
     */
    public PortEntity() {
        mainHttpPort=8080;
        tcpPort=9020;
        udpPort=49152;
        mysqlPort=3306;
        redisPort=6379;
    }

    public PortEntity(int mainHttpPort, int tcpPort, int udpPort, int mysqlPort, int redisPort) {
        this.mainHttpPort = mainHttpPort;
        this.tcpPort = tcpPort;
        this.udpPort = udpPort;
        this.mysqlPort = mysqlPort;
        this.redisPort = redisPort;
    }

    public int getMainHttpPort() {
        return mainHttpPort;
    }

    public void setMainHttpPort(int mainHttpPort) {
        this.mainHttpPort = mainHttpPort;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getMysqlPort() {
        return mysqlPort;
    }

    public void setMysqlPort(int mysqlPort) {
        this.mysqlPort = mysqlPort;
    }

    public int getRedisPort() {
        return redisPort;
    }

    public void setRedisPort(int redisPort) {
        this.redisPort = redisPort;
    }

    @Override
    public String toString() {
        // Prints all five ports in field order; the defaults give PortEntity{mainHttpPort=8080,
        // tcpPort=9020, udpPort=49152, mysqlPort=3306, redisPort=6379}.
        return "PortEntity{" +
                "mainHttpPort=" + mainHttpPort +
                ", tcpPort=" + tcpPort +
                ", udpPort=" + udpPort +
                ", mysqlPort=" + mysqlPort +
                ", redisPort=" + redisPort +
                '}';
    }
}
