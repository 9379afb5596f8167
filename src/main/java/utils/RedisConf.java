package utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class RedisConf {

    /**
     * 读取conf中key具体内容
     * @param confFilePath 文件路径
     * @param key key值 不带冒号
     * @return 返回值
     */
    public static String getConf(String confFilePath,String key){
        String confContent= null;
        try {
            confContent = FileUtils.readFileToString(new File(confFilePath), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (confContent == null) return null;
        // Lines are split on the platform separator. The first line beginning with key and a space
        // wins, and its second space-separated token is returned; otherwise null.
        String[] lines = confContent.split(System.lineSeparator());
        for (String line : lines) {
            if (line.startsWith(key + " ")) return line.split(" ")[1];
        }
        return null;
    }

    /**
     * 写入conf中key具体内容
     * @param confFilePath 文件路径
     * @param key key
     * @param value value
     * @return boolean
     */
    public static boolean setConf(String confFilePath,String key,String value){
        String confContent= null;
        boolean ref= false;
        try {
            confContent = FileUtils.readFileToString(new File(confFilePath), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (confContent == null) return ref;
        String[] lines = confContent.split(System.lineSeparator());
        StringBuilder newConfContent = new StringBuilder();
        for (String line : lines) {
            // Every line beginning with key and a space becomes "key value", so a longer key that
            // starts with key keeps its line. If no line matches, the content is rewritten
            // unchanged, with a separator after every line including the last.
            if (line.startsWith(key + " ")) {
                newConfContent.append(key).append(" ").append(value).append(System.lineSeparator());
            }else{
                newConfContent.append(line).append(System.lineSeparator());
            }
        }

        try {
            FileUtils.writeStringToFile(new File(confFilePath), newConfContent.toString(), "UTF-8");
            ref = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ref;
    }

}
