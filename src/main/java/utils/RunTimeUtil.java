/*
 * Checks whether a Windows process id currently belongs to a named program by running tasklist
 * filtered on that PID and reading its text output.
 */
package utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class RunTimeUtil {

    /**
     * 通过tasklist判断该PID对应的进程是否为指定进程名
     */
    public static boolean isProcessOfPID(String pid,String processName){
        boolean ret = false;
        String result = "";
        try {
            String command = "tasklist /fi \"PID eq " +pid ;
            Process process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            result = WindowsServiceTool.convertInputStream2Str(inputStream, Charset.defaultCharset());
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        // The fourth line holds the first process row when tasklist found one. A substring test on
        // it decides the result, and fewer lines or a failed command give false.
        String[] split = result.split("\n");
        if (split.length>3){
            if (split[3].contains(processName)){
                ret = true;
            }
        }
        return ret;
    }

}
