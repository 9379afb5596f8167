/*
 * Runs MyFrame against a temporary install folder and stubbed services, then drives the config tab
 * as a user would. Each port change goes through two answered dialogs, after which the test reads
 * the changed files and the tab's labels. The last case calls RedisConf directly.
 */
package my;

import static my.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.I18nUtil;
import utils.RedisConf;

/**
 * The config tab reads the ports from the install folder and changes them.
 */
class ConfigTabTest {

    private MyFrame frame;
    private Path install;

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        useStubState(dir.resolve("stubs"));
        createServices("CNBWorkV5", "CNBDBWork", "CNBDBCache");
        install = useInstall(dir.resolve("install"));
        // The frame is built on the event thread, as Swing requires.
        onEdt(() -> frame = new MyFrame("t"));
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(() -> frame.dispose());
    }

    @Test
    void eachPortChangeWritesItsFile() throws Exception {
        // The install folder starts with HTTP port 8080, which the label shows after its message
        // text.
        assertEquals(I18nUtil.getMessage("configuration.1") + 8080, label("configHttpPortText"));

        change("configHttpPortUpdate", "8081");
        assertTrue(file("myService\\config\\application.yml").contains("port: 8081"));
        assertEquals(I18nUtil.getMessage("configuration.1") + 8081, label("configHttpPortText"));

        change("configTcpPortUpdate", "9021");
        assertTrue(file("myService\\config\\application.yml").contains("nettyPort: 9021"));
        assertEquals(I18nUtil.getMessage("configuration.2") + 9021, label("configTcpPortText"));

        change("configMySQLPortUpdate", "3307");
        // The pattern allows any spaces around "=" and any text before and after the line.
        assertTrue(file("mysql\\my.ini").matches("(?s).*port *= *3307.*"));
        // A MySQL change rewrites both my.ini and the port inside the yml's JDBC url.
        assertTrue(file("myService\\config\\application.yml").contains("jdbc:mysql://127.0.0.1:3307/test?useUnicode=true&characterEncoding=UTF-8&serverTimezone=Asia/Shanghai"));
        assertEquals(I18nUtil.getMessage("configuration.3") + 3307, label("configMySQLPortText"));

        change("configRedisPortUpdate", "6380");
        // The newlines on both sides make sure the whole line is "port 6380".
        assertTrue(file("redis\\redis.windows.conf").contains("\nport 6380\n"));
        // In the yml's redis block, port must come right after the "redis:" line.
        assertTrue(file("myService\\config\\application.yml").matches("(?s).*redis:\\s+port: 6380.*"));
        assertEquals(I18nUtil.getMessage("configuration.4") + 6380, label("configRedisPortText"));

        // a new read of the folder gives the changed ports
        MyFrame.portEntity = new Entity.PortEntity();
        frame.initPortData();
        // udpPort 49152 was never changed and reads back as it was.
        assertEquals("PortEntity{mainHttpPort=8081, tcpPort=9021, udpPort=49152, mysqlPort=3307, redisPort=6380}", MyFrame.portEntity.toString());
    }

    @Test
    void emptyOrNonNumericPortShowsErrorAndWritesNothing() throws Exception {
        String yml = file("myService\\config\\application.yml");
        for (String input : new String[]{" ", "80a"}) {
            JButton button = field(frame, "configHttpPortUpdate");
            // Each bad input brings up the error dialog, and answering it must leave no dialog
            // open before the next round.
            clickLater(button);
            answer(input);
            assertEquals(I18nUtil.getMessage("port.reset.error.2"), answer(null));
            assertNoDialog();
        }
        clickLater(field(frame, "configHttpPortUpdate"));
        // The last round closes the input dialog without a value; the yml and the port must stay
        // as they were.
        answer(null);
        assertNoDialog();
        assertEquals(yml, file("myService\\config\\application.yml"));
        assertEquals(8080, MyFrame.portEntity.getMainHttpPort());
    }

    @Test
    void redisConfKeyTakesOnlyItsOwnLine() throws Exception {
        String conf = install.resolve("redis\\redis.windows.conf").toString();
        // "maxmemory-policy" begins with "maxmemory", so a prefix match would hit the wrong line.
        FileUtils.writeStringToFile(new File(conf), "maxmemory-policy noeviction\nmaxmemory 100mb\n", "UTF-8");
        assertEquals("100mb", RedisConf.getConf(conf, "maxmemory"));
        assertTrue(RedisConf.setConf(conf, "maxmemory", "200mb"));
        assertEquals("maxmemory-policy noeviction\nmaxmemory 200mb\n", file("redis\\redis.windows.conf"));
    }

    /**
     * Clicks the modify button, types the port and closes the success dialog.
     */
    private void change(String button, String port) throws Exception {
        JButton modify = field(frame, button);
        clickLater(modify);
        assertEquals(I18nUtil.getMessage("port.reset.1"), answer(port));
        assertEquals(I18nUtil.getMessage("success"), answer(null));
        // An empty task on the event thread, so the work the click queued has run before labels
        // and files are read.
        onEdt(() -> { });
    }

    private String label(String name) throws Exception {
        JLabel label = field(frame, name);
        return label.getText();
    }

    private String file(String name) throws Exception {
        return FileUtils.readFileToString(new File(install.toFile(), name), "UTF-8");
    }
}
