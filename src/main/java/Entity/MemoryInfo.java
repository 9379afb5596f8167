/*
 * Carries one reading of physical memory use, filled by HardWareUtil.getMemoryInfo as text with
 * two decimals.
 */
package Entity;

/**
 * Physical memory usage of the machine.
 */
public class MemoryInfo {
    /**
     * Used share as text with its "%", such as "43.20%".
     */
    private String totalRate;

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }
}
