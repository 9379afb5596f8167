/*
 * Reads and writes a single section/key value of an INI file through ini4j, loading the whole file
 * on each call. A read failure gives null and a write failure gives false.
 */
package utils;

import java.io.File;
import java.io.IOException;

import org.ini4j.Wini;

public class IniUtil {


    /**
     * 获取ini文件数据
     * @param iniFile
     * @param section
     * @param key
     * @return
     */
    public static Object getRecodeFromIniFile(String iniFile,String section,String key){
        Wini ini = null;
        Object o = null;
        try {
            ini = new Wini(new File(iniFile));
            // This is also null when the section or the key is absent.
            o= ini.get(section, key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * 更新ini文件数据
     * @param iniFile
     * @param section
     * @param key
     * @param value
     * @return
     */
    public static boolean updateIniFile(String iniFile,String section,String key,String value){
        Wini ini = null;
        boolean ref = false;
        try {
            ini = new Wini(new File(iniFile));
            ini.put(section, key,value);
            // store writes the whole loaded file back to the same path, so other sections and keys
            // are kept; ref becomes true only after this succeeds.
            ini.store();
            ref = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ref;
    }
}
