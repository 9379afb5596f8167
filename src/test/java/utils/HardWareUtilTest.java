/*
 * Reads this machine's CPU, memory and disk figures through HardWareUtil and checks that each is a
 * percentage between 0 and 100 and that every disk has a name.
 */
package utils;

import static org.junit.jupiter.api.Assertions.*;

import Entity.SysFile;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The hardware rates of the home tab.
 */
class HardWareUtilTest {

    @Test
    void ratesAreSharesOfThisMachine() {
        for (String rate : new String[]{HardWareUtil.getCpuInfo().getTotalRate(), HardWareUtil.getMemoryInfo().getTotalRate()}) {
            assertTrue(rate.endsWith("%"), rate);
            // Drops the "%" and turns a decimal comma into a point, e.g. "12,5%" gives 12.5, since
            // the rate's format follows the locale.
            double value = Double.parseDouble(rate.substring(0, rate.length() - 1).replace(',', '.'));
            assertTrue(value >= 0 && value <= 100, rate);
        }
        List<SysFile> sysFiles = HardWareUtil.getSysFiles();
        assertFalse(sysFiles.isEmpty());
        for (SysFile file : sysFiles) {
            assertFalse(file.getDirName().isEmpty());
            assertTrue(file.getUsage() >= 0 && file.getUsage() <= 100, file.getDirName() + " " + file.getUsage());
        }
    }
}
