/*
 * Connects with the credentials from the main service's yml, runs one statement and closes the
 * connection again, reporting the outcome as a boolean instead of throwing.
 */
package utils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Objects;

import my.MyFrame;

/**
 * Runs statements on the MySQL server of the main service, as its application.yml names it.
 */
public class JdbcUtils {

    /**
     * Runs sql with the druid first datasource's url, username and password from the install
     * folder's application.yml. True when it ran; false on any failure (no yml, server down, wrong
     * credentials, missing table).
     */
    public static boolean execMysql(String sql) {
        try {
            // Loads this file into YmlUtil's shared state, so every later YmlUtil read and write
            // goes to this yml. The two path parts are joined with no separator added.
            YmlUtil.setYmlFile(new File(MyFrame.envVar + ConfigUtils.ymlUrl));
            // A missing url key gives null, whose toString throws, so the call ends in false; a
            // missing username or password becomes an empty string instead.
            String url = YmlUtil.getByKey(ConfigUtils.ymlMySQLKey).toString();
            String username = Objects.toString(YmlUtil.getByKey("spring.datasource.druid.first.username"), "");
            String password = Objects.toString(YmlUtil.getByKey("spring.datasource.druid.first.password"), "");
            try (Connection connection = DriverManager.getConnection(url, username, password);
                 Statement statement = connection.createStatement()) {
                statement.execute(sql);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
