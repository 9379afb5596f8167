/*
 * Holds what WindowsServiceTool.getRunningStatus reads from one `sc queryex` run, and
 * WindowsService.restartService polls its state until the service has stopped. A field whose line
 * is missing from the output stays null.
 */
package Entity;

/**
 * One Windows service as `sc queryex` reports it. state holds the state number ("4" is running,
 * "1" stopped); pid is "0" while the service is not running.
 */
public class WindowsServiceEntity {
    private String serviceName;
    private String state;
    private String pid;
    /**
     * Set to false before the command runs and to true only on a SERVICE_NAME line, so it is never
     * null once getRunningStatus has filled it.
     */
    private Boolean isExists;
    private String processName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Boolean getIsExists() {
        return isExists;
    }

    public void setIsExists(Boolean isExists) {
        this.isExists = isExists;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
