package my;

import static my.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.I18nUtil;

/**
 * The web platform button and the web password reset in MySQL (MariaDB here; .ci/run creates
 * test.sys_user with user 1).
 */
class WebPlatformTest {

    /**
     * Port 3306 is the one the sample yml also names; databaseDownShowsError2 replaces it there.
     */
    private static final String DATABASE = "jdbc:mysql://127.0.0.1:3306/test";

    private MyFrame frame;
    private Path dir;

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        this.dir = dir;
        useStubState(dir);
        // The install goes into a subfolder because dir itself is the state folder, where
        // rundll32.log is written.
        useInstall(dir.resolve("install"));
        onEdt(() -> frame = new MyFrame("t"));
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(() -> frame.dispose());
    }

    @Test
    void webButtonOpensHttpPortOfYml() throws Exception {
        JButton web = field(frame, "entranceWeb");
        onEdt(web::doClick);
        Path log = dir.resolve("rundll32.log");
        for (int i = 0; i < 100 && !(Files.exists(log) && new String(Files.readAllBytes(log), "UTF-8").endsWith("\n")); i++) {
            Thread.sleep(50);
        }
        // The whole log must be this one line: a single launch, with port 8080 taken from the yml.
        assertEquals("http://localhost:8080\n", FileUtils.readFileToString(log.toFile(), "UTF-8"));
    }

    @Test
    void rightKeyResetsPasswordOfUser1() throws Exception {
        try (Connection connection = DriverManager.getConnection(DATABASE, "root", "")) {
            // A known different value is stored first, so the check below proves that the reset
            // wrote the new one.
            connection.createStatement().executeUpdate("UPDATE sys_user SET password='old' WHERE user_id = 1");
            assertEquals(I18nUtil.getMessage("success"), reset("<RESET_KEY>"));
            try (PreparedStatement select = connection.prepareStatement("SELECT password FROM sys_user WHERE user_id = ?")) {
                select.setInt(1, 1);
                ResultSet result = select.executeQuery();
                assertTrue(result.next());
                assertEquals("<PASSWORD_HASH>", result.getString(1));
            }
        }
    }

    @Test
    void emptyOrWrongKeyShowsError1() throws Exception {
        // A blank key and the right key with a trailing space both give error 1, so the key is not
        // trimmed before it is compared.
        assertEquals(I18nUtil.getMessage("webResetPwdError.1"), reset(" "));
        assertEquals(I18nUtil.getMessage("webResetPwdError.1"), reset("<RESET_KEY> "));
    }

    @Test
    void databaseDownShowsError2() throws Exception {
        File yml = dir.resolve("install").resolve("myService\\config\\application.yml").toFile();
        String text = FileUtils.readFileToString(yml, "UTF-8");
        // A free port has no listener, so the connection the reset opens fails and error 2 is
        // shown instead of success.
        FileUtils.writeStringToFile(yml, text.replace(":3306/", ":" + freeTcpPort() + "/"), "UTF-8");
        assertEquals(I18nUtil.getMessage("webResetPwdError.2"), reset("<RESET_KEY>"));
    }

    /**
     * Clicks the reset button, types the key and returns the message that follows.
     */
    private String reset(String key) throws Exception {
        JButton button = field(frame, "resetWebPassword");
        clickLater(button);
        // The first dialog asks for the key and gets it typed in; the second is the result
        // message, which answer(null) closes and whose text is returned.
        assertEquals(I18nUtil.getMessage("webResetPwdKey"), answer(key));
        return answer(null);
    }
}
