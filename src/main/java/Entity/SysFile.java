/*
 * Holds one file store's mount name and fill level as HardWareUtil.getSysFiles builds them; usage
 * runs from 0 to 100 with two decimals and is 0 for a store whose total size is 0.
 */
package Entity;

/**
 * One file store (drive or mount point) and how full it is.
 */
public class SysFile {
    /**
     * Drive or mount name, such as "C:\" on Windows or "/" on Linux.
     */
    private String dirName;
    /**
     * Used share in percent, without "%".
     */
    private double usage;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public double getUsage() {
        return usage;
    }

    public void setUsage(double usage) {
        this.usage = usage;
    }
}
