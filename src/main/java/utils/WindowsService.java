/*
 * Controls Windows services by running `sc` with start or stop. restartService chains a stop,
 * repeated state readings through WindowsServiceTool and a start.
 */
package utils;

import Entity.WindowsServiceEntity;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Starts and stops Windows services through `sc`.
 */
public class WindowsService {

    /**
     * Restart waits at most this many checks, STOP_CHECK_MILLIS apart, for the service to stop.
     */
    private static final int STOP_CHECKS = 30;
    private static final long STOP_CHECK_MILLIS = 500;

    /**
     * State number of a stopped service.
     */
    private static final String STOPPED = "1";

    public static boolean startService(WindowsServiceEntity entity) {
        return sc("start", entity.getServiceName());
    }

    public static boolean stopService(WindowsServiceEntity entity) {
        return sc("stop", entity.getServiceName());
    }

    /**
     * Stops the service, waits until it has stopped, then starts it. A service that was not
     * running is just started; one that doesn't stop in time is left alone and gives false.
     */
    public static boolean restartService(WindowsServiceEntity entity) {
        // Its result is ignored, so a service that was already stopped goes straight to the checks
        // and, showing state "1", is started at once.
        stopService(entity);
        // At most 30 checks 500 ms apart, about 15 seconds. An unknown service has a null state,
        // never matches, and gives false after the full wait.
        for (int i = 0; i < STOP_CHECKS; i++) {
            String state = WindowsServiceTool.getService(entity.getServiceName(), ConfigUtils.GBK).getRunningStatus().getState();
            if (STOPPED.equals(state)) {
                return startService(entity);
            }
            try {
                Thread.sleep(STOP_CHECK_MILLIS);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and gives up without starting the
                // service.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Runs `sc COMMAND NAME`; true when sc exits with 0.
     */
    private static boolean sc(String command, String serviceName) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sc", command, serviceName});
            // The output is read to its end before waitFor, so sc never blocks on a full pipe. The
            // array form passes the name as one argument, without a shell.
            System.out.println(WindowsServiceTool.convertInputStream2Str(process.getInputStream(), Charset.forName(ConfigUtils.GBK)));
            return process.waitFor() == 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
