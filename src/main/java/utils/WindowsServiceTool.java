/*
 * Runs `sc queryex` for one service name and parses its "KEY : value" lines into a
 * WindowsServiceEntity. getService only stores the name and charset, and each getRunningStatus
 * call runs the command again. WindowsService also uses convertInputStream2Str to read the output
 * of its own sc runs.
 */
package utils;

import Entity.WindowsServiceEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * Reads the state of one Windows service from the output of `sc queryex NAME`.
 */
public class WindowsServiceTool {

    private final String serviceName;
    private final Charset charset;

    private WindowsServiceTool(String serviceName, Charset charset) {
        this.serviceName = serviceName;
        this.charset = charset;
    }

    /**
     * @param serviceName 服务名称
     * @param charset     命令输出的编码，如中文Windows的GBK
     */
    public static WindowsServiceTool getService(String serviceName, String charset) {
        return new WindowsServiceTool(serviceName, Charset.forName(charset));
    }

    /**
     * Takes the SERVICE_NAME, STATE (its number) and PID lines of the output. An unknown service
     * (sc error 1060) prints none of them, and a command that can't run gives no output; both
     * leave isExists false.
     */
    public WindowsServiceEntity getRunningStatus() {
        WindowsServiceEntity entity = new WindowsServiceEntity();
        entity.setServiceName(serviceName);
        // Set before the command runs, so every early return reports the service as absent.
        entity.setIsExists(false);
        String result;
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sc", "queryex", serviceName});
            // Read to the end before waitFor, so a full output pipe can't stall sc; only standard
            // output is read.
            result = convertInputStream2Str(process.getInputStream(), charset);
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return entity;
        }
        // Splitting on "\n" leaves a "\r" at the end of Windows lines, which trim removes.
        for (String line : result.split("\n")) {
            // The limit of 2 keeps any further colons inside the value.
            String[] keyValue = line.split(":", 2);
            if (keyValue.length < 2) {
                continue;
            }
            String key = keyValue[0].trim();
            String value = keyValue[1].trim();
            if ("SERVICE_NAME".equals(key)) {
                entity.setIsExists(true);
            } else if ("STATE".equals(key)) {
                // "4  RUNNING" gives "4"
                entity.setState(value.split("\\s+")[0]);
            } else if ("PID".equals(key)) {
                entity.setPid(value);
            }
        }
        return entity;
    }

    /**
     * 读取命令输出流全部内容
     */
    public static String convertInputStream2Str(InputStream inputStream, Charset charset) throws IOException {
        // The stream is closed here whether reading succeeds or throws.
        try (InputStream in = inputStream) {
            return IOUtils.toString(in, charset);
        }
    }
}
