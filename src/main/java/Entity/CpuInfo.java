/*
 * Carries one reading of whole-machine CPU use, filled by HardWareUtil.getCpuInfo as text with two
 * decimals.
 */
package Entity;

/**
 * CPU usage of the whole machine.
 */
public class CpuInfo {
    /**
     * Used share as text with its "%", such as "12.50%".
     */
    private String totalRate;

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }
}
