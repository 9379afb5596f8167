/*
 * Samples this machine's CPU, memory and file stores through one shared OSHI SystemInfo and turns
 * each reading into an Entity object. Every ratio goes through share, which guards against a zero
 * total, and the text results go through percent.
 */
package utils;

import Entity.CpuInfo;
import Entity.MemoryInfo;
import Entity.SysFile;

import java.util.ArrayList;
import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.GlobalMemory;
import oshi.software.os.OSFileStore;

/**
 * CPU, memory and disk usage of this machine, read with OSHI.
 */
public class HardWareUtil {

    private static final SystemInfo SYSTEM_INFO = new SystemInfo();

    /**
     * CPU load is measured over this many milliseconds.
     */
    private static final long CPU_SAMPLE_MILLIS = 1000;

    public static CpuInfo getCpuInfo() {
        CpuInfo cpuInfo = new CpuInfo();
        // Blocks the calling thread for CPU_SAMPLE_MILLIS while OSHI measures. The load is a
        // fraction from 0 to 1, so 0.125 becomes "12.50%".
        cpuInfo.setTotalRate(percent(SYSTEM_INFO.getHardware().getProcessor().getSystemCpuLoad(CPU_SAMPLE_MILLIS)));
        return cpuInfo;
    }

    public static MemoryInfo getMemoryInfo() {
        GlobalMemory memory = SYSTEM_INFO.getHardware().getMemory();
        MemoryInfo memoryInfo = new MemoryInfo();
        // Used memory is total minus available: a total of 1000 with 568 available gives 0.432,
        // shown as "43.20%".
        memoryInfo.setTotalRate(percent(share(memory.getTotal() - memory.getAvailable(), memory.getTotal())));
        return memoryInfo;
    }

    /**
     * Every file store with its mount name ("C:\" on Windows) and used share, rounded to 0.01.
     */
    public static List<SysFile> getSysFiles() {
        List<SysFile> sysFiles = new ArrayList<>();
        for (OSFileStore store : SYSTEM_INFO.getOperatingSystem().getFileSystem().getFileStores()) {
            SysFile sysFile = new SysFile();
            sysFile.setDirName(store.getMount());
            // Rounds on the percent scale: a share of 0.45678 times 10000 is 4567.8, which rounds
            // to 4568 and divided by 100.0 gives 45.68.
            sysFile.setUsage(Math.round(share(store.getTotalSpace() - store.getFreeSpace(), store.getTotalSpace()) * 10000) / 100.0);
            sysFiles.add(sysFile);
        }
        return sysFiles;
    }

    /**
     * used / total, or 0 for an empty total.
     */
    private static double share(long used, long total) {
        return total == 0 ? 0 : (double) used / total;
    }

    private static String percent(double share) {
        // The decimal mark follows the default locale, so it may be a comma.
        return String.format("%.2f%%", share * 100);
    }
}
